/*
 * Sets up language-dependent fonts, menu styles and the named screens, and saves and restores the
 * game's records and options. The constructor picks system or bitmap fonts by language and stores
 * them in HudRenderer. It then registers the PopupMenu styles and screens built from those fonts,
 * and finally loads sounds. initScreens repeats the font, style and screen steps for the current
 * language. readSettings and writeSettings must keep the same field order, because the byte stream
 * carries no field markers.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public final class LocaleSetup
{
  public Font font;
  /**
   * Ends up as the same instance as HudRenderer.labelFont in either branch.
   */
  public BitmapFont defaultStyle;

  
  public LocaleSetup()
  {

    // Get the language setting from the midlet

    String language = Localization.getLanguage();
    

    //load image font
    HudRenderer.bigFont = new BitmapFont("/a5b.fnt");
    

    //Create our text styles
    //  - A Text style is a combination of a font and color. It is used to draw text
    // on screen.

    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // For the language code ru, the label and title fonts are the system font drawn in a given
    // colour; other languages load bitmap fonts from resources. The literal-first equals sends a
    // null language to the bitmap branch. In both branches the label, small and value fonts share
    // one instance.
    if ("ru".equals(language))
    {
      HudRenderer.labelFont = new BitmapFont(font, 0xffffff);
      HudRenderer.smallFont = HudRenderer.labelFont;
      HudRenderer.titleFont = new BitmapFont(font, 0xff8e00);
      HudRenderer.valueFont = HudRenderer.smallFont;
      defaultStyle = HudRenderer.labelFont;
    }
    else
    {
      HudRenderer.labelFont = new BitmapFont("/a5.fnt");
      HudRenderer.smallFont = HudRenderer.labelFont;
      HudRenderer.titleFont = new BitmapFont("/a5d.png", 7, 10, 6, 10, 32);
      HudRenderer.valueFont = HudRenderer.smallFont;
      defaultStyle = HudRenderer.labelFont;
    }
    
    //Register the named menu styles
    PopupMenu.register(HudRenderer.labelFont, HudRenderer.labelFont, HudRenderer.labelFont, 0x4080ff, 0, 0xffb040, "basic");
    // The basic and small styles get identical arguments. Like the screens below, they receive the
    // font objects chosen above, so the font branch has to run first.
    PopupMenu.register(HudRenderer.labelFont, HudRenderer.labelFont, HudRenderer.labelFont, 0x4080ff, 0, 0xffb040, "small");
    PopupMenu.register(new BitmapFont(font, 0xffffff), new BitmapFont(font, 0xffffff), HudRenderer.labelFont, 0x4080ff, 0, 0xffb040, "sys_basic");
     
    //Register game screens!
    bluelava.registerScreen(new SplashScreen(), "JMDTlogo");
    // Each name gets its own instance, so langSelect and langmenu hold separate LanguageScreen
    // objects.
    bluelava.registerScreen(new LanguageScreen(), "langSelect");
    bluelava.registerScreen(new MainMenuScreen2(), "mainmenu");
    bluelava.registerScreen(new GameOverScreen(), "records");
    bluelava.registerScreen(new SettingsScreen(), "options");
    bluelava.registerScreen(new MainMenuScreen(), "clearscores");
    bluelava.registerScreen(new GameModeMenu(), "gameselect");
    bluelava.registerScreen(new GameScreen(), "tetris");
    bluelava.registerScreen(new MainMenu(), "paused");
    bluelava.registerScreen(new BasicMenuScreen(), "exitconfirm");
    bluelava.registerScreen(new PagedTextScreen(PagedTextScreen.STYLE_ABOUT, HudRenderer.labelFont, "help.txt"), "help");
    bluelava.registerScreen(new PagedTextScreen(PagedTextScreen.STYLE_ABOUT, defaultStyle, "about.txt"), "about");
    bluelava.registerScreen(new LanguageScreen(), "langmenu");
    bluelava.registerScreen(new StartScreen(), "enablesounds");

    // ttclegal differs by language: ru shows an image screen, and other languages show a paged
    // legal text. Both lead on to enablesounds. It is registered only here, and
    // unregisterAllScreens leaves it in place.
    if ("ru".equals(language))
    {
    	bluelava.registerScreen(new TitleScreen("/ru_legal.png","enablesounds"), "ttclegal");
    }
    else
    {
    	PagedTextScreen screen;
    	screen = new PagedTextScreen(PagedTextScreen.STYLE_ABOUT, HudRenderer.labelFont, "legal.txt");
    	screen.returnTo = "enablesounds";
    	screen.setTimeout(20);
    	screen.backgroundColor = 0;
    	bluelava.registerScreen(screen, "ttclegal");
    }

    // The billing style is registered only by the constructor, so initScreens keeps the fonts it
    // was given here.
    PopupMenu.register(new BitmapFont(font, 0xffffff), new BitmapFont(font, 0xffffff), HudRenderer.labelFont, 0x4080ff, 0, 0xffb040, "billing");
    

    // Load Sounds

    SoundManager.loadAll();
  }


  /**
   * Removes the fourteen names that initScreens registers again; ttclegal is not among them.
   */
  private static void unregisterAllScreens()
  {
    bluelava.unregisterScreen("JMDTlogo");
    bluelava.unregisterScreen("langSelect");
    bluelava.unregisterScreen("mainmenu");
    bluelava.unregisterScreen("records");
    bluelava.unregisterScreen("options");
    bluelava.unregisterScreen("clearscores");
    bluelava.unregisterScreen("gameselect");
    bluelava.unregisterScreen("tetris");
    bluelava.unregisterScreen("paused");
    bluelava.unregisterScreen("exitconfirm");
    bluelava.unregisterScreen("help");
    bluelava.unregisterScreen("about");
    bluelava.unregisterScreen("langmenu");
    bluelava.unregisterScreen("enablesounds");
  }

  /**
   * Rebuilds the fonts, the basic, small and sys_basic styles and the fourteen screens for the
   * current language, replacing earlier screen instances with new ones. Unlike the constructor, it
   * loads no sounds and leaves ttclegal and billing as they were.
   */
  public final void initScreens()
  {
    unregisterAllScreens();

    // Get the language setting from the midlet

    String language = Localization.getLanguage();

    if ("ru".equals(language))
    {
      HudRenderer.labelFont = new BitmapFont(font, 0xffffff);
      HudRenderer.smallFont = HudRenderer.labelFont;
      HudRenderer.titleFont = new BitmapFont(font, 0xff8e00);
      HudRenderer.valueFont = HudRenderer.smallFont;
      defaultStyle = HudRenderer.labelFont;
    }
    else
    {
      HudRenderer.labelFont = new BitmapFont("/a5.fnt");
      HudRenderer.smallFont = HudRenderer.labelFont;
      HudRenderer.titleFont = new BitmapFont("/a5d.png", 7, 10, 6, 10, 32);
      HudRenderer.valueFont = HudRenderer.smallFont;
      defaultStyle = HudRenderer.labelFont;
    }

    PopupMenu.register(HudRenderer.labelFont, HudRenderer.labelFont, HudRenderer.labelFont, 0x4080ff, 0, 0xffb040, "basic");
    PopupMenu.register(HudRenderer.labelFont, HudRenderer.labelFont, HudRenderer.labelFont, 0x4080ff, 0, 0xffb040, "small");
    PopupMenu.register(new BitmapFont(font, 0xffffff), new BitmapFont(font, 0xffffff), HudRenderer.labelFont, 0x4080ff, 0, 0xffb040, "sys_basic");
     
    //register game screens!
    bluelava.registerScreen(new SplashScreen(), "JMDTlogo");
    bluelava.registerScreen(new LanguageScreen(), "langSelect");
    bluelava.registerScreen(new MainMenuScreen2(), "mainmenu");
    bluelava.registerScreen(new GameOverScreen(), "records");
    bluelava.registerScreen(new SettingsScreen(), "options");
    bluelava.registerScreen(new MainMenuScreen(), "clearscores");
    bluelava.registerScreen(new GameModeMenu(), "gameselect");
    bluelava.registerScreen(new GameScreen(), "tetris");
    bluelava.registerScreen(new MainMenu(), "paused");
    bluelava.registerScreen(new BasicMenuScreen(), "exitconfirm");
    bluelava.registerScreen(new PagedTextScreen(PagedTextScreen.STYLE_ABOUT, HudRenderer.labelFont, "help.txt"), "help");
    bluelava.registerScreen(new PagedTextScreen(PagedTextScreen.STYLE_ABOUT, defaultStyle, "about.txt"), "about");
    bluelava.registerScreen(new LanguageScreen(), "langmenu");
    bluelava.registerScreen(new StartScreen(), "enablesounds");
  }

  /**
   * Pushes the screen registered as JMDTlogo with no data. bluelava.startApp calls it once, after
   * preferences are loaded.
   */
  public static void initSound()
  {
    bluelava.pushScreen("JMDTlogo", null);
  }

  /**
   * Reads the fields in writeSettings' exact order: ten ints, the mute flag, the mode byte, the
   * ghost flag, the difficulty byte and two language bytes. The language changes only when both
   * bytes are nonzero, so the 0,0 written for a missing language keeps the current one. Data that
   * is too short throws EOFException, which bluelava.loadPrefs catches.
   */
  public static void readSettings(DataInputStream dis) throws IOException
  {
    GameScreen.bestScore = dis.readInt();
    GameScreen.bestLevel = dis.readInt();
    GameScreen.bestEfficiency = dis.readInt();
    GameScreen.bestPower = dis.readInt();
    GameScreen.bestLines = dis.readInt();
    GameScreen.modeOneScore = dis.readInt();
    GameScreen.modeOneLevel = dis.readInt();
    GameScreen.modeOneLines = dis.readInt();
    GameScreen.modeTwoScore = dis.readInt();
    GameScreen.modeTwoSeconds = dis.readInt();
    SoundManager.setMuted(dis.readBoolean());
    GameScreen.mode = dis.readByte();
    GameScreen.ghostPiece = dis.readBoolean();
    GameScreen.difficulty = dis.readByte();
    char c1 = (char)dis.readByte();
    char c2 = (char)dis.readByte();
    if (c1 != 0 && c2 != 0) {
        String ln = new StringBuffer().append("").append(c1).append(c2).toString();
        Localization.setLanguage(ln);
    }
  }

  /**
   * Writes 46 bytes: 40 for the ints, four for the flags and single bytes, and two for the
   * language. writeByte keeps only the low eight bits of each language char, and only the first
   * two chars are saved.
   */
  public static void writeSettings(DataOutputStream dos) throws IOException
  {
    dos.writeInt(GameScreen.bestScore);
    dos.writeInt(GameScreen.bestLevel);
    dos.writeInt(GameScreen.bestEfficiency);
    dos.writeInt(GameScreen.bestPower);
    dos.writeInt(GameScreen.bestLines);
    dos.writeInt(GameScreen.modeOneScore);
    dos.writeInt(GameScreen.modeOneLevel);
    dos.writeInt(GameScreen.modeOneLines);
    dos.writeInt(GameScreen.modeTwoScore);
    dos.writeInt(GameScreen.modeTwoSeconds);
    dos.writeBoolean(SoundManager.isMuted());
    dos.writeByte(GameScreen.mode);
    dos.writeBoolean(GameScreen.ghostPiece);
    dos.writeByte(GameScreen.difficulty);
    String ln = Localization.getLanguage();
    if (ln != null && ln.length() >= 2) {
      dos.writeByte(ln.charAt(0));
      dos.writeByte(ln.charAt(1));
    } else {
      dos.writeByte(0);
      dos.writeByte(0);
    }
    
  }

  /**
   * Clears only the records of the current mode; a mode other than 0, 1 or 2 changes nothing. Mode
   * 2's seconds go back to 9999, the same value resetDefaults uses, not to 0.
   */
  public static void clearRecords()
  {
    switch (GameScreen.mode) {
    case 0:
      GameScreen.bestScore = 0;
      GameScreen.bestLevel = 0;
      GameScreen.bestLines = 0;
      GameScreen.bestEfficiency = 0;
      GameScreen.bestPower = 0;
      break;
    case 1:
      GameScreen.modeOneScore = 0;
      GameScreen.modeOneLevel = 0;
      GameScreen.modeOneLines = 0;
      break;
    case 2:
      GameScreen.modeTwoScore = 0;
      GameScreen.modeTwoSeconds = 9999;
    }
  }

  /**
   * Fallback used by bluelava.loadPrefs when reading fails: every record is cleared, sound is on,
   * mode is 0, the ghost piece is on and difficulty is 1. The language is left unchanged.
   */
  public static void resetDefaults()
  {
    GameScreen.bestScore = 0;
    GameScreen.bestLevel = 0;
    GameScreen.bestLines = 0;
    GameScreen.bestEfficiency = 0;
    GameScreen.bestPower = 0;
    GameScreen.modeOneScore = 0;
    GameScreen.modeOneLevel = 0;
    GameScreen.modeOneLines = 0;
    GameScreen.modeTwoScore = 0;
    GameScreen.modeTwoSeconds = 9999;
    SoundManager.setMuted(false);
    GameScreen.mode = 0;
    GameScreen.ghostPiece = true;
    GameScreen.difficulty = 1;
  }
}
