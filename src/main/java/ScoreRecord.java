/**
 * Derives efficiency, power and a time value from a finished game, then updates the static best
 * results in GameScreen for the current mode when this game ties or beats them, and saves
 * preferences. The long cast keeps score * level * 100 from overflowing; score 50000 at level 10
 * gives 50000000 / 1789110 = 27.
 */
public final class ScoreRecord {
	public int score;
	public int level;
	public int lines;
	public int efficiency;
	public int power;
	public int seconds;
	public boolean isNewRecord;

	public ScoreRecord(int score, int level, int lines, long elapsed) {
		this.score = score;
		this.level = level;
		this.lines = lines;
		// Efficiency is zero when no lines were cleared.
		this.efficiency = this.lines > 0 ? (int) ((long) this.score * this.level * 100
				/ 1789110) : 0;
		// Example: score 10000 and efficiency 20 give 10000 / 1202 = 8.
		this.power = this.score / (1192 + this.efficiency / 2);
		// elapsed grows by 200 per GameScreen tick, so each tick adds 2 here.
		this.seconds = (int) (elapsed / 100);
		this.isNewRecord = false;
		switch (GameScreen.mode) {
		case 0:
			// Using >= means a tie also replaces the best and counts as a new record.
			if (this.score >= GameScreen.bestScore) {
				GameScreen.bestScore = this.score;
				GameScreen.bestLevel = this.level;
				GameScreen.bestLines = this.lines;
				GameScreen.bestEfficiency = this.efficiency;
				GameScreen.bestPower = this.power;
				this.isNewRecord = true;
			}
			break;
		case 1:
			if (this.score >= GameScreen.modeOneScore) {
				GameScreen.modeOneScore = this.score;
				GameScreen.modeOneLevel = this.level;
				GameScreen.modeOneLines = this.lines;
				this.isNewRecord = true;
			}
			break;
		case 2:
			// Mode 2 records only when lines is zero or less and the time does not exceed the
			// stored one; ties count.
			if (this.lines <= 0 && this.seconds <= GameScreen.modeTwoSeconds) {
				GameScreen.modeTwoSeconds = this.seconds;
				GameScreen.modeTwoScore = this.score;
				this.isNewRecord = true;
			}
			break;

		}
		bluelava.savePrefs();
	}
}
