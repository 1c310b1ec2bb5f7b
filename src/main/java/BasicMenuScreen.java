/*
 * Shows a two-item popup menu built in onEnter and dropped in onExit, so paint and handleKey need
 * onEnter to have run. Keys go to the menu first; only an unconsumed key code 5 or 22 acts on the
 * selected item.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Menu with two items: id 1 exits the MIDlet, any other selection goes back.
 */
public final class BasicMenuScreen extends Screen {

    public PopupMenu basicMenu;

    public final void onEnter(Object extra) {

        basicMenu = new PopupMenu("basic", Localization.strings[18]);

        MenuItem menuItem = new MenuItem(0, Localization.strings[4]);
        basicMenu.addItem(menuItem);

        menuItem = new MenuItem(1, Localization.strings[5]);
        basicMenu.addItem(menuItem);

        basicMenu.layout();
    }

    public final void onExit() {

        basicMenu = null;
    }

    public final void paint(Graphics g, boolean softkeys) {

        // Full-screen clip before and after the menu draws, leaving no leftover clip either way.
        g.setClip(0, 0, bluelava.getScreenWidth(), bluelava.getScreenHeight());

        basicMenu.paint(g);

        g.setClip(0, 0, bluelava.getScreenWidth(), bluelava.getScreenHeight());
    }

    public final boolean handleKey(int keyCode) {

        if (basicMenu.handleKey(keyCode)) {

            bluelava.repaintCanvas();

            return true;
        }

        if (keyCode == 5 || keyCode == 22) {

            switch (basicMenu.getSelectedId()) {

                case 1:
                    bluelava.exitApp();
                    break;
                default:
                    bluelava.popScreen();
                    break;
            }
        }

        // Every key is reported handled, even ones that do nothing.
        return true;
    }
}
