/*
 * Shows the result panel after a game, or the stored best results for the current game mode.
 * onEnter fills the figures either from the ScoreRecord it receives or, when given null, from the
 * GameScreen best values for GameScreen.mode; paintOverlay then passes the subset that mode uses
 * to a HudRenderer panel, and paint draws the back buffer with a press-a-key prompt. Any key
 * leaves: to the main menu after a finished game, otherwise back to the previous screen.
 */
import javax.microedition.lcdui.Graphics;

public final class GameOverScreen
        extends Screen {
    public String message;
    public boolean hasResult;
    public int score;
    public int level;
    public int lines;
    public int efficiency;
    public int power;
    public int seconds;

    public final void onEnter(Object scoreRecord) {
        needsReload = true;
        // Clearing every figure first keeps a previous visit's numbers out of the panel on the
        // null path, where a mode fills only some of them.
        score = 0;
        level = 0;
        lines = 0;
        efficiency = 0;
        power = 0;
        seconds = 0;
        if (scoreRecord != null) {
            ScoreRecord record = (ScoreRecord) scoreRecord;
            hasResult = true;
            // A new record shows localized string 27; otherwise the title is the fixed English
            // text GAME OVER in every language.
            if (record.isNewRecord) {
                message = Localization.strings[27];
            } else {
                message = "GAME OVER";
            }
            score = record.score;
            level = record.level;
            lines = record.lines;
            efficiency = record.efficiency;
            power = record.power;
            seconds = record.seconds;
        } else {
            hasResult = false;
            message = Localization.strings[15];
            // Mode 2 fills only score and seconds; everything else stays at the zero set above.
            switch (GameScreen.mode) {
                case 0: {
                    score = GameScreen.bestScore;
                    level = GameScreen.bestLevel;
                    lines = GameScreen.bestLines;
                    efficiency = GameScreen.bestEfficiency;
                    power = GameScreen.bestPower;
                    break;
                }
                case 1: {
                    score = GameScreen.modeOneScore;
                    level = GameScreen.modeOneLevel;
                    lines = GameScreen.modeOneLines;
                    break;
                }
                case 2: {
                    score = GameScreen.modeTwoScore;
                    seconds = GameScreen.modeTwoSeconds;
                    break;
                }
            }
        }
    }

    public final void paintOverlay(Graphics g, int viewWidth, int viewHeight) {
        // Only the figures for the current mode are drawn, so a finished game's efficiency, power
        // and seconds appear only in the panels that take them; a mode other than 0 to 2 draws no
        // panel.
        switch (GameScreen.mode) {
            case 0: {
                HudRenderer.drawStatsPanel(message, score, level, lines, efficiency, power);
                break;
            }
            case 1: {
                HudRenderer.drawCompactPanel(message, score, level, lines);
                break;
            }
            case 2: {
                HudRenderer.drawTimePanel(message, score, seconds);
                break;
            }
        }
    }

    public final void paint(Graphics g, boolean force) {
        g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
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
        // Every key is consumed.
        return true;
    }
}
