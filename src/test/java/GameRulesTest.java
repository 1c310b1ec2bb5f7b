/*
 * Builds GameThread objects without starting their thread and steps their states by hand, so each
 * rule is checked at a known moment. The rules covered are points and level-ups for cleared rows,
 * the counted and timed modes, wall kicks, the seven-piece bag, hold, the fall step's busy flag,
 * game over and the records of each mode. Phone.start runs once with the full version chosen.
 * GameScreen's static fields carry mode, difficulty and records from test to test, so each test
 * sets the ones it reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mbizglobal.MoMIDlet;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A full-version game driven through GameThread's states with the real pieces, and the rules the
 * game rests on.
 */
public class GameRulesTest {

    @BeforeClass
    public static void startUp() {
        MoMIDlet.gameMode = 0;
        Phone.start();
    }

    /** A game as GameThread.run sets it up, without its thread. */
    private static GameThread newGame(int mode) {
        // The new game reads mode and difficulty from these static fields, so they are set before
        // it is built.
        GameScreen.mode = (byte) mode;
        GameScreen.difficulty = 1;
        GameThread game = new GameThread();
        game.pieceFactory.fillFactory();
        game.score.nextLevel(game);
        game.score.reset();
        return game;
    }

    /**
     * Fills the bottom rows but column 0, drops an upright I into that column, and runs the clear.
     */
    private static void clearRows(GameThread game, int rows) {
        for (int row = 0; row < 30; row++) {
            game.serial.getRow(row).clear();
            for (int col = 1; col < 10 && row >= 30 - rows; col++) {
                game.serial.getRow(row).set(col, (byte) 3, (byte) 0);
            }
        }
        ActivePiece piece = new ActivePiece(new PieceShapeA(), game.serial);
        assertTrue(piece.rotateClockwise());
        while (piece.moveLeft()) {
        }
        assertEquals(0, piece.column);
        piece.hardDrop(game.score);
        // lock returns false because none of the I's cells rests above row 10.
        assertFalse(piece.lock());
        assertEquals(rows, game.serial.countFullRows());
        // The clear state removes the full rows and hands over to spawn.
        game.setState(game.stateClear);
        game.stateClear.update(game);
        assertEquals(0, game.serial.countFullRows());
        assertSame(game.stateSpawn, game.state);
    }

    @Test
    public void clearsOfOneToFourRowsScoreAndRaiseTheLevel() {
        GameThread game = newGame(0);
        GameScore score = game.score;
        assertEquals(1, score.level);
        assertEquals(5, score.linesToGo);
        assertEquals(100, score.multiplier);

        // each upright I falls 17 rows: 2 points a row
        clearRows(game, 1);
        // One row is worth the multiplier, 100 at level 1; two rows are worth 3 times it, three
        // rows 5, four rows 8, and four right after four 12.
        assertEquals(34 + 100, score.value);
        int value = score.value;
        clearRows(game, 2);
        assertEquals(34 + 3 * 100, score.value - value);
        // linesToGo falls by the same weights, not by the row count: 5 - 1 - 3 = 1, while
        // linesCleared counts real rows, 1 + 2 = 3.
        assertEquals(1, score.linesToGo);
        assertEquals(3, score.linesCleared);
        // the I's cells above the cleared rows come down to the floor
        assertTrue(game.serial.isFilled(0, 29));
        // Rows 28 and 29 held the I's lower two cells and were cleared, and its upper two cells
        // dropped into them.
        assertTrue(game.serial.isFilled(0, 28));
        assertFalse(game.serial.isFilled(0, 27));

        value = score.value;
        clearRows(game, 3);
        assertEquals(34 + 5 * 100, score.value - value);
        assertEquals(2, score.level); // 1 - 5 <= 0: level 2, ten more rows
        assertEquals(-4 + 10, score.linesToGo);
        // The multiplier rises by 7 a level: 100, 107, 114.
        assertEquals(107, score.multiplier);

        value = score.value;
        clearRows(game, 4);
        assertEquals(34 + 8 * 107, score.value - value);
        // 6 - 8 = -2 reaches level 3, which adds 15 rows, giving 13.
        assertEquals(3, score.level);
        assertEquals(-2 + 15, score.linesToGo);
        value = score.value;
        clearRows(game, 4); // four after four
        assertEquals(34 + 12 * 114, score.value - value);
        assertEquals(3, score.level);
        // A four right after a four counts 12, so 13 - 12 = 1 and the level stays 3.
        assertEquals(1, score.linesToGo);
        // 1 + 2 + 3 + 4 + 4 = 14 real rows.
        assertEquals(14, score.linesCleared);

        // a deficit deeper than the next level's rows skips levels
        score.linesToGo = -9;
        // This four follows a four and weighs 12: -9 - 12 = -21. Level 4 adds 20 and leaves -1, so
        // level 5 follows and adds 25, giving 24.
        clearRows(game, 4);
        assertEquals(5, score.level);
        assertEquals(-21 + 20 + 25, score.linesToGo);
    }

    @Test
    public void modeTwoEndsOnceFortyLinesAreClearedAndModeOneAfterThreeMinutes() {
        GameThread game = newGame(2);
        GameScore score = game.score;
        assertEquals(40, score.linesToGo);
        for (int i = 0; i < 3; i++) {
            clearRows(game, 4);
            assertFalse(score.isTimeUp());
        }
        // The same weights count here: 8 + 12 + 12 = 32 leaves 8 to go, and the fourth clear's 12
        // passes 40 although only 16 rows went.
        clearRows(game, 4);
        assertEquals(1, score.level); // no level-ups in this mode
        assertTrue(score.isTimeUp());

        game = newGame(1);
        score = game.score;
        GameScreen screen = new GameScreen();
        // 899 ticks are 179.8 s, short of three minutes; the shown seconds round the 0.2 s left up
        // to 1.
        for (int tick = 0; tick < 899; tick++) {
            screen.onTimer(); // 200 ms of game time a tick
        }
        assertFalse(score.isTimeUp());
        assertEquals(1, score.displaySeconds);
        screen.onTimer();
        // The 900th tick reaches 180 s, yet isTimeUp stays false while the score is paused.
        score.pause();
        assertFalse(score.isTimeUp());
        score.resume();
        assertTrue(score.isTimeUp());
    }

    @Test
    public void rotationsKickOffTheWallsAndBlockedMovesAreRefused() {
        BoardGrid board = new BoardGrid();
        ActivePiece l = new ActivePiece(new LPiece(), board);
        // Row 20 keeps the piece well away from the floor and the top while it turns.
        l.row = 20;
        assertTrue(l.rotateClockwise());
        while (l.moveLeft()) {
        }
        assertEquals(0, l.column);
        assertTrue(l.rotateClockwise()); // flat at the wall: kicked one column right
        assertEquals(2, l.rotation);
        assertEquals(1, l.column);
        assertEquals(20, l.row);

        ActivePiece i = new ActivePiece(new PieceShapeA(), board);
        i.row = 20;
        assertTrue(i.rotateClockwise());
        while (i.moveLeft()) {
        }
        assertTrue(i.rotateClockwise()); // the I's third kick
        assertEquals(2, i.column);
        assertEquals(21, i.row);

        ActivePiece j = new ActivePiece(new JPiece(), board);
        j.row = 15;
        // A cell at column 2 of row 15 blocks the J one step left of its start column 4.
        board.getRow(15).set(2, (byte) 1, (byte) 0);
        assertFalse(j.moveLeft());
        assertEquals(4, j.column);
        while (j.moveRight()) {
        }
        assertEquals(8, j.column);
        // Column 8 is as far right as the J goes, and one more move is refused.
        assertFalse(j.moveRight());
    }

    @Test
    public void theBagGivesEachOfTheSevenPiecesOncePerRound() {
        PieceQueue.PieceBag bag = new PieceQueue.PieceBag();
        bag.fillPieces();
        // The draws include negative, zero and extreme ints, and take must give a piece for each;
        // seven draws in a round give seven colours, in both rounds.
        int[] draws = {Integer.MIN_VALUE, -1, 7, Integer.MAX_VALUE, -123456, 0, 42};
        Set<Integer> colours = new HashSet<Integer>();
        for (int round = 0; round < 2; round++) {
            colours.clear();
            for (int draw : draws) {
                colours.add(bag.take(draw).colorIndex);
            }
            assertEquals(7, colours.size());
        }
        // The last round's colours are exactly 1 to 7, the colorIndex values the pieces set.
        for (int colour = 1; colour <= 7; colour++) {
            assertTrue(colours.contains(colour));
        }
    }

    @Test
    public void holdSwapsOncePerPiece() {
        GameThread game = newGame(0);
        game.setState(game.stateSpawn);
        game.stateSpawn.update(game);
        ActivePiece first = game.currentPiece;
        assertSame(game.stateFalling, game.state);

        first.moveLeft();
        // The first hold stores the moved piece and brings out a new one.
        game.swapHold();
        ActivePiece second = game.currentPiece;
        assertSame(first, game.heldPiece);
        assertNotSame(first, second);
        // A second hold on the same piece is refused.
        game.swapHold();
        assertSame(second, game.currentPiece);

        // The drop, the clear and a fresh spawn allow holding again.
        game.hardDrop();
        assertNull(game.currentPiece);
        game.stateClear.update(game);
        game.stateSpawn.update(game);
        game.swapHold();
        assertSame(first, game.currentPiece);
        // The held piece comes back at the spawn place, column 4 and row 10, not where it was
        // moved to, and the piece just spawned is held instead.
        assertEquals(4, first.column);
        assertEquals(10, first.row);
        assertNotSame(first, game.heldPiece);
    }

    @Test
    public void theFallStepWaitsWhileAnInputMovesThePiece() {
        GameThread game = newGame(0);
        game.setState(game.stateSpawn);
        game.stateSpawn.update(game);
        ActivePiece piece = game.currentPiece;
        int row = piece.row;
        game.busy = true; // as moveLeft sets it on the key's thread
        game.lastMillis = 0; // the fall delay is over
        // While busy is set the fall step leaves both the row and the flag as they are.
        game.stateFalling.update(game);
        assertEquals(row, piece.row);
        assertTrue(game.busy);
        game.busy = false;
        game.lastMillis = 0;
        // With busy cleared and the delay over again, the same update moves the piece down one
        // row.
        game.stateFalling.update(game);
        assertEquals(row + 1, piece.row);
    }

    @Test
    public void aPieceLockedAboveTheVisibleTopEndsTheGame() {
        GameThread game = newGame(0);
        // Cells in columns 4 and 5 of rows 21 and 11 are floors for the two O pieces.
        for (int col = 4; col <= 5; col++) {
            game.serial.getRow(21).set(col, (byte) 1, (byte) 0);
            game.serial.getRow(11).set(col, (byte) 1, (byte) 0);
        }
        game.currentPiece = new ActivePiece(new OPiece(), game.serial);
        // At row 20 the O fills rows 19 and 20, below the visible top, so the game goes on to
        // clearing.
        game.currentPiece.row = 20;
        game.setState(game.stateLocked);
        game.stateLocked.update(game);
        assertSame(game.stateClear, game.state);
        assertTrue(game.serial.isFilled(4, 19));

        game.currentPiece = new ActivePiece(new OPiece(), game.serial); // rows 9 and 10
        game.setState(game.stateLocked);
        game.stateLocked.update(game);
        // A cell in row 9 lies above the visible top, so restsOn reports it and the game is over.
        assertSame(game.stateOver, game.state);
    }

    @Test
    public void theBestOfEachModeIsKept() {
        GameScreen.mode = 0;
        GameScreen.bestScore = 100;
        // In mode 0 only a score above bestScore counts, and a record also stores its level and
        // lines.
        assertFalse(new ScoreRecord(50, 2, 3, 0).isNewRecord);
        assertEquals(100, GameScreen.bestScore);
        assertTrue(new ScoreRecord(150, 3, 10, 0).isNewRecord);
        assertEquals(150, GameScreen.bestScore);
        assertEquals(3, GameScreen.bestLevel);
        assertEquals(10, GameScreen.bestLines);

        GameScreen.mode = 1;
        GameScreen.modeOneScore = 500;
        // Mode 1 keeps its own best, so 600 leaves the mode-0 best of 150 alone.
        assertFalse(new ScoreRecord(400, 2, 3, 0).isNewRecord);
        assertTrue(new ScoreRecord(600, 4, 20, 0).isNewRecord);
        assertEquals(600, GameScreen.modeOneScore);
        assertEquals(150, GameScreen.bestScore);

        GameScreen.mode = 2;
        GameScreen.modeTwoSeconds = 9999;
        // A mode-2 record needs its lines done, 0 or fewer still to go.
        assertFalse(new ScoreRecord(300, 1, 5, 65000).isNewRecord); // lines still to go
        // 65000 is stored as 650, and the score is kept with it.
        assertTrue(new ScoreRecord(300, 1, 0, 65000).isNewRecord);
        assertEquals(650, GameScreen.modeTwoSeconds);
        assertEquals(300, GameScreen.modeTwoScore);
        // A slower time is no record, even with a higher score.
        assertFalse(new ScoreRecord(900, 1, -2, 70000).isNewRecord); // slower
        assertEquals(650, GameScreen.modeTwoSeconds);
    }
}
