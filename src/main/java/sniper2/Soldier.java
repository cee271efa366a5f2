/*
 * Drives an enemy soldier whose behaviour is split by state: 0 idles, 1 patrols between minX and
 * maxX, 95 plays a fixed action, 96 retreats left, 97 fights from a cover slot in game.slots, 98
 * walks to a point and then acts, and 99 plays a death action. kind2 picks the variant, and with
 * it the starting action, the alert loop and the death action. onTap passes taps to handleTap,
 * which kills it on a body hit or alerts it through onEvent on a near miss. update rebuilds the
 * hit, alert and sight boxes each tick before running the state. Leaving the screen or dying
 * decrements game.enemyCount.
 */
package sniper2;

import javax.microedition.lcdui.Graphics;

class Soldier extends Sprite {

    Game game;
    /**
     * kind2 holds the constructor's kind argument, the variant; the inherited kind is set to 1.
     */
    int kind2;
    /**
     * Row index in game.slots of the cover slot this soldier has marked taken in column 3; a
     * nonzero value also makes die pick action 10.
     */
    int  claimedSlot;

    public Soldier(Game game, int targetY, int posX, int posY, int layer, int kind) {
        this.targetY  = targetY;
        this.kind = 1;
        this.game = game;
        this.kind2 = kind;
        this.posX = posX;
        this.posY = posY;
        this.layer = layer;
        this.claimedSlot = 0;
        if (game.images[0] == null) {
            game.midlet.loadDataResource("role.bin");
            game.images[0] = game.midlet.getImage(0);
            game.midlet.releaseData();
            game.loadSprites(0);
        }

        this.animFrame = 0;
        if (kind == 1) {
             game.setAction(this, 0, 11);
            } else if (kind == 2) {
                       game.setAction(this, 0, 2);
                       // Variant 2 starts walking and holds a pause of (3 + randomInt(3)) * 20
                       // ticks, 60 to 100 if randomInt(3) returns 0 to 2.
                       this.animFrame  = (3+game.midlet.randomInt(3))*20;
                      } else {
                                       game.setAction(this, 0, 0);
                            }
        this.velocityX = -2;
    }

    /**
     * A body hit kills it and clears mark. A tap only in the 64x64 alert box calls onEvent with
     * its own targetY, so targetY keeps its value, and then sets the walk point to where it
     * stands, so state 98 acts in place.
     */
    void handleTap(int x, int y) {

        if (game.hit(x, y, this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight)) {
            this.die();
            this.mark = 0;
        } else if (game.hit(x, y, this.alertLeft, this.alertTop, this.alertWidth, this.alertHeight)) {
            this.onEvent(this.targetY);
            this.walkX = this.posX;
            this.walkY = this.posY;
        }
    }

    void draw(Graphics g) {
        if (this.targetX == 1) {
            return;
        }
        game.drawMark(this.posX, this.hitTop - 17, this.mark);
        game.drawUnit(this.posX, this.posY, game.frameIds[0], game.images[0], this.phase, this.phaseFrame, this.layer);

    }

    /**
     * Unless it is variant 2, any gy other than 99 moves it to state 98 with mark 2 and a cleared
     * pause. This does not happen if it is already in state 98.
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
        } else {
                  if (this.kind2 == 2) {
                      return;
                   }
                              if(this.state != 98){
                                       // The walk point is reset to the current spot only for
                                       // states 0 and 8, for variant 1, or in mode 3 with targetY
                                       // 0. Otherwise walkX and walkY keep their earlier values,
                                       // and state 98 walks there before acting.
                                       if(this.state==0||this.state==8|| this.kind2==1 ){
                                           this.walkX = this.posX;
                                           this.walkY = this.posY;
                                       }
                                       
                                       if(game.mode == 3 && this.targetY == 0){
                                           this.walkX = this.posX;
                                           this.walkY = this.posY;
                                       }
                                       
                                        // targetY takes gy unless gy is -1 or the soldier is
                                        // variant 1. In mode 3 this also needs targetY to be
                                        // nonzero already, so a targetY 0 soldier keeps 0.
                                        if(game.mode == 3 && this.targetY != 0){
                                            if(gy!=-1&&this.kind2!=1){
                                         this.targetY = gy;
                                            }
                                        }else if(game.mode != 3){
                                            if(gy!=-1&&this.kind2!=1){
                                         this.targetY = gy;
                                            }
                                        }
                         this.state = 98;
                         this.animFrame = 0;
                         this.mark = 2;
                         }
                    }
    }

    void onTap(int x, int y) {
        if (this.targetX == 1) {
            return;
        }

        // In mode 3, a targetY 0 soldier reacts only to taps on tiles 14 to 17 or 34 to 37, read
        // at row y / 16 and column x / 16; a tap at 40,100 reads tiles[6][2]. Outside mode 3, or
        // with targetY 1, every tap goes to handleTap.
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
        // The death action is 13 for variant 1, 10 while a slot is held, and 6 otherwise; update
        // finishes it in state 99.
        this.state = 99;
        if (this.kind2 == 1) {
            game.setAction(this, 0, 13);
        } else{

                      if (this.claimedSlot != 0) {
                          game.setAction(this, 0, 10);
                      } else {
                            game.setAction(this, 0, 6);
                            }
            }

        this.animFrame = 0;


    }

    void update() {

        if (this.targetX == 1) {
            return;
        }
        
        this.hitLeft = this.posX - this.halfWidth;
        this.hitTop = this.posY - this.frameHeight;
        this.hitWidth =  this.halfWidth*2;
        this.hitHeight =  this.frameHeight+10;
        // The alert box is 64x64, starting 32 px left of posX and 16 px above the hit box top;
        // with posX 100, posY 200 and frameHeight 40 it is at 68,144.
        this.alertLeft  = this.posX - 24 - 8;
        this.alertTop  = this.posY - this.frameHeight - 16;
        this.alertWidth = 64;
        this.alertHeight  = 64;

        // Runs on every update after dead is set. It frees the claimed slot by clearing column 3.
        // For variant 0 it also calls game.shoot with the hit box and targetY each time, except in
        // mode 3 with targetY 0.
        if (this.dead) {
             if (this.claimedSlot != 0) {
                     game.slots[this.claimedSlot][3]  = 0;
                      this.claimedSlot = 0;
                 }
            if (game.mode == 3 && this.targetY != 0) {
                if (this.kind2 == 0) {
                      game.shoot(this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight, this.targetY);
                 }

            } else if (game.mode != 3) {
                    if (this.kind2 == 0) {
                        game.shoot(this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight, this.targetY);
                     }
                    }
            this.mark = 0;
            return;
        }

        game.stepSprite(this, 0);


        // In phases 0, 8 and 11 the sight box is 80x80, centred on posX and starting 10 px below
        // posY. In phase 2 it lies ahead of the hit box: to the left when layer is 1, to the right
        // otherwise. Other phases keep the previous box.
        switch (this.phase) {
        case 0:
        case 8:
        case 11:
                this.sightLeft  = this.posX - 40;
                this.sightTop  = this.posY + 10;
                this.sightWidth  = 80;
                this.sightHeight = 80;
            break;
        case 2:
                this.sightLeft =  (this.layer == 1) ? this.hitLeft - 80 : this.posX + this.halfWidth;
                this.sightTop = this.hitTop - 16;
                this.sightWidth = 80;
                this.sightHeight = 80;
            break;
        }

        if (this.animFrame > 0) {
            this.animFrame--;
        }

        switch (this.state) {
        case 0:
                   if (this.animFrame > 0) {
                       return;
                    }

                     // Idle loop: when action 8 ends, it starts action 0 with a 50-tick pause if
                     // randomInt(4) returns 0; otherwise it keeps phase 8 and checks again next
                     // tick. Any other finished action switches to 8.
                     if (game.isReady(game.frameIds[0], this) && this.phase==8) {
                        this.animFrame = (game.midlet.randomInt(4)==0)?50:0;
                        if(this.animFrame > 0){
                             game.setAction(this, 0, 0);
                        }
                       
                      }else if (game.isReady(game.frameIds[0], this)) {
                          game.setAction(this, 0, 8);

            }

            break;

        case 1:
               if (this.animFrame > 0) {
                   return;
                }
            if (game.isReady(game.frameIds[0], this)) {
                     game.setAction(this, 0, 2);

                 }

            if (game.frameCount % 2 == 0) {
                     this.posX += this.velocityX;
                 }

            // Moving only on even frame counts averages 1 px per tick. An end clamps posX,
            // reverses velocityX, pauses 30 ticks and sets layer: 1 after maxX, 0 after minX. With
            // velocityX -2, posX 101 and minX 100, an even frame gives 99, clamped to 100, and it
            // turns right.
            if (this.posX >= this.maxX) {
                     this.posX = this.maxX;
                     this.velocityX = -2;
                     this.animFrame = 30;
                     this.layer = 1;
                     game.setAction(this, 0, 0);

                } else if (this.posX <= this.minX) {
                            this.posX = this.minX;
                            this.velocityX = 2;
                            this.animFrame = 30;
                            this.layer = 0;
                              game.setAction(this, 0, 0);

                }

            break;
        // Sets action 4 or 5 by targetY for variant 0, or 12 for variant 1, then returns before
        // the rest of update.
        case 95:
                switch (this.kind2) {
                             case 0:
                                if (this.targetY == 0) {
                                    game.setAction(this, 0, 4);
                                  } else {
                                                     game.setAction(this, 0, 5);
                                   }
                                break;
                            case 1:
                                    game.setAction(this, 0, 12);
                        break;
                }
                return;

        // Once walking (phase 2), it moves left 2 px per tick until posX is -30 or less, then
        // decrements game.enemyCount and sets dead.
        case 96:

                if (this.phase == 2) {
                    if (this.posX > -30) {
                            this.posX -= 2;
                    }else{
                        game.spawnEffect(100, 0, 0);
                        game.enemyCount--;
                        this.dead=true;
                    }
                }

            break;
        case 97:
                        // A slot is free when columns 0 and 3 are 0. It matches when posX is in
                        // (slot x, slot x + 30] and posY is in (slot y, slot y + 40], with x and y
                        // from columns 1 and 2.
                        if (this.claimedSlot == 0) {
                            for (int i = 0; i < game.slots.length; i++) {
                                    if (game.slots[i][0] == 0 && game.slots[i][3] == 0 && this.posX > game.slots[i][1] && this.posX <= game.slots[i][1] + 30 && this.posY <= game.slots[i][2] + 40 && this.posY > game.slots[i][2]) {
                                                 game.setAction(this, 0, 14);
                                                 game.slots[i][3]  = 1;
                                                 this.claimedSlot = i;
                                    }
                             }
                 }

                    // Covered soldiers alternate actions 14 and 9, spawning effect 10 and pausing
                    // 40 to 60 ticks after each 9. In phase 2 they walk left while a pause runs;
                    // when it ends, action 5 plays, then effect 5 and a 30 to 50 tick pause.
                    // Walking comes last, so it runs only when no ready check fired.
                    if (game.isReady(game.frameIds[0], this) && this.phase == 14 && this.animFrame == 0) {
                         game.setAction(this, 0, 9);
                          } else if (game.isReady(game.frameIds[0], this) && this.phase == 9) {
                                      this.animFrame  = (4+game.midlet.randomInt(3))*10;
                                      game.setAction(this, 0, 14);
                                       game.spawnEffect(10, this.posX, this.posY);

                                  } else if (game.isReady(game.frameIds[0], this) && this.phase == 2 && this.animFrame == 0) {
                                            game.setAction(this, 0, 5);

                                          } else if (game.isReady(game.frameIds[0], this) && this.phase == 5) {
                                                    this.animFrame  = (3+game.midlet.randomInt(3))*10;
                                                   game.setAction(this, 0, 2);
                                                   game.spawnEffect(5, this.posX, this.posY);

                                             } else if (this.phase == 2) {
                                                            if (this.posX > -30) {
                                                                this.posX -=2;
                                                           } else {
                                                                          game.spawnEffect(15, this.posX, this.posY);
                                                                          game.enemyCount--;
                                                                          this.dead=true;
                                                               }
                                               }

                break;

        case 98:
                         if (this.animFrame > 0) {
                                return;
                             }


                         // walkX and walkY hold the point to walk to; the snap-then-step
                         // order matters as in Walker.
                         if (this.posX == this.walkX && this.posY == this.walkY) {

                         // On the first arrival, mark goes from 2 to 1 and a 30-tick pause starts;
                         // variant 0 also takes action 3. Later ticks loop actions 11 and 12 or 3
                         // and 4, spawning effect 10 or 7 with a 10- or 20-tick pause.
                         if (this.mark == 2) {
                                 this.mark = 1;
                                 this.animFrame = 30;
                         switch (this.kind2) {
                             case 0:
                                        game.setAction(this, 0, 3);
                                break;
                         }

                        } else if (this.mark == 1 && this.animFrame == 0) {

                               if (game.isReady(game.frameIds[0], this) && this.phase == 11) {

                                    game.setAction(this, 0, 12);

                                } else if (game.isReady(game.frameIds[0], this) && this.phase == 12) {
                                    game.setAction(this, 0, 11);
                                     this.animFrame = 10;
                                     game.spawnEffect(10, this.posX, this.posY);
                                    } else if (game.isReady(game.frameIds[0], this) && this.phase == 4) {
                                               game.setAction(this, 0, 3);
                                               this.animFrame = 20;
                                                game.spawnEffect(7, this.posX, this.posY);

                                                } else if (game.isReady(game.frameIds[0], this) && this.phase == 3) {
                                                            game.setAction(this, 0, 4);

                                                }
                        }

                        } else {
                                // Any action other than walking is replaced by action 2 at once,
                                // and a finished walk cycle restarts it.
                                if(this.phase!=2){
                                        game.setAction(this, 0, 2);
                                }

                                     if (game.isReady(game.frameIds[0], this)) {
                                        game.setAction(this, 0, 2);
                                }

                               // Snapping within 4 px before the 2-px step lets an odd gap end
                               // exactly on the point instead of swinging across it.
                               if (Math.abs(this.posX - this.walkX) < 4) {
                                   this.posX =   this.walkX;
                            }

                               if (Math.abs(this.posY - this.walkY) < 4) {
                                   this.posY = this.walkY;
                            }

                              if (this.posX > this.walkX) {
                                 this.posX -=2;
                             } else if (this.posX < this.walkX) {
                                         this.posX +=2;
                                    }

                             if (this.posY > this.walkY) {
                                 this.posY -=2;
                            } else if (this.posY < this.walkY) {
                                        this.posY +=2;
                                 }

                        }
                        // While mark is 1 it flashes the alert box grown to 96x96, except in
                        // mode 3 for targetY 0.
                        if (game.mode == 3 && this.targetY != 0) {
                             if (this.mark == 1) {
                                    game.flashArea(this.alertLeft  - 16, this.alertTop  - 16, this.alertWidth + 32, this.alertHeight + 32);
                              }
                           } else if (game.mode != 3) {
                                                   if (this.mark == 1) {
                                                       game.flashArea(this.alertLeft  - 16, this.alertTop  - 16, this.alertWidth + 32, this.alertHeight + 32);
                                      }
                            }
                        break;

        case 99:
                if (this.animFrame > 0) {
                    return;
                }
                // Once the death action ends, variant 0 takes action 7 and variant 1 gets phase
                // -1. Both decrement game.enemyCount and set dead, after which update takes the
                // dead branch.
                if (game.isReady(game.frameIds[0], this)) {
                    if (this.kind2 == 0) {
                        game.setAction(this, 0, 7);
                    } else if (this.kind2 == 1) {
                             this.phase = -1;

                             }
                    game.enemyCount--;
                    this.dead = true;
                }

            break;
        }

    }
}
