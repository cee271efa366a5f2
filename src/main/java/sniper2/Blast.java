/*
 * Implements a tappable object that explodes. A tap inside its 20x27 box calls die, which starts a
 * five-tick countdown. During it, update hits a 48x48 damage area and flashes a 112x112 area each
 * tick, then marks the object dead. The constructor loads its image from role.bin into
 * game.images[10] only while that slot is empty; draw shows either that image or the explosion
 * strip from game.effects[7].
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

class Blast extends Sprite {

    Game game;

    public Blast(Game game, int x, int y) {
        this.kind = 1;
        this.game = game;
        if (game.images[10] == null) {
            game.midlet.loadDataResource("role.bin");
            game.images[10] = game.midlet.getImage(9);
            game.midlet.releaseData();
        }
        // posX is stored 10 px right of x and posY 27 px below y, so the box update derives (posX
        // - 10, posY - 27) starts at the given point.
        this.posX = x + 10;
        this.posY = y + 27;
        this.hitWidth=20;
        this.hitHeight=27;
        this.state = 0;
    }

   
    void draw(Graphics g) {
        if (this.dead) {
            return;
        }
        switch (this.state) {
            case 0:
                   // Anchored at its bottom left, so the image hangs above posY inside the clip.
                   g.setClip(this.posX + game.scrollX - 10, this.posY - 27 + game.scrollY, 20, 27);
                    g.drawImage(game.images[10], this.posX + game.scrollX - 10, this.posY + game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
            break;
            case 99:
                     g.setClip(this.posX - 20 + game.scrollX, this.posY - 31 + game.scrollY, 41, 31);
                     g.drawImage(game.effects[7], this.posX - 20 - this.frameIndex * 41 + game.scrollX, this.posY + game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                   break;
        }

        

    }

    void onTap(int x, int y) {
        
        if (game.hit(x, y, this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight)) {
            this.die();
        }
        
    }

   

    /**
     * After die, updates 1 to 4 take timer from 4 down to 1 and damage each time; update 5 brings
     * timer to 0 and sets dead. frameIndex 0 to 4 pick the 41-px explosion frames drawn meanwhile.
     */
    void die() {
            this.state = 99;
            this.timer = 5;
            this.frameIndex = 0;
       
            
    }

    void update() {
        if(this.dead)
        return;

        this.hitLeft = this.posX - 10;
        this.hitTop = this.posY - 27;
        if (this.timer > 0) {
            this.timer--;
            this.frameIndex++;
        }
        switch (this.state) {
        case 99:
                  if (this.timer > 0) {
                           game.damageArea(this.posX - 24, this.posY - 48, 48, 48);
                           game.flashArea(this.posX - 56, this.posY - 112, 112, 112);
                   } else if (this.timer == 0) {
                            this.dead = true;
                   }

            break;
        }

    }
}
