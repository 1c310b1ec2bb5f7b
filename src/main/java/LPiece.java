/**
 * L piece; Piece's general checks place it. It spans the same box as Z in each rotation, so it
 * is drawn with Z's offsets.
 */
public final class LPiece extends Piece {
    public LPiece() {
        super.blocks[0].set(0, 0);
        super.blocks[1].set(-1, 0);
        super.blocks[2].set(1, 0);
        // A row of three with its right end raised one cell.
        super.blocks[3].set(1, -1);
        colorIndex = 3;
        rotationCount = 3;
        setupRotating();
        init();
    }

    public final int offsetX(int rotation) {
        // The table holds half-cell units, so this is pixels; at size 7 a value of 1 gives 3 after
        // integer division.
        return ZPiece.rotOffsetX[rotation] * BoardView.cellSize / 2;
    }

    public final int offsetY(int rotation) {
        return ZPiece.rotOffsetY[rotation] * BoardView.cellSize / 2;
    }
}
