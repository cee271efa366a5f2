/*
 * Checks game rules on sprites built by hand inside a Game loaded with level 0, with frames
 * stepped by calling runFrame directly. The emulator and midlet are shared by every test in the
 * class, and each test gets a fresh Game. Tests replace soldiers and enemyCount through place,
 * which runs one frame so the new sprites update once before any shot. levelFlags and pendingStage
 * live on the shared midlet, so a test that checks or relies on them sets them first.
 */
package sniper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the game's jobs rest on, on sprites placed in a real Game. Ground level is y 288. */
public class GameRulesTest
{
    /**
     * One emulator runs per test JVM, so the midlet is started once for the class.
     */
    static mid midlet;
    Game game;

    @BeforeClass
    public static void start()
    {
        midlet = Emulator.start();
        Emulator.menu(midlet);   // the menu has loaded its images
    }

    @Before
    public void level1()
    {
        // newGame true resets midlet.pendingStage to 0 and loads level 0, so a test that changes
        // the stage leaves no trace in the next one.
        game = new Game(midlet, true);
    }

    /**
     * The count is passed explicitly because loadLevel's counting of classes 0-5 does not run for
     * a hand-built list.
     */
    void place(Sprite[] sprites, int enemies)
    {
        game.soldiers = sprites;
        game.enemyCount = enemies;
        game.runFrame();
    }

    @Test
    public void explosionsSetEachOtherOffAndDamageOncePerFrame()
    {
        // The chain needs these positions: the shot reaches the first Blast, and the second goes
        // off only through the ExplosionEffect, a frame later.
        Blast first = new Blast(game, 150, 261), second = new Blast(game, 195, 261);
        ExplosionEffect effect = new ExplosionEffect(game, 170, 274);
        Gunner gunner = new Gunner(game, 0, 209, 288, 1);
        place(new Sprite[] { first, effect, second, gunner }, 1);

        // One frame runs onTap on every sprite, then update, then updateSprite against the boxes
        // added during update.
        Emulator.shootAt(game, 160, 275);
        assertEquals(99, first.state);
        assertEquals(99, effect.state);   // in the first Blast's damage box, in its own update
        assertEquals(0, second.state);
        game.runFrame();
        assertEquals(99, second.state);   // in the ExplosionEffect's damage box
        assertEquals(3, first.timer);     // in that box too, but already in state 99
        // The test expects kind to drop by exactly one per frame while the Gunner stands in
        // overlapping explosion boxes.
        assertEquals(4, gunner.kind);
        for (int hits = 3; hits >= 1; hits--)
        {
            game.runFrame();
            assertEquals(hits, gunner.kind);
        }
        game.runFrame();
        assertEquals(99, gunner.state);
        assertTrue(first.dead);
        // combo counts only a change to state 99 made inside onTap, so of the chain only the shot
        // Blast counts.
        assertEquals(1, game.combo);
    }

    @Test
    public void aBodyIsSeenThroughAViewBoxOnly()
    {
        // Three Walkers at x 150, 240 and 500; only the patrol walks, between minX 200 and maxX
        // 300.
        Walker body = new Walker(game, 0, 150, 288, 1), patrol = new Walker(game, 0, 240, 288, 1), far = new Walker(game, 0, 500, 288, 1);
        patrol.state = 1;
        patrol.minX = 200;
        patrol.maxX = 300;
        place(new Sprite[] { body, patrol, far }, 3);
        // The patrol stays calm in the frame of the shot and reacts only in later frames, once the
        // body is down.
        Emulator.shootAt(game, 150, 270);
        assertEquals(1, patrol.state);
        Emulator.frames(game, 5);
        assertTrue(body.dead);
        assertEquals(2, game.enemyCount);
        // Heading left in its walk (phase 2), the patrol's 80 px view box reaches the body.
        assertEquals(98, patrol.state);
        assertEquals(0, far.state);
    }

    @Test
    public void anActionEndsOnItsLastFrame()
    {
        // Action 6 of set 1 has five frames; its first is 36 high and its width halves to 16.
        Walker walker = new Walker(game, 0, 100, 288, 1);
        game.setAction(walker, 1, 6);
        assertEquals(6, walker.phase);
        assertEquals(0, walker.phaseFrame);
        assertEquals(16, walker.halfWidth);
        assertEquals(36, walker.frameHeight);
        // Four steps take phaseFrame from 0 to 4 with isReady false before each; a fifth step is
        // held at the last index 4.
        for (int frame = 1; frame < 5; frame++)
        {
            assertFalse(game.isReady(game.frameIds[1], walker));
            game.stepSprite(walker, 1);
        }
        game.stepSprite(walker, 1);
        assertEquals(4, walker.phaseFrame);
        assertTrue(game.isReady(game.frameIds[1], walker));
        // The hit box is 32 wide, twice halfWidth, and 46 high against a frameHeight of 36.
        walker.update();
        assertEquals(32, walker.hitWidth);
        assertEquals(46, walker.hitHeight);
    }

    @Test
    public void aGunnerTakesFourShotsAMissileFallsFasterATruckTakesNone()
    {
        Gunner gunner = new Gunner(game, 0, 60, 288, 1);
        Missile missile = new Missile(game, 300, 0, 0);
        Truck truck = new Truck(game, 380, 252, 1);
        missile.state = 97;
        truck.state = 97;
        place(new Sprite[] { gunner, missile, truck }, 2);
        for (int shot = 1; shot <= 3; shot++)
            Emulator.shootAt(game, 91, 270);
        assertEquals(1, gunner.kind);
        assertEquals(0, gunner.state);
        Emulator.shootAt(game, 91, 270);
        assertEquals(99, gunner.state);
        assertEquals(1, game.combo);

        // velocityX is taken as the fall step; after a hit the missile moves twice that per frame.
        int fall = missile.velocityX;
        Emulator.shootAt(game, missile.posX + 10, missile.posY + 10);
        int y = missile.posY;
        game.runFrame();
        assertEquals(y + 2 * fall, missile.posY);

        // The truck keeps state 97 and stays alive, so combo stays at 2.
        Emulator.shootAt(game, truck.posX + 40, 270);
        assertEquals(97, truck.state);
        assertFalse(truck.dead);
        assertEquals(2, game.combo);   // the Gunner and the Missile
    }

    @Test
    public void anArrowMovesWhileHeldAndALateReleaseOfAnEarlierPressLeavesIt()
    {
        // LEFT held for one frame moves crossX by 4; DOWN pressed, then LEFT released, leaves
        // keysDown at 1 and gameAction DOWN, so three frames add 3 x 4 = 12 to crossY.
        int left = game.getKeyCode(Canvas.LEFT), down = game.getKeyCode(Canvas.DOWN);
        int x = game.crossX, y = game.crossY;
        game.keyPressed(left);
        game.runFrame();
        game.keyPressed(down);
        game.keyReleased(left);
        Emulator.frames(game, 3);
        assertEquals(x - 4, game.crossX);
        assertEquals(y + 12, game.crossY);
        // A tap of Down, then Down held again before the tap's release arrives.
        game.keyPressed(down);
        game.keyReleased(down);
        Emulator.frames(game, 3);
        assertEquals(y + 24, game.crossY);
        // This release drops keysDown to 0: the next frame still moves 4 px before runFrame clears
        // gameAction, so three frames add only 4.
        game.keyReleased(down);
        Emulator.frames(game, 3);
        assertEquals(y + 28, game.crossY);
    }

    @Test
    public void healthGoneLosesEvenWhenTheLastEnemyLeaves()
    {
        // A runner that gets past x -30 costs 100 health and lowers enemyCount in the same frame.
        Soldier2 runner = new Soldier2(game, 0, 0, 288, 1);
        runner.state = 96;
        // Reset so the final check does not depend on what earlier tests wrote to the shared
        // midlet.
        midlet.levelFlags[0] = 0;
        place(new Sprite[] { runner }, 1);
        Emulator.frames(game, 20);
        assertEquals(0, game.enemyCount);
        assertEquals(0, game.health);
        // runFrame checks health before enemyCount, so a frame that brings both to zero ends in a
        // loss and never sets the level flag.
        assertEquals(2, game.result);
        assertEquals(0, midlet.levelFlags[0]);
    }

    @Test
    public void coverSlotsAreClaimedOnceAndFreedByDeath()
    {
        // Row 0 is marked unusable as loadLevel does, leaving one free slot at 180, 250.
        game.slots = new int[][] { { 1, 0, 0, 0 }, { 0, 180, 250, 0 } };
        Soldier inSlot = new Soldier(game, 0, 200, 288, 1, 0), next = new Soldier(game, 0, 205, 288, 1, 0);
        inSlot.state = 97;
        next.state = 97;
        place(new Sprite[] { inSlot, next }, 2);
        // Both soldiers want the one slot; the first in the list gets it, and claimedSlot 0 means
        // none for the second.
        assertEquals(1, inSlot.claimedSlot);
        assertEquals(0, next.claimedSlot);
        assertEquals(14, inSlot.phase);
        inSlot.die();
        assertEquals(10, inSlot.phase);
        // Once the death plays out, the slot is freed and the waiting soldier claims it.
        Emulator.frames(game, 6);
        assertTrue(inSlot.dead);
        assertEquals(1, next.claimedSlot);
    }

    @Test
    public void aUnitThatGetsAwayHurtsAndCounts()
    {
        // With the last constructor value 2 and animFrame 30 the test expects this soldier to
        // leave within 40 frames, costing 15 health.
        Soldier leaving = new Soldier(game, 0, 0, 288, 1, 2);
        leaving.state = 97;
        leaving.animFrame = 30;
        place(new Sprite[] { leaving }, 1);
        Emulator.frames(game, 40);
        assertTrue(leaving.dead);
        assertEquals(0, game.enemyCount);
        assertEquals(85, game.health);
    }

    @Test
    public void theTruckReleasesOneSoldierAtATime()
    {
        // targetX 1 marks a soldier still held by the truck, the same mark Emulator.clear skips.
        Truck truck = new Truck(game, 300, 252, 1);
        Soldier2 first = new Soldier2(game, 0, 0, 288, 1), second = new Soldier2(game, 0, 0, 288, 1);
        truck.state = 97;
        first.targetX = second.targetX = 1;
        first.state = second.state = 97;
        place(new Sprite[] { truck, first, second }, 2);
        // After one frame only the first is released, placed at the truck's x 300 with targetX 0.
        assertEquals(0, first.targetX);
        assertEquals(300, first.posX);
        assertEquals(1, second.targetX);
        Emulator.shootAt(game, 20, 270);   // hidden soldiers take no shots
        assertEquals(97, second.state);
        Emulator.frames(game, 80);
        assertEquals(0, second.targetX);
    }

    @Test
    public void aMissileThatLandsCountsAndResetsTheCombo()
    {
        Missile missile = new Missile(game, 100, 240, 0);
        missile.state = 97;
        // The Walker keeps enemyCount above zero, so the level does not end and stop updates when
        // the missile lands.
        place(new Sprite[] { missile, new Walker(game, 0, 400, 288, 1) }, 2);
        game.combo = 3;
        Emulator.frames(game, 30);
        assertTrue(missile.dead);
        assertEquals(1, game.enemyCount);
        assertEquals(0, game.combo);
        assertEquals(100, game.health);
    }

    @Test
    public void inMode3UnitsBehindTheWallAreHitOnlyThroughWindows()
    {
        // Set to match, since a win writes levelFlags at pendingStage and paint shows it.
        midlet.pendingStage = 9;
        game.loadLevel(9);
        game.runFrame();
        Sprite behind = game.soldiers[0], roof = game.soldiers[4];
        Emulator.shootAt(game, behind.posX, behind.posY - 36);   // the wall above the window
        assertEquals(0, behind.state);
        Emulator.shootAt(game, roof.posX, roof.posY - 20);
        assertEquals(99, roof.state);
        Emulator.shootAt(game, behind.posX, behind.posY - 20);   // the window
        assertEquals(99, behind.state);
    }
}
