/**
 * Square piece whose single footprint serves every rotation. canMoveTo keeps x within 0 to 8 and y
 * at most 29 and tests the two-column mask 3 << x on rows y-1 and y, while canFallTo tests only
 * row y+1 below both columns. Both offsets are constant, shifting the preview left by one whole
 * cell.
 */
public final class OPiece extends Piece {
    public static int[] dxTable = { -2, -2, -2, -2 };
    public static int[] dyTable = { 0, 0, 0, 0 };

    public OPiece() {
        super.blocks[0].set(0, 0);
        super.blocks[1].set(1, 0);
        super.blocks[2].set(0, -1);
        super.blocks[3].set(1, -1);
        colorIndex = 6;
        // Zero with setupFixed, since the square looks the same in every rotation.
        rotationCount = 0;
        setupFixed();
        init();
    }

    public final boolean canMoveTo(BoardGrid board, int x, int y, int rotation) {
        if (x < 0) {
            return false;
        }

        if (x > 8) {
            return false;
        }

        if (y > 29) {
            return false;
        }

        if (board.isLocked(3 << x, y - 1)) {
            return false;
        }

        if (board.isLocked(3 << x, y)) {
            return false;
        }

        return true;
    }

    public final boolean canFallTo(BoardGrid board, int x, int y, int rotation) {
        if (y >= 29) {
            return false;
        }

        if (board.isLocked(3 << x, y + 1)) {
            return false;
        }

        return true;
    }

    public final int offsetX(int rotation) {
        return dxTable[rotation] * BoardView.cellSize / 2;
    }

    public final int offsetY(int rotation) {
        return dyTable[rotation] * BoardView.cellSize / 2;
    }
}
