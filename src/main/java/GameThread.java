/**
 * Runs one game on its own thread as a loop over five states held in fields, each an anonymous
 * GameState: spawn, falling, lock delay, line clear and game over. run sets up the first level,
 * then keeps checking the clock through GameScore and calling update on the current state. States
 * move on by calling setState, which runs the new state's enter straight away. The input methods,
 * called from outside this thread, act on currentPiece only in the falling or locked state, and
 * they use busy so that a move and a gravity step are not run together. All timing goes through
 * sleepFrames, a wait on this object that wakeAll cuts short and pauseDepth stretches, so both
 * input and pausing reach the sleeping loop.
 */
public final class GameThread
        extends Thread {
    /**
     * currentPiece is null between a lock and the next spawn; the input methods dereference it
     * whenever the state is falling or locked.
     */
    public ActivePiece currentPiece = null;
    public BoardGrid serial;
    public PieceQueue pieceFactory;
    public GameScore score;
    public GameState state;
    public GameState stateSpawn;
    public GameState stateFalling;
    public GameState stateLocked;
    public GameState stateClear;
    public GameState stateOver;
    public boolean running;
    public boolean quitRequested;
    /**
     * pauseDepth counts nested pauses; only the first pauseGame and the resumeGame that brings it
     * back to 0 do any work.
     */
    public int pauseDepth;
    /**
     * interruptFlag is set by wakeAll and consumed by sleepFrames, which then reports an early
     * wake by returning false.
     */
    public boolean interruptFlag;
    /**
     * spawnPending allows one hold swap per spawned piece: spawn sets it and swapHold clears it.
     */
    public boolean spawnPending;
    public boolean softDropping;
    public ActivePiece heldPiece;
    public boolean dirty;
    public static boolean leftHeld;
    public static boolean rightHeld;
    /**
     * busy is set while a move, rotation, drop or gravity step is running; any other caller that
     * sees it set skips its own work.
     */
    public boolean busy;
    /**
     * lastMillis is when the last wait ended; sleepFrames subtracts the time since then from the
     * next wait.
     */
    public long lastMillis;
    public int retries;

    /**
     * The loading bar ticks once between each object built here.
     */
    public GameThread() {
        bluelava.tickLoadingBar();
        this.serial = new BoardGrid();
        bluelava.tickLoadingBar();
        this.pieceFactory = new PieceQueue();
        bluelava.tickLoadingBar();
        this.score = new GameScore();
        bluelava.tickLoadingBar();
        this.state = null;
        this.stateSpawn = new GameState(this){

            @Override
            public final void enter(GameThread gameThread) {
                // In the demo, each spawn spends one of the retries set in run; below zero the
                // game goes to game over.
                if (!bluelava.fullMode) {
                    GameThread gameThread2 = GameThread.this;
                    gameThread2.retries--;
                    if (GameThread.this.retries < 0) {
                        SoundManager.blocked = true;
                        // This switches to game over from inside this enter, but the lines below
                        // still run. The loop then updates stateOver, not stateSpawn.
                        gameThread.setState(gameThread.stateOver);
                    }
                }
                gameThread.softDropping = false;
                gameThread.spawnPending = true;
                System.gc();
                gameThread.score.openWindow();
                gameThread.score.showLevelBanner(gameThread);
            }

            @Override
            public final void update(GameThread gameThread) {
                gameThread.serial.markDirty();
                bluelava.repaintCanvas();
                // The next piece appears after this pause whether the wait runs its full time or
                // is cut short.
                GameThread.this.sleepFrames(500L);
                gameThread.currentPiece = gameThread.pieceFactory.next(gameThread.serial);
                // If canMove(0, 0, -1) fails for the new piece, the game ends instead of the piece
                // starting to fall.
                if (!gameThread.currentPiece.canMove(0, 0, -1)) {
                    gameThread.setState(gameThread.stateOver);
                    return;
                }
                gameThread.setState(gameThread.stateFalling);
                gameThread.serial.markDirty();
                bluelava.repaintCanvas();
            }
        };
        bluelava.tickLoadingBar();
        this.stateFalling = new GameState(this){

            public long delay;

            @Override
            public final void enter(GameThread gameThread) {
                gameThread.softDropping = false;
                int level = gameThread.score.level;
                if (level >= 15) {
                    this.delay = 25L;
                } else if (level < 10) {
                    // Per-level gravity delay: level 1 gives 1000 ms and level 9 gives 200; level
                    // 10 gives 100 and level 14 gives 40; level 15 and above give 25.
                    this.delay = 1000 - (level - 1) * 100;
                } else {
                    this.delay = 100 - (level - 10) * 15;
                }
            }

            @Override
            public final void update(GameThread gameThread) {
                // softDropping is read once, so the wait length and stepDown agree even if the key
                // is released during the wait.
                boolean softDropping = gameThread.softDropping;
                // A held soft drop drops the piece at the fastest 25 ms rate.
                long millis = softDropping ? 25L : this.delay;
                // A false return means the wait was cut short by input, so no step is taken this
                // round; nor while an input is moving the piece.
                if (gameThread.sleepFrames(millis) && gameThread.currentPiece != null && !GameThread.this.busy) {
                    GameThread.this.busy = true;
                    // A false result from stepDown means the piece could not move down, so the
                    // lock delay starts.
                    if (!gameThread.currentPiece.stepDown(gameThread.score, softDropping)) {
                        gameThread.setState(GameThread.this.stateLocked);
                    }
                    GameThread.this.busy = false;
                }
            }
        };
        bluelava.tickLoadingBar();
        this.stateLocked = new GameState(this){

            @Override
            public final void enter(GameThread gameThread) {
            }

            @Override
            public final void update(GameThread gameThread) {
                // A full 500 ms wait either sends a piece that can fall again back to falling, or
                // locks it. A wait cut short by a successful move costs one point and re-checks
                // the fall, and the next wait starts a fresh 500 ms, because sleepFrames measures
                // from the wake.
                if (GameThread.this.sleepFrames(500L)) {
                    if (gameThread.currentPiece != null && !gameThread.busy) {
                        GameThread.this.busy = true;
                        if (gameThread.currentPiece.canFall()) {
                            gameThread.setState(gameThread.stateFalling);
                        } else {
                            // lock returns true when the piece has topped out.
                            boolean toppedOut = gameThread.currentPiece.lock();
                            gameThread.currentPiece = null;
                            if (toppedOut) {
                                gameThread.setState(gameThread.stateOver);
                            } else {
                                gameThread.setState(gameThread.stateClear);
                            }
                        }
                        GameThread.this.busy = false;
                        return;
                    }
                } else if (gameThread.currentPiece != null) {
                    // addValue keeps value at 0 or above, so this penalty never makes the score
                    // negative.
                    gameThread.score.addValue(-1);
                    if (gameThread.currentPiece.canFall()) {
                        gameThread.setState(gameThread.stateFalling);
                    }
                }
            }
        };
        bluelava.tickLoadingBar();
        this.stateClear = new GameState(this){

            @Override
            public final void enter(GameThread gameThread) {
            }

            @Override
            public final void update(GameThread gameThread) {
                // When there are no full rows, the game goes straight to the next spawn and plays
                // sound 6.
                int rows = gameThread.serial.countFullRows();
                if (rows <= 0) {
                    gameThread.setState(gameThread.stateSpawn);
                    SoundManager.play(6);
                    return;
                }
                // Scoring comes first, so scoreRows plays its sound before the flash. The board's
                // level then steps through 255, 0, 255, 192, 128, 64 and 0 with a repaint after
                // each, and the rows are removed before the last repaint.
                gameThread.score.scoreRows(rows);
                gameThread.serial.setLevel(255);
                bluelava.repaintCanvas();
                gameThread.serial.setLevel(0);
                bluelava.repaintCanvas();
                gameThread.serial.setLevel(255);
                bluelava.repaintCanvas();
                gameThread.serial.setLevel(192);
                bluelava.repaintCanvas();
                gameThread.serial.setLevel(128);
                bluelava.repaintCanvas();
                gameThread.serial.setLevel(64);
                bluelava.repaintCanvas();
                gameThread.serial.setLevel(0);
                gameThread.serial.clearFullRows();
                bluelava.repaintCanvas();
                // Levels are advanced after the rows are gone, and the next spawn's enter shows
                // any pending level banner.
                gameThread.score.advanceLevels(gameThread);
                gameThread.setState(gameThread.stateSpawn);
            }
        };
        bluelava.tickLoadingBar();
        this.stateOver = new GameState(this){

            @Override
            public final void enter(GameThread gameThread) {
                // Pausing the score stops its clock before the game-over animation runs.
                gameThread.score.pause();
                bluelava.stopTimer();
                GameScreen.gameActive = false;
            }

            @Override
            public final void update(GameThread gameThread) {
                SoundManager.stopCurrent();
                SoundManager.play(1);
                // The piece is kept in a local so it can be toggled in and out of currentPiece.
                // Fifteen cycles of 200 ms take about 3 s, the same as the plain wait used when
                // there is no piece.
                ActivePiece activePiece = gameThread.currentPiece;
                if (activePiece != null) {
                    // blink the last piece
                    for (int i2 = 0; i2 < 15; ++i2) {
                        gameThread.currentPiece = activePiece;
                        bluelava.repaintCanvas();
                        gameThread.sleepFrames(100L);
                        gameThread.currentPiece = null;
                        bluelava.repaintCanvas();
                        gameThread.sleepFrames(100L);
                    }
                } else {
                    gameThread.sleepFrames(3000L);
                }
                // If isScreenActive("tetris") is false, running stays true and the loop calls this
                // update again.
                if (bluelava.isScreenActive("tetris")) {
                    gameThread.running = false;
                    // The demo goes back to the main menu; full mode opens the records screen with
                    // a snapshot of the score.
                    if (!bluelava.fullMode) {
                        bluelava.pendingMainMenu = true;
                        bluelava.midlet.exitGame();
                    } else {
                        bluelava.resetToScreen("records", gameThread.score.snapshot());
                    }
                }
            }
        };
        bluelava.tickLoadingBar();
        this.running = true;
        this.pauseDepth = 0;
        leftHeld = false;
        rightHeld = false;
        this.busy = false;
        this.markRedraw();
    }

    /**
     * Once quitRequested is set, every later sleepFrames returns false without waiting, and
     * wakeAll ends the wait in progress.
     */
    public final void shutdown() {
        this.quitRequested = true;
        this.running = false;
        this.wakeAll();
    }

    @Override
    public final void run() {
        bluelava.tickLoadingBar();
        this.pieceFactory.fillFactory();
        bluelava.tickLoadingBar();
        // nextLevel runs before the first spawn, so level, multiplier and linesToGo are set when
        // the falling delay is chosen.
        this.score.nextLevel(this);
        bluelava.tickLoadingBar();
        this.lastMillis = System.currentTimeMillis();
        bluelava.tickLoadingBar();
        bluelava.hideLoadingBar();
        this.score.resume();
        // The first spawn's enter takes one retry, so with 14 the count reaches -1 on the 15th
        // spawn, which goes to game over.
        this.retries = 14;
        this.setState(this.stateSpawn);
        SoundManager.play(0);
        bluelava.repaintCanvas();
        this.score.resume();
        this.score.reset();
        while (this.running) {
            // When the time is up, state is set to null so no state updates again, and the thread
            // ends after 3 s on the records screen.
            if (this.score.isTimeUp()) {
                bluelava.stopTimer();
                this.state = null;
                this.score.pause();
                bluelava.repaintCanvas();
                ScoreRecord scoreRecord = this.score.snapshot();
                SoundManager.play(4);
                this.sleepFrames(3000L);
                bluelava.resetToScreen("records", scoreRecord);
                return;
            }
            bluelava.repaintCanvas();
            // With no state set, the loop only repaints.
            if (this.state == null) continue;
            this.state.update(this);
        }
    }

    /**
     * enter runs on the caller's thread, so hardDrop and swapHold run enter on the input thread.
     */
    public final void setState(GameState gameState) {
        this.state = gameState;
        this.state.enter(this);
    }

    /**
     * Moves the piece left; during the lock delay a successful move wakes the thread to restart
     * the delay.
     */
    public final void moveLeft() {
        if (this.busy) {
            return;
        }
        // Only the falling and locked states accept moves; input in any other state is ignored.
        if (this.state == this.stateFalling) {
            this.busy = true;
            if (this.currentPiece.moveLeft()) {
                bluelava.repaintCanvas();
            }
            this.busy = false;
        } else if (this.state == this.stateLocked) {
            this.busy = true;
            if (this.currentPiece.moveLeft()) {
                // The wake makes the lock-delay wait return false, so stateLocked takes one point
                // and checks whether the piece can fall again.
                this.wakeAll();
                bluelava.repaintCanvas();
            }
            this.busy = false;
        }
    }

    /**
     * Moves the piece right, with the same lock-delay wake as moveLeft.
     */
    public final void moveRight() {
        if (this.busy) {
            return;
        }
        if (this.state == this.stateFalling) {
            this.busy = true;
            if (this.currentPiece.moveRight()) {
                bluelava.repaintCanvas();
            }
            this.busy = false;
        } else if (this.state == this.stateLocked) {
            this.busy = true;
            if (this.currentPiece.moveRight()) {
                this.wakeAll();
                bluelava.repaintCanvas();
            }
            this.busy = false;
        }
    }

    /**
     * Rotates clockwise, with the same lock-delay wake as moveLeft.
     */
    public final void rotateClockwise() {
        if (this.busy) {
            return;
        }
        if (this.state == this.stateFalling) {
            this.busy = true;
            if (this.currentPiece.rotateClockwise()) {
                bluelava.repaintCanvas();
            }
            this.busy = false;
        } else if (this.state == this.stateLocked) {
            this.busy = true;
            if (this.currentPiece.rotateClockwise()) {
                this.wakeAll();
                bluelava.repaintCanvas();
            }
            this.busy = false;
        }
    }

    /**
     * Rotates counterclockwise, with the same lock-delay wake as moveLeft.
     */
    public final void rotateCounterClockwise() {
        if (this.busy) {
            return;
        }
        if (this.state == this.stateFalling) {
            this.busy = true;
            if (this.currentPiece.rotateCounterClockwise()) {
                bluelava.repaintCanvas();
            }
            this.busy = false;
        } else if (this.state == this.stateLocked) {
            this.busy = true;
            if (this.currentPiece.rotateCounterClockwise()) {
                this.wakeAll();
                bluelava.repaintCanvas();
            }
            this.busy = false;
        }
    }

    /**
     * currentPiece must be non-null in both accepted states.
     */
    public final void hardDrop() {
        if (this.busy) {
            return;
        }
        if (this.state != this.stateFalling && this.state != this.stateLocked) {
            return;
        }
        this.busy = true;
        // Drops the piece straight down and goes to line clearing at once, skipping the lock
        // delay, or to game over when it rests at the top.
        this.currentPiece.hardDrop(this.score);
        boolean toppedOut = this.currentPiece.lock();
        this.currentPiece = null;
        this.setState(toppedOut ? this.stateOver : this.stateClear);
        this.busy = false;
        // The wake cuts the loop's current wait short, so the new state's update runs without
        // waiting out the old delay.
        this.wakeAll();
    }

    /**
     * Waking only in the falling state ends the long gravity wait, so the next waits use the 25 ms
     * rate.
     */
    public final void startSoftDrop() {
        this.softDropping = true;
        if (this.state == this.stateFalling) {
            this.wakeAll();
        }
    }

    public final void stopSoftDrop() {
        this.softDropping = false;
    }

    /**
     * The outgoing piece is stored with rotation 0. An empty hold takes the next piece from the
     * queue; otherwise the held piece is reset and comes back into play.
     */
    public final void swapHold() {
        if ((this.state == this.stateFalling || this.state == this.stateLocked) && this.spawnPending) {
            this.spawnPending = false;
            ActivePiece activePiece = this.heldPiece;
            this.heldPiece = this.currentPiece;
            this.heldPiece.rotation = 0;
            if (activePiece == null) {
                this.currentPiece = this.pieceFactory.next(this.serial);
            } else {
                this.currentPiece = activePiece;
                this.currentPiece.reset();
            }
            this.currentPiece.updateGhost();
            this.wakeAll();
            if (!this.currentPiece.canMove(0, 0, -1)) {
                this.setState(this.stateOver);
                return;
            }
            // Entering falling again recomputes the delay and clears softDropping.
            this.setState(this.stateFalling);
            this.markRedraw();
        }
    }

    // waits out the rest of the given time; returns false when woken early or stopped
    public final synchronized boolean sleepFrames(long millis) {
        // The time already spent since the last wait counts toward millis; if it is used up the
        // wait is 1 ms, and 0 waits until woken.
        if (millis > 0L && (millis -= System.currentTimeMillis() - this.lastMillis) <= 0L) {
            millis = 1L;
        }
        try {
            if (this.quitRequested) {
                return false;
            }
            // Example: with 500 ms asked and 120 ms passed since lastMillis, this waits 380 ms.
            this.wait(millis);
            this.lastMillis = System.currentTimeMillis();
            // While paused, a zero wait blocks until resumeGame wakes it, and that inner call
            // consumes the resume's flag. The leftover time is then waited again, so it can still
            // return true.
            if (this.pauseDepth > 0) {
                this.sleepFrames(0L);
                bluelava.repaintCanvas();
                return this.sleepFrames(millis);
            }
        } catch (InterruptedException interruptedException) {
        }
        // A flag set when no wait is in progress is reported by the next wait, after that wait
        // runs its full time.
        if (this.interruptFlag) {
            this.interruptFlag = false;
            return false;
        }
        return true;
    }

    /**
     * notifyAll needs this object's monitor, which the synchronized method holds.
     */
    private synchronized void wakeAll() {
        try {
            this.interruptFlag = true;
            this.notifyAll();
            return;
        }
        catch (IllegalMonitorStateException illegalMonitorStateException) {
            return;
        }
    }

    /**
     * Held direction flags and soft drop are cleared, so no movement carries over the pause.
     */
    public final void pauseGame() {
        ++this.pauseDepth;
        if (this.pauseDepth <= 1) {
            this.score.pause();
            leftHeld = false;
            rightHeld = false;
            this.softDropping = false;
            this.serial.setPaused(true);
            this.pieceFactory.setPaused(true);
            this.markRedraw();
            bluelava.repaintCanvas();
        }
    }

    public final void resumeGame() {
        --this.pauseDepth;
        if (this.pauseDepth <= 0) {
            this.score.resume();
            leftHeld = false;
            rightHeld = false;
            this.softDropping = false;
            this.serial.setPaused(false);
            this.pieceFactory.setPaused(false);
            this.markRedraw();
            // pauseDepth is forced back to 0, so an extra resumeGame call cannot leave it
            // negative.
            this.pauseDepth = 0;
            this.wakeAll();
        }
    }

    public final void markRedraw() {
        this.dirty = true;
    }

    public final void clearRedraw() {
        this.dirty = false;
    }

    public final boolean isPaused() {
        if (this.pauseDepth > 0) {
            return true;
        }
        return false;
    }
}
