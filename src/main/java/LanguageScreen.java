/*
 * Lets the user choose the interface language from a vertical list of Localization.names, with the
 * highlighted entry in bold black and the rest in small grey on white. Keys 1 and 2 move the
 * highlight within the list without wrapping; key 5 applies the code at the same index of
 * Localization.codes, so names and codes must stay in the same order.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LanguageScreen
        extends Screen {
    private int selectedIndex;
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public final void onEnter(Object param) {
        // Every entry into the screen starts on the first name, not on the current language.
        selectedIndex = 0;
    }

    public final void paint(Graphics g, boolean force) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, bluelava.getScreenWidth(), bluelava.getScreenHeight());
        String[] names = Localization.names;
        // Entries start 30 pixels down, 20 pixels apart, centred on a fixed x of 60 whatever the
        // screen width.
        int y = 30;
        for (int i = 0; i < names.length; i++) {
            if (selectedIndex == i) {
                g.setFont(boldFont);
                g.setColor(0, 0, 0);
                g.drawString(names[i], 60, y, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.setFont(smallFont);
                g.setColor(128, 128, 128);
                g.drawString(names[i], 60, y, Graphics.HCENTER | Graphics.TOP);
            }
            y += 20;
        }
    }

    public final boolean handleKey(int keyCode) {
        switch (keyCode) {
            case 1: {
                if (selectedIndex > 0) {
                    selectedIndex--;
                    bluelava.playMoveSound();
                }
                return true;
            }
            case 2: {
                if (selectedIndex < Localization.names.length - 1) {
                    selectedIndex++;
                    bluelava.playMoveSound();
                }
                return true;
            }
            case 5: {
                // The language is applied, saved and refreshed before any screen change, so the
                // next screens load its strings.
                Localization.setLanguage(Localization.codes[selectedIndex]);
                bluelava.savePrefs();
                bluelava.setup.initScreens();
                if (Localization.codes[selectedIndex].equals("ru")) {
                    // Russian also rebuilds LocaleSetup, with the legal image page, before the
                    // legal screen is shown.
                    bluelava.setup = new LocaleSetup();
                }
                bluelava.resetToScreen("ttclegal", null);
                break;
            }
        }
        // Keys other than these are also reported as handled.
        return true;
    }
}
