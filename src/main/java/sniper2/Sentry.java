/*
 * Runs a unit drawn through game.drawUnit with sprite set 2, whose hit box update rebuilds each
 * tick from halfWidth and frameHeight. Each update first advances the animation with
 * game.stepSprite, then counts animFrame down and acts on state. State 94 alternates actions 0 and
 * 1; 95 removes it and falls into 96, which starts action 2 and moves it off to the left. State 99
 * plays action 3 until it ends. targetX equal to 1 switches everything off.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

class Sentry extends Sprite {
   
    Game game;
    
    public Sentry(Game game, int targetY, int posX, int posY,int layer) {
        this.targetY=targetY;
        this.kind=1;
        this.game = game;
        this.posX = posX;
        this.posY = posY;
        this.layer=layer;
        if(game.images[8]==null){
            game.midlet.loadDataResource("role.bin");
            game.images[8]=game.midlet.getImage(7);
            game.midlet.releaseData();
            game.loadSprites(2);
        }
        game.setAction(this, 2, 0);
    }

    void draw(Graphics g) {
          if(this.targetX==1)return;
        game.drawUnit(posX, posY, game.frameIds[2], game.images[8],this.phase,this.phaseFrame,this.layer);
    }

    void onTap(int x,int y) {

        if(this.targetX==1)return;
        if (game.hit(x, y, this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight)) {
            this.die();}
    }
    void die(){
    	if(this.targetX==1)return;
        this.state=99;
        // Starts action 3 in state 99; update sets dead once isReady reports that the action has
        // finished.
        game.setAction(this, 2, 3);
        this.animFrame=0;

    }
    void update() {
        
        if(this.targetX==1)return;
        if(dead)
        return;

        // Hit box is halfWidth either side of posX and runs from frameHeight above posY to 10 below
        // it. With posX 100, posY 200, halfWidth 12 and frameHeight 40, the box starts at 88,160
        // and is 24x50.
        this.hitLeft = this.posX - this.halfWidth;
        this.hitTop = this.posY - this.frameHeight;
        this.hitWidth =  this.halfWidth*2;
        this.hitHeight =  this.frameHeight+10;
        
        game.stepSprite(this, 2);

        if (this.animFrame > 0) {
            this.animFrame--;
            
        }
        
        switch(this.state){
            case 94:
                // Each time animFrame runs out, it swaps phase 0 for action 1 or phase 1 for
                // action 0, then waits 40 ticks.
                if(this.animFrame==0&&this.phase==0){
                    game.setAction(this, 2, 1);
                    this.animFrame=40;
                } else if(this.animFrame==0&&this.phase==1){
                    game.setAction(this, 2, 0);
                    this.animFrame=40;
                }
            
            break;
            case 95:
                // There is no break, so the same tick also runs the state 96 steps.
                game.removeSprite(this);
            
            case 96:
                if (game.isReady(game.frameIds[2], this)) {
                         game.setAction(this, 2, 2);
                     }
                if(this.phase==2){
                    if (this.posX > -30) {
                            this.posX -=2;
                    }else{
                            this.dead=true;
                    }
                }
            break;
            case 99:
                if (this.animFrame > 0) {
                    return;
                }
                if (game.isReady(game.frameIds[2], this)) {
                    this.dead=true;
                                    }
            break;
        }

    
    }

}
