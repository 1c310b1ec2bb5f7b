/* ****************************************************************************
 *
 *   Z Piece
 *
 * **************************************************************************** */
public final class ZPiece extends Piece
{
  /**
   * Drawing offsets per rotation, in half cells; offsetX and offsetY scale them by
   * cellSize / 2.
   */
  public static int rotOffsetX[] = {-1, -2, -1, 0};
  public static int rotOffsetY[] = {0, -1, -2, -1};

  /**
   * Blocks sit at (-1,-1), (0,-1), (0,0) and (1,0) relative to the pivot. The upper row extends
   * left and the lower row extends right, which is the layout canMoveTo checks for orientation 0.
   */
  public ZPiece()
  {
    super();
    blocks[0].set(0, 0);
    blocks[1].set(0, -1);
    blocks[2].set(1, 0);
    blocks[3].set(-1, -1);
    colorIndex = 4;
    rotationCount = 3;
    setupRotating();
    init();
  }
  
  
  /* *************************************************************************
   *  Check the piece at (pX, pY) in the given orientation against the walls
   *  and the bricks. Any intersection will cause it to return false
   * ************************************************************************* */
  public final boolean canMoveTo(BoardGrid bricks, int pX, int pY, int orientation) 
  {
    // Each orientation's bounds keep every cell within columns 0 to 9 and no lower than row 29.
    // For orientation 0 the cells are pX-1 and pX in row pY-1, and pX and pX+1 in row pY, so pX
    // runs from 1 to 8. 3 << x is a mask with bits x and x+1 set, so one call tests two adjacent
    // cells.
    switch (orientation) {
      case 0:
        if (pX < 1) return false;
        if (pX > 8) return false;
        if (pY > 29) return false;
        if ((bricks.isLocked(3 << (pX - 1), pY - 1))) return false;
        if ((bricks.isLocked(3 << pX, pY))) return false;
        break;
        
      // Orientation 1 stands vertical: pX+1 in row pY-1, pX and pX+1 in row pY, and pX in row
      // pY+1. The lowest row is therefore pY+1, so pY stops at 28.
      case 1:
        if (pX < 0) return false;
        if (pX > 8) return false;
        if (pY > 28) return false;
        if ((bricks.isFilled(pX + 1, pY - 1))) return false;
        if (bricks.isLocked(3 << pX, pY)) return false;
        if ((bricks.isFilled(pX, pY + 1))) return false;
        break;
        
      case 2:
        if (pX < 1) return false;
        if (pX > 8) return false;
        if (pY > 28) return false;
        if ((bricks.isLocked(3 << (pX - 1), pY))) return false;
        if ((bricks.isLocked(3 << pX, pY + 1))) return false;
        break;
        
      case 3:
        if (pX < 1) return false;
        if (pX > 9) return false;
        if (pY > 28) return false;
        if ((bricks.isFilled(pX, pY - 1))) return false;
        if (bricks.isLocked(3 << (pX - 1), pY)) return false;
        if ((bricks.isFilled(pX - 1, pY + 1))) return false;
        break;
    }
    return true;
  }


  /* ***************************************************************************************
   * Check whether the piece at (pX, pY) in the given orientation can move one row down
   * *************************************************************************************** */
  public final boolean canFallTo(BoardGrid bricks, int pX, int pY, int orientation) 
  {
    // Only the cell under the lowest block of each column is tested, since the move frees the
    // piece's other cells. In orientation 0 that is (pX-1, pY) below the upper-left block, and the
    // pair pX, pX+1 in row pY+1 below the lower row.
    switch (orientation) {
      case 0:
        if (pY >= 29) return false;
        if ((bricks.isFilled(pX - 1, pY))) return false;
        if ((bricks.isLocked(3 << pX, pY + 1))) return false;
        break;
        
      case 1:
        if (pY >= 28) return false;
        if ((bricks.isFilled(pX + 1, pY + 1))) return false;
        if ((bricks.isFilled(pX, pY + 2))) return false;
        break;
        
      case 2:
        if (pY >= 28) return false;
        if ((bricks.isFilled(pX - 1, pY + 1))) return false;
        if ((bricks.isLocked(3 << pX, pY + 2))) return false;
        break;
        
      case 3:
        if (pY >= 28) return false;
        if ((bricks.isFilled(pX, pY + 1))) return false;
        if ((bricks.isFilled(pX - 1, pY + 2))) return false;
        break;
    }
    return true;
  }


  /* ******************************************************************************
   *  Drawing offsets in pixels for each rotation
   * ****************************************************************************** */
  public final int offsetX(int dir) 
  {
    // Multiplies before halving, with integer division truncating toward zero. With cellSize 7,
    // dir 1 gives -2 * 7 / 2 = -7, and dir 0 gives -1 * 7 / 2 = -3.
    return rotOffsetX[dir] * BoardView.cellSize / 2;
  }
  
  public final int offsetY(int dir) 
  {
    return rotOffsetY[dir] * BoardView.cellSize / 2;
  }
  
}
