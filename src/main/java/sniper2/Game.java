package sniper2;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that plays a level. mid calls runFrame every tick on the game thread; the
 * sprites call back for images, boxes, animation tables and drawing. World coordinates are drawn
 * at scrollX, scrollY.
 */
public class Game extends Canvas
{
    public mid midlet;        //定义mid对象
    public Image[] images;    //role.bin图片, 由各精灵类加载
    public Image[] effects;   //normal.bin图片0-12
    // Animation tables of sets 0 Soldier, 1 Walker, 2 Sentry: [action][frame] = x, y, w, h.
    public int[][][][] frameIds;
    public int scrollX, scrollY;  //镜头偏移
    public int viewWidth = 240;   //屏幕宽度
    public int viewHeight = 320;  //屏幕高度
    public int frameCount;        //帧计数器
    public int mode;              //关卡模式, 3为窗户模式
    public byte[][] tiles;        //地图
    public int[][] slots;         //掩体: [0] 0可用, [1] x, [2] y, [3] 1占用
    public Sprite[] soldiers;     //所有精灵, 按绘制顺序
    public int enemyCount;        //剩余敌人
    public int combo;             //连击
    public int width, groundY;    //关卡宽度和高度

    int health;               //生命值
    int crossX, crossY;       //准星
    int gameAction;           //游戏行为
    int keyCode;              //键盘代码
    boolean newPress;         //本次按键尚未处理
    int keysDown;             //按下的键数
    Vector boxes = new Vector();  //本帧的伤害框(0)和警觉框(1)
    int flashX, flashY, flashTimer;   //受伤闪光
    int result;               //0进行中, 1过关, 2失败
    Graphics graphics;        //定义图形对象

    /**
     * A new game starts at level 0; otherwise midlet.pendingStage is played.
     */
    public Game(mid owner, boolean newGame)
    {
        this.midlet = owner;

        this.setFullScreenMode(true);

        images = new Image[14];
        frameIds = new int[3][][][];
        effects = new Image[13];
        midlet.loadDataResource("normal.bin");
        for (int index = 0; index < effects.length; index++)
            effects[index] = midlet.getImage(index);
        midlet.releaseData();

        if (newGame)
            midlet.pendingStage = 0;
        loadLevel(midlet.pendingStage);
    }

    /**
     * res/levelN.dat: byte mode, short columns, short rows, the tiles row by row, short slot count
     * and x, y of each, short sprite count and per sprite a byte class, five shorts of constructor
     * values and seven shorts for state, minX, maxX, targetX, animFrame, walkX, walkY.
     */
    void loadLevel(int level)
    {
        try
        {
            DataInputStream in = midlet.openResource("level" + level + ".dat");
            mode = in.readByte();
            int columns = in.readShort();
            tiles = new byte[in.readShort()][columns];
            for (int row = 0; row < tiles.length; row++)
                in.readFully(tiles[row]);
            width = columns * 16;
            groundY = tiles.length * 16;

            // Row 0 is never usable, since claimedSlot 0 means none.
            slots = new int[in.readShort() + 1][4];
            slots[0][0] = 1;
            for (int index = 1; index < slots.length; index++)
            {
                slots[index][1] = in.readShort();
                slots[index][2] = in.readShort();
            }

            enemyCount = 0;
            // Filled before it is shown, since paint may run meanwhile.
            Sprite[] list = new Sprite[in.readShort()];
            for (int index = 0; index < list.length; index++)
            {
                int type = in.readByte();
                int[] v = new int[5];
                for (int i = 0; i < v.length; i++)
                    v[i] = in.readShort();
                Sprite s;
                switch (type)
                {
                    case 0:
                        s = new Soldier(this, v[0], v[1], v[2], v[3], v[4]);
                        break;
                    case 1:
                        s = new Soldier2(this, v[0], v[1], v[2], v[3]);
                        break;
                    case 2:
                        s = new Walker(this, v[0], v[1], v[2], v[3]);
                        break;
                    case 3:
                        s = new Gunner(this, v[0], v[1], v[2], v[3]);
                        break;
                    case 4:
                        s = new Missile(this, v[0], v[1], v[2]);
                        break;
                    case 5:
                        s = new PatrolSprite(this, v[0], v[1]);
                        break;
                    case 6:
                        s = new Truck(this, v[0], v[1], v[2]);
                        break;
                    case 7:
                        s = new Sentry(this, v[0], v[1], v[2], v[3]);
                        break;
                    case 8:
                        s = new ExplosionEffect(this, v[0], v[1]);
                        break;
                    default:
                        s = new Blast(this, v[0], v[1]);
                        break;
                }
                // Classes 0-5 each lower enemyCount once when they die or get away.
                if (type < 6)
                    enemyCount++;
                s.state = in.readShort();
                s.minX = in.readShort();
                s.maxX = in.readShort();
                s.targetX = in.readShort();
                s.animFrame = in.readShort();
                s.walkX = in.readShort();
                s.walkY = in.readShort();
                list[index] = s;
            }
            soldiers = list;
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        health = 100;
        combo = 0;
        result = 0;
        crossX = viewWidth / 2;
        crossY = groundY / 2;
    }

    /**
     * res/animN.dat: byte action count; per action a byte frame count and per frame short x, y, w,
     * h of its rectangle in the sheet.
     */
    public void loadSprites(int set)
    {
        try
        {
            DataInputStream in = midlet.openResource("anim" + set + ".dat");
            int[][][] table = new int[in.readByte()][][];
            for (int action = 0; action < table.length; action++)
            {
                table[action] = new int[in.readByte()][4];
                for (int frame = 0; frame < table[action].length; frame++)
                    for (int i = 0; i < 4; i++)
                        table[action][frame][i] = in.readShort();
            }
            in.close();
            frameIds[set] = table;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts an action at its first frame. The hit boxes are built from halfWidth and frameHeight.
     */
    public void setAction(Sprite s, int set, int action)
    {
        s.phase = action;
        s.phaseFrame = 0;
        s.halfWidth = frameIds[set][action][0][2] / 2;
        s.frameHeight = frameIds[set][action][0][3];
    }

    //动画前进一帧, 停在最后一帧
    public void stepSprite(Sprite s, int set)
    {
        if (s.phaseFrame < frameIds[set][s.phase].length - 1)
            s.phaseFrame++;
    }

    //动作播放完毕
    public boolean isReady(int[][][] table, Sprite s)
    {
        return s.phaseFrame >= table[s.phase].length - 1;
    }

    /**
     * Draws a frame with its bottom centre at world x, y. The sheets face left, so layer 0 (heading
     * right) is mirrored. Action -1 draws nothing.
     */
    public void drawUnit(int x, int y, int[][][] table, Image image, int action, int frame, int layer)
    {
        if (action < 0)
            return;
        int[] r = table[action][frame];
        graphics.setClip(0, 0, viewWidth, viewHeight);
        graphics.drawRegion(image, r[0], r[1], r[2], r[3],
                layer == 0 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE,
                x + scrollX, y + scrollY, Graphics.BOTTOM | Graphics.HCENTER);
    }

    //头顶标记: 1 '!', 2 '?', 0 无
    public void drawMark(int x, int y, int mark)
    {
        if (mark == 0)
            return;
        graphics.setClip(0, 0, viewWidth, viewHeight);
        graphics.drawImage(effects[mark + 1], x + scrollX, y + scrollY, Graphics.TOP | Graphics.HCENTER);
    }

    public boolean hit(int x, int y, int left, int top, int w, int h)
    {
        return x >= left && x < left + w && y >= top && y < top + h;
    }

    boolean overlaps(int x, int y, int w, int h, int left, int top, int boxWidth, int boxHeight)
    {
        return x < left + boxWidth && left < x + w && y < top + boxHeight && top < y + h;
    }

    //伤害框, 本帧有效
    public void damageArea(int x, int y, int w, int h)
    {
        boxes.addElement(new int[] { 0, x, y, w, h });
    }

    //警觉框, 本帧有效
    public void flashArea(int x, int y, int w, int h)
    {
        boxes.addElement(new int[] { 1, x, y, w, h });
    }

    /**
     * Applies the boxes kept so far in this frame to a living sprite: a damage box calls die(), a
     * flash box onEvent(-1), which keeps targetY.
     */
    public void updateSprite(Sprite s)
    {
        for (int index = 0; index < boxes.size(); index++)
        {
            if (s.dead || s.state == 99)
                return;
            int[] box = (int[]) boxes.elementAt(index);
            if (overlaps(s.hitLeft, s.hitTop, s.hitWidth, s.hitHeight, box[1], box[2], box[3], box[4]))
            {
                if (box[0] == 0)
                    s.die();
                else
                    s.onEvent(-1);
            }
        }
    }

    /**
     * A body lies in the box: every living sprite whose view box overlaps it gets onEvent(gy).
     */
    public void shoot(int x, int y, int w, int h, int gy)
    {
        Sprite[] list = soldiers;
        for (int index = 0; index < list.length; index++)
        {
            Sprite s = list[index];
            if (!s.dead && s.state != 99 && overlaps(s.sightLeft, s.sightTop, s.sightWidth, s.sightHeight, x, y, w, h))
                s.onEvent(gy);
        }
    }

    //敌人伤害玩家, 在x, y显示闪光
    public void spawnEffect(int damage, int x, int y)
    {
        health -= damage;
        flashX = x;
        flashY = y;
        flashTimer = 3;
    }

    public void removeSprite(Sprite s)
    {
        for (int index = 0; index < soldiers.length; index++)
        {
            if (soldiers[index] == s)
            {
                Sprite[] list = new Sprite[soldiers.length - 1];
                System.arraycopy(soldiers, 0, list, 0, index);
                System.arraycopy(soldiers, index + 1, list, index, list.length - index);
                soldiers = list;
                return;
            }
        }
    }

    //键盘事件
    protected void keyPressed(int keyCode)
    {
        // As in GameCanvas, codes 6 and 7 keep the previous game action.
        this.keyCode = Math.abs(keyCode);
        if (Math.abs(keyCode) != 6 && Math.abs(keyCode) != 7)
        {
            this.gameAction = getGameAction(keyCode);
        }
        this.newPress = true;
        this.keysDown++;
    }

    protected void keyReleased(int i)
    {
        // runFrame clears the key after acting on it, so a press shorter than a tick still counts.
        // MicroEmulator delivers releases late: that of a key let go earlier leaves the one held now.
        this.keysDown = Math.max(0, this.keysDown - 1);
    }

    /**
     * One tick: keys, every sprite's update, the boxes applied and cleared, the end check, repaint.
     */
    public void runFrame()
    {
        if (this.keyCode == 7 && this.newPress)
        {
            //按右软键返回菜单
            midlet.state = midlet.menuState;
            return;
        }
        boolean fire = this.gameAction == Canvas.FIRE && this.newPress;
        this.newPress = false;
        if (result == 0)
        {
            // The arrows move the crosshair 4 px a frame while held, inside the level.
            if (this.gameAction == Canvas.LEFT)
                crossX = Math.max(0, crossX - 4);
            else if (this.gameAction == Canvas.RIGHT)
                crossX = Math.min(width - 1, crossX + 4);
            else if (this.gameAction == Canvas.UP)
                crossY = Math.max(0, crossY - 4);
            else if (this.gameAction == Canvas.DOWN)
                crossY = Math.min(groundY - 1, crossY + 4);

            Sprite[] list = soldiers;
            if (fire)
            {
                for (int index = 0; index < list.length; index++)
                {
                    int state = list[index].state;
                    list[index].onTap(crossX, crossY);
                    if (state != 99 && list[index].state == 99)
                        combo++;
                }
            }
            for (int index = 0; index < list.length; index++)
                list[index].update();
            list = soldiers;
            for (int index = 0; index < list.length; index++)
                updateSprite(list[index]);
            boxes.removeAllElements();
            if (flashTimer > 0)
                flashTimer--;
            frameCount++;

            if (health <= 0)
            {
                result = 2;
            }
            else if (enemyCount <= 0)
            {
                result = 1;
                midlet.levelFlags[midlet.pendingStage] = 1;
                midlet.saveProgress();
            }
        }
        else if (fire)
        {
            // After a win FIRE plays the next level, after the last one or a loss the menu.
            if (result == 1 && midlet.pendingStage + 1 < midlet.levelCount)
                loadLevel(++midlet.pendingStage);
            else
                midlet.state = midlet.menuState;
        }
        if (this.keysDown == 0)
        {
            this.keyCode = 16777215;
            this.gameAction = 16777215;
        }

        // The camera follows the crosshair and stays inside the level.
        scrollX = Math.min(0, Math.max(viewWidth - width, viewWidth / 2 - crossX));
        scrollY = Math.min(0, Math.max(viewHeight - groundY, viewHeight / 2 - crossY));
        repaint();
    }

    //绘制图片
    protected void paint(Graphics g)
    {
        graphics = g;
        graphics.setFont(midlet.font);

        graphics.setClip(0, 0, viewWidth, viewHeight);
        graphics.setColor(0x87CEEB);
        graphics.fillRect(0, 0, viewWidth, viewHeight);

        // Visible tiles; 0 is sky. The tileset is 20 tiles wide.
        for (int row = -scrollY / 16; row < tiles.length && row * 16 + scrollY < viewHeight; row++)
        {
            for (int column = -scrollX / 16; column < tiles[row].length && column * 16 + scrollX < viewWidth; column++)
            {
                int tile = tiles[row][column];
                if (tile != 0)
                {
                    graphics.setClip(column * 16 + scrollX, row * 16 + scrollY, 16, 16);
                    graphics.drawImage(effects[0], (column - tile % 20) * 16 + scrollX, (row - tile / 20) * 16 + scrollY, 0);
                }
            }
        }

        Sprite[] list = soldiers;
        for (int index = 0; index < list.length; index++)
            list[index].draw(graphics);

        graphics.setClip(0, 0, viewWidth, viewHeight);
        if (flashTimer > 0)
            graphics.drawImage(effects[4], flashX + scrollX, flashY + scrollY - 24, Graphics.VCENTER | Graphics.HCENTER);
        graphics.drawImage(effects[1], crossX + scrollX, crossY + scrollY, Graphics.VCENTER | Graphics.HCENTER);

        graphics.setColor(0);
        graphics.fillRect(0, 0, viewWidth, 16);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("生命:" + health + " 敌人:" + enemyCount + " 连击:" + combo + " 第" + (midlet.pendingStage + 1) + "关",
                2, 1, Graphics.TOP | Graphics.LEFT);

        if (result != 0)
        {
            graphics.setColor(0);
            graphics.fillRect(0, viewHeight / 2 - 20, viewWidth, 40);
            graphics.setColor(0xFFFF00);
            graphics.drawString(result == 1 ? "过关！按确定键继续" : "失败！按确定键返回", viewWidth / 2, viewHeight / 2 - 8,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }
}
