/*
 * Picks the sixth menu button and checks that the MIDlet sets exiting, that its game thread ends,
 * and that the emulator no longer reports it as the current MIDlet.
 */
package sniper2;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 11: button 6 ends the MIDlet and its game thread. */
public class QuitTest
{
    @Test
    public void quitEndsTheMidlet()
    {
        final mid midlet = Emulator.start();
        Emulator.pick(midlet, 5);
        assertTrue(midlet.exiting);
        Emulator.waitFor(new Emulator.Condition() { public boolean holds() { return !midlet.gameThread.isAlive(); } });
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
