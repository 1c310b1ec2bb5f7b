/*
 * Shows a start prompt over the menu background and waits for one of two keys. Each key sets the
 * sound mute state and then resets to the main menu screen.
 */
import javax.microedition.lcdui.Graphics;

public final class StartScreen extends Screen {

    public final void onEnter(Object context) {
        needsReload = true;
    }

    public final void paintOverlay(Graphics g, int mx, int my) {
        // Renders the background into the shared back buffer, which paint then copies to the
        // screen.
        HudRenderer.drawBackground(bluelava.backBuffer, -1);
    }

    public final void paint(Graphics g, boolean fully) {
        // menu background
        g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        HudRenderer.labelFont.drawText(g, Localization.strings[43],
                bluelava.getScreenWidth() >> 1, bluelava.getScreenHeight() >> 1, Graphics.HCENTER);

        // Two labels sit two pixels above the bottom edge, measured from the font baseline:
        // strings[5] at x 0 with flag 0, and strings[4] at the right edge less 3 with flag 2.
        HudRenderer.labelFont.drawText(g, Localization.strings[5], 0,
                bluelava.getScreenHeight() - HudRenderer.labelFont.baseline - 2,
                0);

        HudRenderer.labelFont.drawText(g, Localization.strings[4], bluelava.getScreenWidth() - 3,
                bluelava.getScreenHeight() - HudRenderer.labelFont.baseline - 2,
                2);
    }

    public final boolean handleKey(int key) {
        switch (key) {
            // Key 23 turns sound on and key 24 mutes it. Every key returns true, so no key is
            // passed on.
            case 23:
                SoundManager.setMuted(false);
                bluelava.resetToScreen("mainmenu", null);
                break;

            case 24:
                SoundManager.setMuted(true);
                bluelava.resetToScreen("mainmenu", null);
                break;

            default: break;
        }
        return true;
    }
}
