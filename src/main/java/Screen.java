/*
 * Base for all screens, with empty hooks that subclasses override. The default refresh starts and
 * onResume stops the bluelava timer, and onTimer requests a canvas repaint at most once every 2000
 * ms.
 */
import javax.microedition.lcdui.Graphics;

public class Screen {
	public boolean needsReload;
	public long lastTick;

	public Screen() {
		// Starting at -1 makes the first onTimer repaint at once.
		lastTick = -1L;
	}

	public void onEnter(Object param) {
	}

	public void refresh() {
		bluelava.startTimer();
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onResume() {
		bluelava.stopTimer();
	}

	public void onExit() {
	}

	public void paintOverlay(Graphics g, int width, int height) {
	}

	public void paint(Graphics g, boolean isTransitioning) {
	}

	public boolean handleKey(int keyCode) {
		return true;
	}

	public boolean onRelease() {
		return true;
	}

	public static boolean isActive() {
		return true;
	}

	public boolean onTimer() {
		if (System.currentTimeMillis() - lastTick > 2000L) {
			bluelava.repaintCanvas();
			lastTick = System.currentTimeMillis();
		}
		return true;
	}
}
