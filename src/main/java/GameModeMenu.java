import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameModeMenu extends Screen {
	public PopupMenu menu;
	
	/**
	 * Builds the mode menu and preselects the saved mode.
	 */
	public final void onEnter(Object param) {
		needsReload = false;
		menu = new PopupMenu("basic", Localization.strings[6]);
		String sBest, sModeOne;
		// In the demo (fullMode false), modes 1 and 2 show text 37 and cannot be started.
		if(!bluelava.fullMode) {
			sBest = Localization.strings[37];
			sModeOne = Localization.strings[37];
		} else {
			sBest = Localization.strings[10];
			sModeOne = Localization.strings[12];
		}
			
		MenuItem marathonMode = new MenuItem(0, Localization.strings[7]);
		addOptions(marathonMode, Localization.strings[8]);
		menu.addItem(marathonMode);

		MenuItem survivalMode = new MenuItem(1, Localization.strings[9]);
		addOptions(survivalMode, sBest);
		menu.addItem(survivalMode);

		MenuItem fortyLinesMode = new MenuItem(2, Localization.strings[11]);
		addOptions(fortyLinesMode, sModeOne);
		menu.addItem(fortyLinesMode);
		
		menu.layout();
		menu.selectById(GameScreen.mode);
	}

	/**
	 * Each item gets up to three wrapped lines of its description.
	 */
	private void addOptions(MenuItem item, String desc) {
		// wrap the description and keep at most three lines of it
		Vector v_lines = PagedTextScreen.wrapText(menu.style.systemFont, new String[] {desc}, menu.maxTextWidth);
		int lines = Math.min(3, v_lines.size());
		for(int x = 0; x < lines; x++) {
			item.addLine((String) v_lines.elementAt(x));
		}
	}

	public final void onExit() {
		menu = null;
	}

	public final void paint(Graphics g, boolean transition) {
		menu.paint(g);
		if (!transition) {
			bluelava.flushScreen();
		}

	}

	public final boolean handleKey(int keyCode) {
		if (menu.handleKey(keyCode)) {
			bluelava.repaintCanvas();
			return true;
		}
		if(keyCode == 5 || keyCode == 22) {
			// Chooses only mode 0 in the demo; any mode otherwise.
			if(bluelava.fullMode || menu.getSelectedId() <= 0) {
				// The item id doubles as the saved game mode.
				GameScreen.mode = (byte) menu.getSelectedId();
				bluelava.savePrefs();
				needsReload = true;
				bluelava.popScreen(); // back to the main menu, which shows the chosen mode
			}
		}

		return true;
	}

}
