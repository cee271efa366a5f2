/*
 * Checks that winning the first level survives a restart. A fresh start has no unlocked levels.
 * After one level is cleared and the MIDlet restarted, record 1 of the "stage" store holds 19
 * bytes, only flag 0 is set, and the level list marks only the first cell.
 */
package sniper2;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 13: record store "stage" is written when a level is won and read at the next start. */
public class ProgressTest
{
    @Test
    public void aWonLevelIsShownAfterARestart() throws Exception
    {
        mid midlet = Emulator.start();
        assertEquals(0, midlet.unlockedCount);
        Emulator.clear(Emulator.play(midlet));

        // Restarting makes the flags come from the record store rather than from memory.
        midlet = Emulator.restart(midlet);
        RecordStore stage = RecordStore.openRecordStore("stage", false);
        assertEquals(15 + 4, stage.getRecord(1).length);
        stage.closeRecordStore();
        assertEquals(1, midlet.levelFlags[0]);
        assertEquals(0, midlet.levelFlags[1]);
        assertEquals(1, midlet.unlockedCount);
        GameCanvas menu = Emulator.pick(midlet, 1);
        // The first cell is at (35, 34) and the second at (63, 34).
        assertEquals(MenuTest.MARK, Emulator.pixel(menu, 22 + 13, 15 + 19));
        assertEquals(MenuTest.CELL, Emulator.pixel(menu, 22 + 28 + 13, 15 + 19));
    }
}
