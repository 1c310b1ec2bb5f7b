/*
 * Builds, draws and runs the main menu. onEnter picks the fonts (system fonts for Russian, the HUD
 * bitmap fonts otherwise) and the item list for demo or full mode; paintOverlay draws the logo and
 * mode subtitle and sets centerX, alignment and menuTop, which paint reads to place the items.
 * paint rebuilds the menu when resetPending is set and shows a loading message instead of the list
 * while launching is true. handleKey moves the selection and on keys 5 or 22 runs the action for
 * the selected item's id.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu. The item list depends on whether this is the demo; item ids choose the action, not the
 * positions.
 */
public final class MainMenuScreen2
        extends Screen {
    /**
     * Static, so one flag serves every instance; when set, paint rebuilds the menu through onExit
     * and onEnter, and onEnter clears it.
     */
    public static boolean resetPending = false;
    public boolean launching;
    public MenuItem[] menuItems;
    public BitmapFont normalStyle;
    public BitmapFont selectedStyle;
    public int selectedIndex;
    public int centerX;
    public int alignment;
    public int menuTop;
    public int itemSpacing;

    public final void onShow() {
        SoundManager.blocked = false;
    }

    public final void onEnter(Object param) {
        needsReload = true;
        if ("ru".equals(Localization.getLanguage())) {
            normalStyle = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 16777215);
            selectedStyle = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 16748032);
        } else {
            normalStyle = HudRenderer.labelFont;
            selectedStyle = HudRenderer.titleFont;
        }
        // The demo list (fullMode false) has no records item, id 2, and adds ids 7, 9 and 8 with
        // upper-cased labels; the full list holds ids 0 to 6 in order.
        if (!bluelava.fullMode) {
            menuItems = new MenuItem[]{new MenuItem(0, Localization.strings[36]), new MenuItem(1, Localization.strings[14]), new MenuItem(7, Localization.strings[40].toUpperCase()), new MenuItem(9, Localization.strings[41].toUpperCase()), new MenuItem(8, Localization.strings[39].toUpperCase()), new MenuItem(3, Localization.strings[16]), new MenuItem(4, Localization.strings[17]), new MenuItem(5, Localization.strings[30]), new MenuItem(6, Localization.strings[18])};
            // The longer demo list uses tighter spacing so that all nine items fit.
            itemSpacing = 12;
        } else {
            menuItems = new MenuItem[]{new MenuItem(0, Localization.strings[13]), new MenuItem(1, Localization.strings[14]), new MenuItem(2, Localization.strings[15]), new MenuItem(3, Localization.strings[16]), new MenuItem(4, Localization.strings[17]), new MenuItem(5, Localization.strings[30]), new MenuItem(6, Localization.strings[18])};
            itemSpacing = 13;
        }
        resetPending = false;
    }

    public final void onExit() {
        // Drops the item list, so onEnter must run again before paint can draw items; the
        // resetPending path in paint does exactly that.
        menuItems = null;
    }

    public final void paintOverlay(Graphics g, int viewWidth, int viewHeight) {
        Image logo = null;
        try {
            // The logo is loaded on every overlay paint; if loading fails the method returns
            // before the background and layout fields are set, leaving centerX and menuTop at
            // their previous values, zero on first use.
            logo = Image.createImage("/tlogo.png");
        } catch (IOException e) {
            return;
        }

        String subtitle = Localization.strings[7];
        // Modes 1 and 2 replace the default subtitle, string 7, with strings 9 and 11; any other
        // mode keeps string 7.
        if (GameScreen.mode == 1) {
            subtitle = Localization.strings[9];
        }

        if (GameScreen.mode == 2) {
            subtitle = Localization.strings[11];
        }

        HudRenderer.drawBackground(bluelava.backBuffer, -1);

        int logoPadding = 7;
        int itemHeight = 100;
        // Example: viewHeight 208 and a 40-pixel logo give logoY (208 - 7 - 40 - 100) / 3 = 20 and
        // menuTop 188; logoY feeds only menuTop, as the logo itself is drawn at y 0.
        int logoY = (viewHeight - logoPadding - logo.getHeight() - itemHeight) / 3;
        menuTop = viewHeight - logoY;
        centerX = viewWidth / 2;
        alignment = 1;

        // The logo ends up 5 pixels right of centre, 4 here plus 1 in drawImage.
        int logoX = (viewWidth - logo.getWidth()) / 2 + 4;
        g.drawImage(logo, logoX + 1, 0, Graphics.TOP | Graphics.LEFT);

        HudRenderer.valueFont.drawText(g, subtitle, centerX, 20, 1);
    }

    public final void paint(Graphics g, boolean force) {
        if (resetPending) {
            onExit();
            onEnter(null);
        }
        g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        int idxLeftTextX = 112;

        // When launching, the loading text is drawn to both the screen and the back buffer before
        // initLoadingBar.
        if (!launching) {
            // The list starts 112 pixels above menuTop, e.g. at y 76 for menuTop 188, and each
            // label is raised by half its font baseline so rows are centred on y.
            int y = menuTop - idxLeftTextX;
            for (int n = 0; n < menuItems.length; ++n) {
                BitmapFont font = selectedIndex == n ? selectedStyle : normalStyle;
                int textY = y - font.baseline / 2;
                font.drawText(g, menuItems[n].label, centerX, textY, alignment);
                y += itemSpacing;
            }
            return;
        }
        HudRenderer.labelFont.drawText(g, Localization.strings[19], bluelava.getScreenWidth() / 2, bluelava.getScreenHeight() - 24, 1);
        HudRenderer.labelFont.drawText(bluelava.backBuffer.getGraphics(), Localization.strings[19], bluelava.getScreenWidth() / 2, bluelava.getScreenHeight() - 24, 1);
        bluelava.initLoadingBar();
    }

    public final boolean handleKey(int keyCode) {
        switch (keyCode) {
            case 1: {
                // Up and down stop at the ends of the list rather than wrapping.
                if (selectedIndex > 0) {
                    --selectedIndex;
                    bluelava.playMoveSound();
                }
                return true;
            }

            case 2: {
                if (selectedIndex < menuItems.length - 1) {
                    ++selectedIndex;
                    bluelava.playMoveSound();
                }
                return true;
            }

            case 5:
            case 22: {
                // Ids 7 to 9 exist only in the demo list and call platform actions.
                switch (menuItems[selectedIndex].id) {
                    case 0: {
                        // launching stays true across repaintCanvas and replaceScreen, so a paint
                        // in that window shows the loading message; it is cleared afterwards so
                        // the list draws again if the menu is shown later.
                        launching = true;
                        bluelava.repaintCanvas();
                        bluelava.replaceScreen("tetris", null);
                        launching = false;
                        break;
                    }
                    case 1: {
                        // Ids 1 to 6 push their screen over the menu instead of replacing it.
                        bluelava.pushScreen("gameselect", null);
                        break;
                    }
                    case 2: {
                        bluelava.pushScreen("records", null);
                        break;
                    }
                    case 3: {
                        bluelava.pushScreen("help", null);
                        break;
                    }
                    case 4: {
                        bluelava.pushScreen("options", null);
                        break;
                    }
                    case 5: {
                        bluelava.pushScreen("about", null);
                        break;
                    }
                    case 6: {
                        bluelava.pushScreen("exitconfirm", null);
                        break;
                    }
                    case 7: {
                        bluelava.midlet.actionFirst();
                        break;
                    }
                    case 9: {
                        bluelava.midlet.actionThird();
                        break;
                    }
                    case 8: {
                        bluelava.midlet.actionSecond();
                        break;
                    }
                }
                return true;
            }
        }

        // Keys with no action are still reported as handled.
        return true;
    }
}
