/**
 * Stores one playfield row of ten cells, each with a value and a color byte, plus a mask whose bit
 * n is set once set fills column n. 0x3FF is all ten bits, so it means the row is full. clear
 * zeroes all three, copyFrom copies all three, and clearColor ANDs every color with the complement
 * of its argument and leaves mask unchanged.
 */
public final class BoardRow {
	public short mask;

	public byte[] cells;

	public byte[] colors;

	public BoardRow() {
		cells = new byte[10];
		colors = new byte[10];
		clear();
	}

	public final boolean isFull() {
		if( mask == 0x3FF )
		 return true;
		else
		 return false;
	}

	public final void set(int col, byte value, byte color) {
		cells[col] = value;
		colors[col] = color;
		mask |= 1 << col;
	}

	public final boolean isSet(int col) {
		if( (mask & (1 << col)) != 0 )
		 return true;
		else
		 return false;
	}

	public final boolean hasBits(int bits) {
		if( (mask & bits) != 0 )
		 return true;
		else
		 return false;
	}

	public final byte cellAt(int col) {
		return cells[col];
	}

	public final byte colorAt(int col) {
		return colors[col];
	}

	public final void clearColor(byte color) {
		color = (byte)~color;
		for (int i = 0; i < 10; ++i) {
			colors[i] &= color;
		}
	}

	public final void clear() {
		mask = 0;
		for (int i = 0; i < 10; ++i) {
			cells[i] = 0;
			colors[i] = 0;
		}
	}

	public final void copyFrom(BoardRow row) {
		mask = row.mask;
		for (int i = 0; i < 10; ++i) {
			cells[i] = row.cells[i];
			colors[i] = row.colors[i];
		}
	}
}
