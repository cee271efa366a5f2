package sniper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The 15 levels: each loads through the real Game, runs, and is won by shooting every enemy. */
public class LevelsTest
{
    @Test
    public void everyLevelRunsAndCanBeWon()
    {
        mid midlet = Emulator.start();
        Game game = Emulator.play(midlet);
        for (int level = 0; level < midlet.levelCount; level++)
        {
            assertEquals(level, midlet.pendingStage);
            assertTrue(game.enemyCount > 0);
            Emulator.clear(game);
            assertEquals("level " + (level + 1), 1, game.result);
            Emulator.fire(game);
        }
        // After the last level FIRE goes back to the menu.
        assertEquals(1, midlet.state);
    }
}
