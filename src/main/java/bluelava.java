/*
 * Drives the MIDlet lifecycle and holds the program-wide screen machinery: a name-to-screen table,
 * a stack whose element 0 is the current screen, a shared 200 ms timer, the key-to-action table,
 * saved preferences and a loading bar. Startup runs in two passes. The first startApp shows the
 * base class's first screen and sets nextState to 6; resumeToMIDlet then sets canStart and calls
 * startApp again to create the canvas, load preferences and push the first game screen. Each
 * screen change holds keysEnabled false until it completes.
 */
import com.mbizglobal.MoMIDlet;
import com.mbizglobal.ui.MScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public class bluelava extends MoMIDlet {

  private MScreen mScr = null;

  /**
   * Set only by resumeToMIDlet in state 6; until then startApp creates no canvas.
   */
  public boolean canStart;
  public static boolean fullMode = true;
  public static boolean hideClearScores = false;
  private boolean firstRun;
  
  public static LocaleSetup setup;
  public static MoMIDlet midlet = null;
  public static bluelava app = null;
  public static GameCanvas canvas = null;

  public static Hashtable screensByName;
  public static Vector screenStack;
  public static Timer timer;
  /**
   * Count of startTimer calls not yet matched by stopTimer; the single Timer exists only while the
   * count is above 0.
   */
  public static int timerRefCount = 0;
  /**
   * Screen-sized image that screens with needsReload paint into through paintOverlay; GameCanvas
   * draws it when the stack is empty.
   */
  public static Image backBuffer;


  /* *************************************************
   *  True while more than one screen is on the stack
   * ************************************************* */
  public static synchronized boolean hasOverlay()
  {
    if (screenStack.size() > 1)
    {
        return true;
    }
    return false;
  }


  /**
   * Localization.init runs before LocaleSetup, which reads the language. Both tables exist before
   * LocaleSetup registers screens into them.
   */
  public bluelava()
  {
    canStart = false;
    firstRun = true;
    mScr = new MScreen(this);
    started = false;
    midlet = this;
    app = this;
    timerRefCount = 0;
    screensByName = new Hashtable();
    screenStack = new Vector();
    Localization.init(this);
    setup = new LocaleSetup();
    backBuffer = Image.createImage(getScreenWidth(), getScreenHeight());
  }

  public void eventAction(int e, String t){
    mScr.eventAction(e, t);
  }
  public void commandAction(Command c){
    mScr.commandAction(c);
  }
  
  public final void enterStartState()
  {
      mScr.start();
      nextState = 4;
  }
  
  public final void showFirstMenu()
  {
      mScr.show(2);
      nextState = 3;
  }
  
  public final void showSplash()
  {
      mScr.show(7);
      nextState = 2;
  }
  
  /**
   * Preferences load before fullMode and initSound, so the saved language and options are in place
   * when the first screen is pushed.
   */
  public void startApp()
  {
      if (firstRun)
      {
          mScr.showFirstScreen();
          nextState = 6;
          firstRun = false;
      }
      else if (canStart)
      {
          if (!started)
          {
              started = true;
              canvas = new GameCanvas();
              canvas.setFullScreenMode(true);
              Display.getDisplay(this).setCurrent(canvas);
              
              //Load SavedData
              loadPrefs();
              
              fullMode = (getGameMode() != 1);

              LocaleSetup.initSound();

          }
      }
  }

  public void resumeToMIDlet()
  {
      
      //Return to the game canvas
      if (canvas != null)
        Display.getDisplay(this).setCurrent(canvas);
      
      
      // States 2 and 5 recheck the game mode and restart at the main menu when getGameMode returns
      // 1. State 4 goes there only if pendingMainMenu is set, and state 6 finishes first-run
      // startup. Every path ends with nextState at 1.
      if (nextState == 2 || nextState == 5)
      { 
          fullMode = (getGameMode() != 1);
          if (!fullMode)
          {
              resetToScreen("mainmenu", null);
          }
      }
      else if (nextState == 4)
      {
          if (pendingMainMenu)
          {
              resetToScreen("mainmenu", null);
              pendingMainMenu = false;
          }
      }
      else if (nextState == 6)
      {
          canStart = true;
          try
          {
                startApp();
          }
          catch (Exception e) {}
      }
      
      nextState = 1;
      
  }

  /**
   * Codes are set by showSplash (2), showFirstMenu (3), enterStartState (4) and the first startApp
   * (6), and read by resumeToMIDlet.
   */
  public static byte nextState = 1;
  public boolean started;
  public static boolean pendingMainMenu;

  public void pauseApp()
  {
    try
    {
      // Only the top screen is told it is hidden; an empty stack is ignored.
      Screen mS = (Screen) screenStack.firstElement();
      mS.onHide();
    }
    catch (NoSuchElementException e) {}
  }


  public void destroyApp(boolean unconditional)
  throws MIDletStateChangeException
  {
    Display.getDisplay(this).setCurrent(null);
    SoundManager.releaseAll();
  }


  public static Screen currentScreen()
  {
    try
    {
      return (Screen) screenStack.firstElement();
    }
    catch (NoSuchElementException e) { return null; }
  }


  public static boolean isScreenActive(String a)
  {
    try
    {
      // Compares instances, so an unknown name (null) or an empty stack gives false.
      if (screensByName.get(a) == screenStack.firstElement())
      {
        return true;
      }
    }
    catch (NoSuchElementException e) {}
    
    return false;
  }


  public static void registerScreen(Screen mS, String a)
  {
    screensByName.put(a, mS);
  }

  public static void unregisterScreen(String a)
  {
    screensByName.remove(a);
  }

  public static boolean keysEnabled = false;

  /**
   * keysEnabled stays false for the whole change, so keyToAction drops keys in the meantime. If
   * the name is unknown, the old top still gets onResume and nothing is pushed. Screens with
   * needsReload are drawn into the back buffer once here.
   */
  public static synchronized void pushScreen(String a, Object d)
  {
    Screen mS = null;
    keysEnabled = false;
    try
    {
      mS = (Screen) screenStack.firstElement();
      mS.onResume();
    }
    catch (Exception e) {}
    
    if ((mS = (Screen) screensByName.get(a)) != null)
    {
      mS.onEnter(d);
      mS.refresh();
      screenStack.insertElementAt(mS, 0);

      if (mS.needsReload)
      {
      mS.paintOverlay(backBuffer.getGraphics(), canvas.getWidth(), canvas.getHeight());
      }
      
      mS.onShow();
      
      // Unlike pop, replace and reset, a push asks only for a partial repaint, so paint lets just
      // the new top screen draw.
      repaintCanvas();
    }
    keysEnabled = true;
  }


  public static synchronized void popScreen()
  {
    keysEnabled = false;
    try
    {
      Screen mS = (Screen) screenStack.firstElement();
      int size;
      mS.onResume();
      boolean fullRep = mS.needsReload;
      
      // The popped screen is element 0, so removeElement takes it off the top. If the stack is
      // then empty, the next firstElement throws and the rest is skipped, but keysEnabled is
      // still restored.
      screenStack.removeElement(mS);
      mS.onExit();
      mS = null;
      System.gc();
      mS = (Screen) screenStack.firstElement();
      mS.refresh();
      
      // The back buffer is rebuilt only when the removed screen had needsReload, and then from the
      // topmost remaining screen that has it.
      if (fullRep)
      {
          size = screenStack.size();
          for(int i=0; i<size; ++i) {
            Screen checkScr = (Screen) screenStack.elementAt(i);
            if (checkScr.needsReload)
            {
                checkScr.paintOverlay(backBuffer.getGraphics(), canvas.getWidth(), canvas.getHeight());
                break;
            }
          }
      }
        
      mS.onShow();

      requestFullRepaint();

    
    }
    catch (Exception e) {}
    
    keysEnabled = true;
  }


  public static synchronized void replaceScreen(String a, Object d)
  {
    Screen mS = null;
    keysEnabled = false;
    try
    {
      mS = (Screen) screenStack.firstElement();
      
      mS.onResume();
      screenStack.removeElement(mS);
      mS.onExit();
      mS = null;
      System.gc();
    }
    catch (Exception e) {}
    
    // If the name is unknown, the old top has already been removed, so the stack is one screen
    // shorter and nothing is repainted.
    if ((mS = (Screen) screensByName.get(a)) != null)
    {
      mS.onEnter(d);
      mS.refresh();
      screenStack.insertElementAt(mS, 0);
      if (mS.needsReload)
      {
		mS.paintOverlay(backBuffer.getGraphics(), canvas.getWidth(), canvas.getHeight());
      }
      mS.onShow();
      
      requestFullRepaint();

    }
    keysEnabled = true;
  }


  public static synchronized void resetToScreen(String a, Object d)
  {
    Screen mS = null;
    // Sound is stopped first; a failure there is ignored so the reset still runs.
    try { SoundManager.stopCurrent(); } catch (Exception e) {}
    keysEnabled = false;
    try
    {
      // Each screen, top first, gets onResume and then onExit as it leaves, the same sequence a
      // single pop uses.
      while(screenStack.size() > 0)
      {
        mS = (Screen) screenStack.firstElement();
        mS.onResume();
        screenStack.removeElement(mS);
        mS.onExit();
      }
      mS = null;
      System.gc();
    }
    catch (Exception e) {}
    
    if ((mS = (Screen) screensByName.get(a)) != null)
    {
      mS.onEnter(d);
      mS.refresh();
      screenStack.insertElementAt(mS, 0);
      if (mS.needsReload)
      {
		mS.paintOverlay(backBuffer.getGraphics(), canvas.getWidth(), canvas.getHeight());
      }
      mS.onShow();
      
      requestFullRepaint();
    }
    keysEnabled = true;
  }

  /**
   * Only the first call creates the Timer, which first fires after 200 ms and then every 200 ms;
   * later calls just raise the count. Two starts and one stop leave it running, and the second
   * stop cancels it.
   */
  public static void startTimer()
  {
    if (timerRefCount == 0)
    {

      timer = new Timer();

      timer.schedule(new TimerTask() {
        public final void run() {
          Screen mS;
          // A tick that runs after the count has reached 0 does nothing. Otherwise screens from
          // the top get onTimer until one returns true.
          if (timerRefCount > 0)
          {

          int size = screenStack.size();

          // Another thread may take screens off meanwhile; that tick is then dropped.
          try
          {
          for(int i=0; i<size; ++i)
          {
            mS = (Screen) screenStack.elementAt(i);
            if (mS.onTimer())
              break;
            }
          }
          catch (ArrayIndexOutOfBoundsException e) {}
          }
        }
      }, 200, 200);
    }

    ++timerRefCount;
  }


  public static void stopTimer()
  {
    // Extra calls at 0 do nothing, so the count never goes negative.
    if (timerRefCount > 0)
    {
      --timerRefCount;
      if (timerRefCount <= 0)
      {
        timerRefCount = 0;
        timer.cancel();
        timer = null;
      }
    }
  }


  public static void exitApp()
  {
    try
	{
      // Any error from destroyApp is ignored so that notifyDestroyed is still called.
      bluelava.app.destroyApp(true);
    }
    catch (Throwable t)
	{
	}
	midlet.notifyDestroyed();
  }

  /**
   * Returns 0 while keys are disabled or for an unmapped key, and GameCanvas drops 0. Digits map
   * to 10 plus the digit, star to 20 and pound to 21. These are tested before getGameAction, so a
   * digit key the device also reports as a direction keeps its digit action.
   */
  public static int keyToAction(int k)
  {
    if (keysEnabled == false) return 0;

    if (k == -6) return 23;
    if (k == -7) return 24;

    switch(k) {
    case Canvas.KEY_STAR: return 20;
    case Canvas.KEY_POUND: return 21;
    case Canvas.KEY_NUM0: return 10;
    case Canvas.KEY_NUM1: return 11;
    case Canvas.KEY_NUM2: return 12;
    case Canvas.KEY_NUM3: return 13;
    case Canvas.KEY_NUM4: return 14;
    case Canvas.KEY_NUM5: return 15;
    case Canvas.KEY_NUM6: return 16;
    case Canvas.KEY_NUM7: return 17;
    case Canvas.KEY_NUM8: return 18;
    case Canvas.KEY_NUM9: return 19;
    }
    switch (canvas.getGameAction(k))
	{
      case Canvas.FIRE:
        return 5;

      case Canvas.UP:
        return 1;

      case Canvas.DOWN:
        return 2;

      case Canvas.LEFT:
        return 3;

      case Canvas.RIGHT:
        return 4;
    }
    return 0;
  }

  public static void repaintCanvas()
  {
    // serviceRepaints blocks until the queued paint has run, so the frame is drawn before the
    // caller continues.
    bluelava.canvas.repaint();
    bluelava.canvas.serviceRepaints();
  }

  public static void flushScreen()
  {
    // A screen painted alone on this canvas has nothing to flush.
  }

  public static void playMoveSound()
  {
    SoundManager.play(6);
    repaintCanvas();
  }

  public static void requestFullRepaint()
  {
    canvas.fullRepaint = true;
    repaintCanvas();
  }


  public static int getScreenWidth()
  {
      return 128;
  }

  public static int getScreenHeight()
  {
      return 160;
  }

    /**
     * Reads record 1 of the prefs store. Any failure, including a missing record or data that is
     * too short, closes the store if it is open and falls back to LocaleSetup.resetDefaults.
     */
    public static void loadPrefs()
    {
        RecordStore rs = null;
        try
        {
          rs = RecordStore.openRecordStore("prefs", true);
          byte buffer[] = rs.getRecord(1);
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer));
          LocaleSetup.readSettings(dis);
          dis.close();
          dis = null;
          buffer = null;
          rs.closeRecordStore();
          rs = null;
        }
        catch (Exception e)
        {
            try { rs.closeRecordStore(); } catch (Exception e2) {}
            LocaleSetup.resetDefaults();
        }
    }

    public static void savePrefs()
    {
        try
        {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          DataOutputStream dos = new DataOutputStream(baos);
          LocaleSetup.writeSettings(dos);
          dos.close();
          byte buffer[] = baos.toByteArray();
          dos = null;
          baos = null;
          RecordStore rs = RecordStore.openRecordStore("prefs", true);
          try
          {
            // The store size decides between overwriting record 1 and adding a record. An invalid
            // record 1 is handled by adding one; any other failure is dropped and the settings are
            // not saved.
            if (rs.getSize() > (40))
            {
                rs.setRecord(1, buffer, 0, buffer.length);
            }
            else
            {
                rs.addRecord(buffer, 0, buffer.length);
            }
          }
          catch (InvalidRecordIDException e)
          {
            rs.addRecord(buffer, 0, buffer.length);
          }
          rs.closeRecordStore();
          rs = null;
        }
        catch (Exception e)
        {
        }

    }

  public static int blinkStep, cellWidth, blinkPos, originX, originY;
  public static boolean barVisible;
  public static void initLoadingBar()
  {
    blinkPos = 0;
    blinkStep = 1;
    // Lays out an eight-cell bar at the bottom of the screen. At 128 by 160, cellWidth is (128 -
    // 4) / 8 = 15, originX is (128 - 120) / 2 = 4 and originY is 154.
    cellWidth = ((getScreenWidth() - 4) / 8);
    originX = (getScreenWidth() - (cellWidth * 8)) / 2;
    originY = getScreenHeight() - 6;
    barVisible = true;
  }

  public static void hideLoadingBar()
  {
    barVisible = false;
  }

  public static void tickLoadingBar()
  {
    repaintCanvas();
    blinkPos += blinkStep;
    // The lit cell bounces between the ends. Going forward it reaches 7, and the next step's 8
    // becomes 6; going back it reaches 0, and the next step's -1 becomes 1, so each end cell is
    // lit once per pass.
    if (blinkPos >= 8) { blinkPos = 6; blinkStep = -1; }
    if (blinkPos < 0) { blinkPos = 1; blinkStep = 1; }

  }

  public static void drawLoadingBar(Graphics g)
  {
    // Draws the dark 120 by 3 pixel strip, then lights one cell-wide block at blinkPos.
    if (barVisible)
    {
        g.setColor(0x404080);
        g.fillRect(originX, originY, (cellWidth * 8), 3);
        g.setColor(0xC0C0FF);
        g.fillRect(originX + (blinkPos * cellWidth), originY, cellWidth, 3);
    }
  }
}
