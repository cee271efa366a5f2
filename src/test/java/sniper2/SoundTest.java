/*
 * Checks the sound page and its saved setting. On the page the choice starts at 0 and DOWN moves
 * it to 1. FIRE then turns sound off, drops the player and returns to the menu. After a restart
 * the setting is read back, so sound stays off and the page opens at choice 1. LEFT and FIRE turn
 * sound on again with a started player.
 */
package sniper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/** Job 8: the sound page toggles, applies and saves; the next start reads it. */
public class SoundTest
{
    @Test
    public void soundOffIsAppliedSavedAndReadAtTheNextStart()
    {
        mid midlet = Emulator.start();
        GameCanvas menu = Emulator.pick(midlet, 2);
        assertEquals(0, menu.selection);
        Emulator.press(menu, Canvas.DOWN);
        assertEquals(1, menu.selection);
        Emulator.press(menu, Canvas.FIRE);
        assertFalse(midlet.soundOn);
        assertNull(midlet.player);
        assertEquals(0, menu.menuState);

        // Restarting makes soundOn come from the saved setting rather than from memory.
        midlet = Emulator.restart(midlet);
        assertFalse(midlet.soundOn);
        menu = Emulator.pick(midlet, 2);
        assertNull(midlet.player);
        assertEquals(1, menu.selection);
        Emulator.press(menu, Canvas.LEFT);
        Emulator.press(menu, Canvas.FIRE);
        assertTrue(midlet.soundOn);
        assertEquals(Player.STARTED, midlet.player.getState());
    }
}
