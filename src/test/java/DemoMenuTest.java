/*
 * Drives the demo build, where bluelava.fullMode is false, through its screens with key presses
 * and checks the settings and records each screen changes. The phone starts once for the whole
 * class, and each test begins back at the main menu with mode 0. The tests therefore share one
 * running MIDlet and its saved preferences. Tests that change settings put the fields back by hand
 * before reloading them, so that only saved values can pass the asserts. Menu items are chosen by
 * id and screens are awaited by name, and the demo game is played until it hands control back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The unpaid demo, as the stand-in platform answers it: start-up and each main menu item.
 */
public class DemoMenuTest {

    /**
     * One start serves the whole class; the first test checks the screens recorded on the way.
     */
    @BeforeClass
    public static void startUp() {
        Phone.start();
        Phone.toMainMenu();
    }

    @Before
    public void atMainMenu() {
        // Every test assumes it starts at the main menu in the first mode, whatever the test
        // before it left open.
        Phone.backToMainMenu();
        GameScreen.mode = 0;
    }

    @Test
    public void startUpGoesThroughSplashLegalAndSoundToTheDemoMenu() {
        // The screens in the order they appeared since start-up, ending at the main menu.
        assertEquals(Arrays.asList("JMDTlogo", "ttclegal", "enablesounds", "mainmenu"), Phone.seen);
        assertFalse(bluelava.fullMode);
        assertEquals("en", Localization.getLanguage());
        MainMenuScreen2 menu = (MainMenuScreen2) bluelava.screensByName.get("mainmenu");
        int[] ids = new int[menu.menuItems.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = menu.menuItems[i].id;
        }
        // Ids in menu order; id 2, which opens the records in the full version, is absent here.
        assertArrayEquals(new int[] {0, 1, 7, 9, 8, 3, 4, 5, 6}, ids);
        assertEquals("PLAY DEMO", menu.menuItems[0].label);
    }

    @Test
    public void theDemoStartsOnlyTheFirstGameMode() {
        Phone.choose(1);
        Phone.waitFor("gameselect");
        // Picking the second and then the third mode leaves the selection screen open and the mode
        // at 0.
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals("gameselect", Phone.top());
        assertEquals(0, GameScreen.mode);

        // Two ups from the third entry reach the first mode, and choosing it goes back to the main
        // menu.
        Phone.press(Phone.UP, Phone.UP, Phone.FIRE);
        assertEquals("mainmenu", Phone.top());
        assertEquals(0, GameScreen.mode);
    }

    @Test
    public void helpAndAboutArePagesThatGoBack() {
        Phone.choose(3);
        Phone.waitFor("help");
        // Help leaves on Down then Fire, About on the left soft key.
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.waitFor("mainmenu");

        Phone.choose(5);
        Phone.waitFor("about");
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("mainmenu");
    }

    @Test
    public void optionsChangeTheSettingsAndBackSavesThem() {
        GameScreen.difficulty = 1;
        GameScreen.ghostPiece = true;
        SoundManager.setMuted(false);
        Phone.choose(4);
        Phone.waitFor("options");
        // START LEVEL: 1 -> 3, then back past 1 to 15
        Phone.press(Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.LEFT, Phone.LEFT, Phone.LEFT);
        // Each Down moves one item, so GHOST PIECE is two below BACK and SOUND three.
        Phone.press(Phone.DOWN, Phone.FIRE); // GHOST PIECE off
        Phone.press(Phone.DOWN, Phone.RIGHT); // SOUND off, at once
        // Sound takes effect while the options screen is still open; the other two settings are
        // checked only after Back.
        assertTrue(SoundManager.isMuted());
        // Three ups from SOUND reach BACK, the first item, and leaving through it is what the
        // later reload depends on.
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.FIRE); // BACK
        Phone.waitFor("mainmenu");
        assertEquals(15, GameScreen.difficulty);
        assertFalse(GameScreen.ghostPiece);

        // The fields go back to their old values, so the asserts after loadPrefs pass only if 15,
        // off and muted were saved.
        GameScreen.difficulty = 1;
        GameScreen.ghostPiece = true;
        SoundManager.setMuted(false);
        bluelava.loadPrefs();
        assertEquals(15, GameScreen.difficulty);
        assertFalse(GameScreen.ghostPiece);
        assertTrue(SoundManager.isMuted());
    }

    @Test
    public void clearScoresAsksAndYesClearsTheCurrentModesRecords() {
        GameScreen.bestScore = 500;
        GameScreen.modeOneScore = 300;
        Phone.choose(4);
        Phone.waitFor("options");
        // Four downs reach the clear-scores item.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitFor("clearscores");
        Phone.press(Phone.FIRE); // NO
        Phone.waitFor("options");
        assertEquals(500, GameScreen.bestScore);

        // Fire on the same item opens the question again.
        Phone.press(Phone.FIRE);
        Phone.waitFor("clearscores");
        Phone.press(Phone.DOWN, Phone.FIRE); // YES
        Phone.waitFor("options");
        // Only the current mode's best is cleared: with mode 0 bestScore drops to 0 while
        // modeOneScore keeps 300.
        assertEquals(0, GameScreen.bestScore);
        assertEquals(300, GameScreen.modeOneScore);
        GameScreen.bestScore = 500;
        // Getting 0 back after setting 500 shows the clear was saved, not only set in memory.
        bluelava.loadPrefs();
        assertEquals(0, GameScreen.bestScore);
    }

    @Test
    public void theLanguageChoiceLeadsThroughLegalAndSoundAndTheMenusReturnInIt() {
        Phone.choose(4);
        Phone.waitFor("options");
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitFor("langmenu");
        // The sixth language gives "ru"; any language choice passes through enablesounds, where
        // the left soft key leaves sound on.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitFor("enablesounds");
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("mainmenu");
        assertEquals("ru", Localization.getLanguage());
        // The label font switches to a system font for this language and back again for English.
        assertTrue(HudRenderer.labelFont.hasSystemFont());
        assertFalse(SoundManager.isMuted());
        Localization.setLanguage("en");
        // Getting "ru" back after setting "en" shows the language choice was saved.
        bluelava.loadPrefs();
        assertEquals("ru", Localization.getLanguage());

        Phone.choose(4);
        Phone.waitFor("options");
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitFor("langmenu");
        // Fire on the first entry picks English; the right soft key then answers the sound
        // question.
        Phone.press(Phone.FIRE);
        Phone.waitFor("enablesounds");
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor("mainmenu");
        assertEquals("en", Localization.getLanguage());
        assertFalse(HudRenderer.labelFont.hasSystemFont());
    }

    @Test
    public void thePlatformsThreeDemoPagesHandBackToTheGame() {
        // After each of the ids 7, 9 and 8, nextState is 1, the main menu is on top and the game's
        // canvas is the current display again.
        for (int id : new int[] {7, 9, 8}) {
            Phone.choose(id);
            Phone.sleep(400);
            assertEquals(1, bluelava.nextState);
            assertEquals("mainmenu", Phone.top());
            assertSame(bluelava.canvas, Display.getDisplay(bluelava.app).getCurrent());
        }
    }

    @Test
    public void theDemoGameEndsWhenItsPiecesRunOutAndComesBackToTheMainMenu() {
        Phone.choose(0);
        Phone.waitForGame();
        GameThread game = GameScreen.instance.gameLoop;
        ActivePiece last = null;
        int pieces = 0;
        // The loop polls every 100 ms and caps the count at 40, so a demo that never ends fails
        // instead of hanging.
        while (!"mainmenu".equals(Phone.top()) && pieces < 40) {
            ActivePiece piece = game.currentPiece;
            if (piece != null) {
                // A new ActivePiece object marks a new piece, so each piece gets its sideways
                // moves only once.
                if (piece != last) {
                    pieces++;
                    last = piece;
                    // spread the pieces over the well so that it does not top out first
                    for (int i = 0; i < 4 && pieces % 3 != 0; i++) {
                        // Pieces 1, 4, 7 and so on go four columns left, 2, 5, 8 and so on go four
                        // right, and every third stays where it spawned.
                        Phone.press(pieces % 3 == 1 ? Phone.LEFT : Phone.RIGHT);
                    }
                }
                // Up is sent on every poll while a piece is out, not only once per piece.
                Phone.press(Phone.UP); // hard drop
            }
            Phone.sleep(100);
        }
        assertEquals("mainmenu", Phone.top());
        // The demo ends after its fourteenth piece.
        assertEquals(14, pieces);
        // the main menu is up just before the hand-back clears the flag
        Phone.waitUntil("the flag to clear", () -> !bluelava.pendingMainMenu);
    }
}
