/*
 * Holds a 30-row, 10-column playfield of BoardRow objects and paints it. clearFullRows removes
 * full rows by shifting the rows above down and clearing row 0. Each change sets dirty and paint
 * clears it, so callers can tell when a redraw is due. While frozen, paint draws nothing but still
 * clears dirty.
 */
import javax.microedition.lcdui.Graphics;

public final class BoardGrid {
	public BoardRow[] rows;
	public int level;

	public BoardGrid(){
		this.level = 0;
		rows = new BoardRow[30];
		for( int i = 0; i < rows.length; ++i )
		 rows[i] = new BoardRow();
		markDirty();
	}
	public boolean dirty;
	public boolean frozen = false;

	public final void paint(Graphics g, int x, int y, int cellSize) {
		int cellX;
		if (frozen) {
			clearDirty();
			return;
		}
		// Rows 0 to 9 are never drawn: painting starts at row 10, so the incoming y is the screen
		// position of row 10.
		for (int i = 10; i < rows.length; ++i) {
			BoardRow row = getRow(i);
			// With level above zero, a full row is drawn as one gray bar whose red, green and blue
			// all equal level; for example, level 128 gives mid gray.
			if (row.isFull() && level > 0) {
				g.setColor(level, level, level);
				g.fillRect(x, y, 10 * cellSize, cellSize);
			} else {
				byte item, color;
				cellX = x;
				for (int j = 0; j < 10; ++j) {
					item = row.cellAt(j);
					if (item > 0) {
						color = row.colorAt(j);
						// Cell value 0 means empty, so values start at 1 and value 1 picks
						// tiles[0].
						g.drawImage(BoardView.tiles[item - 1][color], cellX, y,
						    Graphics.TOP | Graphics.LEFT);
					}
					cellX += cellSize;
				}
			}
			y += cellSize;
		}
		clearDirty();
	}

	private void shiftRowsDown(int clearedRow) {
		for (int row = clearedRow; row > 0; --row) {
			rows[row].copyFrom(rows[row - 1]);
		}
		rows[0].clear();
		// After the shift, color bit 2 is cleared in the row now at the cleared position, and bit
		// 8 in the row below it when one exists.
		rows[clearedRow].clearColor((byte) 2);
		if (clearedRow < 29) {
			rows[clearedRow + 1].clearColor((byte) 8);
		}
		markDirty();
	}

	public final int countFullRows() {
		int count = 0;
		for (int i = 0; i < rows.length; ++i) {
			if (rows[i].isFull()) {
				++count;
			}
		}
		return count;
	}

	public final int clearFullRows() {
		int count = 0;
		for (int i = 0; i < rows.length; ++i) {
			if (rows[i].isFull()) {
				shiftRowsDown(i);
				++count;
			}
		}
		return count;
	}

	public final boolean isFilled(int col, int row) {
		if (row < 0) {
			return false;
		}
		return rows[row].isSet(col);
	}

	/**
	 * Tests a bitmask of columns, not a column index.
	 */
	public final boolean isLocked(int columns, int row) {
		if (row < 0) {
			return false;
		}
		return rows[row].hasBits(columns);
	}

	public final BoardRow getRow(int row) {
		return rows[row];
	}

	public final void setLevel(int level) {
		this.level = level;
		markDirty();
	}

	public final void markDirty() {
		dirty = true;
	}

	private void clearDirty() {
		dirty = false;
	}

	public final void setPaused(boolean paused) {
		frozen = paused;
		markDirty();
	}
}
