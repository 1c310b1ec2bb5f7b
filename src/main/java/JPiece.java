/**
 * J-shaped piece with blocks at (0,0), (-1,0), (1,0) and (-1,-1) and four rotations. canMoveTo
 * tells whether the piece fits at a cell in a given rotation and canFallTo whether it can drop one
 * row, each using bounds for that rotation plus board tests: isLocked with a row bit mask, where 7
 * << x - 1 covers columns x-1 to x+1 and 3 << x covers x and x+1, and isFilled for single cells.
 * offsetX and offsetY turn the tables into pixel offsets in half cells.
 */
public final class JPiece extends Piece {
    /**
     * Values are in half cells; rotation 1 with cellSize 8 gives offsetX -2*8/2 = -8.
     */
    public static int[] dxTable = { -1, -2, -1, 0 };
    public static int[] dyTable = { 0, 0, -2, -1 };

    public JPiece() {
        super.blocks[0].set(0, 0);
        super.blocks[1].set(-1, 0);
        super.blocks[2].set(1, 0);
        super.blocks[3].set(-1, -1);
        colorIndex = 1;
        // Set with setupRotating; the fixed square piece uses 0 with setupFixed instead.
        rotationCount = 3;
        setupRotating();
        init();
    }

    public final boolean canMoveTo(BoardGrid board, int x, int y, int rotation) {
        // Minus binds tighter than shift, so 7 << x - 1 means 7 << (x - 1); for x 4 the mask is
        // 56, bits 3 to 5.
        switch (rotation) {
        case 0:
            // In rotation 0 the bar spans x-1 to x+1, so x stays between 1 and 8 and the single
            // cell above the left end is tested apart.
            if (x < 1) {
                return false;
            }

            if (x > 8) {
                return false;
            }

            if (y > 29) {
                return false;
            }

            if (board.isFilled(x - 1, y - 1)) {
                return false;
            }

            if (board.isLocked(7 << x - 1, y)) {
                return false;
            }
            break;
        case 1:
            if (x < 0) {
                return false;
            }

            if (x > 8) {
                return false;
            }

            if (y > 28) {
                return false;
            }

            // Rotation 1 tests a two-column row above the anchor and single cells at y and y+1
            // below it.
            if (board.isLocked(3 << x, y - 1)) {
                return false;
            }

            if (board.isFilled(x, y)) {
                return false;
            }

            if (board.isFilled(x, y + 1)) {
                return false;
            }
            break;
        case 2:
            if (x < 1) {
                return false;
            }

            if (x > 8) {
                return false;
            }

            if (y > 28) {
                return false;
            }

            if (board.isLocked(7 << x - 1, y)) {
                return false;
            }

            if (board.isFilled(x + 1, y + 1)) {
                return false;
            }
            break;
        case 3:
            if (x < 1) {
                return false;
            }

            // Rotation 3 allows x up to 9, unlike the other rotations, which stop at 8.
            if (x > 9) {
                return false;
            }

            if (y > 28) {
                return false;
            }

            if (board.isFilled(x, y - 1)) {
                return false;
            }

            if (board.isFilled(x, y)) {
                return false;
            }

            if (board.isLocked(3 << x - 1, y + 1)) {
                return false;
            }
            break;
        default:
            break;
        }

        return true;
    }

    /**
     * Only cells a one-row drop would newly cover are tested; rotation 0 checks row y+1 under all
     * three columns of the bar, and row 29 is the lowest the anchor may reach.
     */
    public final boolean canFallTo(BoardGrid board, int x, int y, int rotation) {
        switch (rotation) {
        case 0:
            if (y >= 29) {
                return false;
            }

            if (board.isLocked(7 << x - 1, y + 1)) {
                return false;
            }
            break;
        case 1:
            if (y >= 28) {
                return false;
            }

            if (board.isFilled(x + 1, y)) {
                return false;
            }

            if (board.isFilled(x, y + 2)) {
                return false;
            }
            break;
        case 2:
            if (y >= 28) {
                return false;
            }

            if (board.isLocked(7 << x - 1, y + 1)) {
                return false;
            }

            if (board.isFilled(x + 1, y + 2)) {
                return false;
            }
            break;
        case 3:
            if (y >= 28) {
                return false;
            }

            if (board.isLocked(3 << x - 1, y + 2)) {
                return false;
            }
            break;
        default:
            break;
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
