/*
 * A tappable sprite that loops a four-frame animation until tapped, then plays a burst that hits
 * two areas around it each tick before it marks itself dead. All instances share the image in
 * game.images[9]. update rebuilds the hit box from the position on every tick, so onTap tests
 * against the box from the last update.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

class ExplosionEffect extends Sprite        //塌陷效果类,继承自Sprite
{
	
	Game gameScreen;

	/**
	 * The offsets make (startX, startY) the top-left of the 16x14 hit box and (posX, posY) its
	 * bottom-centre: startX 100 gives posX 108, and update sets hitLeft back to 108-8 = 100.
	 */
	public ExplosionEffect(Game game, int startX,int startY)
	{
		this.kind =1;        //标识为精灵效果
		gameScreen = game;
		this.posX = startX+8;        //控制器精灵偏移
		this.posY = startY+14;        //控制器精灵偏移
		// getImage reads the buffer that loadDataResource fills, so the two calls must come in
		// this order; releaseData then frees the shared buffer once the image is kept.
		if(game.images[9]==null)
		{
			game.midlet.loadDataResource("role.bin");   //读取资源文件
			game.images[9] = game.midlet.getImage(8);
			game.midlet.releaseData();
		}
		this.hitWidth =16; 
		this.hitHeight =14; 
	}

	void draw(Graphics g)
	{
		if(this.dead==true)
			return;
		switch(this.state)
		{
		case 0:
			g.setClip(posX +gameScreen.scrollX-8,posY -14+gameScreen.scrollY, 16, 14);
			// Sliding the strip 16 px left per frame cycles four frames through the 16x14 clip.
			// For example, frameCount 6 shows frame 2, shifted by 32.
			g.drawImage(gameScreen.images[9],posX-gameScreen.frameCount %4*16+gameScreen.scrollX-8,posY+gameScreen.scrollY,Graphics.BOTTOM|Graphics.LEFT);
			break;
		case 99:
			// The burst strip uses 41x31 frames, and frameIndex picks the frame: frameIndex 2
			// shifts the strip 82 px left.
			g.setClip(posX +gameScreen.scrollX-20,posY -31+gameScreen.scrollY, 41, 31);
			g.drawImage(gameScreen.effects[7],posX-20-this.frameIndex *41+gameScreen.scrollX,posY+gameScreen.scrollY,Graphics.BOTTOM|Graphics.LEFT);
			break;
		}
	}

	void onTap(int x, int y)
	{
		// hitLeft and hitTop are set only in update, so until the first update they hold int
		// defaults of zero.
		if(gameScreen.hit(x, y, this.hitLeft , this.hitTop , this.hitWidth , this.hitHeight ))
		{
			this.die();
		}
	}
	
	 /**
	  * A second tap during the burst hits the same box, calls this again and restarts the
	  * five-tick countdown.
	  */
	 void die()
	{
			this.state =99;
			this.timer =5;
			this.frameIndex =0;
	}

	void update()
	{
		if(this.dead==true)
			return;
		this.hitLeft =posX -8;
		this.hitTop =posY -14;
		if(this.timer >0)
		{
			this.timer --;
			this.frameIndex ++;
		}
		switch(this.state)
		{
		case 0:
			gameScreen.updateSprite(this);
			break;
		case 99:
			if(this.timer >0)
			{
				// The timer is already decremented here, so this runs at timer 4, 3, 2 and 1,
				// which is four ticks. The damage box is 48x32, centred on posX and ending at
				// posY; the flash box is 112 px square.
				gameScreen.damageArea(posX -24, posY-32, 48, 32);
				gameScreen.flashArea(posX -56, posY-112, 112, 112);
			}
			else if(this.timer==0)
			{
				// Reached on the fifth update after die, when the decrement brings the timer to 0.
				this.dead =true;
			}
			break;
		}
	}

}
