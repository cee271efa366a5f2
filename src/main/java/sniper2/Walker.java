/*
 * Drives an enemy drawn with sprite set 1. State 1 patrols between minX and maxX, state 98 walks
 * to a point and then loops actions 3 and 4, and state 99 plays the death action. onTap filters
 * taps by mode and targetY, and handleTap turns them into die or onEvent. Each update rebuilds the
 * hit, alert and sight boxes, counts animFrame down, advances the animation through
 * game.stepSprite, and then runs the state. targetX equal to 1 switches everything off.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

class Walker extends Sprite {

    Game game;

    public Walker(Game game, int targetY, int posX, int posY, int layer) {
        this.targetY = targetY;
        this.kind = 1;
        this.game = game;
        this.posX = posX;
        this.posY = posY;
        this.layer = layer;
        if (game.images[2] == null) {
            game.midlet.loadDataResource("role.bin");
            game.images[2] = game.midlet.getImage(2);
            game.midlet.releaseData();
            game.loadSprites(1);
        }
        game.setAction(this, 1, 0);
        // velocityX -2 starts a patrol heading left; state 1 reverses it at each end.
        this.velocityX = -2;
    }

    /**
     * A body hit kills it and sets mark to 0. A tap in the outer box alerts it, and it keeps its
     * current position as the point to walk to.
     */
    void handleTap(int x, int y) {

        if (game.hit(x, y, this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight)) {
            this.die();
            this.mark = 0;
        } else if (game.hit(x, y, this.alertLeft, this.alertTop, this.alertWidth, this.alertHeight)) {
            this.onEvent(this.targetY);
            this.walkX  = this.posX;
            this.walkY = this.posY;
        }
    }

    void draw(Graphics g) {
        if (this.dead) {
            return;
        }
        if (this.targetX == 1) {
            return;
        }
        game.drawMark(this.posX, this.hitTop - 17, this.mark);
        game.drawUnit(this.posX, this.posY, game.frameIds[1], game.images[2], this.phase, this.phaseFrame, this.layer);

    }

    /**
     * gy 99 moves it to state 95. Any other value moves it to state 98 with mark 2. Repeated
     * calls in the same state change nothing.
     */
    void onEvent(int gy) {
        if (this.targetX == 1) {
            return;
        }
        if (gy == 99) {
            if (this.state != 95) {
                this.state = 95;
                this.animFrame = 0;
                this.mark = 1;

            }
        } else  if (this.state != 98) {
            // The walk point is set to the current position here, so after an alert the walker
            // acts in place without walking.
            this.walkX = this.posX;
            this.walkY = this.posY;
            this.state = 98;
            this.animFrame = 0;
            this.mark = 2;
        }

    }

    void onTap(int x, int y) {
        if (this.targetX == 1) {
            return;
        }

        // In mode 3, a targetY 0 walker reacts only to taps on tiles 14 to 17 or 34 to 37, read at
        // row y / 16 and column x / 16. Outside mode 3, or with targetY 1, every tap is checked;
        // other targetY values in mode 3 ignore taps.
        if (game.mode == 3 && this.targetY == 0 && ((game.tiles[y / 16][x / 16] >= 14 && game.tiles[y / 16][x / 16] <= 17) || (game.tiles[y / 16][x / 16] >= 34 && game.tiles[y / 16][x / 16] <= 37))) {
            handleTap(x, y);
        }

        if (game.mode != 3 || (game.mode == 3 && this.targetY == 1)) {
            handleTap(x, y);
        }

    }

    void die() {
        if (this.targetX == 1) {
            return;
        }
        // Starts death action 6 in state 99; update sets dead once it has played.
        game.setAction(this, 1, 6);
        this.animFrame = 0;
        this.state = 99;
        
    }

    void update() {

        if (this.targetX == 1) {
            return;
        }
        this.hitLeft = this.posX - this.halfWidth;
        this.hitTop = this.posY - this.frameHeight;
        this.hitWidth =  this.halfWidth*2;
        this.hitHeight =  this.frameHeight+10;

        // The 64x64 alert box starts 32 px left of posX and 16 px above the hit box, so a tap just
        // outside the body still alerts it.
        this.alertLeft  = this.posX - 24 - 8;
        this.alertTop  = this.posY - this.frameHeight - 16;
        this.alertWidth = 64;
        this.alertHeight  = 64;

        // Runs on every update after dead is set. It reports the hit box to game.shoot each time,
        // except in mode 3 with targetY 0, and clears mark.
        if (this.dead) {
            if (game.mode == 3 && this.targetY != 0) {
                game.shoot(this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight, this.targetY);
            } else if (game.mode != 3) {
                game.shoot(this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight, this.targetY);
            }
            this.mark = 0;
            return;
        }
        switch (this.phase) {
        case 0:
                this.sightLeft  = this.posX - 40;
                this.sightTop  = this.posY + 10;
                this.sightWidth  = 80;
                this.sightHeight = 80;
            break;
        case 2:


                // In mode 3, a targetY 0 walker in phase 2 gets a zero-size alert box at the
                // origin.
                if (game.mode == 3 && this.targetY == 0) {
                    this.alertLeft = 0;
                    this.alertTop = 0;
                    this.alertWidth = 0;
                    this.alertHeight = 0;
                }
                // The 80x80 sight box lies ahead of the body: left of the hit box when layer is 1,
                // which patrol sets after turning at maxX, and right of it otherwise.
                this.sightLeft = (this.layer == 1) ? this.hitLeft - 80 : this.posX + this.halfWidth;
                this.sightTop = this.hitTop - 16;
                this.sightWidth = 80;
                this.sightHeight = 80;
            break;
        }

        if (this.animFrame > 0) {
            this.animFrame--;

        }

        game.stepSprite(this, 1);

        switch (this.state) {
     
        case 1:

                 if (this.animFrame > 0) {
                     return;
                }

                if (game.isReady(game.frameIds[1], this)) {
                     game.setAction(this, 1, 2);
                 }

                // It moves only on even frame counts, averaging 1 px per tick. Reaching maxX or
                // minX clamps posX, reverses velocityX, sets layer and pauses 30 ticks with action
                // 0.
                if (game.frameCount % 2 == 0) {
                     this.posX += this.velocityX;
                 }

                if (this.posX >= this.maxX) {
                     this.posX = this.maxX;
                     this.velocityX = -2;
                     this.animFrame = 30;
                     this.layer = 1;
                     game.setAction(this, 1, 0);
                } else if (this.posX <= this.minX) {
                            this.posX = this.minX;
                            this.velocityX = 2;
                            this.animFrame = 30;
                            this.layer = 0;
                              game.setAction(this, 1, 0);
                }
            break;

        case 98:
                if (this.animFrame > 0) {
                    return;
                }

                // walkX and walkY hold the point to walk to in state 98.
                if (this.posX == this.walkX && this.posY == this.walkY) {

                      // On reaching the point, mark 2 becomes 1 with a 30-tick pause and action 3.
                      // After that, each finished action 4 restarts action 3 with effect 7 and a
                      // 20-tick pause, and each finished action 3 starts action 4.
                      if (this.mark == 2) {
                         this.mark = 1;
                         this.animFrame = 30;
                          game.setAction(this, 1, 3);
                      } else  if (this.mark == 1 && this.animFrame == 0) {
                                   if (game.isReady(game.frameIds[1], this) && this.phase == 4) {
                                      game.setAction(this, 1, 3);
                                      this.animFrame = 20;
                                      game.spawnEffect(7, this.posX, this.posY);

                                  } else if (game.isReady(game.frameIds[1], this) && this.phase == 3) {
                                            game.setAction(this, 1, 4);

                                  }
                        }

                } else {
                        // Any non-walking action is replaced by action 2 immediately.
                        if(this.phase!=2){
                                game.setAction(this, 1, 2);
                        }

                        if (game.isReady(game.frameIds[1], this)) {
                                game.setAction(this, 1, 2);
                        }

                        // Snapping before the 2-px step matters: with posX 101 and walkX 100,
                        // stepping alone would give 99, then 101, forever, but the snap makes it
                        // 100. From 106 it steps to 104 and 102, then snaps to 100.
                        if (Math.abs(this.posX - this.walkX) < 4) {
                                   this.posX = this.walkX;
                        }

                        if (Math.abs(this.posY - this.walkY) < 4) {
                                   this.posY = this.walkY;
                           }

                        if (this.posX > this.walkX) {
                                this.posX -= 2;
                        } else if (this.posX < this.walkX) {
                                this.posX += 2;
                        }

                        if (this.posY > this.walkY) {
                                this.posY -= 2;
                        } else if (this.posY < this.walkY) {
                                this.posY += 2;
                        }

                }

                // While mark is 1, it flashes the alert box grown 16 px on every side (96x96).
                // This is skipped in mode 3 for targetY 0.
                if ( game.mode == 3 && this.targetY != 0) {
                    if (this.mark == 1) {
                           game.flashArea(this.alertLeft  - 16, this.alertTop  - 16, this.alertWidth + 32, this.alertHeight + 32);
                      }
                } else  if (game.mode != 3) {

                         if (this.mark == 1) {
                                 game.flashArea(this.alertLeft  - 16, this.alertTop  - 16, this.alertWidth + 32, this.alertHeight + 32);
                          }
                 }

            break;

        case 99:
                if (this.animFrame > 0) {
                    return;
                }

                // After the death action plays, it switches to action 7, sets dead and decrements
                // game.enemyCount; later updates take the dead branch.
                if (game.isReady(game.frameIds[1], this)) {
                    game.setAction(this, 1, 7);
                    this.dead = true;
                    game.enemyCount--;
                }
            break;
        }

    }
}
