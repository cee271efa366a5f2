/*
 * A truck that drives back and forth along the road and releases parked soldiers. layer is its
 * direction: 1 moves left 4 px per update and 0 moves right. draw picks the matching 76x36 row of
 * images[4] plus an 88x13 strip above it that alternates every frame. In state 97, update may
 * reverse at random, turns back at 0 and world.width, and each time delay runs out puts the first
 * soldier with targetX 1 on the road at the truck's x. onTap and die do nothing beyond the idle
 * check.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

// 卡车
class Truck extends Sprite
{
    Game world;

    //构造函数
    public Truck(Game world, int x, int y, int lane)
    {
        this.kind = 5;
        this.world = world;
        this.layer = lane;
        this.posX = x;
        this.posY = y;

        if (world.images[4] == null)
        {
            world.midlet.loadDataResource("role.bin");

            world.images[4] = world.midlet.getImage(4);

            //释放加载的Image
            world.midlet.releaseData();
        }

        this.phase = 0;
        this.hitLeft = this.posX;
        this.hitTop = this.posY;
        this.hitWidth = 76;
        this.hitHeight = 36;
    }

    //绘制
    void draw(Graphics g)
    {
        if (this.targetX == 1)
            return;

        if (this.dead)
            return;

        switch (this.phase)
        {
            case 0:
                // layer 1 shows the top row of the sheet; layer 0 shifts the image up 36 px to
                // show the second row.
                if (this.layer == 1)
                {
                    g.setClip(this.posX + world.scrollX, this.posY + world.scrollY, 76, 36);
                    g.drawImage(world.images[4], this.posX + world.scrollX, this.posY + world.scrollY, 0);

                    // The strip above the body comes from sheet x 77 and alternates between two 16
                    // px rows by frameCount % 2. Its clip moves 9 px between the two frames: x -
                    // 22 and x - 13 for layer 1, x + 1 and x + 10 for layer 0.
                    if (world.frameCount % 2 == 0)
                    {
                        g.setClip(this.posX + world.scrollX - 22, this.posY + world.scrollY - 8, 88, 13);
                        g.drawImage(world.images[4], this.posX + world.scrollX - 77 - 22, this.posY + world.scrollY - (world.frameCount % 2 * 16) - 8, 0);
                    }
                    else
                    {
                        g.setClip(this.posX + world.scrollX - 13, this.posY + world.scrollY - 8, 88, 13);
                        g.drawImage(world.images[4], this.posX + world.scrollX - 77 - 13, this.posY + world.scrollY - (world.frameCount % 2 * 16) - 8, 0);
                    }
                }
                else
                {
                    g.setClip(this.posX + world.scrollX, this.posY + world.scrollY, 76, 36);
                    g.drawImage(world.images[4], this.posX + world.scrollX, this.posY + world.scrollY - 36, 0);

                    if (world.frameCount % 2 == 0)
                    {
                        g.setClip(this.posX + world.scrollX + 1, this.posY + world.scrollY - 8, 88, 13);
                        g.drawImage(world.images[4], this.posX + world.scrollX - 77 + 1, this.posY + world.scrollY - (world.frameCount % 2 * 16) - 8, 0);
                    }
                    else
                    {
                        g.setClip(this.posX + world.scrollX + 10, this.posY + world.scrollY - 8, 88, 13);
                        g.drawImage(world.images[4], this.posX + world.scrollX - 77 + 10, this.posY + world.scrollY - (world.frameCount % 2 * 16) - 8, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    void onTap(int x, int y)
    {

        if (this.targetX == 1)
            return;

    }

    void die()
    {
        if (this.targetX == 1)
            return;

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

        // Only state 97 moves the truck. With world.width 640, for example, posX 564 reaches 564 +
        // 76 = 640, so the truck turns to layer 1 and steps back to 560.
        switch (this.state)
        {
            case 97: // 跑动
                // 随机掉头
                if (this.delay == 0 && world.midlet.randomInt(100) < 5)
                {
                    // Happens when randomInt(100) returns below 5, checked only while delay is 0;
                    // the end-of-road check below can undo it.
                    this.layer = this.layer == 1 ? 0 : 1;
                }

                // 延时结束时放出士兵
                if (this.delay == 0)
                {
                    // Releases the first parked soldier found. The new delay of (2 + randomInt(2))
                    // * 20, for example 60 when randomInt returns 1, sets the gap to the next
                    // release. With no parked soldier, delay stays 0 and the search repeats on
                    // every update.
                    for (int index = 0; index < world.soldiers.length; index++)
                    {
                        // 放出一个空闲的士兵
                        if (world.soldiers[index].targetX == 1)
                        {
                            world.soldiers[index].targetX = 0;
                            world.soldiers[index].posX = this.posX;
                            this.delay = ((2 + world.midlet.randomInt(2)) * 20);
                            break;
                        }
                    }
                }

                // 道路末端
                if (this.posX + this.hitWidth >= world.width || this.posX <= 0)
                {
                    // At either end of world.width the truck faces inward before moving, so the 4px
                    // step goes back inward even after a random turn.
                    this.layer = this.posX <= 0 ? 0 : 1;
                }

                // 左右跑动
                this.posX += (this.layer == 1 ? -4 : 4);
                break;
            default:
                break;
        }
    }
}
