/*
 * The exit item, id 6, asks first: NO returns to the main menu with the MIDlet still current, and
 * YES ends it, after which the bridge reports a different MIDlet.
 */
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksAndOnlyYesEndsTheMidlet() {
        Phone.start();
        Phone.toMainMenu();
        Phone.choose(6);
        Phone.waitFor("exitconfirm");
        Phone.press(Phone.FIRE); // NO
        Phone.waitFor("mainmenu");
        assertSame(bluelava.app, MIDletBridge.getCurrentMIDlet());

        Phone.choose(6);
        Phone.waitFor("exitconfirm");
        Phone.press(Phone.DOWN, Phone.FIRE); // YES
        Phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != bluelava.app);
    }
}
