/*
 * In-game menu with resume, an optional sound toggle and quit, drawn over the frozen game. onShow
 * sets redrawPending so the next paint first repaints GameScreen.instance and then the menu; that
 * instance must be set before this screen is painted. Resume pops back to the game and saves
 * preferences, and quit resets the stack to "mainmenu".
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Screen {
	public PopupMenu menu;
	public boolean redrawPending;

	public MainMenu() {
		redrawPending = false;
	}

	public final void onEnter(Object param) {
		menu = new PopupMenu("basic", Localization.strings[24]);
		MenuItem startItem = new MenuItem(0, Localization.strings[25]);
		menu.addItem(startItem);
		if (SoundManager.isEnabled()) {
			MenuItem soundItem = new MenuItem(1, Localization.strings[22]);
			soundItem.setType(3);
			// Value 1 means sound on and 0 muted, which the key handler reads back.
			soundItem.value = SoundManager.isMuted() ? 0 : 1;
			menu.addItem(soundItem);
		}
		MenuItem quitItem = new MenuItem(2, Localization.strings[26]);
		menu.addItem(quitItem);
		menu.layout();
	}

	public final void onExit() {
		menu = null;
	}

	public final void onShow() {
		redrawPending = true;
	}

	public final void paint(Graphics g, boolean isTransition) {
		if (redrawPending) {
			GameScreen.instance.paint(g, isTransition);
			redrawPending = false;
		}
		this.menu.paint(g);
		if (!isTransition) {
			bluelava.flushScreen();
		}
	}

	public final boolean handleKey(int keyCode) {
		if (this.menu.handleKey(keyCode)) {
			bluelava.repaintCanvas();
			// The toggle is applied after the menu consumed one of keys 3, 4, 5 or 22 while item 1
			// is selected; unmuting plays sound 6 as feedback.
			if (menu.getSelectedId() == 1 && (keyCode == 3 || keyCode == 4 || keyCode == 5 || keyCode == 22)) {
				SoundManager.setMuted(menu.getValueById(1) == 0);
				bluelava.savePrefs();
				if (menu.getValueById(1) == 1) {
					SoundManager.play(6);
				}
			}
			return true;
		} else {
			if (keyCode != 5 && keyCode != 22) {
				return true;
			} else {
				switch (this.menu.getSelectedId()) {
				case 0:
					// Popping reveals the paused game again.
					bluelava.popScreen();
					bluelava.savePrefs();
					break;
				case 1:
				default:
					break;
				case 2:
					// Quit leaves the game for the main menu.
					bluelava.resetToScreen("mainmenu", null);
				}
				return true;
			}
		}
	}
}
