/**
 * Three blocks in a row with a fourth above the middle, in rotation indices 0 to 3, each case
 * placing the extra block on a different side of cell (x, y). canMoveTo checks the column range,
 * the floor at row 29 and every covered cell, using a bit mask through board.isLocked for the
 * cells in row y and board.isFilled for the cells above and below; canFallTo checks only the floor
 * and the cells directly under each bottom edge. offsetX and offsetY scale the half-cell tables to
 * pixels.
 */
public final class PieceShapeB
        extends Piece {
    public static int[] offsetX = {-1, -2, -1, 0};
    public static int[] offsetY = {0, -1, -2, -1};

    public PieceShapeB() {
        blocks[0].set(0, 0);
        blocks[1].set(0, -1);
        blocks[2].set(-1, 0);
        blocks[3].set(1, 0);
        colorIndex = 7;
        rotationCount = 3;
        setupRotating();
        init();
    }

    public final boolean canMoveTo(BoardGrid board, int x, int y, int rotation) {
        switch (rotation) {
            case 0: {
                // Rotation 0: columns x - 1 to x + 1 in row y plus the cell above x, so x runs 1
                // to 8.
                if (x < 1) {
                    return false;
                }
                if (x > 8) {
                    return false;
                }
                if (y > 29) {
                    return false;
                }
                if (board.isFilled(x, y - 1)) {
                    return false;
                }
                if (board.isLocked(7 << x - 1, y)) {
                    return false;
                }
                break;
            }
            case 1: {
                // Rotation 1: column x from y - 1 to y + 1 plus the cell right of x in row y (mask
                // 3 << x covers x and x + 1), so x stops at 8 and y at 28.
                if (x < 0) {
                    return false;
                }
                if (x > 8) {
                    return false;
                }
                if (y > 28) {
                    return false;
                }
                if (board.isFilled(x, y - 1)) {
                    return false;
                }
                if (board.isLocked(3 << x, y)) {
                    return false;
                }
                if (board.isFilled(x, y + 1)) {
                    return false;
                }
                break;
            }
            case 2: {
                // Rotation 2: the three-cell row with the extra block below x at y + 1, which
                // limits y to 28.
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
                if (board.isFilled(x, y + 1)) {
                    return false;
                }
                break;
            }
            case 3: {
                // Rotation 3 mirrors rotation 1 with the side block at x - 1 (mask 3 << (x - 1)),
                // so x runs 1 to 9.
                if (x < 1) {
                    return false;
                }
                if (x > 9) {
                    return false;
                }
                if (y > 28) {
                    return false;
                }
                if (board.isFilled(x, y - 1)) {
                    return false;
                }
                if (board.isLocked(3 << x - 1, y)) {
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
        // Assumes (x, y) is valid and tests a one-row step: the same floor limits as canMoveTo,
        // then the cells under the lowest block of each column.
        switch (rotation) {
            case 0: {
                if (y >= 29) {
                    return false;
                }
                // Rotation 0 rests on the row below its three cells; the block above x sits on the
                // middle cell and needs no check.
                if (board.isLocked(7 << x - 1, y + 1)) {
                    return false;
                }
                break;
            }
            case 1: {
                if (y >= 28) {
                    return false;
                }
                // Rotation 1 checks under the side block at x + 1 and under the column's bottom at
                // y + 1, that is row y + 2.
                if (board.isFilled(x + 1, y + 1)) {
                    return false;
                }
                if (board.isFilled(x, y + 2)) {
                    return false;
                }
                break;
            }
            case 2: {
                if (y >= 28) {
                    return false;
                }
                // Rotation 2 checks row y + 1 across its three columns and the cell under its
                // lower block at y + 2.
                if (board.isLocked(7 << x - 1, y + 1)) {
                    return false;
                }
                if (board.isFilled(x, y + 2)) {
                    return false;
                }
                break;
            }
            case 3: {
                if (y >= 28) {
                    return false;
                }
                // Rotation 3 mirrors rotation 1, checking under the side block at x - 1.
                if (board.isFilled(x - 1, y + 1)) {
                    return false;
                }
                if (board.isFilled(x, y + 2)) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    public final int offsetX(int blockIndex) {
        // Same scaling as PieceShapeA: with cellSize 10, entry -1 gives -5 pixels and -2 gives
        // -10, one whole cell.
        return offsetX[blockIndex] * BoardView.cellSize / 2;
    }

    public final int offsetY(int blockIndex) {
        return offsetY[blockIndex] * BoardView.cellSize / 2;
    }
}
