/*
 * A soldier whose behaviour is picked by state: 95 and 96 run left, 97 walks left and stops to
 * fire, 98 stands and fires, and 99 explodes. posX is the horizontal centre and posY the foot
 * line. update recomputes a 50x44 body box and a 64x64 box around it every update, and onTap tests
 * taps against them. Frames come from the 50 px wide strip images[1] and the explosion from
 * effects[7]. targetX equal to 1 parks the sprite, since every method returns at once, and dead
 * ends drawing and updating.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

class Soldier2 extends Sprite
{
    Game world;

    //构造函数
    public Soldier2(Game world, int targetY, int x, int y, int lane)
    {
        // targetY keeps the value passed in and is handed to onEvent.
        this.targetY = targetY;
        this.kind = 1;
        this.world = world;
        // Shifted by 25 so posX is the centre of the 50 px frame.
        this.posX = x + 25;
        this.posY = y;
        this.layer = lane;

        if (world.images[1] == null)
        {
            world.midlet.loadDataResource("role.bin");

            world.images[1] = world.midlet.getImage(1);

            //释放加载的Image
            world.midlet.releaseData();
        }

        this.phase = 0;
        this.hitWidth = 50;
        this.hitHeight = 44;
    }

    //绘制
    void draw(Graphics g)
    {
        if (this.targetX == 1)
            return;

        if (this.dead)
            return;

        // Every frame is drawn bottom-aligned on posY and clipped to one 50x44 cell. Phase 0
        // alternates columns 0 and 1 each frame, phase 1 uses column 4 + animFrame, phase 2 column
        // 2, and phase 3 column 2 + animFrame.
        switch (this.phase)
        {
            case 0:
                g.setClip(this.posX + world.scrollX - 25, this.posY + world.scrollY - 44, 50, 44);
                g.drawImage(world.images[1], this.posX + world.scrollX - (world.frameCount % 2 * 50) - 25, this.posY + world.scrollY, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case 1:
                g.setClip(this.posX + world.scrollX - 25, this.posY + world.scrollY - 44, 50, 44);
                g.drawImage(world.images[1], this.posX + world.scrollX - (this.animFrame + 4) * 50 - 25, this.posY + world.scrollY, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case 2:
                world.drawMark(this.posX, this.hitTop - 17, this.mark);
                g.setClip(this.posX + world.scrollX - 25, this.posY + world.scrollY - 44, 50, 44);
                g.drawImage(world.images[1], this.posX + world.scrollX - 25 - 100, this.posY + world.scrollY, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case 3:
                world.drawMark(this.posX, this.hitTop - 17, this.mark);
                g.setClip(this.posX + world.scrollX - 25, this.posY + world.scrollY - 44, 50, 44);
                g.drawImage(world.images[1], this.posX + world.scrollX - (this.animFrame + 2) * 50 - 25, this.posY + world.scrollY, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case 99:
                // 爆炸
                g.setClip(this.posX - 20 + world.scrollX, this.posY - 31 + world.scrollY, 41, 31);
                // Explosion frames are 41 px apart and stepped by animFrame.
                g.drawImage(world.effects[7], this.posX - 20 - this.animFrame * 41 + world.scrollX, this.posY + world.scrollY, Graphics.LEFT | Graphics.BOTTOM);
                break;
            default:
                break;
        }
    }

    //点击
    void onTap(int x, int y)
    {
        if (this.targetX == 1)
            return;

        // A tap on the 50x44 body kills the soldier. A tap in the surrounding 64x64 box
        // (alertLeft, alertTop, alertWidth, alertHeight, set in update) only calls onEvent.
        if (world.hit(x, y, this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight))
        {
            this.die();
        }
        else if (world.hit(x, y, this.alertLeft, this.alertTop, this.alertWidth, this.alertHeight))
        {
            this.onEvent(this.targetY);
        }
    }

    //进入98状态
    void onEvent(int ev)
    {
        // Ignored in states 96 and 97 and at x 640 or more. The switch to 98 happens once and
        // restarts delay. mark 1 is then passed to drawMark while drawing.
        if (this.state == 97 || this.state == 96)
            return;
        // 到达右端时不处理
        if (this.posX >= 640) return;

        if (this.state != 98)
        {
            this.state = 98;
            this.phase = 2;
            this.delay = 0;
            this.mark = 1;
        }
    }

    //死亡
    void die()
    {
        if (this.targetX == 1)
            return;

        // 到达右端时不处理
        if (this.posX >= 640) return;

        // kind counts the hits left. With kind 1 a single call reaches 0 and starts the explosion
        // in the same call, after onEvent.
        if (this.kind > 0)
        {
            this.kind--;
            this.onEvent(this.targetY);
        }

        if (this.kind == 0 && this.state != 99)
        {
            this.state = 99;
            this.phase = 99;
            // 5-step explosion, run by state 99 in update.
            this.timer = 5;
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

        // 延时计数
        if (this.delay > 0)
            this.delay--;

        // 更新bound
        this.hitLeft = this.posX - 25;
        this.hitTop = this.posY - 44;
        this.alertLeft = this.posX - 32;
        this.alertTop = this.posY - 44 - 16;
        this.alertWidth = 64;
        this.alertHeight = 64;

        // 动作计数器
        if (this.timer > 0)
        {
            this.timer--;
            this.animFrame++;
        }

        switch (this.state)
        {
            case 95: // 跑动
                // In state 95 an 80x80 box is kept directly left of the body, starting 16 px above
                // it.
                this.sightLeft = this.hitLeft - 80;
                this.sightTop = this.hitTop - 16;
                this.sightWidth = 80;
                this.sightHeight = 80;

                if (this.phase == 0 && this.delay == 0)
                {
                    if (this.posX > -30)
                        this.posX -= 4; // run fast
                    else
                    {
                        // Passing x -30 lowers enemyCount and removes the soldier.
                        world.spawnEffect(100, 0, 0); //血量减少
                        world.enemyCount--;
                        this.dead = true;
                    }
                }
                break;
            case 96: // 跑动2
                // Unlike state 95, state 96 runs without waiting for delay.
                if (this.phase == 0)
                {
                    if (this.posX > -30)
                        this.posX -= 4; // run fast
                    else
                    {
                        world.spawnEffect(100, 0, 0); //血量减少
                        world.enemyCount--;
                        this.dead = true;
                    }
                }
                break;
            case 97: // 徘徊
                // 蹲
                if (this.phase == 0 && this.delay == 0)
                {
                    // State 97 cycle: walk left while delay counts down, then crouch for 3 updates
                    // (animFrame 1 to 3). It then spawns effect 7 at the feet and sets a new delay
                    // of (2 + randomInt(6)) * 10, for example 50 when randomInt returns 3.
                    this.phase = 1;
                    this.timer = 3;
                    this.animFrame = 0;
                }
                else if (this.timer == 0 && this.phase == 1)
                {
                    this.delay = ((2 + world.midlet.randomInt(6)) * 10);

                    world.spawnEffect(7, this.posX, this.posY);

                    this.phase = 0;
                }
                else if (this.phase == 0)
                {
                    if (this.posX > -30)
                    {
                        this.posX -= 4;  //向左走动
                    }
                    else
                    {
                        // Walking off the left edge in state 97 spawns effect 15, not effect 100.
                        world.spawnEffect(15, this.posX, this.posY);
                        world.enemyCount--;
                        this.dead = true;
                    }
                }
                break;
            case 98:
                // State 98 runs the same crouch-and-fire cycle in place using phases 2 and 3.
                // onEvent sets delay to 0, so the crouch starts on the next update.
                if (this.phase == 2 && this.delay == 0)
                {
                    this.phase = 3;
                    this.timer = 3;
                    this.animFrame = 0;
                }
                else if (this.timer == 0 && this.phase == 3)
                {
                    this.delay = ((2 + world.midlet.randomInt(6)) * 10);

                    world.spawnEffect(7, this.posX, this.posY);

                    this.phase = 2;
                }
                break;
            case 99: // 死
                // timer was already lowered above, so a start value of 5 gives four updates of
                // damage and flash (timer 4 to 1) and removal on the fifth. Both boxes are centred
                // on posX with their bottom edge at posY: 48x48 for damage and 112x112 for flash.
                if (this.timer > 0)
                {
                    world.damageArea(this.posX - 24, this.posY - 48, 48, 48);
                    world.flashArea(this.posX - 56, this.posY - 112, 112, 112);
                }
                else if (this.timer == 0)
                {
                    // Dying after the explosion also lowers enemyCount.
                    world.enemyCount--;
                    this.dead = true;
                }
                break;
            default:
                break;
        }
    }
}
