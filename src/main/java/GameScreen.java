/*
 * Runs one game session on top of a GameThread and a BoardView. The first refresh builds both,
 * onShow starts the thread once and resumes play, onResume pauses it, and onExit cancels the
 * repeat timer and shuts down thread and board. Keys are mapped to piece actions on the game
 * thread, and holding left or right starts a Timer that repeats the move until onRelease clears
 * the held flags. Static fields keep the chosen mode, the best results of each mode and the live
 * instance, which MainMenu paints behind itself.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Screen {
	public GameThread gameLoop;
	public BoardView board;
	public boolean running;
	public static byte mode;
	public static int bestScore;
	public static int bestLevel;
	public static int bestEfficiency;
	public static int bestPower;
	public static int bestLines;
	public static int modeOneScore;
	public static int modeOneLevel;
	public static int modeOneLines;
	public static int modeTwoScore;
	public static int modeTwoSeconds;

	public static boolean ghostPiece;
	public static byte difficulty;
	public static Timer keyTimer;
	public static boolean gameActive;
	public static GameScreen instance;
	public static boolean suspended;

	/**
	 * Set by a repeated refresh and cleared in onShow; while it is true, handleKey swallows every
	 * key.
	 */
	private static void clearSuspended() {
		suspended = false;
	}

	public final void onEnter(Object param) {
		needsReload = true;
		this.running = false;
		gameActive = true;
		instance = this;
	}

	public final void onExit() {
		this.running = false;

		if (keyTimer != null) {
			keyTimer.cancel();
			keyTimer = null;
		}
		if (this.gameLoop != null) {
			this.gameLoop.shutdown();
			this.gameLoop = null;
		}
		if (this.board != null) {
			BoardView.dispose();
			this.board = null;
		}
	}

	/**
	 * Only the first call builds the game; later calls only mark a redraw and block input until
	 * onShow runs.
	 */
	public final void refresh() {
		if (this.gameLoop == null) {
			bluelava.initLoadingBar();
			this.gameLoop = new GameThread();
			this.board = new BoardView();
			this.board.setSize(bluelava.getScreenWidth(), bluelava.getScreenHeight());
			this.running = true;
		} else {
			this.gameLoop.markRedraw();
			suspended = true;
		}
	}

	/**
	 * Relies on refresh having built gameLoop, which is dereferenced here without a null check.
	 */
	public final void onShow() {
		// The thread starts only once; a later show resumes input and the game thread.
		if (!this.gameLoop.isAlive()) {
			this.gameLoop.start();
			bluelava.repaintCanvas();
		}

		if ((this.running) && (gameActive)) {
			clearSuspended();
			this.gameLoop.resumeGame();
		}
		bluelava.startTimer();
	}

	/**
	 * Pauses the game thread while another screen covers this one, and stops the screen timer that
	 * onShow started.
	 */
	public final void onResume() {
		if ((this.gameLoop != null) && (this.running)) {
			this.gameLoop.pauseGame();
		}
		bluelava.stopTimer();
	}

	public final void onHide() {
		if ((this.running) && (gameActive))
			bluelava.pushScreen("paused", null);
	}

	public final void paint(Graphics g, boolean transition) {
		if (this.gameLoop != null) {
			this.board.paint(g, this.gameLoop);
		}
		// The hint text 29 appears in the bottom-left corner only while the "tetris" screen is
		// active.
		if (bluelava.isScreenActive("tetris")) {
			int yPos = bluelava.getScreenHeight() - 3 - HudRenderer.labelFont.baseline;
			HudRenderer.labelFont.drawText(g, Localization.strings[29], 1, yPos, 0);
		}
	}

	public final boolean handleKey(int keyCode) {
		if (suspended) {
			return true;
		}

		switch (keyCode) {
		// Key 23 opens the pause screen through onHide.
		case 23:
			onHide();
			break;
		case 11:
		case 19:
		case 20:
			this.gameLoop.rotateCounterClockwise();
			break;
		case 5:
		case 13:
		case 15:
		case 17:
		case 21:
			this.gameLoop.rotateClockwise();
			break;
		case 2:
		case 18:
			this.gameLoop.startSoftDrop();
			break;
		case 1:
		case 12:
			this.gameLoop.hardDrop();
			break;
		case 4:
		case 16:
			this.gameLoop.moveRight();
			// The held flag lets the repeat task keep moving after the first step taken here.
			GameThread.rightHeld = true;
			scheduleRepeat();
			break;
		case 10:
			this.gameLoop.swapHold();
			break;
		case 3:
		case 14:
			this.gameLoop.moveLeft();
			GameThread.leftHeld = true;
			scheduleRepeat();
			break;
		}

		return true;
	}

	/**
	 * Any key release stops the soft drop and both horizontal repeats.
	 */
	public final boolean onRelease() {
		this.gameLoop.stopSoftDrop();

		GameThread.leftHeld = false;
		GameThread.rightHeld = false;

		return true;
	}

	/**
	 * Each tick adds a fixed 200 to GameScore.elapsed, so elapsed counts ticks rather than
	 * measured wall time.
	 */
	public final boolean onTimer() {
		GameScore.elapsed += 200L;

		return true;
	}

	/**
	 * Cancels any earlier timer so only one repeat runs; the new one first fires after 200 ms,
	 * then every 25 ms. Left is checked before right.
	 */
	private void scheduleRepeat() {
		if (keyTimer != null) {
			keyTimer.cancel();
			keyTimer = null;
		}
		final Timer repeatTimer = new Timer();
		keyTimer = repeatTimer;
		keyTimer.schedule(new TimerTask() {
			private final GameScreen outer;

			public final void run() {
				if (GameThread.leftHeld) {
					outer.gameLoop.moveLeft();
					return;
				}
				if (GameThread.rightHeld) {
					outer.gameLoop.moveRight();
					return;
				}

				// With neither key held the task stops its own timer, and it clears keyTimer only
				// if a newer key press has not replaced it.
				repeatTimer.cancel();
				if (keyTimer == repeatTimer) {
					keyTimer = null;
				}
			}

			{
				this.outer = GameScreen.this;
			}
		}, 200L, 25L);
	}
}
