/*
 * Shows one image centred on white, then moves on after 13 timer ticks, or at the next tick after
 * a key press once the screen is shown. It moves on by resetting to the named next screen, or by
 * popping back when no name was given. The image is drawn once per entry and released on exit.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen
extends Screen {
    private String imagePath;
    private Image titleImage;
    private Image subImage;
    private int countdown;
    private boolean active;
    private String nextScreen;
    private boolean visible;

    public TitleScreen(String string, String string2) {
        this.imagePath = string;
        try {
            this.titleImage = Image.createImage(this.imagePath);
        }
        catch (Exception exception) {
        }
        this.nextScreen = string2;
    }

    @Override
    public final void onEnter(Object object) {
        this.active = false;
        this.visible = true;
    }

    @Override
    public final void onExit() {
        // Once the image is released, entering this same instance again paints nothing and moves
        // on at the first tick.
        this.titleImage = null;
        this.visible = false;
    }

    @Override
    public final void onShow() {
        this.active = true;
        this.countdown = this.titleImage == null ? 0 : 13;
        bluelava.startTimer();
    }

    @Override
    public final boolean onTimer() {
        --this.countdown;
        if (this.countdown <= 0) {
            this.advance();
        }
        return super.onTimer();
    }

    private void advance() {
        if (this.nextScreen == null) {
            bluelava.popScreen();
        } else {
            bluelava.resetToScreen(this.nextScreen, null);
        }
    }

    @Override
    public final void paint(Graphics graphics, boolean bl2) {
        if (this.visible && this.titleImage != null) {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, bluelava.getScreenWidth(), bluelava.getScreenHeight());
            graphics.drawImage(this.titleImage, bluelava.getScreenWidth() / 2, bluelava.getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            // subImage is never loaded here, so it is drawn bottom-centred only if something else
            // sets it.
            if (this.subImage != null) {
                graphics.drawImage(this.subImage, bluelava.getScreenWidth() / 2, bluelava.getScreenHeight(), Graphics.HCENTER | Graphics.BOTTOM);
            }
            // Clearing visible means the image is drawn once per entry; later paints leave the
            // screen as it is.
            this.visible = false;
        }
    }

    @Override
    public final boolean handleKey(int n2) {
        // Keys pressed before onShow are ignored, so the countdown is not cut short before the
        // image is up.
        if (this.active) {
            this.countdown = 0;
        }
        return true;
    }
}
