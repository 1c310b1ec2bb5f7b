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
        // Any key ends the splash on the next timer tick.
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
            // Skips language selection when a game mode is set, only one language exists, or one
            // is already chosen.
            if (((MoMIDlet)bluelava.platform).getGameMode() != -1 || Localization.codes.length <= 1 || Localization.currentLanguage != null) {
                if (Localization.codes.length <= 1) {
                    Localization.setLanguage(Localization.codes[0]);
                }
                if (Localization.getLanguage() != null && Localization.getLanguage().equals("ru")) {
                    // For "ru" the current screen is replaced with LocaleSetup before showing the
                    // legal screen.
                    bluelava.currentScreen = new LocaleSetup();
                }
                bluelava.showScreen("ttclegal", null);
            } else {
                bluelava.showScreen("langSelect", null);
            }
        }
        bluelava.requestRedraw();
        return true;
    }

    @Override
    public final void paint(Graphics graphics, boolean bl2) {
        // The logo is drawn only once per show; later paints only count frames, which set when
        // onTimer leaves.
        if (this.needsRedraw && this.logoImage != null) {
            this.needsRedraw = false;
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, bluelava.screenWidth(), bluelava.screenHeight());
            graphics.drawImage(this.logoImage, bluelava.screenWidth() / 2, bluelava.screenHeight() / 2, 3);
        }
        ++this.frameCount;
    }
}
