/*
 * Shows a logo centred on white, then, after about 20 paint calls or a key press, moves to the
 * legal screen or to language selection. onShow starts the timer and repaints the logo; each
 * onTimer checks the frame count and asks for another repaint. The legal screen is chosen when the
 * MIDlet reports a game mode, when at most one language code exists, or when a language is already
 * set; otherwise the user picks a language.
 */
import com.mbizglobal.MoMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
extends Screen {
    private Image logoImage;
    private int frameCount;
    private boolean needsRedraw;

    public SplashScreen() {
        try {
            this.logoImage = Image.createImage("/ea.png");
        }
        catch (Exception exception) {
            // Without the image paint draws nothing, but it still counts frames, so the screen
            // still moves on.
            this.logoImage = null;
        }
    }

    @Override
    public final void onEnter(Object object) {
        this.frameCount = 0;
        this.needsRedraw = true;
    }

    @Override
    public final void onShow() {
        bluelava.startTimer();
        this.needsRedraw = true;
    }

    @Override
    public final void onResume() {
        bluelava.stopTimer();
    }

    @Override
    public final boolean handleKey(int n2) {
        // A key sets the count to the limit, so the next timer tick leaves the screen.
        this.frameCount = 20;
        return true;
    }

    @Override
    public final void onExit() {
        this.needsRedraw = false;
    }

    @Override
    public final boolean onTimer() {
        if (this.frameCount >= 20) {
            if (((MoMIDlet)bluelava.midlet).getGameMode() != -1 || Localization.codes.length <= 1 || Localization.currentLanguage != null) {
                // With none chosen yet the first offered language is taken; Options > Language
                // changes it.
                if (Localization.codes.length <= 1 || Localization.getLanguage() == null) {
                    Localization.setLanguage(Localization.codes[0]);
                }
                if (Localization.getLanguage() != null && Localization.getLanguage().equals("ru")) {
                    // For "ru" LocaleSetup is rebuilt with the device fonts before showing the
                    // legal screen.
                    bluelava.setup = new LocaleSetup();
                }
                bluelava.resetToScreen("ttclegal", null);
            } else {
                bluelava.resetToScreen("langSelect", null);
            }
        }
        bluelava.repaintCanvas();
        return true;
    }

    @Override
    public final void paint(Graphics graphics, boolean bl2) {
        if (this.needsRedraw && this.logoImage != null) {
            this.needsRedraw = false;
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, bluelava.getScreenWidth(), bluelava.getScreenHeight());
            graphics.drawImage(this.logoImage, bluelava.getScreenWidth() / 2, bluelava.getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The count goes up on every paint call, even when nothing is drawn, so the limit counts
        // paints rather than time.
        ++this.frameCount;
    }
}
