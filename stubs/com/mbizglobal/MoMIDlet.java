/*
 * Stand-in for the distribution platform's MIDlet base class (com.mbizglobal), which cannot be
 * had. It routes the platform's actions back to the game and always answers the unpaid demo:
 * only a test's own call may set gameMode or platform.
 */
package com.mbizglobal;

import javax.microedition.midlet.MIDlet;

public abstract class MoMIDlet extends MIDlet {

    /** The purchase state getGameMode answers; 1 is the unpaid demo. */
    public static int gameMode = 1;

    /** The region code getPlatform answers; 0 offers every language. */
    public static int platform = 0;

    public static int getPlatform() {
        return platform;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void exitGame() {
        enterStartState();
    }

    public void actionFirst() {
        showFirstMenu();
    }

    public void actionSecond() {
        showSplash();
    }

    public void actionThird() {
        enterStartState();
    }

    public abstract void enterStartState();

    public abstract void showFirstMenu();

    public abstract void showSplash();

    public abstract void resumeToMIDlet();
}
