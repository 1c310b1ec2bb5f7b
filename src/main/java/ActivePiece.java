/*
 * Tracks where the falling piece sits on a board (column, row, rotation) and changes that position
 * only after the shape's own checks allow it. Sideways moves and rotations go through canMove,
 * which adds an offset to the current cell and asks shape.canMoveTo; downward motion asks
 * shape.canFallTo. The constructor, each successful sideways move and each rotation refresh
 * ghostRow, the row where the piece would land, which drawPiece uses for the outline. Scoring is
 * passed in: stepDown adds 1 per manual step and hardDrop 2 per row dropped.
 */
import javax.microedition.lcdui.Graphics;

public final class ActivePiece {
    public Piece shape;
    public BoardGrid board;
    public int column;
    public int row;
    public int rotation;
    public int ghostRow;

    public ActivePiece(Piece piece, BoardGrid board) {
        shape = piece;
        this.board = board;
        column = 4;
        row = 10;
        rotation = 0;
        updateGhost();
    }

    public final void drawPiece(Graphics g, int baseX, int baseY, int cellSize) {
        int drawX = baseX + column * cellSize;
        // Row numbers are shifted by 10 so the starting row 10 draws at baseY and smaller rows
        // draw above it; ghostY uses the same shift.
        int drawY = baseY - 10 * cellSize + row * cellSize;
        int ghostY = baseY - 10 * cellSize + ghostRow * cellSize;
        if (GameScreen.ghostPiece) {
            shape.drawFrame(g, drawX, ghostY, rotation);
        }
        shape.drawBlocks(g, shape.colorIndex, drawX, drawY, rotation);
    }

    public final void reset() {
        // Restores the start column and row but keeps rotation and does not recompute ghostRow.
        column = 4;
        row = 10;
    }

    public final boolean moveLeft() {
        if (canMove(-1, 0, rotation)) {
            column--;
            updateGhost();
            return true;
        }
        return false;
    }

    public final boolean moveRight() {
        if (canMove(1, 0, rotation)) {
            column++;
            updateGhost();
            return true;
        }
        return false;
    }

    public final boolean rotateClockwise() {
        // rotationCount holds the last rotation index, not a count: with rotationCount 3 the order
        // is 0, 1, 2, 3, 0, and counter-clockwise from 0 gives 3.
        int nextRotation = (rotation >= shape.rotationCount ? 0 : rotation + 1);
        return tryRotateTo(nextRotation);
    }

    public final boolean rotateCounterClockwise() {
        int prevRotation = (rotation <= 0 ? shape.rotationCount : rotation - 1);
        return tryRotateTo(prevRotation);
    }

    // tries each of the five wall-kick offsets until one fits
    private boolean tryRotateTo(int nextRotation) {
        // For kick i the piece shifts by the shape's offset for i in the current rotation minus
        // its offset in the target rotation; the first shift that passes canMove with the new
        // rotation is applied, and if none fits nothing changes.
        for (int i = 0; i < 5; ++i) {
            int currentX = shape.offsetXAt(i, rotation);
            int currentY = shape.offsetYAt(i, rotation);
            int nextX = shape.offsetXAt(i, nextRotation);
            int nextY = shape.offsetYAt(i, nextRotation);
            int columnDiff = currentX - nextX;
            int rowDiff = currentY - nextY;
            if (!canMove(columnDiff, rowDiff, nextRotation)) {
                continue;
            }
            rotation = nextRotation;
            column += columnDiff;
            row += rowDiff;
            updateGhost();
            return true;
        }
        return false;
    }

    public final boolean stepDown(GameScore score, boolean manualStep) {
        // Returns true only when the piece moved and can still fall; false covers both no move and
        // a move that landed it, so the result alone does not tell these apart.
        if (!shape.canFallTo(board, column, row, rotation)) {
            return false;
        }
        row++;
        if (manualStep) {
            score.addValue(1);
        }
        if (shape.canFallTo(board, column, row, rotation)) {
            return true;
        }
        return false;
    }

    public final void hardDrop(GameScore score) {
        // Adds 2 per row fallen, e.g. from row 10 to row 28 adds 36; ghostRow is left alone, as a
        // straight drop does not change where the piece lands.
        while (shape.canFallTo(board, column, row, rotation)) {
            row++;
            score.addValue(2);
        }
    }

    /**
     * Locks the piece into the board; true when it rests above the visible top.
     */
    public final boolean lock() {
        return shape.restsOn(board, column, row, rotation);
    }

    public final boolean canFall() {
        return shape.canFallTo(board, column, row, rotation);
    }

    public final void updateGhost() {
        // Starts at the piece's own row and steps down until canFallTo fails, so ghostRow equals
        // row when the piece already rests.
        ghostRow = row;
        while (shape.canFallTo(board, column, ghostRow, rotation)) {
            ghostRow++;
        }
    }

    public final boolean canMove(int dx, int dy, int rot) {
        int destCol = column + dx;
        int destRow = row + dy;
        // A rotation of -1 means keep the current rotation.
        if (rot == -1) {
            rot = rotation;
        }
        return shape.canMoveTo(board, destCol, destRow, rot);
    }
}
