import javax.microedition.lcdui.Graphics;

/**
 * Score, level and clock for one game; the level starts one below GameScreen.difficulty and is
 * raised by nextLevel.
 */
public final class GameScore {
    public boolean active;
    public int level;
    public int linesToGo;
    public int linesCleared;
    public int penalty;
    public int value;
    public int multiplier;
    public int startOffset;
    public static long elapsed;
    public long pausedAt;
    public long pausedTotal;
    public long displaySeconds;
    public long lastDisplayed;
    public boolean bannerPending;
    public boolean windowOpen;
    public long windowDeadline;
    public boolean paused;
    public boolean lastWasSpecial;

    public GameScore() {
        this.startOffset = 0;
        // nextLevel runs once at game start and increments this, so the first level shown is
        // GameScreen.difficulty.
        this.level = GameScreen.difficulty - 1;
        this.linesToGo = 0;
        this.value = 0;
        this.linesCleared = 0;
        this.lastWasSpecial = false;
        this.active = true;
        this.bannerPending = false;
        this.windowOpen = false;
        this.windowDeadline = 0L;
        this.paused = false;
    }

    public final void reset() {
        elapsed = 0L;
        this.startOffset = 0;
    }

    public final boolean isTimeUp() {
        if (this.paused) {
            return false;
        }
        switch (GameScreen.mode) {
            case 1: {
                // Mode 1 counts down from 180 seconds; for example 45000 ms elapsed with offset 0
                // gives 135.
                this.displaySeconds = 180L - (elapsed - this.startOffset) / 1000L;
                // Marks dirty only when the shown second changes, so the HUD is not redrawn every
                // tick.
                if (this.displaySeconds != this.lastDisplayed) {
                    this.lastDisplayed = this.displaySeconds;
                    this.markDirty();
                }
                if (this.displaySeconds > 0L) break;
                return true;
            }
            case 2: {
                // Mode 2 counts elapsed seconds up and ends once linesToGo drops to zero or below.
                this.displaySeconds = (elapsed - this.startOffset) / 1000L;
                if (this.displaySeconds != this.lastDisplayed) {
                    this.lastDisplayed = this.displaySeconds;
                    this.markDirty();
                }
                if (this.linesToGo > 0) break;
                return true;
            }
            default: {
                return false;
            }
        }
        return false;
    }

    public final void pause() {
        if (this.paused) {
            return;
        }
        // Adds the time since the last resume to the paused total; a second pause call is ignored
        // so it is not counted twice.
        this.pausedTotal += System.currentTimeMillis() - this.pausedAt;
        this.paused = true;
    }

    public final void resume() {
        this.pausedAt = System.currentTimeMillis();
        this.paused = false;
    }

    public final void drawAll(Graphics graphics, int n2, int n3, int n4) {
        if (GameScreen.mode == 0) {
            GameScore.drawNumber(graphics, n2, n3, this.level, false);
        } else {
            GameScore.drawNumber(graphics, n2, n3, (int)this.displaySeconds, false);
        }
        // A negative linesToGo is shown as 0.
        GameScore.drawNumber(graphics, n2, n4, this.linesToGo > 0 ? this.linesToGo : 0, false);
        if (this.penalty < 0) {
            GameScore.drawNumber(graphics, n2, n4 + 12, this.penalty, true);
        }
    }

    public final void drawValue(Graphics graphics, int n2, int n3) {
        GameScore.drawNumber(graphics, n2, n3, this.value, false);
    }

    public final void openWindow() {
        if (!this.windowOpen) {
            // Opens a 3-second window; while it is open, penalty accumulates over consecutive
            // moves and is cleared by the next move or by isActive after the deadline.
            this.windowDeadline = System.currentTimeMillis() + 3000L;
            this.windowOpen = true;
        }
    }

    /**
     * Only the last six digits are drawn; with bl2 set a sign is prefixed, and values over 99999
     * use the large font.
     */
    private static void drawNumber(Graphics graphics, int n2, int n3, int n4, boolean bl2) {
        if (n4 == 0) {
            HudRenderer.smallFont.drawText(graphics, "0", n2, n3, 1);
            return;
        }
        int n5 = 100000;
        boolean bl3 = false;
        String string = "";
        if (bl2) {
            string = n4 >= 0 ? "+" : "-";
        }
        if (n4 < 0) {
            n4 = -n4;
        }
        // n6 keeps the reduced value so the font choice can be made after the loop has consumed
        // n4.
        int n6 = n4 %= 1000000;
        // up to six digits, leading zeros skipped
        for (int i2 = 0; i2 < 6; ++i2) {
            int n7;
            // Leading zeros are skipped until the first nonzero digit; for example 1205 gives
            // "1205", not "001205".
            if ((n7 = n4 / n5) > 0 || bl3) {
                string = String.valueOf(string) + (char)(n7 + 48);
                bl3 = true;
            }
            n4 -= n7 * n5;
            n5 /= 10;
        }
        if (n6 > 99999) {
            HudRenderer.bigFont.drawText(graphics, string, n2, n3, 1);
        } else {
            HudRenderer.smallFont.drawText(graphics, string, n2, n3, 1);
        }
    }

    /**
     * Scores the rows cleared at once: each count subtracts more from linesToGo and adds
     * more, scaled by multiplier, to value.
     */
    public final void scoreRows(int rows) {
        this.linesCleared += rows;
        if (this.windowOpen) {
            this.penalty = 0;
            this.windowOpen = false;
        }
        int sound = 2;
        switch (rows) {
            case 0: {
                return;
            }
            case 1: {
                this.linesToGo -= 1;
                this.penalty -= 1;
                this.addScaled(1);
                this.lastWasSpecial = false;
                break;
            }
            case 2: {
                this.linesToGo -= 3;
                this.penalty -= 3;
                this.addScaled(3);
                this.lastWasSpecial = false;
                break;
            }
            case 3: {
                this.linesToGo -= 5;
                this.penalty -= 5;

                this.addScaled(5);
                this.lastWasSpecial = false;
                break;
            }
            case 4: {
                // A 4-row clear right after another 4-row clear is worth 12 instead of 8 and plays
                // sound 4; the flag stays set across the pair.
                if (this.lastWasSpecial) {
                    this.linesToGo -= 12;
                    this.penalty -= 12;
                    this.addScaled(12);
                    sound = 4;
                    break;
                }
                this.linesToGo -= 8;
                this.penalty -= 8;
                this.addScaled(8);
                this.lastWasSpecial = true;
                sound = 3;
            }
        }
        // Reaching the next level overrides the clear sound with sound 5.
        if (this.linesToGo <= 0) {
            sound = 5;
        }
        SoundManager.play(sound);
        this.markDirty();
    }

    public final void addValue(int n2) {
        this.value += n2;
        // Value is clamped at zero so lock penalties never make it negative.
        if (this.value < 0) {
            this.value = 0;
        }
        this.markDirty();
    }

    private void addScaled(int points) {
        // multiplier is a percentage-like factor set in nextLevel; for example level 0 gives 100,
        // so clearing 1 row adds 100.
        this.value += points * this.multiplier;
        this.markDirty();
    }

    /**
     * Outside mode 2, awards as many levels as needed until linesToGo is positive again, so one big
     * clear can skip several levels.
     */
    public final void advanceLevels(GameThread gameThread) {
        while (this.linesToGo <= 0 && GameScreen.mode != 2) {
            this.nextLevel(gameThread);
        }
    }

    public final void nextLevel(GameThread gameThread) {
        // multiplier uses the level before the increment; for example level 14 gives
        // 14*100/14+100 = 200.
        this.multiplier = (this.level * 100 / 14 + 100);
        ++this.level;
        if (GameScreen.mode == 2) {
            this.linesToGo = 40;
        } else {
            // Rows needed for the next level grow by 5 per level; mode 2 instead always resets to
            // 40.
            this.linesToGo += this.level * 5;
        }
        // The level banner is not shown for the very first level at game start.
        if (this.level > 1) {
            this.bannerPending = true;
        }
        gameThread.pieceFactory.markDirty();
        gameThread.markRedraw();
        gameThread.serial.markDirty();
        this.markDirty();
    }

    public final void showLevelBanner(GameThread gameThread) {
        if (this.bannerPending) {
            this.bannerPending = false;
            BoardView.showLevel(this.level);
            gameThread.pieceFactory.markDirty();
            gameThread.markRedraw();
            gameThread.serial.markDirty();
            this.markDirty();
        }
    }

    public final boolean isActive() {
        // After the window deadline, a still-open window drops its penalty so the negative count
        // under the lines disappears.
        if (this.windowDeadline > 0L && System.currentTimeMillis() >= this.windowDeadline) {
            if (this.windowOpen) {
                this.penalty = 0;
            }
            this.active = true;
            this.windowDeadline = 0L;
        }
        return this.active;
    }

    private void markDirty() {
        this.active = true;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final ScoreRecord snapshot() {
        // In mode 2 the record keeps the remaining linesToGo instead of the running total.
        if (GameScreen.mode == 2) {
            this.linesCleared = this.linesToGo;
        }
        return new ScoreRecord(this.value, this.level, this.linesCleared, elapsed);
    }
}
