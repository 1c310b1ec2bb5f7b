/*
 * Paints end-of-game result panels into bluelava.backBuffer. Each of the three panel methods first
 * fills the buffer with a vertical gradient plus rows of randomly placed shaded squares, then
 * centers a title string, the info text, and the labels and values. The panels differ in content:
 * time and score, score with level and lines, or all five stats. The fonts are static fields
 * assigned outside these methods; labelFont is also used by GameScreen.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudRenderer {

	/**
	 * Random number generator used by the gradient background painter.
	 */
	public static Random random;

	/**
	 * Font used by painters to draw labels.
	 */
	public static BitmapFont labelFont;

	public static BitmapFont titleFont;

	public static BitmapFont valueFont;

	public static BitmapFont bigFont;

	public static BitmapFont smallFont;

	/**
	 * Draws through the image's own Graphics, so the result stays in the buffer until it is shown.
	 */
	public static void drawBackground(Image buffer, int color) {
		Graphics g = buffer.getGraphics();
		int width = buffer.getWidth();
		int height = buffer.getHeight();
		drawGradient(g, width, height, color);
	}

	/**
	 * The Random is made here if absent and dropped at the end, so each call draws a fresh square
	 * pattern.
	 */
	private static void drawGradient(Graphics g, int width, int height, int color) {
		if (random == null) {
			random = new Random();
		}

		// The color argument counts from 1; zero or less maps to the first tone, and % 5 picks one
		// of five tones. Example: color 3 becomes 2, so red runs from 16 to 102 and blue from 24
		// to 153.
		if (--color < 0) {
			color = 0;
		}

		int selectedColor = color % 5;

		int sourceRed = selectedColor * 8;
		int sourceBlue = 40 - selectedColor * 8;
		int colorDestinationRed = selectedColor * 51;
		int colorDestinationBlue = 255 - selectedColor * 51;

		// 16.16 fixed point steps for the vertical gradient fill
		int deltaRed = (colorDestinationRed - sourceRed << 16) / height;
		int deltaBlue = (colorDestinationBlue - sourceBlue << 16) / height;
		int currentRed = sourceRed << 16;
		int currentBlue = sourceBlue << 16;

		for (int y = 0; y < height; ++y) {
			g.setColor(currentRed >> 16, 0, currentBlue >> 16);
			g.drawLine(0, y, width, y);
			currentRed += deltaRed;
			currentBlue += deltaBlue;
		}

		// rows of randomly placed squares, shading from a darker tone towards the end color
		int cellStartRed = colorDestinationRed - colorDestinationRed / 5;
		int cellStartBlue = colorDestinationBlue - colorDestinationBlue / 5;
		int cellDeltaRed = (colorDestinationRed - cellStartRed << 16) / 12;
		// Equals 5 << 16, so green rises by 5 per row of squares.
		int cellDeltaGreen = 327680;
		int cellDeltaBlue = (colorDestinationBlue - cellStartBlue << 16) / 12;
		int cellRed = cellStartRed << 16;
		int cellGreen = 0;
		int cellBlue = cellStartBlue << 16;
		// Rows are height / 11 apart and each square is 2 pixels smaller, leaving gaps; with 13
		// rows the last ones can lie past the bottom edge. Example: height 200 gives step 18 and
		// 16-pixel squares.
		int step = height / 11;
		int cellSize = step - 2;
		int initialY = 1;

		for (int i = 0; i <= 12; ++i) {
			// The color is set before stepping, so the first row uses the start tone.
			g.setColor(cellRed >> 16, cellGreen >> 16, cellBlue >> 16);
			cellRed += cellDeltaRed;
			// 16711680 is 255 << 16, which clamps each channel to 255.
			if (cellRed > 16711680) {
				cellRed = 16711680;
			} else if (cellRed < 0) {
				cellRed = 0;
			}

			cellGreen += cellDeltaGreen;
			if (cellGreen > 16711680) {
				cellGreen = 16711680;
			} else if (cellGreen < 0) {
				cellGreen = 0;
			}

			cellBlue += cellDeltaBlue;
			if (cellBlue > 16711680) {
				cellBlue = 16711680;
			} else if (cellBlue < 0) {
				cellBlue = 0;
			}

			int densityRow = 1;

			for (int x = 0; x <= width / step; ++x) {
				// nextInt() is positive for about half of all values, so roughly half the squares
				// are drawn.
				if (random.nextInt() > 0) {
					g.fillRect(densityRow, initialY, cellSize, cellSize);
				}

				densityRow += step;
			}

			initialY += step;
		}

		random = null;
	}

	/**
	 * tenths is shown as seconds with one decimal, e.g. 1234 becomes "123.4".
	 */
	public static void drawTimePanel(String info, int score, int tenths) {
		drawBackground(bluelava.backBuffer, 1);
		Graphics g = bluelava.backBuffer.getGraphics();
		int screenWidth = bluelava.getScreenWidth();
		int screenHeight = bluelava.getScreenHeight();
		int totalHeight = 40;
		// Centers a 40-pixel block vertically, lowered by 6; with height 208 the first label sits
		// at y 90.
		int y = (screenHeight - totalHeight) / 2 + 6;
		// After halving, screenWidth is the x position used by every line of this panel.
		screenWidth /= 2;

		PagedTextScreen.drawText(g, Localization.strings[11], screenWidth, 2, 1);
		PagedTextScreen.drawText(g, info, screenWidth, 26, 1);
		labelFont.drawText(g, "TIME", screenWidth, y, 1);
		y += 15;
		info = (new StringBuffer()).append(Integer.toString(tenths / 10)).append(".").append(Integer.toString(tenths % 10)).toString();
		PagedTextScreen.drawText(g, info, screenWidth, y, 1);
		y += 25;
		labelFont.drawText(g, "SCORE", screenWidth, y, 1);
		y += 15;
		PagedTextScreen.drawText(g, Integer.toString(score), screenWidth, y, 1);
	}

	/**
	 * Draws the default compact info panel which includes the score, level, and
	 * lines.
	 */
	public static void drawCompactPanel(String info, int score, int level, int lines) {
		drawBackground(bluelava.backBuffer, 1);
		Graphics g = bluelava.backBuffer.getGraphics();
		int screenWidth = bluelava.getScreenWidth();
		int screenHeight = bluelava.getScreenHeight();
		int totalHeight = 40;
		int y = (screenHeight - totalHeight) / 2 + 6;
		// Level and lines sit at the centers of the left and right halves; width 176 gives 88, 44
		// and 132.
		int halfWidth = screenWidth / 2;
		int quarterWidth = halfWidth / 2;

		PagedTextScreen.drawText(g, Localization.strings[9], halfWidth, 2, 1);
		PagedTextScreen.drawText(g, info, halfWidth, 26, 1);
		labelFont.drawText(g, "SCORE", halfWidth, y, 1);
		y += 15;
		// draw score
		PagedTextScreen.drawText(g, Integer.toString(score), halfWidth, y, 1);
		y += 25;
		labelFont.drawText(g, "LEVEL", quarterWidth, y, 1);
		labelFont.drawText(g, "LINES", halfWidth + quarterWidth, y, 1);
		y += 15;
		// draw level, lines
		PagedTextScreen.drawText(g, Integer.toString(level), quarterWidth, y, 1);
		PagedTextScreen.drawText(g, Integer.toString(lines), halfWidth + quarterWidth, y, 1);
	}

	/**
	 * Draws the comprehensive stats panel which includes the score, level,
	 * lines, efficiency and power
	 */
	public static void drawStatsPanel(String info, int score, int level, int lines, int efficiency, int power) {
		drawBackground(bluelava.backBuffer, 1);
		Graphics g = bluelava.backBuffer.getGraphics();
		int screenWidth = bluelava.getScreenWidth();
		int screenHeight = bluelava.getScreenHeight();
		int totalHeight = 62;
		int y = (screenHeight - totalHeight) / 2;
		int halfWidth = screenWidth / 2;
		// The extra 2 moves both columns right; width 176 gives 46 and 134.
		int quarterWidth = halfWidth / 2 + 2;

		PagedTextScreen.drawText(g, Localization.strings[7], halfWidth, 2, 1);
		PagedTextScreen.drawText(g, info, halfWidth, 15, 1);
		labelFont.drawText(g, "SCORE", halfWidth, y, 1);
		y += 12;
		// draw score
		PagedTextScreen.drawText(g, Integer.toString(score), halfWidth, y, 1);
		y += 15;
		labelFont.drawText(g, "LEVEL", quarterWidth, y, 1);
		labelFont.drawText(g, "LINES", halfWidth + quarterWidth, y, 1);
		y += 12;
		// draw level, lines
		PagedTextScreen.drawText(g, Integer.toString(level), quarterWidth, y, 1);
		PagedTextScreen.drawText(g, Integer.toString(lines), halfWidth + quarterWidth, y, 1);
		y += 15;
		labelFont.drawText(g, "EFFICIENCY", quarterWidth, y, 1);
		labelFont.drawText(g, "POWER", halfWidth + quarterWidth, y, 1);
		y += 12;
		// draw efficiency, power
		PagedTextScreen.drawText(g, (new StringBuffer()).append(Integer.toString(efficiency)).append("%").toString(), quarterWidth, y, 1);
		PagedTextScreen.drawText(g, Integer.toString(power), halfWidth + quarterWidth, y, 1);
	}
}
