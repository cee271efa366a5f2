/*
 * Runs the game's menu screens on a 240x320 full-screen canvas: a two-frame logo splash, a title
 * screen that waits for a key, and a main menu with level grid, sound option, paged help and an
 * about image. keyPressed only changes fields (screenState, menuState, menuIndex, selection and
 * the fadeTimer and transitionTimer countdowns). paint reads those fields, lowers each countdown
 * by one per call and switches screens when a countdown reaches zero. loadImages must have filled
 * the menu images before the title screen is painted. Play is started through midlet.state and
 * quitting through midlet.quitGame.
 */
package sniper2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
{
    private final int screenWidth = 240;  //屏幕宽度
    private final int screenHeight = 320; //屏幕高度

    private final int logicalWidth = 240;  //游戏逻辑横向分辨率
    private final int logicalHeight = 320; //游戏逻辑纵向分辨率

    /**
     * Values for screenState; paint and keyPressed branch on it to pick the whole screen and how
     * keys act.
     */
    private final int stateSetup = 6; //初始化
    private final int stateLoad = 7;  //加载状态
    private final int stateLogo = 9;     //出现LOGO
    private final int stateMain = 8;     //进入游戏主目录 
    private final int stateWait = 10;    //等待进入
    private final int stateEnd = 11;     //结束游戏

    /**
     * Values for menuState inside the main screen, where 0 is the button list. Rows 0 to 4 open
     * menuState menuIndex + 1, so these numbers must stay in step with the row order.
     */
    private final int stateStart = 1;
    private final int stateLevels = 2;
    private final int stateOptions = 3;    //音乐设置	
    private final int stateHelp = 4;
    private final int stateAbout = 5;

    public mid midlet;     //定义mid对象
    public int screenState;   //定义屏幕状态  
    public int menuState;	//定义菜单状态
    /**
     * Selected main-menu row, 0 to 5; up and down wrap around, and row 5 quits instead of opening
     * a submenu.
     */
    public int menuIndex;           //主窗口选择位置
    /**
     * Raised once per paint and reset to 0 after passing 99999; the blinking text, the cursor and
     * the level marks all animate from it through modulo arithmetic.
     */
    public int frameCounter;  //定义帧计数器
    /**
     * Fade countdown: 14 starts the blinds on the title screen and 5 starts the one-by-one button
     * reveal on the main menu.
     */
    int fadeTimer = 0;        //定义显示计数器
    /**
     * 17-frame countdown for the slide-out after a row is chosen; FIRE on the menu is ignored
     * while this or fadeTimer is nonzero.
     */
    int transitionTimer = 0;  //定义场景计数器
    private Image spareImage;
    /**
     * Step of the slide-out; keyPressed resets it to 0 and paint raises it before use, so the
     * first drawn step is 1.
     */
    int animFrame = 0;        //动画帧变量
    /**
     * Key codes 6 and 7 (either sign) leave this unchanged, and keyReleased sets it to a value
     * that equals no Canvas action constant.
     */
    int gameAction;           //定义游戏行为      
    int keyCode;              //定义键盘代码
    /**
     * selection is either the option box (0 or 1) or the help page index; maxScroll is the last
     * help page index.
     */
    public int selection, maxScroll;

    private Image[] logoImages;        //定义LOGO对象  
    private Image[] sprites;          //定义IMAGE对象
    private Image scrollImage;       //帮助图片对象 
    private Image endImage;           //结束图片对象
    private Image markImage;          //表情图片
    private Image cellImage;            //框内图片

    Graphics graphics;   //定义图形对象


    /**
     * With useLogo the logo frames play first and paint loads the menu images afterwards; without
     * it the images are loaded here and the title screen comes up at once.
     */
    public GameCanvas(mid owner, boolean useLogo)
    {
        this.midlet = owner;

        this.setFullScreenMode(true);

        midlet.loadSound();
        midlet.loadProgress();

        if (useLogo)
        {
            // 初始化LOGO对象
            logoImages = new Image[2];

            // 从文件中加载logo图片
            logoImages[0] = midlet.loadImage("logo0");
            logoImages[1] = midlet.loadImage("logo1");
            screenState = stateLogo;
        }
        else
        {
            loadImages();
            screenState = stateWait;
        }

        // Tells the midlet the menu is active; FIRE on the first menu row later changes it to
        // midlet.startState.
        midlet.state = midlet.menuState;  //初始化进入主菜单	
    }


    /**
     * Covers the screen with the 16x16 tile sprites[2]. 16 columns by 21 rows is 256x336 px, which
     * is larger than 240x320, so no edge is left bare. The full-screen clip it sets is the clip
     * the submenu branches start from.
     */
    public final void drawBackground()
    {
        //绘制背景图片，通过clip剪切
        graphics.setClip(0, 0, screenWidth, screenHeight);
        for (int tx = 0; tx < 16; tx++)
        {
            for (int ty = 0; ty < 21; ty++)
            {
                graphics.drawImage(sprites[2], tx * 16, ty * 16, 0);
            }
        }

    }

    //边框颜色
    void drawFrame(Graphics g, int x, int y, int w, int h)
    {
        // Draws a 1 px outline just outside the w x h rectangle at (x, y), with the top and left
        // edges in the light colour.
        g.setColor(226, 19, 220);
        g.fillRect(x - 1, y - 1, w + 2, 1);
        g.fillRect(x - 1, y - 1, 1, h + 2);

        // The bottom edge sits at y + h and the right edge at x + w, one pixel past the rectangle,
        // so with the first two lines all four corners are closed.
        g.setColor(89, 3, 87);
        g.fillRect(x - 1, y + h, w + 2, 1);
        g.fillRect(x + w, y, 1, h + 1);
    }

    //释放图片资源
    void releaseImages()
    {
        // Drops every image reference held by the canvas, so they can be collected; the title and
        // menu screens need loadImages again before they are painted.
        sprites = null;
        scrollImage = null;
        logoImages = null;
        endImage = null;
        markImage = null;
        cellImage = null;
    }

    //键盘事件 
    protected void keyPressed(int keyCode)
    {
        // Math.abs treats negative and positive codes alike. For 6 and 7, getGameAction is skipped
        // and gameAction keeps its previous value.
        this.keyCode = Math.abs(keyCode);
        if (Math.abs(keyCode) != 6 && Math.abs(keyCode) != 7)
        {
            this.gameAction = getGameAction(keyCode);
        }

        // On the title screen any key with a nonzero gameAction starts the blinds, but only if no
        // fade is already running.
        if (this.screenState == stateWait)
        {
            //检测键盘事件，如果按任意键，显示主菜单
            if (gameAction != 0 && this.fadeTimer == 0)
            {
                // 14 paints: 5 of growing stripes and 9 of closing panels, after which paint opens
                // the main menu.
                this.fadeTimer = 14;
                this.menuState = 0;
            }
        }
        else
        {

            if (gameAction == Canvas.FIRE)	  //按fire键
            {
                // While either animation runs, a second press cannot restart it half way.
                if (this.screenState == stateMain && this.fadeTimer == 0 && this.transitionTimer == 0)
                {
                    switch (this.menuState)
                    {
                        case 0: // MENU
                            // Rows 0 to 4 start the 17-frame slide-out and paint opens the submenu
                            // when it ends; row 5 quits at once.
                            switch (this.menuIndex)
                            {
                                case 0:
                                    this.transitionTimer = 17;
                                    this.animFrame = 0;
                                    break;
                                case 1:
                                    this.transitionTimer = 17;
                                    this.animFrame = 0;
                                    break;
                                case 2:
                                    this.transitionTimer = 17;
                                    this.animFrame = 0;
                                    // Preselects the option box from the current setting: 0 when
                                    // sound is on, 1 when it is off.
                                    this.selection = this.midlet.soundOn ? 0 : 1;
                                    break;
                                case 3:
                                    this.transitionTimer = 17;
                                    this.animFrame = 0;
                                    this.selection = 0;
                                    // Index of the last 188 px help page. A height of 500 leaves
                                    // 500 % 188 = 124, so 500 / 188 = 2 and pages 0 to 2 are
                                    // shown. A height of 376 divides evenly, so it gives 376 / 188
                                    // - 1 = 1 and no empty page is added.
                                    this.maxScroll = this.scrollImage.getHeight() % 188 != 0 ? this.scrollImage.getHeight() / 188 : this.scrollImage.getHeight() / 188 - 1;
                                    break;
                                case 4:
                                    this.transitionTimer = 17;
                                    this.animFrame = 0;
                                    break;
                                case 5:
                                    this.midlet.quitGame();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // FIRE in the start submenu moves to the end screen, which paint only
                        // fills with black.
                        case stateStart: // END
                            this.screenState = stateEnd;
                            break;
                        case stateLevels: // LEVEL
                        case stateHelp: // HELP
                        case stateAbout:
                            // Returns to the button list and replays the 5-frame button reveal.
                            this.fadeTimer = 5;
                            this.menuState = 0;
                            this.selection = 0;
                            break;
                        case stateOptions: // SETTING
                            // Box 0 means sound on and box 1 sound off. The choice is applied to
                            // the music at once and then saved.
                            this.midlet.soundOn = (this.selection == 0);
                            if (this.midlet.soundOn)
                                this.midlet.playMusic("/res/bg.mid", -1);
                            else
                                this.midlet.stopMusic();
                            this.midlet.saveSound();
                            this.fadeTimer = 5;
                            this.menuState = 0;
                            this.selection = 0;
                            break;
                        default:
                            break;
                    }
                }
            }
            else if (gameAction == Canvas.LEFT)	  //按left键
            {
                if (this.screenState == stateMain)
                {
                    switch (this.menuState)
                    {
                        case stateOptions: //声音设置
                            // Left, right, up and down all just flip between the two option boxes.
                            this.selection = this.selection == 0 ? 1 : 0;
                            break;
                        default:
                            break;
                    }
                }

            }
            else if (gameAction == Canvas.RIGHT)	 //按right键
            {
                if (this.screenState == stateMain)
                {
                    switch (this.menuState)
                    {
                        case stateOptions: //声音设置
                            this.selection = this.selection == 0 ? 1 : 0;
                            break;
                        default:
                            break;
                    }
                }
            }
            else if (gameAction == Canvas.UP)	 //按up键
            {
                if (this.screenState == stateMain)
                {
                    switch (this.menuState)
                    {
                        case 0: //主窗口选择
                            // Up from row 0 wraps to row 5, and down from row 5 wraps to row 0.
                            this.menuIndex--;
                            if (this.menuIndex < 0)
                                this.menuIndex = 5;
                            break;
                        case stateOptions: //声音选择
                            this.selection = this.selection == 0 ? 1 : 0;
                            break;
                        case stateHelp: //帮助滚屏
                            // Help paging is clamped to 0 at the top and to maxScroll at the
                            // bottom, so the image never scrolls past either end.
                            this.selection--;
                            if (this.selection < 0)
                                this.selection = 0;
                            break;
                        default:
                            break;
                    }
                }
            }
            else if (gameAction == Canvas.DOWN)	  //按down键
            {
                if (this.screenState == stateMain)
                {
                    switch (this.menuState)
                    {
                        case 0: //主窗口选择
                            this.menuIndex++;
                            if (this.menuIndex > 5)
                                this.menuIndex = 0;
                            break;
                        case stateOptions:  //声音选择
                            this.selection = this.selection == 0 ? 1 : 0;
                            break;
                        case stateHelp: //帮助滚屏
                            this.selection++;
                            if (this.selection > this.maxScroll)
                                this.selection = this.maxScroll;
                            break;
                        default:
                            break;
                    }
                }
            }
            else if (Math.abs(keyCode) == 7)	 //按右软键
            {
                // Jumps straight back to the button list without a fade. This branch is reached
                // only when the stored gameAction matches neither FIRE nor any direction, which is
                // the case after keyReleased.
                this.menuState = 0;
                this.selection = 0;
                this.maxScroll = 0;
            }

        }

    }

    protected void keyReleased(int i)
    {
        // Marks that no key is held. The value is nonzero, so a soft key pressed next on the title
        // screen still starts the fade.
        keyCode = 16777215;
        gameAction = 16777215;
    }

    /**
     * Each getImage call must fall between loadDataResource and releaseData of the pack it reads:
     * indices 0 to 8 come from title.bin, and 13 and 14 from normal.bin. paint uses sprites as
     * title backdrop, title, background tile, button strip, cursor frames, selection effect and
     * options picture, in index order.
     */
    void loadImages()
    {
        // 加载图片数据
        midlet.loadDataResource("title.bin");

        // 提取图片
        sprites = new Image[7];
        for (int index = 0; index < sprites.length; index++)
            sprites[index] = midlet.getImage(index);
        scrollImage = midlet.getImage(7);
        endImage = midlet.getImage(8);

        // 释放图片数据
        midlet.releaseData();

        // 图片数据
        midlet.loadDataResource("normal.bin");

        // 提取图片
        markImage = midlet.getImage(13);
        cellImage = midlet.getImage(14);

        // 释放图片数据
        midlet.releaseData();
    }


  
    //绘制图片
    protected void paint(Graphics g)
    {
        // Kept so drawBackground can draw with it; a Graphics passed to paint is only valid during
        // that call.
        graphics = g;  //获取画布

        graphics.setFont(midlet.font); //设置字体

        //画面总计数器
        this.frameCounter = this.frameCounter > 99999 ? 0 : this.frameCounter + 1;

        //清除内存 
        if (this.frameCounter % 10 == 9)
        {
            // Requests a collection on every tenth paint, when the counter ends in 9.
            System.gc();
        }

        //装入logo
        if (screenState == stateLogo)
        {
            //显示logo图片
            if (frameCounter < 25)
            {
                // 刷新屏幕
                graphics.setClip(0, 0, screenWidth, screenHeight);
                // The first paint makes frameCounter 1, so logo0 fills paints 1 to 24 and logo1
                // paints 25 to 49. Paint 50 draws nothing and moves on to the title screen.
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, screenWidth, screenHeight);

                // 绘制logo
                graphics.drawImage(logoImages[0], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (frameCounter < 50)
            {
                //刷新屏幕
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, screenWidth, screenHeight);

                // 绘制logo
                graphics.drawImage(logoImages[1], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            else
            {
                // 释放图片
                logoImages = null;
                // The logo images are released and collected before the menu images are loaded, so
                // the two sets are not in memory together.
                System.gc();
                // Nothing here sets screenState back to stateLogo, so loadImages and the music
                // start in this branch run once.
                screenState = stateWait;

                // 加载资源
                loadImages();

                // 背景音乐
                if (midlet.soundOn)
                    midlet.playMusic("/res/bg.mid", -1);
            }
        }
        else if (screenState == stateWait)
        {
            // 刷新屏幕
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);

            // 绘制背景
            graphics.drawImage(sprites[0], 0, 0, Graphics.TOP | Graphics.LEFT);

            // 绘制文字
            graphics.setColor((frameCounter % 7) * 255 / 7, (frameCounter % 7) * 255 / 7, (frameCounter % 7) * 255 / 7);
            // The text's grey level steps through frameCounter % 7 as 0, 36, 72, 109, 145, 182,
            // 218, which makes it blink.
            graphics.drawString("按任意键继续", screenWidth / 2, screenHeight - 30,
                    Graphics.TOP | Graphics.HCENTER);
            // Black, for the blind shapes drawn next.
            graphics.setColor(0);

            // 切换场景动画
            if (fadeTimer > 0)
            {
                //clear blind
                fadeTimer--;

                // While fadeTimer is 13 down to 9, black lines on every second row grow in from
                // both sides by (16 - fadeTimer) * 15 px: 45 px at 13 and 105 px at 9. The 160
                // lines reach y 318.
                if (fadeTimer > 8)
                {
                    for (int i = 0; i < 160; i++)
                    {
                        graphics.drawLine(0, i * 2, (16 - fadeTimer) * screenWidth / 16, i * 2);
                        graphics.drawLine(screenWidth - (16 - fadeTimer) * screenWidth / 16, i * 2, screenWidth, i * 2);
                    }
                }
                else if (fadeTimer >= 0)
                {
                    // From 8 down to 0, two solid panels grow outward from the centre line by (8 -
                    // fadeTimer) * 15 px each, from 0 to 120, so at 0 the screen is black. The
                    // title drawn afterwards stays on top.
                    graphics.fillRect(screenWidth / 2 - (8 - fadeTimer) * screenWidth / 16, 0, (8 - fadeTimer)
                            * screenWidth / 16, screenHeight);
                    graphics.fillRect(screenWidth / 2, 0, (8 - fadeTimer) * screenWidth / 16, screenHeight);
                }

                if (fadeTimer == 0)
                {
                    // The fade ends on the main menu with fadeTimer 5, which drives the button
                    // reveal there.
                    screenState = stateMain;
                    fadeTimer = 5;
                }
            }

            // 绘制标题图片
            graphics.drawImage(sprites[1], screenWidth / 2, 32, Graphics.HCENTER | Graphics.TOP);
        }
        else if (screenState == stateMain)  //游戏主菜单
        {
            drawBackground();   //绘制背景

            switch (menuState)
            {
                case 0: // 主要目录
                    graphics.drawImage(sprites[1], screenWidth / 2, 32, Graphics.HCENTER | Graphics.TOP);

                    // 按钮逐个出现
                    if (fadeTimer > 0)
                    {
                        // fadeTimer is lowered before drawing, so 5 shows 2 buttons, then 3, 4 and
                        // 5, and 6 once it reaches 0. Each button is a 48x16 clip of sprites[3]
                        // drawn from the same origin, so row y shows band y of the strip.
                        fadeTimer--;

                        for (int y = 0; y < (6 - fadeTimer); y++)
                        {
                            graphics.setClip(48 * 2, 190 + (y * 16), 48, 16);
                            graphics.drawImage(sprites[3], 48 * 2, 190, 0);
                        }
                    }
                    else if (transitionTimer == 0)
                    {
                        for (int y = 0; y < 6; y++)
                        {
                            graphics.setClip(48 * 2, 190 + (y * 16), 48, 16);
                            graphics.drawImage(sprites[3], 48 * 2, 190, 0);
                        }

                        // The chosen row shows the band 96 px (six rows) lower in the strip. The
                        // 16x16 cursor at x 64 cycles through 9 frames spaced 16 px apart.
                        graphics.setClip(48 * 2, 190 + (menuIndex * 16), 48, 16);
                        graphics.drawImage(sprites[3], 48 * 2, 190 - 96, 0);

                        graphics.setClip(32 * 2, 190 + (menuIndex * 16), 16, 16);
                        graphics.drawImage(sprites[4], 32 * 2 - ((frameCounter % 9) * 16), 190 + (menuIndex * 16), 0);
                    }

                    // 选中菜单项后的过渡动画
                    if (transitionTimer > 0)
                    {
                        // Runs for animFrame 1 to 17. Steps 1 to 6 keep the list still. From step
                        // 8 the rows slide right 16 px per step, the chosen row first and a row d
                        // rows away d steps later.
                        transitionTimer--;

                        animFrame++;
                        if (animFrame < 7)
                        {
                            for (int y = 0; y < 6; y++)
                            {
                                graphics.setClip(48 * 2, 190 + (y * 16), 48, 16);
                                graphics.drawImage(sprites[3], 48 * 2, 190, 0);
                            }

                            graphics.setClip(48 * 2, 190 + (menuIndex * 16), 48, 16);
                            graphics.drawImage(sprites[3], 48 * 2, 190 - 96, 0);
                        }
                        else
                        {
                            // With menuIndex 2 at animFrame 12, row 0 (d = 2) is moved (12 - 7 -
                            // 2) * 16 = 48 px while the chosen row is 80 px out. The y arithmetic
                            // cancels to 190, so each row keeps its own band as it slides.
                            for (int y = menuIndex - 1; y >= 0; y--)
                            {
                                if (animFrame - 7 > menuIndex - y)
                                {
                                    graphics.setClip(48 * 2 + (animFrame - 7 - menuIndex + y) * 16, 190 + (y * 16), 48,
                                            16);
                                    graphics.drawImage(sprites[3], 48 * 2 + (animFrame - 7 - menuIndex + y) * 16,
                                            190 + (y * 16) - 16 * y, 0);
                                }
                                else
                                {
                                    graphics.setClip(48 * 2, 190 + (y * 16), 48, 16);
                                    graphics.drawImage(sprites[3], 48 * 2, 190, 0);
                                }
                            }
                            for (int y = menuIndex + 1; y < 6; y++)
                            {
                                if (animFrame - 7 > y - menuIndex)
                                {
                                    graphics.setClip(48 * 2 + (animFrame - 7 - y + menuIndex) * 16, 190 + (y * 16), 48,
                                            16);
                                    graphics.drawImage(sprites[3], 48 * 2 + (animFrame - 7 - y + menuIndex) * 16,
                                            190 + (y * 16) - 16 * y, 0);
                                }
                                else
                                {
                                    graphics.setClip(48 * 2, 190 + (y * 16), 48, 16);
                                    graphics.drawImage(sprites[3], 48 * 2, 190, 0);
                                }
                            }

                            // At animFrame 17 the chosen row is 160 px out, at x 256, past the 240
                            // px screen edge.
                            graphics.setClip(48 * 2 + (animFrame - 7) * 16, 190 + (menuIndex * 16), 48, 16);
                            graphics.drawImage(sprites[3], 48 * 2 + (animFrame - 7) * 16, 190 - 96, 0);

                        }

                        if (animFrame == 0)
                        {
                            graphics.setClip(32 * 2, 190 + (menuIndex * 16), 16, 16);
                            graphics.drawImage(sprites[4], 32 * 2 - ((frameCounter % 9) * 16), 190 + (menuIndex * 16), 0);

                            graphics.setClip(69, 190 + (menuIndex * 16) + 8 - 4, 5, 9);
                            graphics.drawImage(sprites[5], 34 * 2 + 1, 190 + (menuIndex * 16) + 8 - 4, 0);
                        }
                        else if (animFrame == 1)
                        {
                            // The sprites[5] effect is a 9x9 window at x 68 on step 1, then a 21x9
                            // window moving right 16 px per step from x 72, level with the middle
                            // of the chosen row.
                            graphics.setClip(68, 190 + (menuIndex * 16) + 8 - 4, 9, 9);
                            graphics.drawImage(sprites[5], 62, 190 + (menuIndex * 16) + 8 - 4, 0);
                        }
                        else
                        {
                            graphics.setClip(72 + (animFrame - 2) * 16, 190 + (menuIndex * 16) + 8 - 4, 21, 9);
                            graphics.drawImage(sprites[5], 56 + (animFrame - 2) * 16, 190
                                    + (menuIndex * 16) + 8 - 4, 0);
                        }

                        // When the countdown ends the chosen row opens as menuState 1 + menuIndex;
                        // only row 0 also hands control to the midlet through startState.
                        if (transitionTimer == 0)
                        {
                            menuState = 1 + menuIndex;
                            switch (menuState)
                            {
                                case stateStart: // 游戏入口
                                    midlet.state = midlet.startState;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case stateLevels: // 关卡列表
                    {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        // Level grid of 7 columns with 28x38 cells, starting at x (240 - 196) / 2
                        // = 22 and y 15. Level 9, for example, is column 2, row 1, at (78, 53).
                        graphics.setColor(0x448AC9);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);

                        int cellWidth = 4 * 7;
                        int cellHeight = 38;
                        int cellColumn = 7;
                        int cellX = (screenWidth - cellColumn * cellWidth) / 2;
                        int cellY = 15;
                        int cellOffsetX = 4;
                        int cellOffsetY = 6;

                        // 关卡
                        for (int index = 0; index < midlet.levelCount; index++)
                        {
                            graphics.setClip(cellX + (index % cellColumn) * cellWidth,
                                    cellY + ((index / cellColumn) * cellHeight), cellWidth, cellHeight);

                            // 关卡基本信息
                            graphics.drawImage(cellImage, cellX + (index % cellColumn) * cellWidth,
                                    cellY + ((index / cellColumn) * cellHeight), 0);

                            // 完成标识
                            if (midlet.levelFlags[index] == 1)
                            {
                                // Levels whose flag is 1 get markImage, cycling through 3 frames
                                // 19 px apart inside a 19x26 clip placed 4 px right of and 6 px
                                // below the cell corner.
                                graphics
                                        .setClip(cellX + (index % cellColumn) * cellWidth + cellOffsetX,
                                                cellY + ((index / cellColumn) * cellHeight) + cellOffsetY,
                                                19, 26);
                                graphics.drawImage(markImage,
                                        cellX + (index % cellColumn) * cellWidth + cellOffsetX - (frameCounter % 3)
                                                * 19,
                                        cellY + ((index / cellColumn) * cellHeight) + cellOffsetY, 0);
                            }
                        }

                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.setColor((frameCounter % 7) * 0xff / 7, (frameCounter % 7) * 0xff / 7,
                                (frameCounter % 7) * 0xff / 7);
                        // Blinks like the title prompt; unlockedCount must be a valid index into
                        // rankNames.
                        graphics.drawString("最高军衔：" + midlet.rankNames[midlet.unlockedCount],
                                screenWidth / 2, screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
                case stateOptions: //音乐设置
                    graphics.drawImage(sprites[1], screenWidth / 2, 32, Graphics.HCENTER | Graphics.TOP);

                    graphics.drawImage(sprites[6], 83, 145, 0);
                    // The outline is at x 94 for selection 0 and at x 130 for selection 1.
                    drawFrame(graphics, 94 + selection * 36, 170, 15, 15);
                    break;
                case stateHelp: //游戏帮助
                    // The help image is shown one 188 px page at a time through the clip from y 66
                    // to 254; page 2 puts the image top at 66 - 376 = -310.
                    graphics.setClip(0, 66, screenWidth, 188);
                    graphics.drawImage(scrollImage, screenWidth / 2, 66 - selection * 188,
                            Graphics.HCENTER | Graphics.TOP);
                    break;
                case stateAbout: // 游戏信息
                    // draw background
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(endImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                default:
                    break;
            }
        }
        else if (screenState == stateEnd)
        {
            // 刷新屏幕
            graphics.setColor(0);
            // Nothing else is drawn once stateEnd is reached.
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
    }

}
