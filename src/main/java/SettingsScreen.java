/*
 * Builds a settings menu seeded from GameScreen's static difficulty and ghostPiece and from
 * SoundManager's mute state, adding the sound, clear-scores and language items only when their
 * conditions hold. Changed values flow back to those statics in onResume, while the sound toggle
 * is also applied and saved at once in handleKey. An unconsumed key code 5 or 22 acts on the
 * selected item by popping or pushing screens.
 */
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends Screen {

    public PopupMenu settingsMenu;

    public boolean websiteEnabled;

    public final void onEnter(Object extra) {

        settingsMenu = new PopupMenu("small", Localization.strings[17]);

        MenuItem  menuItem = new MenuItem(0, Localization.strings[2]);
        settingsMenu.addItem(menuItem);

        menuItem = new MenuItem(1, Localization.strings[20]);
        menuItem.setType(1);
        menuItem.value = GameScreen.difficulty;
        // The difficulty item allows 1 to 15; onResume casts it back to a byte.
        menuItem.setRange(1, 15);
        settingsMenu.addItem(menuItem);

        menuItem = new MenuItem(2, Localization.strings[21]);
        menuItem.setType(3);
        menuItem.value = GameScreen.ghostPiece ? 1 : 0;
        settingsMenu.addItem(menuItem);

        if (SoundManager.isEnabled()) {

            menuItem = new MenuItem(3, Localization.strings[22]);
            menuItem.setType(3);
            // Toggle value 1 means sound on, so muted maps to 0; onResume and handleKey invert it
            // back.
            menuItem.value = SoundManager.isMuted() ? 0 : 1;
            settingsMenu.addItem(menuItem);
        }

        if (!bluelava.hideClearScores) {

            menuItem = new MenuItem(4, Localization.strings[3]);
            settingsMenu.addItem(menuItem);
        }

        if (Localization.names.length > 1) {

            menuItem = new MenuItem(6, Localization.strings[42]);
            settingsMenu.addItem(menuItem);
        }

        settingsMenu.layout();
    }

    public final void onResume() {

        super.onResume();

        // Items 1 and 2 always exist; item 3 is read only under the same SoundManager.isEnabled
        // check that added it.
        GameScreen.difficulty = (byte) settingsMenu.getValueById(1);
        GameScreen.ghostPiece = settingsMenu.getValueById(2) == 1;
        if (SoundManager.isEnabled()) {
            SoundManager.setMuted(settingsMenu.getValueById(3) == 0);
        }
    }

    public final void onExit() {

        settingsMenu = null;
    }

    public final void paint(Graphics g, boolean softkeys) {

        settingsMenu.paint(g);

        if (!softkeys) bluelava.flushScreen();
    }

    public final boolean handleKey(int keyCode) {

        if (settingsMenu.handleKey(keyCode)) {

            bluelava.repaintCanvas();

            // apply the sound option as soon as it is changed
            if (settingsMenu.getSelectedId() == 3) {

                // Only key codes 3, 4, 5 and 22 apply the change: the mute state is set and saved,
                // and sound 6 plays when the toggle is now 1.
                if (keyCode == 3 || keyCode == 4 || keyCode == 5 || keyCode == 22) {

                    SoundManager.setMuted(settingsMenu.getValueById(3) == 0);
                    bluelava.savePrefs();

                    if (settingsMenu.getValueById(3) == 1) {

                        SoundManager.play(6);
                    }
                }
            }

            return true;
        }

        if (keyCode == 5 || keyCode == 22) {

            switch (settingsMenu.getSelectedId()) {

                case 0:
                    bluelava.popScreen();
                    // Prefs are saved after popping, on leaving through item 0.
                    bluelava.savePrefs();
                    break;

                case 4:
                    bluelava.pushScreen("clearscores",null);
                    break;

                case 5:
					if(websiteEnabled)
                        bluelava.pushScreen("website",null);
                    break;

                case 6:
                    System.out.println("lang menu");
                    bluelava.pushScreen("langmenu",null);
                    break;
            }
        }

        return true;
    }
}
