import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a game: the well on the left with the falling piece and its ghost, and on the right the
 * next four pieces, the held piece and the numbers. The 20 visible rows fit 160 pixels at 7.
 */
public final class BoardView {
	/**
	 * Tile colours by piece type: J, S, L, Z, I, O, T.
	 */
	private static final int[] COLORS = { 0x2040FF, 0x20C020, 0xFF8000, 0xE02020, 0x20D0E0,
			0xE0D020, 0xA030D0 };

	public static int cellSize = 7;
	/**
	 * One tile per piece type and neighbour mask; an edge is drawn only where the mask has no
	 * neighbour, so a piece reads as one shape.
	 */
	public static Image[][] tiles;
	private static int bannerLevel;
	private static long bannerUntil;

	private Image background;
	private int width, height;
	private int wellX, wellY, panelX, holdY;

	public final void setSize(int w, int h) {
		width = w;
		height = h;
		// Leaves 20 pixels of the height outside the well; e.g. a height of 160 gives (160 - 20) /
		// 20 = 7.
		cellSize = (h - 20) / 20;
		wellX = 2;
		wellY = 3;
		// Panel centre is midway between the well's right edge and the screen's right edge; e.g.
		// width 128 at size 7 gives (2 + 70 + 128) / 2 = 100.
		panelX = (wellX + 10 * cellSize + w) / 2;
		holdY = 74;

		// Tiles are rebuilt on every resize because makeTile reads cellSize, so this must come
		// after cellSize is set.
		tiles = new Image[7][16];
		for (int type = 0; type < 7; ++type) {
			for (int mask = 0; mask < 16; ++mask) {
				tiles[type][mask] = makeTile(COLORS[type], mask);
			}
		}

		background = Image.createImage(w, h);
		// The well and hold frames are baked into the background once, so paint only has to blit
		// it.
		HudRenderer.drawBackground(background, 1);
		Graphics g = background.getGraphics();
		g.setColor(0);
		g.fillRect(wellX, wellY, 10 * cellSize, 20 * cellSize);
		g.fillRect(panelX - 16, holdY - 9, 32, 18);
		g.setColor(0xFFFFFF);
		g.drawRect(wellX - 1, wellY - 1, 10 * cellSize + 1, 20 * cellSize + 1);
		g.drawRect(panelX - 17, holdY - 10, 33, 19);
	}

	private static Image makeTile(int color, int mask) {
		Image tile = Image.createImage(cellSize, cellSize);
		Graphics g = tile.getGraphics();
		int last = cellSize - 1;
		g.setColor(color);
		g.fillRect(0, 0, cellSize, cellSize);
		// Light edge: each channel halved, then 0x80 added; the 0x7F7F7F mask keeps a bit shifted
		// out of one channel from entering the next. E.g. 0x2040FF becomes 0x90A0FF.
		g.setColor(((color >>> 1) & 0x7F7F7F) + 0x808080);
		// Top and left edges get the light shade, bottom and right the dark one, each only where
		// the mask has no neighbour on that side.
		if ((mask & 8) == 0) {
			g.drawLine(0, 0, last, 0);
		}
		if ((mask & 1) == 0) {
			g.drawLine(0, 0, 0, last);
		}
		// Dark edge: each channel halved, e.g. 0x2040FF becomes 0x10207F.
		g.setColor((color >>> 1) & 0x7F7F7F);
		if ((mask & 2) == 0) {
			g.drawLine(0, last, last, last);
		}
		if ((mask & 4) == 0) {
			g.drawLine(last, 0, last, last);
		}
		return tile;
	}

	/**
	 * While the game is paused nothing of the well, the queue or the held piece is drawn.
	 */
	public final void paint(Graphics g, GameThread game) {
		g.setClip(0, 0, width, height);
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The board goes on first so the falling piece is drawn over it.
		game.serial.paint(g, wellX, wellY, cellSize);
		boolean paused = game.isPaused();
		ActivePiece piece = game.currentPiece;
		if (piece != null && !paused) {
			// Cells still in the hidden rows above the well are clipped away.
			g.setClip(wellX, wellY, 10 * cellSize, 20 * cellSize);
			piece.drawPiece(g, wellX, wellY, cellSize);
			// The full clip is restored before the panel is drawn outside the well.
			g.setClip(0, 0, width, height);
		}
		game.pieceFactory.paint(g, panelX, 10, 15);
		ActivePiece held = game.heldPiece;
		if (held != null && !paused) {
			Piece shape = held.shape;
			// The held piece is always shown in rotation 0, centred on the hold box through the
			// piece's own offsets.
			shape.drawBlocks(g, shape.colorIndex, panelX + shape.offsetX(0), holdY + shape.offsetY(0), 0);
		}

		GameScore score = game.score;
		score.isActive();
		HudRenderer.labelFont.drawText(g, GameScreen.mode == 0 ? "LEVEL" : "TIME", panelX, 86, 1);
		HudRenderer.labelFont.drawText(g, "LINES", panelX, 108, 1);
		HudRenderer.labelFont.drawText(g, "SCORE", panelX, 139, 1);
		score.drawAll(g, panelX, 96, 118);
		score.drawValue(g, panelX, 149);

		if (System.currentTimeMillis() < bannerUntil) {
			// The banner is centred on the well's middle column and row.
			HudRenderer.titleFont.drawText(g, "LEVEL " + bannerLevel, wellX + 5 * cellSize,
					wellY + 10 * cellSize - 5, 1);
		}
	}

	/**
	 * Shows LEVEL n over the well for about two seconds.
	 */
	public static void showLevel(int level) {
		bannerLevel = level;
		bannerUntil = System.currentTimeMillis() + 2000L;
	}

	/**
	 * After this, setSize must run again before anything draws tiles.
	 */
	public static void dispose() {
		tiles = null;
	}
}
