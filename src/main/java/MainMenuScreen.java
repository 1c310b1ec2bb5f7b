/*
 * Builds a two-item popup menu from localized strings each time the screen is entered, and drops
 * it on exit. Painting and key handling both go through that menu.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen
extends Screen {
    public PopupMenu menu;

    @Override
    public final void onEnter(Object object) {
        this.menu = new PopupMenu("basic", Localization.strings[3]);
        this.menu.addItem(new MenuItem(0, Localization.strings[4]));
        this.menu.addItem(new MenuItem(1, Localization.strings[5]));
        this.menu.layout();
    }

    @Override
    public final void onExit() {
        this.menu = null;
    }

    @Override
    public final void paint(Graphics graphics, boolean bl2) {
        this.menu.paint(graphics);
        // The screen is flushed only when bl2 is false.
        if (!bl2) {
            bluelava.flushScreen();
        }
    }

    @Override
    public final boolean handleKey(int n2) {
        // Keys the menu consumes only redraw; keys 5 and 22 confirm, and item id 1 clears the
        // current mode's records and saves them before going back.
        if (!this.menu.handleKey(n2)) {
            if (n2 == 5 || n2 == 22) {
                if (this.menu.getSelectedId() == 1) {
                    LocaleSetup.clearRecords();
                    bluelava.savePrefs();
                }
                bluelava.popScreen();
            }
        } else {
            bluelava.repaintCanvas();
        }
        // Every key is reported as handled, including keys that do nothing here.
        return true;
    }
}
