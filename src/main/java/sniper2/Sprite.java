package sniper2;

import javax.microedition.lcdui.Graphics;

/**
 * Base of all effects. The subclasses here treat state 99 as dying and set dead once its timer
 * reaches 0. hitLeft and hitTop are refreshed only in update(), so a tap before the first update
 * tests the zero position.
 */
public abstract class Sprite       //效果类的父类
{  
	int targetX ;
	int targetY ;
	public int kind;        //种类
	public int layer;        //层数
	public int state;        //状态
	public int posX;        //横坐标
	public int posY;        //纵坐标
	int hitWidth;        //触摸宽度
	int hitHeight;        //触摸高度
	int hitLeft;        //触摸左
	int hitTop;        //触摸上
	int timer;        //计时器
	int maxHealth;        //最大血量
	int health;        //血量
	int speedY;        //纵坐标速度
	int frameIndex;        //动画帧索引
	int ammo;        //子弹
	int alertTop;        //警觉框上
	int alertHeight;        //警觉框高度
	int phaseFrame;        //当前动作的帧
	int score;        //分数
	int alertWidth;        //警觉框宽度
	int spawnX;        //初始横坐标
	int mark;        //头顶标记
	boolean dead;        //死亡判定
	int velocityX;        //横坐标速度
	int walkX;        //行走目标横坐标
	int halfWidth;        //半宽
	int minX;        //最小横坐标
	int maxX;        //最大横坐标
	int sightHeight;        //视野框高度
	int sightTop;        //视野框上
	int sightLeft;        //视野框左
	int phase;
	int walkY;        //行走目标纵坐标
	int speedX;        //横坐标速度
	int sightWidth;        //视野框宽度
	int alertLeft;        //警觉框左
	int frameHeight;        //帧高度
	int spawnY;        //初始纵坐标
	int animFrame;        //动画帧
	int delay;        //延时
	
	
	public Sprite()
	{
		dead = false;
		this.phase =0;
		this.phaseFrame =0;
	}
	
	abstract void draw(Graphics g);        //绘制效果
	
	/**
	 * Does nothing by default.
	 */
	void onEvent(int timer)        //事件
	{
		
	}
	
	abstract void onTap(int x, int y);        //触摸
	
	abstract void die();        //死亡
	
	abstract void update();        //更新

}
