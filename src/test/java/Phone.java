import static org.junit.Assert.fail;

import java.util.Enumeration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Starts the game in-process in MicroEmulator, the way the emulator starts it, and presses keys on
 * its canvas. Each test class runs in a JVM of its own, so it starts the game once.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Top screens seen by toMainMenu, in order. */
    static final Vector<String> seen = new Vector<String>();

    static void start() {
        // The game's canvas and first screen appear on their own schedule, so they are polled for
        // here, with the 30-second limit of waitUntil.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "bluelava"});
        waitUntil("the game canvas", () -> bluelava.canvas != null && bluelava.currentScreen() != null);
    }

    /** Goes through the splash, the legal page and ENABLE SOUND? (answering no) to the main menu. */
    static void toMainMenu() {
        long end = System.currentTimeMillis() + 30000;
        String name;
        while (!"mainmenu".equals(name = top())) {
            // A screen that stays up across several presses is recorded once, and a top screen
            // registered under no name (null) is not recorded.
            if (name != null && (seen.isEmpty() || !seen.lastElement().equals(name))) {
                seen.addElement(name);
            }
            // On ENABLE SOUND? the right soft key answers no; every other screen is passed with
            // fire.
            press("enablesounds".equals(name) ? SOFT_RIGHT : FIRE);
            sleep(100);
            if (System.currentTimeMillis() > end) {
                fail("no main menu; on " + name);
            }
        }
        // The loop ends before recording the main menu, so it is added here and is always the last
        // entry.
        seen.addElement("mainmenu");
        waitFor("mainmenu");
    }

    static void backToMainMenu() {
        if (!"mainmenu".equals(top())) {
            bluelava.resetToScreen("mainmenu", null);
        }
        waitFor("mainmenu");
    }

    /** The name the top screen is registered under. */
    static String top() {
        Object screen = bluelava.currentScreen();
        // The match is by identity. A screen registered under two names gives whichever the
        // enumeration yields first.
        for (Enumeration e = bluelava.screensByName.keys(); e.hasMoreElements();) {
            Object name = e.nextElement();
            if (bluelava.screensByName.get(name) == screen) {
                return (String) name;
            }
        }
        return null;
    }

    static void press(int... keys) {
        for (int key : keys) {
            bluelava.canvas.keyPressed(key);
            bluelava.canvas.keyReleased(key);
        }
    }

    /** Moves the main menu's cursor to the item with this id and picks it. */
    static void choose(int id) {
        MainMenuScreen2 menu = (MainMenuScreen2) bluelava.screensByName.get("mainmenu");
        // The downs below count from item 0, so this relies on twelve ups reaching the first item.
        for (int i = 0; i < 12; i++) {
            press(UP);
        }
        // An id that no item has runs off the end of menuItems and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; menu.menuItems[i].id != id; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Waits until the screen is on top and its change is over, so that it takes keys. */
    static void waitFor(String name) {
        waitUntil("screen " + name, () -> name.equals(top()) && bluelava.keysEnabled);
    }

    static void waitForGame() {
        waitUntil("the game screen", () -> bluelava.currentScreen() instanceof GameScreen && bluelava.keysEnabled);
    }

    static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        // Polls every 20 ms. After 30 seconds, fail throws an AssertionError naming what was
        // awaited.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
