/*
 * A tappable enemy that stands still in state 0, walks back and forth in state 1, and on a tap
 * plays a five-tick death strip before it marks itself dead. The constructor leaves minX and maxX
 * at their inherited values, so they must hold the walk bounds before state 1 runs. update moves
 * the sprite and rebuilds its 15x29 hit box, draw renders it, and onTap tests the box.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

class PatrolSprite extends Sprite       //巡视效果类
{
	Game gameScreen;

	public PatrolSprite(Game game, int startX,int startY)
	{
		this.kind =1;        //标识为精灵效果
		gameScreen = game;
		if(game.images[6]==null)
		{
			game.midlet.loadDataResource("role.bin");   //读取资源文件
			game.images[6] = game.midlet.getImage(6);
			game.midlet.releaseData();
		}
		// With these offsets (startX, startY) is the top-left of the hit box and (posX, posY) sits
		// near its bottom-centre, since update subtracts the same 7 and 29.
		this.posX =startX +7;        //控制起始横坐标
		this.posY =startY +29;        //控制起始纵坐标
		this.hitWidth =15;        //控制触摸宽度
		this.hitHeight =29;        //控制触摸高度
		this.velocityX =2;        //控制速度
	}

	void draw(Graphics g)
	{
		if(this.dead==true)
			return;
		switch(this.state)
		{
		case 0:
		case 1:
			// The walking frames are clipped only to the whole view, while the death frames use a
			// 32x32 window.
			g.setClip(0,0,gameScreen.viewWidth ,gameScreen.viewHeight );
			g.drawImage(gameScreen.images[6],posX -7+gameScreen.scrollX,posY +gameScreen.scrollY,Graphics.BOTTOM|Graphics.LEFT);
			break;
		case 99:
			g.setClip (posX-16+gameScreen.scrollX,posY -32+gameScreen.scrollY,32, 32);
			// frameIndex picks a 32-px frame from the strip: frameIndex 3 shifts it 96 px left.
			g.drawImage(gameScreen.effects[6],posX-16-this.frameIndex*32+gameScreen.scrollX,posY+gameScreen.scrollY,Graphics.BOTTOM|Graphics.LEFT);
			break;
		}
	}

	void onTap(int x, int y)
	{
		if(gameScreen.hit(x, y, this.hitLeft , this.hitTop , this.hitWidth , this.hitHeight ))
			this.die();
	}
	
	 void die()       //死亡
	{
			this.state =99;
			this.timer =5;
			this.frameIndex =0;
	}

	void update()       //更新
	{
		if(this.dead==true)
			return;
		this.hitLeft =posX -7;
		this.hitTop =posY -29;
		if(this.timer >0)
		{
			this.timer --;
			this.frameIndex ++;
		}
		switch(this.state)
		{
		case 1:
			// Stepping 2 px on even frames only gives an average of 1 px per frame.
			if(gameScreen.frameCount %2==0)
				posX += velocityX ;
			// If an edge is overshot, the sprite snaps back to it and turns: with minX 100, posX
			// 101 and velocityX -2, the step gives 99, which is clamped to 100 with velocityX set
			// to +2.
			if(posX <=minX)
			{
				posX =minX;
				velocityX =2;
			}
			else if(posX >=maxX)
			{
				posX =maxX;
				velocityX =-2;
			}	
			break;
		case 99:
			// die sets the timer to 5, so this fires on the fifth update after the tap.
			if(this.timer ==0)
			{
				this.dead =true;
				// Runs once, since dead is set here and update() returns early afterwards, so
				// enemyCount drops by one per death.
				gameScreen.enemyCount--;
			}
			break;
		}
	}
}
