/*
 * Runs the paid build, selected by setting MoMIDlet.gameMode to 0 before start-up, through high
 * scores, mode choice, pause and a lost game. One start serves the class, and each test returns to
 * the main menu with mode 0 and difficulty 1. play() starts a game and waits until a piece is
 * falling, so the tests can reach into the live GameThread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mbizglobal.MoMIDlet;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The paid version, set by this test's own call on the stand-in: records, modes and playing.
 */
public class FullVersionTest {

    @BeforeClass
    public static void startUp() {
        // It is set before start-up, and the assert that fullMode is true rests on it.
        MoMIDlet.gameMode = 0;
        Phone.start();
        Phone.toMainMenu();
    }

    @Before
    public void atMainMenu() {
        Phone.backToMainMenu();
        GameScreen.mode = 0;
        GameScreen.difficulty = 1;
    }

    @Test
    public void highScoresShowTheCurrentModesBestsAndAnyKeyGoesBack() {
        assertTrue(bluelava.fullMode);
        // With mode 1 current, the records screen must show the modeOne values; hasResult is false
        // because the screen opens from the menu, not after a game.
        GameScreen.mode = 1;
        GameScreen.modeOneScore = 4200;
        GameScreen.modeOneLevel = 5;
        GameScreen.modeOneLines = 33;
        Phone.choose(2);
        Phone.waitFor("records");
        GameOverScreen records = (GameOverScreen) bluelava.screensByName.get("records");
        assertFalse(records.hasResult);
        assertEquals(4200, records.score);
        assertEquals(5, records.level);
        assertEquals(33, records.lines);
        // Right is no menu action here; any key leaves.
        Phone.press(Phone.RIGHT);
        Phone.waitFor("mainmenu");
    }

    @Test
    public void aChosenModeIsSavedAndTheMainMenuRedrawsItsName() {
        // The top 128 by 40 pixels of the back buffer are compared before and after the choice,
        // and the test expects them to change.
        int[] pixels = new int[128 * 40];
        bluelava.backBuffer.getRGB(pixels, 0, 128, 0, 0, 128, 40);
        Phone.choose(1);
        Phone.waitFor("gameselect");
        // Two downs pick the third mode, index 2.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitFor("mainmenu");
        assertEquals(2, GameScreen.mode);
        int[] after = new int[128 * 40];
        bluelava.backBuffer.getRGB(after, 0, 128, 0, 0, 128, 40);
        assertFalse(Arrays.equals(pixels, after));

        // Resetting before the reload means the 2 can only come from the saved preferences.
        GameScreen.mode = 0;
        bluelava.loadPrefs();
        assertEquals(2, GameScreen.mode);
    }

    @Test
    public void pauseStopsTheGameAndContinueGoesOnWhereItStood() {
        GameThread game = play();
        // The left soft key pauses; for 1.5 s neither the piece object nor its row may change.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("paused");
        ActivePiece piece = game.currentPiece;
        int row = piece.row;
        Phone.sleep(1500);
        assertTrue(game.isPaused());
        assertSame(piece, game.currentPiece);
        assertEquals(row, piece.row);

        Phone.press(Phone.FIRE); // CONTINUE
        Phone.waitForGame();
        // After CONTINUE the same piece falls further on the same game thread, not in a new game.
        Phone.waitUntil("the piece to fall on", () -> piece.row > row);
        assertSame(game, GameScreen.instance.gameLoop);

        // pauseApp, called as the platform would call it, opens the same pause screen as the key.
        bluelava.app.pauseApp(); // the phone pausing the MIDlet
        Phone.waitFor("paused");
        // MAIN MENU from the pause screen ends the game thread.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE); // MAIN MENU
        Phone.waitFor("mainmenu");
        Phone.waitUntil("the game thread to stop", () -> !game.isAlive());
    }

    @Test
    public void aToppedOutGameShowsItsRecordAndAnyKeyReturnsToTheMainMenu() {
        // With no best score, any finished game with points is a new record.
        GameScreen.bestScore = 0;
        GameThread game = play();
        ActivePiece first = game.currentPiece;
        Phone.press(Phone.UP); // hard drop scores
        // The first hard drop gives the score a value above 0 to record.
        Phone.waitUntil("the next piece", () -> game.currentPiece != null && game.currentPiece != first);
        // every row full but its last column, so nothing clears and the next piece cannot enter
        for (int row = 0; row < 30; row++) {
            for (int col = 0; col < 9; col++) {
                game.serial.getRow(row).set(col, (byte) 1, (byte) 0);
            }
        }
        // Dropping the current piece onto the nearly full well ends the game.
        Phone.press(Phone.UP);
        Phone.waitFor("records");
        GameOverScreen records = (GameOverScreen) bluelava.screensByName.get("records");
        assertTrue(records.hasResult);
        assertEquals("NEW RECORD!", records.message);
        assertTrue(GameScreen.bestScore > 0);
        // The records screen and the stored best show the same score.
        assertEquals(records.score, GameScreen.bestScore);
        Phone.press(Phone.FIRE);
        Phone.waitFor("mainmenu");
    }

    private static GameThread play() {
        Phone.choose(0);
        Phone.waitForGame();
        GameThread game = GameScreen.instance.gameLoop;
        // The state is compared by identity with the falling-state object; waiting for both means
        // the key presses in the tests reach a live piece.
        Phone.waitUntil("a falling piece", () -> game.state == game.stateFalling && game.currentPiece != null);
        return game;
    }
}
