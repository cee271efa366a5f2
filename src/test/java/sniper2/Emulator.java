package sniper2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts sniper2.mid in MicroEmulator's headless mode (one emulator per test JVM) and drives its
 * canvases with key presses.
 */
class Emulator
{
    static mid start()
    {
        return start("sniper2.mid");
    }

    /** Starts that MIDlet class: sniper2.mid, or a test's subclass of it. */
    static mid start(String midletClass)
    {
        Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", midletClass });
        return (mid) MIDletBridge.getCurrentMIDlet();
    }

    /** Quits through mid and starts the MIDlet again; record stores stay. */
    static mid restart(mid midlet)
    {
        midlet.quitGame();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return (mid) MIDletBridge.getCurrentMIDlet();
    }

    interface Condition
    {
        boolean holds();
    }

    static void waitFor(Condition condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            sleep(10);
        }
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** A press and release of a game action, or of key 7 when action is 0. */
    static void press(Canvas canvas, int action)
    {
        int code = action == 0 ? -7 : canvas.getKeyCode(action);
        if (canvas instanceof Game)
        {
            ((Game) canvas).keyPressed(code);
            ((Game) canvas).keyReleased(code);
        }
        else
        {
            ((GameCanvas) canvas).keyPressed(code);
            ((GameCanvas) canvas).keyReleased(code);
        }
        sleep(60);
    }

    /** The main menu's buttons, shown and ready for keys. */
    static GameCanvas menu(final mid midlet)
    {
        waitFor(new Condition() { public boolean holds() { return midlet.menuScreen != null && midlet.menuScreen.screenState != 9; } });
        final GameCanvas menu = midlet.menuScreen;
        if (menu.screenState == 10)
            press(menu, Canvas.FIRE);
        waitFor(new Condition() { public boolean holds() { return menu.screenState == 8 && menu.fadeTimer == 0 && menu.transitionTimer == 0; } });
        if (menu.menuState != 0)
            press(menu, 0);
        return menu;
    }

    /** Moves the cursor to button index and picks it; returns when its page is open. */
    static GameCanvas pick(mid midlet, final int index)
    {
        final GameCanvas menu = menu(midlet);
        while (menu.menuIndex != index)
            press(menu, Canvas.DOWN);
        press(menu, Canvas.FIRE);
        if (index < 5)
            waitFor(new Condition() { public boolean holds() { return menu.menuState == index + 1; } });
        return menu;
    }

    /** Starts a new game from button 1 and takes over its frames: the test calls runFrame. */
    static Game play(final mid midlet)
    {
        Game running = midlet.gameScreen;
        if (running != null && midlet.state == 0)
        {
            press(running, 0);
            running.runFrame();
        }
        pick(midlet, 0);
        waitFor(new Condition() { public boolean holds() { return midlet.state == 4; } });
        midlet.state = 0;
        sleep(100);
        return midlet.gameScreen;
    }

    static void frames(Game game, int count)
    {
        for (int i = 0; i < count; i++)
            game.runFrame();
    }

    /** Holds an arrow for that many frames. */
    static void hold(Game game, int action, int count)
    {
        int code = game.getKeyCode(action);
        game.keyPressed(code);
        frames(game, count - 1);
        game.keyReleased(code);
        game.runFrame();
    }

    static void fire(Game game)
    {
        int code = game.getKeyCode(Canvas.FIRE);
        game.keyPressed(code);
        game.keyReleased(code);
        game.runFrame();
    }

    /** Puts the crosshair on world x, y and fires once. */
    static void shootAt(Game game, int x, int y)
    {
        game.crossX = x;
        game.crossY = y;
        fire(game);
    }

    /** Shoots each enemy in turn until the level ends; soldiers the truck has not released are left. */
    static void clear(Game game)
    {
        for (int frame = 0; frame < 3000 && game.result == 0; frame++)
        {
            Sprite target = null;
            for (int i = 0; i < game.soldiers.length && target == null; i++)
            {
                Sprite s = game.soldiers[i];
                if (!(s instanceof Sentry || s instanceof Blast || s instanceof ExplosionEffect || s instanceof Truck)
                        && !s.dead && s.state != 99 && s.targetX != 1)
                    target = s;
            }
            if (target == null)
                game.runFrame();
            else
                shootAt(game, target.hitLeft + target.hitWidth / 2, Math.max(0, target.hitTop + target.hitHeight / 2));
        }
    }

    /** What the canvas paints now, 240x320 RGB values. */
    static int[] screen(Canvas canvas)
    {
        Image image = Image.createImage(240, 320);
        if (canvas instanceof Game)
        {
            // The test drives the frames; the repaint of the last one finishes first.
            sleep(100);
            ((Game) canvas).paint(image.getGraphics());
        }
        else
        {
            // mid's loop repaints the menu every tick; it idles while the test paints.
            mid midlet = ((GameCanvas) canvas).midlet;
            int state = midlet.state;
            midlet.state = 0;
            sleep(100);
            ((GameCanvas) canvas).paint(image.getGraphics());
            if (midlet.state == 0)
                midlet.state = state;
        }
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++)
            rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    static int pixel(Canvas canvas, int x, int y)
    {
        return screen(canvas)[y * 240 + x];
    }
}
