/**
 * One game-loop state: setState calls enter once, and the run loop calls update repeatedly.
 */
public abstract class GameState {
    public GameState(GameThread gameThread) {
    }

    public abstract void enter(GameThread gameThread);

    public abstract void update(GameThread gameThread);
}
