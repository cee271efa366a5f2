package sniper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 1: logo0, then logo1, then the title screen with its blinking line, and the music. */
public class StartTest
{
    static final int LOGO0 = 0xE6E6E6, LOGO1 = 0xC82828, TITLE_BACKGROUND = 0x14285A;

    @Test
    public void logosThenTitleWithMusic()
    {
        mid midlet = Emulator.start();
        midlet.state = 0;   // the test paints the logo frames itself
        Emulator.sleep(100);
        GameCanvas canvas = midlet.menuScreen;
        StringBuilder seen = new StringBuilder();
        while (canvas.screenState == 9)
        {
            int colour = Emulator.pixel(canvas, 120, 160);
            char c = colour == LOGO0 ? '0' : colour == LOGO1 ? '1' : '?';
            if (seen.length() == 0 || seen.charAt(seen.length() - 1) != c)
                seen.append(c);
        }
        assertEquals("01?", seen.toString());

        assertEquals(10, canvas.screenState);
        // The press-any-key line at y 290 changes its grey from frame to frame.
        int[] one = Emulator.screen(canvas), two = Emulator.screen(canvas);
        assertEquals(TITLE_BACKGROUND, one[100 * 240 + 5]);
        assertFalse(Arrays.equals(Arrays.copyOfRange(one, 290 * 240, 305 * 240), Arrays.copyOfRange(two, 290 * 240, 305 * 240)));
        assertTrue(midlet.soundOn);
        assertEquals(Player.STARTED, midlet.player.getState());
    }
}
