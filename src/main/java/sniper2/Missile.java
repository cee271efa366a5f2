/*
 * A falling bomb in the Game world. update moves it down by velocityX each update (the field is
 * used here as the vertical step), and draw shows one of three frames of images[5] picked by
 * phase. onTap and die handle hits. targetX equal to 1 makes every method return at once, and dead
 * stops drawing and updating.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

// 炸弹
class Missile extends Sprite
{
    /**
     * Falls straight down. A tap on its 36x20 box switches it to state 99, which falls twice as
     * fast. Either way, reaching groundY - 32 lowers enemyCount.
     */
    Game world;

    //构造函数
    public Missile(Game world, int x, int y, int lane)
    {
        this.kind = 1;
        this.world = world;
        this.posX = x;
        this.posY = y;

        // The shared image is loaded only when no other sprite has set it, and only a lane 0
        // missile stores it.
        if (world.images[5] == null)
        {
            world.midlet.loadDataResource("role.bin");
            if (lane == 0)
            {
                world.images[5] = world.midlet.getImage(5);
            }
        }

        this.phase = 0;
        // After 3 updates in state 97, phase 0 turns into phase 1.
        this.delay = 3;
        this.hitLeft = this.posX;
        this.hitTop = this.posY;
        this.hitWidth = 36;
        this.hitHeight = 20;
        this.velocityX = (2 + world.midlet.randomInt(1));
    }

    //绘制
    void draw(Graphics g)
    {
        if (this.targetX == 1)
            return;

        if (this.dead)
            return;

        // Each phase clips a different window of images[5]: phase 0 is 36x41 at sheet x 67, phase
        // 1 is 36x45 at x 30, and phase 2 is 29x59 at x 0.
        switch (this.phase)
        {
            case 0:
                g.setClip(this.posX + world.scrollX, this.posY + world.scrollY, 36, 41);
                g.drawImage(world.images[5], this.posX + world.scrollX - 67, this.posY + world.scrollY, 0);
                break;
            case 1:
                g.setClip(this.posX + world.scrollX, this.posY + world.scrollY, 36, 45);
                g.drawImage(world.images[5], this.posX + world.scrollX - 30, this.posY + world.scrollY, 0);
                break;
            case 2:
                g.setClip(this.posX + world.scrollX, this.posY + world.scrollY, 29, 59);
                g.drawImage(world.images[5], this.posX + world.scrollX, this.posY + world.scrollY, 0);
                break;
            default:
                break;
        }
    }

    void onTap(int x, int y)
    {
        if (this.targetX == 1)
            return;

        if (world.hit(x, y, this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight))
        {
            this.die();
        }
    }


    void die()
    {
        if (this.targetX == 1)
            return;

        // Only the first hit counts; later calls leave state and animation unchanged.
        if (this.state != 99)
        {
            this.state = 99;
            this.phase = 2;
            this.animFrame = 0;
        }
    }

    //更新数据
    void update()
    {
        if (this.targetX == 1)
            return;

        if (this.dead)
            return;

        // 更新bound
        this.hitLeft = this.posX;
        this.hitTop = this.posY;

        // 延时计数
        if (this.delay > 0)
            this.delay--;

        // 动作计数器
        if (this.timer > 0)
        {
            this.timer--;
            this.animFrame++;
        }

        // States other than 97 and 99 leave the missile where it is.
        switch (this.state)
        {
            case 97: // 下落
                // 刚开始
                if (this.phase == 0 && this.delay == 0)
                {
                    this.phase = 1;
                }

                // 下落
                this.posY += this.velocityX;

                // 死
                if (this.posY >= world.groundY - 32)
                {
                    // An unshot missile that lands also resets combo. A shot one lowers enemyCount
                    // without resetting combo.
                    world.combo = 0;
                    world.enemyCount--;
                    this.dead = true;
                }
                break;
            case 99:
                // 下落
                this.posY += (this.velocityX * 2);

                // 死
                if (this.posY >= world.groundY - 32)
                {
                    world.enemyCount--;
                    this.dead = true;
                }
                break;
            default:
                break;
        }
    }
}
