import javax.microedition.lcdui.Graphics;

/**
 * A piece's four cells in each of its four rotations, its wall-kick offsets and its drawing. Cells
 * are (x, y) around the pivot with y growing downward; the board has columns 0 to 9 and rows up to
 * 29, of which rows 10 and below are visible.
 */
public abstract class Piece {
    /**
     * Kick offsets (x, y) by [rotation][kick] for J, L, S, T and Z.
     */
    private static final int[][] ROTATING_X = {
        {0, 0, 0, 0, 0}, {0, 1, 1, 0, 1}, {0, 0, 0, 0, 0}, {0, -1, -1, 0, -1} };
    /**
     * Kick 0 is (0, 0) in every rotation of every table.
     */
    private static final int[][] ROTATING_Y = {
        {0, 0, 0, 0, 0}, {0, 0, 1, -2, -2}, {0, 0, 0, 0, 0}, {0, 0, 1, -2, -2} };

    /**
     * Kick offsets (x, y) by [rotation][kick] for I.
     */
    private static final int[][] I_X = {
        {0, -1, 2, -1, 2}, {-1, 0, 0, 0, 0}, {-1, 1, -2, 1, -2}, {0, 0, 0, 0, 0} };
    private static final int[][] I_Y = {
        {0, 0, 0, 0, 0}, {0, 0, 0, -1, 2}, {-1, -1, -1, 0, 0}, {-1, -1, -1, 1, -2} };

    /**
     * All offsets are 0, so no kick moves a piece that does not turn.
     */
    private static final int[][] FIXED = new int[4][5];

    public Cell[] blocks;
    public int colorIndex;
    /**
     * The highest rotation index: 3, or 0 for a piece that does not turn.
     */
    public int rotationCount;

    /**
     * Stay null until one of the three setup methods runs; offsetXAt and offsetYAt need one of
     * them first.
     */
    private int[][] kickX;
    private int[][] kickY;
    /**
     * Cell x, y and neighbour mask by [rotation][block]. Mask bits: 1 left, 2 below, 4 right and 8
     * above, set where a cell of the same piece is on that side.
     */
    private int[][] cellX = new int[4][4];
    private int[][] cellY = new int[4][4];
    private int[][] cellMask = new int[4][4];

    public Piece() {
        blocks = new Cell[4];
        for (int i = 0; i < 4; ++i) {
            blocks[i] = new Cell();
        }
    }

    public final void setupRotating() {
        kickX = ROTATING_X;
        kickY = ROTATING_Y;
    }

    public final void layoutA() {
        kickX = I_X;
        kickY = I_Y;
    }

    public final void setupFixed() {
        kickX = FIXED;
        kickY = FIXED;
    }

    /**
     * Builds rotations 1 to 3 by turning the cells of rotation 0 clockwise, (x, y) to (-y, x), and
     * each cell's neighbour mask.
     */
    public final void init() {
        // Only blocks is read, and only for rotation 0, so init must run after the cells are set;
        // later changes to blocks have no effect.
        for (int i = 0; i < 4; ++i) {
            cellX[0][i] = blocks[i].x;
            cellY[0][i] = blocks[i].y;
        }
        for (int rot = 1; rot < 4; ++rot) {
            for (int i = 0; i < 4; ++i) {
                // Clockwise with y down; e.g. (1, -1) turns to (1, 1), then (-1, 1), then (-1,
                // -1).
                cellX[rot][i] = -cellY[rot - 1][i];
                cellY[rot][i] = cellX[rot - 1][i];
            }
        }
        for (int rot = 0; rot < 4; ++rot) {
            for (int i = 0; i < 4; ++i) {
                // A cell compared with itself gives dx = dy = 0, which sets no bit.
                int mask = 0;
                for (int j = 0; j < 4; ++j) {
                    int dx = cellX[rot][j] - cellX[rot][i];
                    int dy = cellY[rot][j] - cellY[rot][i];
                    if (dx == -1 && dy == 0) {
                        mask |= 1;
                    } else if (dx == 0 && dy == 1) {
                        mask |= 2;
                    } else if (dx == 1 && dy == 0) {
                        mask |= 4;
                    } else if (dx == 0 && dy == -1) {
                        mask |= 8;
                    }
                }
                cellMask[rot][i] = mask;
            }
        }
    }

    public final int offsetXAt(int kick, int rotation) {
        return kickX[rotation][kick];
    }

    public final int offsetYAt(int kick, int rotation) {
        return kickY[rotation][kick];
    }

    public boolean canMoveTo(BoardGrid board, int x, int y, int rotation) {
        for (int i = 0; i < 4; ++i) {
            int col = x + cellX[rotation][i];
            int row = y + cellY[rotation][i];
            // Columns 0 to 9 are in bounds; row 29 is the floor.
            if (col < 0 || col > 9 || row > 29 || board.isFilled(col, row)) {
                return false;
            }
        }
        return true;
    }

    public boolean canFallTo(BoardGrid board, int x, int y, int rotation) {
        return canMoveTo(board, x, y + 1, rotation);
    }

    /**
     * Locks the piece into the board and returns true when a cell lies above row 10, the visible
     * top.
     */
    public final boolean restsOn(BoardGrid board, int x, int y, int rotation) {
        boolean above = false;
        for (int i = 0; i < 4; ++i) {
            int row = y + cellY[rotation][i];
            if (row < 10) {
                above = true;
            }
            // Cells above row 0 are not written but still make the result true.
            if (row >= 0) {
                // The mask is stored with the cell so locked cells keep their joined edges.
                board.getRow(row).set(x + cellX[rotation][i], (byte) colorIndex, (byte) cellMask[rotation][i]);
            }
        }
        return above;
    }

    /**
     * Outlines the piece, as the ghost where it would land.
     */
    public final void drawFrame(Graphics g, int x, int y, int rotation) {
        int size = BoardView.cellSize;
        g.setColor(0x808080);
        for (int i = 0; i < 4; ++i) {
            // Each edge is drawn inside its cell, from pixel 0 to size - 1.
            int left = x + cellX[rotation][i] * size;
            int top = y + cellY[rotation][i] * size;
            int mask = cellMask[rotation][i];
            if ((mask & 1) == 0) {
                g.drawLine(left, top, left, top + size - 1);
            }
            if ((mask & 2) == 0) {
                g.drawLine(left, top + size - 1, left + size - 1, top + size - 1);
            }
            if ((mask & 4) == 0) {
                g.drawLine(left + size - 1, top, left + size - 1, top + size - 1);
            }
            if ((mask & 8) == 0) {
                g.drawLine(left, top, left + size - 1, top);
            }
        }
    }

    public final void drawBlocks(Graphics g, int color, int x, int y, int rotation) {
        int size = BoardView.cellSize;
        for (int i = 0; i < 4; ++i) {
            // colorIndex runs from 1, so the tile row is color - 1; setSize must have built the
            // tiles.
            g.drawImage(BoardView.tiles[color - 1][cellMask[rotation][i]],
                x + cellX[rotation][i] * size, y + cellY[rotation][i] * size,
                Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Drawing offset in pixels that centres the piece in the given rotation on a point.
     */
    public abstract int offsetX(int rotation);

    /**
     * The same as offsetX, for the vertical direction.
     */
    public abstract int offsetY(int rotation);

    /**
     * One cell of rotation 0, relative to the pivot.
     */
    public static final class Cell {
        public int x;
        public int y;

        public final void set(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
