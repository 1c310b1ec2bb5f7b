import javax.microedition.lcdui.Graphics;

/**
 * Summary shown after a game. With a ScoreRecord it shows that result; with null it shows the
 * stored bests for the current GameScreen.mode.
 */
public final class GameOverScreen
        extends Screen {
    public String message;
    public boolean hasResult;
    public int level;
    public int lines;
    public int score;
    public int bonus;
    public int combo;
    public int highScore;

    public final void onEnter(Object scoreRecord) {
        needsReload = true;
        level = 0;
        lines = 0;
        score = 0;
        bonus = 0;
        combo = 0;
        highScore = 0;
        if (scoreRecord != null) {
            // Fields are copied crosswise, not by matching name; HudRenderer receives them in this
            // order.
            ScoreRecord record = (ScoreRecord) scoreRecord;
            hasResult = true;
            if (record.isNewRecord) {
                message = Localization.strings[27];
            } else {
                message = "GAME OVER";
            }
            level = record.score;
            lines = record.level;
            score = record.lines;
            bonus = record.power;
            combo = record.efficiency;
            highScore = record.seconds;
        } else {
            hasResult = false;
            message = Localization.strings[15];
            // Mode 2 fills only level and highScore; everything else stays at the zero set above.
            switch (GameScreen.mode) {
                case 0: {
                    level = GameScreen.bestScore;
                    lines = GameScreen.bestLevel;
                    score = GameScreen.bestLines;
                    bonus = GameScreen.bestEfficiency;
                    combo = GameScreen.bestPower;
                    break;
                }
                case 1: {
                    level = GameScreen.modeOneScore;
                    lines = GameScreen.modeOneLevel;
                    score = GameScreen.modeOneLines;
                    break;
                }
                case 2: {
                    level = GameScreen.modeTwoScore;
                    highScore = GameScreen.modeTwoSeconds;
                    break;
                }
            }
        }
    }

    public final void paintOverlay(Graphics g, int viewWidth, int viewHeight) {
        switch (GameScreen.mode) {
            case 0: {
                HudRenderer.drawStatsPanel(message, level, lines, score, bonus, combo);
                break;
            }
            case 1: {
                HudRenderer.drawCompactPanel(message, level, lines, score);
                break;
            }
            case 2: {
                HudRenderer.drawTimePanel(message, level, highScore);
                break;
            }
        }
    }

    public final void paint(Graphics g, boolean force) {
        g.drawImage(bluelava.backBuffer, 0, 0, 20);
        if ("ru".equals(Localization.getLanguage())) {
            HudRenderer.labelFont.drawText(g, "Нажмите любую", bluelava.getScreenWidth() / 2, bluelava.getScreenHeight() - 21, 1);
            HudRenderer.labelFont.drawText(g, "клавишу", bluelava.getScreenWidth() / 2, bluelava.getScreenHeight() - 11, 1);
        } else {
            HudRenderer.labelFont.drawText(g, Localization.strings[28], bluelava.getScreenWidth() / 2, bluelava.getScreenHeight() - 11, 1);
        }
    }

    public final boolean handleKey(int keyCode) {
        // A finished game returns to the main menu; a best-score view started with null goes back to
        // the screen that opened it.
        if (hasResult) {
            bluelava.resetToScreen("mainmenu", null);
        } else {
            bluelava.popScreen();
        }
        return true;
    }
}
