/*
 * A map unit run by a per-tick state machine. update advances animFrame over the current state's
 * layer in its first sheet, asks the server for entity and template data on timers, and applies
 * delayed hp. It then acts on state: 0 wanders near home, 2, 6 and 7 move, 3 works through pending
 * targets, 4 plays out its animation, 5 removes the unit and 8 waits to respawn. assignTasks fills
 * pending and a mode and enters state 3, where most effects fire when animFrame reaches seven
 * before the layer's end. On the last frame the state returns to 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Unit extends Event {

    /**
     * Sheets from the template, indexed by facing; draw picks one by facing, while update times
     * the animation on element 0.
     */
    private Vector frames = new Vector();
    /**
     * Actor targets handed over by assignTasks and consumed in state 3.
     */
    private Vector pending = new Vector();

    private short typeId;

    private byte facing = 0;
    private byte flip = 0;

    // spawn offsets per direction and per projectile
    private byte[] offsetX = new byte[]{-2, 2, -8, 8};
    private byte[] offsetY = new byte[]{-10, -30, -10, -10};
    /**
     * Offsets for the eight spread shots, added to the per-direction offsets: dir 0, shot 3 starts
     * at x-2, y+10.
     */
    private byte[] spreadX = new byte[]{0, 20, 20, 0, 0, 20, 20, 20, 20};
    private byte[] spreadY = new byte[]{0, 0, 0, 20, 20, 20, 20, 20, 20};

    /**
     * Chosen by assignTasks; it picks which effect state 3 fires.
     */
    private byte mode;
    /**
     * Range and level are passed to applyStatus when enabled is set.
     */
    private short range = -1;
    private byte level = 0;
    /**
     * When set, state 3 applies statuses to every target instead of spawning effects.
     */
    private boolean enabled = false;

    public Unit(int type) {
        hasLifetime = false;
        dir = (byte) Actor.random.nextInt(4);
        idleDelay = SpriteRenderer.randomRange(10, 20);

        state = 0;
        idleTicks = 0;
        motionPhase = 0;
        motionStep = 0;
        motionTick = 0;

        typeId = (short) type;

        // If the template isn't loaded yet, frames stays empty and update fills it later from
        // templateId.
        if (SpriteRenderer.templates[type] != null) {
            frames = SpriteRenderer.templates[type].getFrames();
        }
    }

    public final void draw(Graphics g) {
        // Without sheets nothing is drawn, effects included.
        if (frames.size() == 0) {
            return;
        }
        MonsterSheet frame;
        if ((frame = ((MonsterSheet)frames.elementAt(facing))) != null) {

            if (backEffects != null) {
                for (int i = 0; i < backEffects.size(); i++) {
                    ((Effect) backEffects.elementAt(i)).draw(g, x, y);
                }
            }
            
            // The frame number comes from the sheet's facing-0 layer for the current state at
            // animFrame, and the image comes from the template for this facing.
            frame.draw(g, frame.getValue(animFrame, state, 0), x, y, flip, SpriteRenderer.templates[templateId].getImage(facing));

            if (frontEffects != null) {
                for (int i = 0; i < frontEffects.size(); i++) {
                    ((Effect) frontEffects.elementAt(i)).draw(g, x, y);
                }
            }
        }
    }

    public final void drawOverlay(Graphics g, int x, int y) {
    }

    public final void drawBase(Graphics g) {
        super.drawBase(g);
    }
    
    /**
     * Quay về hướng mục tiêu
     */
    private void turnToward(Actor target) {
        // Templates of kind 4 never turn toward targets.
        if (SpriteRenderer.templates[templateId]!= null &&SpriteRenderer.templates[templateId].kind != 4) {
            // Sheet 1 is used when the target is higher on screen, else sheet 0; flip is 2 when
            // the target is at or right of the unit's x. updateFacing may then override both from
            // dir.
            facing = (byte) ((y > target.y) ? 1 : 0);
            flip = (byte) ((x - target.x > 0) ? 0 : 2);
            dir = MathUtil.directionTo(this, target);
            updateFacing();
        }
    }

    public final void update() {
        preUpdate();

        MonsterSheet frame = null;

        if (frames.size() > 0) {
            frame = (MonsterSheet) frames.elementAt(0);
            // Wraps over the state's layer: with ten values, animFrame runs 0 to 9, so state 3
            // fires at 3 and finishes at 9.
            animFrame = (byte) ((animFrame + 1) % frame.getLayer(state, 0).values.length);
            // A dead unit with a respawn delay other than -1 switches once to state 8.
            if ((dead || hp <= 0) && respawnDelay != -1 && state != 8) {
                state = 8;
            }
        } else if (SpriteRenderer.templates[templateId] != null) {
            frames = SpriteRenderer.templates[templateId].getFrames();
        }

        // Re-requests this entity from the server every 15 seconds unless syncDisabled is set.
        if (!syncDisabled && System.currentTimeMillis() - lastSyncTime > 15000) {
            lastSyncTime = System.currentTimeMillis();
            Engine.spawner.sender.requestEntity(entityId);
        }
        
        if (SpriteRenderer.templates != null) {
            if (SpriteRenderer.templates[templateId] == null) {
                // A missing template is requested at most once per 10 seconds, timed by
                // nextTemplateRequest.
                if (!templateReady && System.currentTimeMillis() > nextTemplateRequest) {
                    templateReady = false;
                    PacketSender.getInstance().sendShortValue(0, templateId);
                    nextTemplateRequest = System.currentTimeMillis() + 10000;
                }
            } else if (!templateReady) {
                applyTemplate(templateId);
                templateReady = true;
                speed = SpriteRenderer.templates[templateId].speed;
                bodySize = SpriteRenderer.templates[templateId].bodySize;
                if (SpriteRenderer.templates[templateId].image == null) {
                    SpriteRenderer.templates[templateId].loadImage();
                }
            }
        }

        // The status flag clears once statusUntil has passed.
        if (statusActive && System.currentTimeMillis() > statusUntil) {
            statusActive = false;
        }

        updateTimers();
        // Delayed hp lands when the countdown hits 0: negatives clamp to 0 and hp can only drop,
        // so hp 50 ignores 70 but takes 30; reaching 0 enters state 4.
        if (hpDelay > 0) {
            hpDelay--;
            if (hpDelay == 0) {
                if (delayedHp < 0) {
                    delayedHp = 0;
                }
                if (hp > delayedHp || delayedHp == 0) {
                    hp = delayedHp;
                }
                if (hp == 0) {
                    state = 4;
                }
            }
        }
        postUpdate();
        switch (state) {
            case 0:
                idleTicks++;
                if (idleTicks > idleDelay) {
                    // Only units with controlId -1 wander; controlled units stay idle here.
                    if (controlId == -1) {
                        // The wander box reaches wanderRadius around home.
                        short left = (short) (homeX - wanderRadius);
                        short right = (short) (homeX + wanderRadius);
                        short top = (short) (homeY - wanderRadius);
                        short bottom = (short) (homeY + wanderRadius);

                        byte dir = (byte) Actor.random.nextInt(4);
                        // Repeating the last direction is avoided by swapping 2 with 3 and 0 with
                        // 1; -100 marks no previous direction.
                        if (lastDirection != -100 && lastDirection == dir) {
                            if (dir == 2) {
                                dir = 3;
                            } else if (dir == 3) {
                                dir = 2;
                            } else if (dir == 1) {
                                dir = 0;
                            } else if (dir == 0) {
                                dir = 1;
                            }
                        }

                        // Direction 2 moves left, 3 right, 1 up and 0 down; within 32 px of the
                        // box edge the move reverses. With home x 200, radius 100 and x 120, the
                        // left edge at 100 is 20 away, so the unit heads right.
                        if (dir == 2) {
                            velocityX = (byte) -speed;
                            velocityY = 0;
                            if (Math.abs(x - left) < 32) {
                                dir = 3;
                                velocityX = (byte) speed;
                            }
                        } else if (dir == 3) {
                            velocityX = (byte) speed;
                            velocityY = 0;
                            if (Math.abs(x - right) < 32) {
                                dir = 2;
                                velocityX = (byte) -speed;
                            }
                        } else if (dir == 1) {
                            velocityX = 0;
                            velocityY = (byte) -speed;
                            if (Math.abs(y - top) < 32) {
                                dir = 0;
                                velocityY = (byte) speed;
                            }
                        } else if (dir == 0) {
                            velocityX = 0;
                            velocityY = (byte) speed;
                            if (Math.abs(y - bottom) < 32) {
                                dir = 1;
                                velocityY = (byte) -speed;
                            }
                        }

                        // The local dir shadows the field, so the pick is stored here and state 2
                        // then carries out the move.
                        this.dir = dir;
                        state = 2;
                        idleTicks = 0;
                    }
                }
                break;
            case 2:
            case 6:
            case 7:
                // Controlled units and state 2 follow their path, and state 7 walks home.
                // Otherwise, with no leader the unit stops and idles; within followDistance of the
                // leader it halts; farther away it heads to the leader plus its offset.
                if (!movementLocked) {
                    if (controlId > -1) {
                        followPath();
                    } else if (state == 7) {
                        moveToward(homeX, homeY);
                    } else if (state == 2) {
                        followPath();
                    } else if (leader == null) {
                        motionPhase = 0;
                        motionStep = 0;
                        motionTick = 0;
                        state = 0;
                        idleDelay = SpriteRenderer.randomRange(10, 20);
                        velocityY = 0;
                        velocityX = 0;
                        // Remembered so the next wander prefers a different direction.
                        lastDirection = dir;
                    } else if (leader != null && Math.abs(x - leader.x) <= followDistance && Math.abs(y - leader.y) <= followDistance) {
                        velocityY = 0;
                        velocityX = 0;
                    } else {
                        moveToward(leader.x + followOffsetX, leader.y + followOffsetY);
                    }
                }
                break;
            case 3:

                // An empty list ends the task; returning here skips the lifetime and selection
                // checks at the end of update.
                if (pending.size() == 0) {
                    state = 0;
                    return;
                }

                // Without a loaded sheet the unit stays in state 3 until frames arrive.
                if (frame == null) {
                    break;
                }

                if (!enabled) {

                    // Template 117 hits one target per animation cycle. At the fire frame it sends
                    // a missile in mode 1, or else a blast over the whole list, then drops that
                    // target.
                    if (templateId == 117) {
                        if (pending.size() > 0) {
                            Actor target = (Actor) pending.elementAt(0);
                            turnToward(target);
                            if (animFrame == frame.getLayer(state, 0).values.length - 7) {
                                if (mode == 1) {
                                    Spawner.spawnMissile(7, this, target, x, y, target.damage, (byte) 0, 18);
                                } else {
                                    Spawner.spawnBlast(x, y, pending);
                                }
                                pending.removeElementAt(0);
                            }
                        }

                        // The state ends only on the last frame after the list is empty.
                        if (pending.size() == 0) {
                            if (animFrame == frame.getLayer(state, 0).values.length - 1) {
                                state = 0;
                            }
                        }
                    } else if (templateId == 116) {

                        if (pending.size() > 0) {
                            Actor target = (Actor) pending.elementAt(0);
                            turnToward(target);
                            if (animFrame == frame.getLayer(state, 0).values.length - 7) {
                                target.prepareHit();
                                if (mode == 1) {
                                    Spawner.spawnShot(9, this, target, x, y, target.damage, (byte) 0);
                                } else {

                                    if (mode == 0) {
                                        for (int i = 0; i < 8; i++) {
                                            // Each shot starts from the direction offset plus its
                                            // spread offset and uses the angle table row for dir.
                                            Spawner.spawnShot(10, this, target, x + offsetX[dir] + spreadX[i], y + offsetY[dir] + spreadY[i], target.damage, (byte) 0, SpreadShot.angleTable[dir][i]);
                                        }
                                    } else {
                                        FallingRock rock = new FallingRock(target);
                                        Effects.items.addElement(rock);
                                    }
                                }
                                pending.removeElementAt(0);
                            }
                        }
                        if (pending.size() == 0) {
                            if (animFrame == frame.getLayer(state, 0).values.length - 1) {
                                state = 0;
                            }
                        }
                    } else if (!(typeId >= 95 && typeId <= 112)
                            && (mode == 0
                            || mode == 2)) {
                        
                        turnToward((Actor) pending.elementAt(0));
                        
                        if (animFrame == frame.getLayer(state, 0).values.length - 7 && dir != 2) {
                            if (dir == 3) {
                                Spawner.spawnWave(x + 50, y, pending);
                            } else if (dir == 1) {
                                Spawner.spawnWave(x, y - 50, pending);
                            } else if (dir == 0) {
                                Spawner.spawnWave(x, y + 50, pending);
                            }
                        }

                        if (animFrame == frame.getLayer(state, 0).values.length - 1) {
                            state = 0;
                        }
                    } else if (mode == 1) {
                        if (pending.size() > 0) {
                            Actor target = (Actor) pending.elementAt(0);
                            turnToward(target);
                            if (animFrame == frame.getLayer(state, 0).values.length - 7) {
                                target.prepareHit();
                                if (templateId == 115) {
                                    Spawner.spawnMissile(14, this, target, x, y - 15, target.damage, (byte) 0, 14);
                                } else {
                                    Spawner.spawnMissile(13, this, target, x, y - 15, target.damage, (byte) 0, 13);
                                }
                                pending.removeElementAt(0);
                            }
                        }

                        if (pending.size() == 0) {
                            if (animFrame == frame.getLayer(state, 0).values.length - 1) {
                                state = 0;
                            }
                        }
                    }
                    Unit self = this;
                    // Modes above 2 are handled after the chain above, on every tick the list is
                    // non-empty, facing the first target.
                    if (pending.size() > 0 && mode > 2) {
                        Actor target = (Actor) self.pending.elementAt(0);
                        self.turnToward(target);
                        switch (mode) {
                            // Mode 3 throws a wave at the fire frame like the branch above and
                            // keeps its list.
                            case 3:
                                if (self.animFrame == frame.getLayer(self.state, 0).values.length - 7 && self.dir != 2) {
                                    if (self.dir == 3) {
                                        Spawner.spawnWave(self.x + 50, self.y, self.pending);
                                    } else if (self.dir == 1) {
                                        Spawner.spawnWave(self.x, self.y - 50, self.pending);
                                    } else if (self.dir == 0) {
                                        Spawner.spawnWave(self.x, self.y + 50, self.pending);
                                    }
                                }
                                if (self.animFrame == frame.getLayer(self.state, 0).values.length - 1) {
                                    self.state = 0;
                                }
                                break;
                            // Modes 4 to 12 fire on the first update in state 3, not at the fire
                            // frame.
                            case 4:
                                Spawner.spawnShot(9, self, target, self.x, self.y, target.damage, (byte) 0);
                                break;
                            case 5:
                                FallingRock rock = new FallingRock(target);
                                Effects.items.addElement(rock);
                                break;
                            case 6:
                                for (int i = 0; i < 8; i++) {
                                    Spawner.spawnShot(10, self, target, self.x + self.offsetX[self.dir] + self.spreadX[i], self.y + self.offsetY[self.dir] + self.spreadY[i], target.damage, (byte) 0, SpreadShot.angleTable[self.dir][i]);
                                }
                                break;
                            case 7:
                                Spawner.spawnMissile(7, self, target, self.x, self.y, target.damage, (byte) 0, 18);
                                break;
                            case 8:
                                Spawner.spawnBlast(self.x, self.y, self.pending);
                                break;
                            case 9:
                                for (int i = 0; i < self.pending.size(); i++) {
                                    Actor victim = (Actor) self.pending.elementAt(i);
                                    Effects.items.addElement(new GroundSpikes(victim));
                                }
                                break;
                            case 10:
                                // Fires three missiles per target from points left of and above
                                // the unit, then calls applyHit on that target.
                                for (int i = 0; i < self.pending.size(); i++) {
                                    Actor unitTarget = (Actor) self.pending.elementAt(i);
                                    Spawner.spawnMissile(7, self, unitTarget, self.x - 20, self.y - 50, unitTarget.damage, (byte) 2, 8);
                                    Spawner.spawnMissile(7, self, unitTarget, self.x, self.y - 30, unitTarget.damage, (byte) 2, 8);
                                    Spawner.spawnMissile(7, self, unitTarget, self.x - 20, self.y - 10, unitTarget.damage, (byte) 2, 8);
                                    unitTarget.applyHit();
                                }
                                break;
                            case 11:
                                for (int i = 0; i < self.pending.size(); i++) {
                                    Spawner.spawnLink(self, (Actor) self.pending.elementAt(i), 30);
                                }
                                break;
                            case 12:
                            for (int i = 0; i < self.pending.size(); i++) {
                                Actor victim = (Actor) self.pending.elementAt(i);

                                // The last argument grows by 4 per target: 0, 4 and 8 for the
                                // first three.
                                Projectile projectile = new Projectile(self.x, self.y, victim.x, victim.y, victim, i << 2);
                                Effects.addProjectile(projectile);

                            }
                                break;
                            default:
                                if (self.animFrame == frame.getLayer(self.state, 0).values.length - 7 && self.dir != 2) {
                                    if (self.dir == 3) {

                                        Spawner.spawnWave(self.x + 50, self.y, self.pending);
                                    } else if (self.dir == 1) {

                                        Spawner.spawnWave(self.x, self.y - 50, self.pending);
                                    } else if (self.dir == 0) {

                                        Spawner.spawnWave(self.x, self.y + 50, self.pending);
                                    }
                                }
                                if (self.animFrame == frame.getLayer(self.state, 0).values.length - 1) {
                                    self.state = 0;
                                }
                                break;
                        }
                        // Modes 4 and up clear the list once fired, so the next update sees it
                        // empty and returns to state 0.
                        if (mode > 3) {
                            self.pending.removeAllElements();
                        }
                        if (self.pending.size() == 0) {
                            if (self.animFrame == frame.getLayer(self.state, 0).values.length - 1) {
                                self.state = 0;
                            }
                        }
                    }

                } else if (pending.size() > 0) {
                    // Enabled units apply a 5000 ms status with range and level to every target at
                    // the fire frame, then clear the list.
                    if (animFrame == frame.getLayer(state, 0).values.length - 7) {
                        for (int i = 0; i < pending.size(); i++) {
                            Actor target = (Actor) pending.elementAt(i);
                            Spawner.applyStatus(target, range, 5000L, 1,
                                    target.damage, level);
                        }
                        pending.removeAllElements();
                    }

                    if (pending.size() == 0) {
                        if (animFrame == frame.getLayer(state, 0).values.length - 1) {
                            state = 0;
                        }
                    }
                }
                break;
            case 4:
                if (frame == null) {
                    break;
                }
                // State 4 plays its layer to the end, then idles.
                if (animFrame == frame.getLayer(state, 0).values.length - 1) {
                    state = 0;
                }
                break;
            case 5:
                // State 5 marks the unit dead and removes it from the spawner's units.
                dead = true;
                animFrame = 0;
                Engine.spawner.units.removeElement(this);
                break;
            case 8:
                // The selection on this unit is dropped only while the player is in state 0.
                if (Engine.spawner.selected != null
                        && Engine.spawner.selected == this
                        && Engine.spawner.player.state == 0) {
                    Engine.spawner.selected = null;
                }

                // When respawnAt passes, the unit reappears at home with full hp, a fresh random
                // direction and idle timers. The next respawnAt is then set one respawnDelay
                // ahead.
                if (respawnAt - System.currentTimeMillis() < 0) {
                    dead = false;
                    hasLifetime = false;
                    dir = (byte) Actor.random.nextInt(4);
                    idleDelay = SpriteRenderer.randomRange(10, 20);

                    state = 0;
                    idleTicks = 0;
                    motionPhase = 0;
                    motionStep = 0;
                    motionTick = 0;

                    destX = homeX;
                    x = destX;
                    destY = homeY;
                    y = destY;
                    hp = maxHp;

                    Engine.spawner.playEffectAt(x, y);
                    respawnAt = System.currentTimeMillis() + respawnDelay;
                }
                break;

        }
        // lifetimeEnd is in seconds: with lifetimeEnd 1000, a living unit plays the effect and
        // goes inactive once the clock reaches 1000000 ms.
        if (hasLifetime && (lifetimeEnd - System.currentTimeMillis() / 1000L) <= 0) {
            if (!dead) {
                Engine.spawner.playEffectAt(x, y);
                dead = true;
                active = false;
            }
        }
        // A selected unit with no hp is deselected.
        if (hp <= 0 && Engine.spawner.selected != null && Engine.spawner.selected == this) {
            Engine.spawner.selected = null;
        }
    }
    
    /**
     * Dựa vào mode để chạy để gán mode cho Unit
     */
    public final void assignTasks(Vector list, byte mode) {
        // Mode 2 is remapped except for template 116: template 113 gets mode 1, and any other gets
        // mode 0.
        if (templateId != 116 && mode == 2) {
            if (templateId == 113) {
                mode = 1;
            } else {
                mode = 0;
            }
        }
        // The caller's vector is kept by reference, so targets removed in state 3 also leave the
        // caller's list.
        pending = list;
        // Restarting animFrame at 0 lets the fire frame come up within this cycle.
        state = 3;
        motionPhase = 0;
        motionStep = 0;
        motionTick = 0;
        animFrame = 0;
        this.mode = mode;
    }

    public final void moveTo(short x, short y) {
        // Only controlled units, with controlId above -1, accept moves.
        if (controlId > -1) {
            // A move to the current position outside state 3 just idles the unit.
            if (state == 3 || this.x != x || this.y != y) {
                destX = x;
                
                // Kind 4 templates keep their facing; others face the destination as turnToward
                // does.
                if (SpriteRenderer.templates[templateId] != null && SpriteRenderer.templates[templateId].kind == 4) {
                    destY = y;
                } else {
                    destY = y;
                    facing = (byte) ((this.y > y) ? 1 : 0);
                    flip = (byte) ((this.x - x > 0) ? 0 : 2);
                    updateFacing();
                }

                // State 3 is kept so that a move doesn't cut a task short.
                if (state != 3) {
                    state = 2;
                }
                if (state != 3 && this.x == destX && this.y == destY) {
                    state = 0;
                    return;
                }
            } else {
                state = 0;
                return;
            }
        }
    }

    public final void setRange(int n) {
        range = (short) n;
    }

    public final void setLevel(int n) {
        level = (byte) n;
    }

    public final void setEnabled(int n) {
        // Only 1 enables; any other value disables.
        enabled = n == 1;
    }

    /**
     * Dựa vào hướng quay để lật ảnh
     */
    private void updateFacing() {
        // With more than two sheets, dir alone picks the sheet and flip: 3 uses sheet 0 flipped, 2
        // uses sheet 0, 0 uses sheet 1 and 1 uses sheet 2. With two or fewer sheets, the values
        // set by the caller stay.
        if (frames.size() > 2) {
            flip = 0;
            if (dir == 3) {
                flip = 2;
                facing = 0;
            } else if (dir == 2) {
                facing = 0;
            } else if (dir == 0) {
                facing = 1;
            } else if (dir == 1) {
                facing = 2;
            }
        }
    }
}
