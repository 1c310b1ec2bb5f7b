/*
 * Holds the four upcoming pieces, drawn from a bag of seven, and paints them as a vertical
 * preview. fillFactory must run first, since it creates the pieces and queues four; until then
 * paint draws nothing and next would fail on the empty Vector. next takes the front piece, appends
 * a new one and wraps the taken one in an ActivePiece for the board. dirty marks that the preview
 * needs repainting and paint clears it.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PieceQueue {
	public Random random;
	public PieceBag bag;
	public Vector queue;
	public boolean dirty;
	public boolean paused;
	public boolean empty;

	public PieceQueue() {
		random = new Random();
		bag = new PieceBag();
		queue = new Vector(4);
		paused = false;
		// While the queue is empty, paint draws nothing; fillFactory clears the flag once the
		// queue holds pieces.
		markDirty();
		empty = true;
	}

	public final void fillFactory() {
		this.bag.fillPieces();
		for (int i = 0; i < 4; ++i) {
			// The random int may be negative; take clears its sign bit.
			queue.addElement(bag.take(random.nextInt()));
		}

		markDirty();
		empty = false;
	}

	public final void paint(Graphics g, int x, int y, int spacing) {
		clearDirty();
		if (paused || empty) {
			return;
		}

		for (int i = 0; i < 4; ++i) {
			Piece piece = (Piece) queue.elementAt(i);

			// Each piece is drawn in rotation 0, shifted by its own offsets, and each next piece
			// sits spacing pixels lower.
			piece.drawFrame(g, x + piece.offsetX(0), y + piece.offsetY(0), 0);
			piece.drawBlocks(g, piece.colorIndex, x + piece.offsetX(0), y + piece.offsetY(0), 0);
			y += spacing;
		}
	}

	public final ActivePiece next(BoardGrid board) {
		Piece front = (Piece) queue.elementAt(0);
		queue.removeElementAt(0);
		// Appending one for each removed keeps the queue at four.
		queue.addElement(bag.take(random.nextInt()));
		markDirty();
		return new ActivePiece(front, board);
	}

	public final void markDirty() {
		dirty = true;
	}

	private void clearDirty() {
		dirty = false;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
		markDirty();
	}

	/**
	 * Hands out the seven pieces in random order, refilling once all were taken.
	 */
	static final class PieceBag {
		private Vector bag = new Vector(7);
		public Piece[] pieces = new Piece[7];

		public final void fillPieces() {
			pieces[0] = new PieceShapeB();
			pieces[1] = new JPiece();
			pieces[2] = new SPiece();
			pieces[3] = new LPiece();
			pieces[4] = new ZPiece();
			pieces[5] = new PieceShapeA();
			pieces[6] = new OPiece();
		}

		/**
		 * Refilling only when empty hands out each of the seven pieces once per seven takes.
		 * Example with seven left: index -5 masks to 2147483643, and % 7 picks slot 4.
		 */
		public final Piece take(int index) {
			int bagSize = bag.size();
			if(bagSize == 0) {
				refill();
				bagSize = bag.size(); 
			}
			
			Piece piece = (Piece) bag.elementAt((index & 0x7FFFFFFF) % bagSize);
			bag.removeElementAt((index & 0x7FFFFFFF) % bagSize);
			return piece;
		}

		/**
		 * Each refill adds the same seven Piece objects again.
		 */
		private void refill() {
			for (int i = 0; i < 7; ++i) {
				bag.addElement(pieces[i]);
			}

		}
	}
}
