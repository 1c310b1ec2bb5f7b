import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameModeMenu extends Screen {
	public PopupMenu menu;
	
	/**
	 * Builds the mode menu and preselects the saved mode.
	 */
	public final void onEnter(Object param) {
		needsReload = false;
		menu = new PopupMenu("basic", Strings.text[6]);
		String sBest, sModeOne;
		// When bluelava.soundOn is set, modes 1 and 2 show text 37 and cannot be started.
		if(bluelava.soundOn) {
			sBest = Strings.text[37];
			sModeOne = Strings.text[37];
		} else {
			sBest = Strings.text[10];
			sModeOne = Strings.text[12];
		}
			
		MenuItem marathonMode = new MenuItem(0, Strings.text[7]);
		addOptions(marathonMode, Strings.text[8]);
		menu.addItem(marathonMode);

		MenuItem survivalMode = new MenuItem(1, Strings.text[9]);
		addOptions(survivalMode, sBest);
		menu.addItem(survivalMode);

		MenuItem priceFightMode = new MenuItem(2, Strings.text[11]);
		addOptions(priceFightMode, sModeOne);
		menu.addItem(priceFightMode);
		
		menu.layout();
		menu.selectById(GameScreen.mode);
	}

	/**
	 * Each item gets up to three wrapped lines of its description.
	 */
	private void addOptions(MenuItem item, String desc) {
		// wrap the description and keep at most three lines of it
		Vector v_lines = PagedTextScreen.wrapText(menu.style.font, new String[] {desc}, menu.maxTextWidth);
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
			bluelava.requestRepaint();
			return true;
		}
		if(keyCode == 5 || keyCode == 22) {
			// Starts only mode 0 while soundOn is set; any mode otherwise.
			if(!bluelava.soundOn || menu.getSelectedId() <= 0) {
				// The item id doubles as the saved game mode.
				GameScreen.mode = (byte) menu.getSelectedId();
				bluelava.saveSettings();
				needsReload = true;
				bluelava.startGame(); // start appropriate mode
			}
		}

		return true;
	}

}
