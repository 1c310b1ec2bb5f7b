import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {

	/**
	 * Supported sounds.
	 */
	private static final String[] soundFiles = {"/go.mid", "/over.mid", "/clr.mid", "/t.mid", "/tx2.mid", "/lvl.mid", "/lck.mid"};

	/**
	 * Loaded sounds, one for each supported sound.
	 */
	private static Player[] players = new Player[7];

	/**
	 * The current player.
	 */
	private static Player current = null;

	/**
	 * Whether the sound is muted.
	 */
	public static boolean muted;

	/**
	 * Prevents starting the sound.
	 */
	public static boolean blocked = false;

	/**
	 * Returns whether sound is available; always true.
	 */
	public static boolean isEnabled() {
		return true;
	}

	/**
	 * Closes and drops the loaded players.
	 */
	public static void releaseAll() {
		// After this, play on any index throws, since the array itself is null.
		if (players != null) {
			for (int i = 0; i < players.length; ++i) {
				if (players[i] != null) {
					players[i].close();
				}
			}
			players = null;
		}
	}

	/**
	 * Loads all sound files.
	 */
	public static void loadAll() {
		// Load every sound file that is referenced in soundFiles.
		for (int i = 0; i < 7; ++i) {
			// A failed load leaves that slot null, and play then skips it.
			try {
				players[i] = Manager.createPlayer(players.getClass()
						.getResourceAsStream(soundFiles[i]), "audio/midi");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plays the sound specified by the index unless sound is muted via
	 * setMuted(true) or blocked.
	 */
	public static void play(int index) {
		if (muted || blocked || players[index] == null) {
			return;
		}

		// Play the sound.
		try {
			// Only one sound plays at a time; the previous one is stopped first.
			stopCurrent();

			current = players[index];
			if (current != null) {
				current.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops and releases the current player.
	 */
	public static void stopCurrent() {
		// Stop the sound.
		try {
			if (current != null) {
				// Rewinding before stop makes the next start play from the beginning.
				current.setMediaTime(0);
				current.stop();
				current.deallocate();
			}
		} catch (Exception e) {
		}

		// Cleared even when stopping failed.
		current = null;
	}

	/**
	 * Mutes or unmutes sound effects.
	 */
	public static void setMuted(boolean newMuted) {
		muted = newMuted;
		// Muting stops the sound that is playing; unmuting starts nothing.
		if (muted) {
			stopCurrent();
		}
	}

	/**
	 * Returns true if sound effects are muted.
	 */
	public static boolean isMuted() {
		return muted;
	}
}
