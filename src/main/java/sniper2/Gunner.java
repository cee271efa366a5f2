/*
 * Drives an enemy that takes four hits: kind counts remaining hits, and die lowers it, starting
 * the explosion only when it reaches 0. In state 97, update alternates between moving left 4 px
 * per tick and stopping to fire, with timer and frameIndex stepping the firing and explosion
 * animations. draw chooses the clip by phase. targetX equal to 1 switches off drawing, taps, hits
 * and updates. Both leaving past x -30 and finishing the explosion decrement game.enemyCount and
 * set dead.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

class Gunner extends Sprite {

    Game game;

    public Gunner(Game game, int targetY, int posX, int posY, int layer) {
        this.kind = 4;
        this.targetY =  targetY;
        this.game = game;
        this.layer = layer;
        // posX is stored as the centre: 31 px right of the given x, half the 62-px frame width.
        this.posX = 31 + posX;
        this.posY = posY;
        if (game.images[3] == null) {
            game.midlet.loadDataResource("role.bin");
            game.images[3] = game.midlet.getImage(3);
            game.images[13] = game.midlet.getImage(10);
            game.midlet.releaseData();
        }
        this.hitWidth = 62;
        this.hitHeight = 43;
        this.phase = 0;
    }

    void draw(Graphics g) {
        if (this.targetX == 1) {
            return;
        }
        if (this.dead) {
            return;
        }

        switch (this.phase) {
        case 0:
                 g.setClip(this.posX + game.scrollX - 31, this.posY + game.scrollY - 53, 62, 53);
                 // Phase 0 alternates between the first two 62-px frames on the parity of
                 // game.frameCount.
                 g.drawImage(game.images[3], this.posX + game.scrollX  - (game.frameCount % 2) * 62 - 31, this.posY + game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
              break;
        case 1:
                // While firing, frameIndex 0 and 1 draw body frames 1 and 2; from frameIndex 2 on,
                // only the 20x18 muzzle frame beyond its top-left corner is drawn.
                if (this.frameIndex < 2) {
                        g.setClip(this.posX + game.scrollX - 31, this.posY + game.scrollY - 53, 62, 53);
                         g.drawImage(game.images[3], this.posX + game.scrollX - (this.frameIndex + 1) * 62 - 31, this.posY + game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                     }
                      g.setClip(this.posX + game.scrollX - 31 - 20, this.posY + game.scrollY - 53 - 10, 20, 18);
                      g.drawImage(game.images[13], this.posX + game.scrollX - this.frameIndex * 20 - 31 - 20, this.posY + game.scrollY - 53 - 10, 0);

            break;
        case 99:
                       g.setClip(this.posX - 20 + game.scrollX, this.posY - 31 + game.scrollY, 41, 31);
                      g.drawImage(game.effects[7], this.posX - 20 - this.frameIndex * 41 + game.scrollX, this.posY + game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                 break;
        }

    }

    void onTap(int x, int y) {
        if (this.targetX == 1) {
            return;
        }
        if (game.hit(x, y, this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight)) {
            this.die();
        }
    }

    void die() {
        if (this.targetX == 1) {
            return;
        }
        // Hits are ignored while posX is 640 or more.
        if (this.posX >= 640) {
            return;
        }
        if(this.kind>0)
        this.kind--;
        // The state check keeps a further hit at kind 0 from restarting the explosion.
        if (this.kind == 0 && this.state != 99) {
            this.state = 99;
            this.phase = 99;
            this.timer = 5;
            this.frameIndex = 0;

        }

    }

    void update() {

        if (this.targetX == 1) {
            return;
        }

        if (this.dead) {
            return;
        }

        this.hitLeft = this.posX - 31;
        // The hit box top is 10 px below the 53-px frame top, so its 43-px height ends at posY.
        this.hitTop = this.posY - 53 + 10;

        if (this.animFrame > 0) {
            this.animFrame--;

        }

        if (this.timer > 0) {
            this.timer--;
            this.frameIndex++;
        }

        switch (this.state) {
        case 97:
                 // Firing cycle: once the pause is over it sets phase 1 for three ticks. When
                 // timer then reaches 0 it spawns effect 20 and pauses for (7 + randomInt(10)) *
                 // 10 ticks, 70 to 160 if randomInt(10) returns 0 to 9. Only the last branch,
                 // phase 0 with a pause running, moves it left.
                 if (this.phase == 0 && this.animFrame == 0) {
                     this.phase = 1;
                     this.timer = 3;
                     this.frameIndex = 0;
                  } else if (this.timer == 0 && this.phase == 1) {

                      this.animFrame =  (7+game.midlet.randomInt(10))*10;
                       game.spawnEffect(20, this.posX, this.posY);
                       this.phase = 0;

                  } else if (this.phase == 0) {

                       if (this.posX > -30) {
                                    this.posX -= 4;
                       } else {
                               game.spawnEffect(15, this.posX, this.posY);
                               game.enemyCount--;
                              this.dead = true;
                    }
                    }

            break;

        case 99:
                  if (this.timer > 0) {
                           game.damageArea(this.posX - 24, this.posY - 48, 48, 48);
                           game.flashArea(this.posX - 56, this.posY - 112, 112, 112);
                   } else if (this.timer == 0) {
                           game.enemyCount--;
                           this.dead = true;
                   }

            break;
        }

    }
}
