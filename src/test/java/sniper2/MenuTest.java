/*
 * Tests the menu pages in name order on one MIDlet that is started once, so each test begins where
 * the last left it. The first test leaves the title screen with a key and checks the six menu
 * buttons and the cursor wrapping. The others open a page with Emulator.pick and check its pixels
 * and key handling, and that FIRE or the back key returns to menu state 0.
 */
package sniper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 2, 7, 9, 10 and 12: the menu pages, driven by keys on the real GameCanvas. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the first test starts on the press-any-key screen
public class MenuTest
{
    /**
     * RGB values that Emulator.pixel results are compared with.
     */
    static final int BUTTON = 0x5A5AA0, CELL = 0x284678, MARK = 0x00C800, HELP = 0xAAC8E6, ABOUT = 0x643C1E;

    /**
     * Shared by all tests, so changes such as the level flags set in one test stay for the later
     * ones.
     */
    static mid midlet;

    @BeforeClass
    public static void start()
    {
        midlet = Emulator.start();
    }

    @Test
    public void anyKeyShowsSixButtonsAndTheCursorWraps()
    {
        // A key only leaves the title screen once the canvas is in state 10.
        Emulator.waitFor(new Emulator.Condition() { public boolean holds() { return midlet.menuScreen.screenState == 10; } });
        final GameCanvas menu = midlet.menuScreen;
        Emulator.press(menu, Canvas.RIGHT);
        // A nonzero fadeTimer right after the key shows that the press starts a fade rather than
        // switching pages at once.
        assertTrue(menu.fadeTimer > 0);
        Emulator.waitFor(new Emulator.Condition() { public boolean holds() { return menu.screenState == 8 && menu.fadeTimer == 0; } });
        // Rows are 16 px apart and sampled at their middles, at y 198, 214 and so on up to 278.
        for (int row = 0; row < 6; row++)
            assertEquals(BUTTON, Emulator.pixel(menu, 120, 190 + row * 16 + 8));

        // UP from index 0 wraps to the last button, 5, and DOWN from 5 wraps back to 0.
        Emulator.press(menu, Canvas.UP);
        assertEquals(5, menu.menuIndex);
        Emulator.press(menu, Canvas.DOWN);
        assertEquals(0, menu.menuIndex);
        Emulator.press(menu, Canvas.DOWN);
        Emulator.press(menu, Canvas.FIRE);
        assertTrue(menu.transitionTimer > 0);
        Emulator.waitFor(new Emulator.Condition() { public boolean holds() { return menu.menuState == 2; } });
    }

    @Test
    public void levelListMarksClearedLevelsAndShowsTheRank()
    {
        // Marks indexes 3 and 5 cleared and saves, so rankNames is read at the unlockedCount that
        // saveProgress leaves.
        midlet.levelFlags[3] = 1;
        midlet.levelFlags[5] = 1;
        midlet.saveProgress();
        assertEquals("六级士官", midlet.rankNames[midlet.unlockedCount]);

        GameCanvas menu = Emulator.pick(midlet, 1);
        // Cells are 28 px wide from x 22 and 38 px tall from y 15, sampled 13 and 19 px in, so
        // index 3 is at (119, 34) and index 0 at (35, 34).
        assertEquals(MARK, Emulator.pixel(menu, 22 + 3 * 28 + 13, 15 + 19));
        assertEquals(CELL, Emulator.pixel(menu, 22 + 13, 15 + 19));
        assertEquals(CELL, Emulator.pixel(menu, 22 + 13, 15 + 38 * 2 + 19));
        Emulator.press(menu, Canvas.FIRE);
        assertEquals(0, menu.menuState);
    }

    @Test
    public void helpScrollsWithinItsPages()
    {
        GameCanvas menu = Emulator.pick(midlet, 3);
        // The 400 px help image makes pages 0, 1 and a partial page 2.
        assertEquals(2, menu.maxScroll);
        assertEquals(HELP, Emulator.pixel(menu, 120, 200));
        // Unlike the menu cursor, the help page stops at page 0 when going up and at maxScroll
        // when going down, so three DOWNs end on 2.
        Emulator.press(menu, Canvas.UP);
        assertEquals(0, menu.selection);
        for (int i = 0; i < 3; i++)
            Emulator.press(menu, Canvas.DOWN);
        assertEquals(2, menu.selection);
        assertTrue(Emulator.pixel(menu, 120, 200) != HELP);
        Emulator.press(menu, Canvas.UP);
        assertEquals(1, menu.selection);
        Emulator.press(menu, Canvas.FIRE);
        assertEquals(0, menu.menuState);
    }

    @Test
    public void theAboutPageShowsTheEndImage()
    {
        GameCanvas menu = Emulator.pick(midlet, 4);
        assertEquals(ABOUT, Emulator.pixel(menu, 120, 160));
        Emulator.press(menu, Canvas.FIRE);
        assertEquals(0, menu.menuState);
    }

    @Test
    public void key7GoesStraightBackWithoutApplyingTheSoundChoice()
    {
        GameCanvas menu = Emulator.pick(midlet, 2);
        // RIGHT moves the sound choice to 1, but key code 0 returns at once with no fade, and
        // soundOn stays true because the choice was not applied.
        Emulator.press(menu, Canvas.RIGHT);
        assertEquals(1, menu.selection);
        Emulator.press(menu, 0);
        assertEquals(0, menu.menuState);
        assertEquals(0, menu.fadeTimer);
        assertTrue(midlet.soundOn);
    }
}
