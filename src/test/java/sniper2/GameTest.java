/*
 * Plays the game as a user would, starting each test from the menu through Emulator.play. play
 * backs out of any game still running, picks the first button, then sets mid's state to 0 so the
 * test itself calls runFrame and sends keys. All tests share one emulator and midlet, and every
 * game starts at level 1.
 */
package sniper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3, 4, 5 and 6: a game started from the menu and played with keys through the real Game. */
public class GameTest
{
    /**
     * RGB value expected where the level-1 Walker is drawn at 90, 270.
     */
    static final int WALKER = 0x828228;

    static mid midlet;

    @BeforeClass
    public static void start()
    {
        midlet = Emulator.start();
    }

    @Test
    public void startGameShowsLevel1()
    {
        // A stale pendingStage of 5 shows that a new game resets it to 0.
        midlet.pendingStage = 5;
        Game game = Emulator.play(midlet);
        assertSame(game, Display.getDisplay(midlet).getCurrent());
        assertEquals(0, midlet.pendingStage);
        assertEquals(4, game.enemyCount);
        assertEquals(100, game.health);
        assertEquals(WALKER, Emulator.pixel(game, 90, 270));
    }

    @Test
    public void arrowsMoveTheCrosshairAndFireAlertsOrKills()
    {
        Game game = Emulator.play(midlet);
        // Twenty frames of RIGHT move crossX from 120 to 200, and scrollX becomes 120 - 200 = -80.
        Emulator.hold(game, Canvas.RIGHT, 20);
        assertEquals(200, game.crossX);
        assertEquals(-80, game.scrollX);
        // Twenty-two frames of LEFT bring crossX to 112 (scrollX clamps to 0) and 28 of DOWN move
        // crossY from 160 to 272.
        Emulator.hold(game, Canvas.LEFT, 22);
        Emulator.hold(game, Canvas.DOWN, 28);
        assertEquals(0, game.scrollX);

        // Beside the Walker at x 90: inside its alert box, outside its body.
        Sprite walker = game.soldiers[0];
        assertEquals(112, game.crossX);
        assertEquals(272, game.crossY);
        Emulator.fire(game);
        assertEquals(98, walker.state);
        assertEquals(0, game.combo);

        // Five frames left reach x 92 on the Walker's body; the kill happens in onTap, so combo
        // rises.
        Emulator.hold(game, Canvas.LEFT, 5);
        Emulator.fire(game);
        assertEquals(99, walker.state);
        assertEquals(1, game.combo);
        Emulator.frames(game, 10);
        assertEquals(3, game.enemyCount);
    }

    @Test
    public void alertsSpreadAndAlertedUnitsShoot()
    {
        Game game = Emulator.play(midlet);
        // pendingStage is set to match the level loaded directly.
        midlet.pendingStage = 1;
        game.loadLevel(1);
        Emulator.frames(game, 1);
        Sprite first = game.soldiers[0], second = game.soldiers[1];
        // A near miss beside the soldier at x 110; the one at 150 lies in its alert box.
        Emulator.shootAt(game, 84, 240);
        assertEquals(98, first.state);
        assertEquals(98, second.state);
        assertEquals(100, game.health);
        // Health can only fall through spawnEffect, so alerted soldiers have hit the player.
        Emulator.frames(game, 100);
        assertTrue(game.health < 100);
    }

    @Test
    public void aClearedLevelLeadsOnAndHealthZeroGoesBackToTheMenu()
    {
        Game game = Emulator.play(midlet);
        Emulator.clear(game);
        assertEquals(1, game.result);
        assertEquals(1, midlet.levelFlags[0]);
        // After a win FIRE loads the next level into the same Game, as level 1 is not the last.
        Emulator.fire(game);
        assertEquals(1, midlet.pendingStage);
        assertEquals(0, game.result);
        assertEquals(5, game.enemyCount);

        game.runFrame();
        Emulator.shootAt(game, 84, 240);
        for (int frame = 0; frame < 2000 && game.result == 0; frame++)
            game.runFrame();
        assertEquals(2, game.result);
        assertTrue(game.health <= 0);
        assertEquals(0, midlet.levelFlags[1]);
        // After a loss FIRE sets mid's state to menuState, asserted as 1.
        Emulator.fire(game);
        assertEquals(1, midlet.state);
        Emulator.menu(midlet);

        game = Emulator.play(midlet);
        // Key 7 during play returns to the menu on the next frame.
        Emulator.press(game, 0);
        game.runFrame();
        assertEquals(1, midlet.state);
    }
}
