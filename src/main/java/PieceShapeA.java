/**
 * Four blocks in a line with rotation indices 0 to 3: one row in rotations 0 and 2, one column in
 * 1 and 3. canMoveTo checks the column range, the floor at row 29 and the board cells the piece
 * would cover at (x, y); canFallTo assumes the current place is valid and checks only the floor
 * and the cells just under the piece. Row rotations test all four cells with one mask through
 * board.isLocked, column rotations test single cells through board.isFilled. offsetX and offsetY
 * turn the half-cell tables into pixels.
 */
public final class PieceShapeA
        extends Piece {
    /**
     * Per-rotation draw offsets in half cells; offsetX scales them by cellSize / 2.
     */
    public static int[] offsetX = {-2, -1, 0, -1};
    public static int[] offsetY = {-1, -2, 0, 0};

    public PieceShapeA() {
        blocks[0].set(0, 0);
        blocks[1].set(1, 0);
        blocks[2].set(2, 0);
        blocks[3].set(-1, 0);
        colorIndex = 5;
        // The last rotation index, so ActivePiece cycles through the four cases 0 to 3.
        rotationCount = 3;
        layoutA();
        init();
    }

    public final boolean canMoveTo(BoardGrid board, int x, int y, int rotation) {
        switch (rotation) {
            case 0: {
                // Rotation 0 covers columns x - 1 to x + 2 of row y, so x from 1 to 7 keeps it
                // within columns 0 to 9.
                if (x < 1) {
                    return false;
                }
                if (x > 7) {
                    return false;
                }
                if (y > 29) {
                    return false;
                }
                // The shift binds after the subtraction, so the mask is 15 << (x - 1): for x = 4
                // it is 120, bits 3 to 6 for the four covered columns.
                if (board.isLocked(15 << x - 1, y)) {
                    return false;
                }
                break;
            }
            case 1: {
                // Rotation 1 is column x at rows y - 1 to y + 2; y up to 27 keeps its bottom cell
                // at row 29 or above.
                if (x < 0) {
                    return false;
                }
                if (x > 9) {
                    return false;
                }
                if (y > 27) {
                    return false;
                }
                if (board.isFilled(x, y - 1)) {
                    return false;
                }
                if (board.isFilled(x, y)) {
                    return false;
                }
                if (board.isFilled(x, y + 1)) {
                    return false;
                }
                if (board.isFilled(x, y + 2)) {
                    return false;
                }
                break;
            }
            case 2: {
                // Rotation 2 sits one column left of rotation 0, columns x - 2 to x + 1, hence x
                // from 2 to 8.
                if (x < 2) {
                    return false;
                }
                if (x > 8) {
                    return false;
                }
                if (y > 29) {
                    return false;
                }
                if (board.isLocked(15 << x - 2, y)) {
                    return false;
                }
                break;
            }
            case 3: {
                // Rotation 3 covers rows y - 2 to y + 1, so y may go one row lower than in
                // rotation 1.
                if (x < 0) {
                    return false;
                }
                if (x > 9) {
                    return false;
                }
                if (y > 28) {
                    return false;
                }
                if (board.isFilled(x, y - 2)) {
                    return false;
                }
                if (board.isFilled(x, y - 1)) {
                    return false;
                }
                if (board.isFilled(x, y)) {
                    return false;
                }
                if (board.isFilled(x, y + 1)) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    public final boolean canFallTo(BoardGrid board, int x, int y, int rotation) {
        // Each case uses the same floor limit as canMoveTo and then checks only what lies right
        // under the piece for a one-row step; columns are not rechecked.
        switch (rotation) {
            case 0: {
                if (y >= 29) {
                    return false;
                }
                // A horizontal piece needs the whole row below its four cells to be free.
                if (board.isLocked(15 << x - 1, y + 1)) {
                    return false;
                }
                break;
            }
            case 1: {
                if (y >= 27) {
                    return false;
                }
                // The bottom cell in rotation 1 is at y + 2, so the cell below it is y + 3.
                if (board.isFilled(x, y + 3)) {
                    return false;
                }
                break;
            }
            case 2: {
                if (y >= 29) {
                    return false;
                }
                if (board.isLocked(15 << x - 2, y + 1)) {
                    return false;
                }
                break;
            }
            case 3: {
                if (y >= 28) {
                    return false;
                }
                // In rotation 3 the bottom cell is at y + 1, so only y + 2 is checked.
                if (board.isFilled(x, y + 2)) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    public final int offsetX(int blockIndex) {
        // Multiplies before dividing: with cellSize 8, entry -2 gives -16 / 2 = -8 pixels; with an
        // odd cellSize 7, entry -1 gives -7 / 2 = -3, as integer division truncates toward zero.
        return offsetX[blockIndex] * BoardView.cellSize / 2;
    }

    public final int offsetY(int blockIndex) {
        return offsetY[blockIndex] * BoardView.cellSize / 2;
    }
}
