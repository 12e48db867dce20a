/*
 * Drives a pet-like creature that follows an owner entity, with a per-tick state machine in
 * updateState and drawing in draw. Both look up sprite data in the shared spriteCache, keyed by
 * the sprite id as a string. Each tick, updateState runs the current state's behaviour, then
 * applies velocity except in state 2, advances the animation frame, and copies the owner's
 * position into home and owner coordinates, so home always trails the owner. States 1, 2, 3 and 6
 * set targetX/targetY before calling moveTowardTarget. beginChase switches to state 2 with a
 * target list and two arrays matched to that list by index.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Monster
  extends PetBase
{
  /**
   * 0 while standing and 1 while walking during roaming (state 0); states 1 and 4 force it to 1.
   */
  private byte roamState;
  private byte lastState;
  private int lastTargetX;
  private int lastTargetY;
  private int ownerX;
  private int waitTicks;
  private int ownerY;
  /**
   * Counts ticks since the last roam change and is reset whenever roamState flips; compared
   * against idleLimit, a random 200 to 250 picked at construction.
   */
  private int idleTicks;
  private int idleLimit;
  private int velocityX;
  private int velocityY;
  private int homeX;
  private int homeY;
  private int roamRadius;
  /**
   * Sway oscillation: swayOffset moves by swayStep each moveTowardTarget call, and the step's sign
   * flips near plus or minus 48.
   */
  private int swayOffset;
  private int swayStep = 6;
  private int moveSpeed;
  private int spriteId;
  private short chaseRange;
  /**
   * Passed to spriteSet.draw; raised while chasing or striking with isHidden true, and lowered by
   * 3 per tick otherwise, never below 0.
   */
  private short anger;
  private short attackParam;
  private byte animCounter;
  private byte poseIndex;
  /**
   * Queue of recorded owner positions for state 1; the head is removed once the creature comes
   * within 10 units of its target.
   */
  private Vector pathPoints = new Vector();
  private Vector targets = new Vector();
  private MapEntity owner;
  private boolean striking;
  private byte facing = 0;
  private byte flip = 0;
  private byte animFrame;
  public static Hashtable spriteCache;
  private int targetX;
  private int targetY;
  private int pathStuckTicks;
  /**
   * Parallel to targets: entry i is shown as text over target i, and damages[i] is applied to it.
   */
  private int[] shownValues;
  private int[] damages;
  private int frameCount = 0;
  
  static
  {
    spriteCache = new Hashtable();
  }
  
  public Monster(MapEntity owner, int spriteId)
  {
    this.spriteId = spriteId;
    this.owner = owner;
    this.homeX = owner.x;
    this.homeY = owner.y;
    this.x = owner.x;
    this.y = owner.y;
    this.lastTargetX = owner.x;
    this.lastTargetY = owner.y;
    this.roamRadius = 48;
    this.direction = 0;
    this.moveSpeed = 4;
    // Per-call movement distance used by moveTowardTarget, one less than the owner's speed.
    this.step = ((short)(owner.getSpeed() - 1));
    this.state = 0;
    this.roamState = 0;
    this.poseIndex = 0;
    this.chaseRange = 30;
    
    this.idleLimit = SpriteRenderer.randomRange(200, 250);
    
    this.type = 12;
    this.zone = owner.zone;
  }
  
  public final void draw(Graphics graphics)
  {
    try
    {
      SpriteData spriteSet;
      // A missing sprite set skips drawing entirely. Any exception during drawing is swallowed, so
      // the creature is just not drawn that frame.
      if ((spriteSet = (SpriteData)spriteCache.get(this.spriteId + "")) == null) {
        return;
      }
      if (spriteSet == null) {
        return;
      }
      byte moodVal = this.poseIndex;
      // Pose 3 is the strike pose, used only while striking in state 2; the same choice is made in
      // updateState so the frame counter matches the drawn pose.
      if ((this.state == 2) && (this.striking)) {
        moodVal = 3;
      }
      byte[] shadowOffset = spriteSet.getOffsets(spriteSet.frameIndex(this.animFrame, moodVal, this.facing));
      isHidden();
      int drawX = this.x + shadowOffset[0];
      int drawY = this.y + shadowOffset[1];
      
      // The shadow is placed by the frame's offsets, while the sprite itself is drawn at the raw
      // position.
      graphics.drawImage(Spawner.shadow, drawX, drawY, 0);
      // Width and height are filled lazily from the sprite set on the first successful draw.
      if ((this.width == 0) || (this.height == 0))
      {
        this.width = spriteSet.getWidth();
        this.height = spriteSet.getHeight();
      }
      SpriteImage img;
      if (((img = ImageRenderer.getImage((short)(this.spriteId + 8700))) == null) || (img.image == null)) {
        return;
      }
      spriteSet.draw(graphics, spriteSet.frameIndex(this.animFrame, moodVal, this.facing), this.x, this.y, this.flip, img.image, this.anger);
    }
    catch (Exception e)
    {
      return;
    }
  }
  
  private boolean isHidden()
  {
    SpriteData spriteSet;
    // True when the sprite set's horizontal offset is -5 or less; anger only builds when this
    // holds.
    if (((spriteSet = (SpriteData)spriteCache.get(this.spriteId + "")) != null) && (spriteSet.offsetX <= -5)) {
      return true;
    }
    return false;
  }
  
  private void faceToward(int dx, int dy)
  {
    // Direction 0 and 1 override the facing computed from positions; direction 3 forces flip 2.
    this.facing = ((byte)((this.y > dy ? 1 : 0) != 0 ? 1 : 0));
    this.flip = ((byte)((this.x - dx > 0 ? 0 : 2) != 0 ? 0 : 0));
    if (this.direction == 3)
    {
      this.flip = 2;
    }
    else if (this.direction == 2) {}
    if (this.direction == 0) {
      this.facing = 0;
    } else if (this.direction == 1) {
      this.facing = 1;
    }
  }
  
  /**
   * Moves along one axis per call, x before y: y only changes once x equals the target. The x snap
   * uses <= step and the y snap uses < step. For example, x=10, target 13, step 4 snaps x to 13,
   * so the same call then steps y. Direction codes are 3 for +x, 2 for -x, 1 for -y and 0 for +y.
   */
  private void moveTowardTarget()
  {
    if (Math.abs(this.x - this.targetX) <= this.step) {
      this.x = ((short)this.targetX);
    }
    if (Math.abs(this.y - this.targetY) < this.step) {
      this.y = ((short)this.targetY);
    }
    if (this.x < this.targetX)
    {
      this.x += this.step;
      this.direction = 3;
    }
    else if (this.x > this.targetX)
    {
      this.x -= this.step;
      this.direction = 2;
    }
    else if (this.y > this.targetY)
    {
      this.y -= this.step;
      this.direction = 1;
    }
    else if (this.y < this.targetY)
    {
      this.direction = 0;
      this.y += this.step;
    }
    this.facing = ((byte)((this.velocityY > 0 ? 1 : 0) != 0 ? 1 : 0));
    this.flip = ((byte)((this.velocityX > 0 ? 0 : 2) != 0 ? 0 : 0));
    if (this.direction == 3)
    {
      this.flip = 2;
    }
    else if (this.direction == 2) {}
    if (this.direction == 0) {
      this.facing = 0;
    } else if (this.direction == 1) {
      this.facing = 1;
    }
    // Sway only runs outside state 3 and only when the owner's mode is 0 or 1, and it overwrites
    // direction with the sway sign. From 0 with step 6, the offset reaches 42; then 42+6 >= 48
    // flips the step to -6.
    if ((this.state != 3) && ((this.owner.getMode() == 1) || (this.owner.getMode() == 0)))
    {
      this.swayOffset += this.swayStep;
      if (this.swayStep > 0) {
        this.direction = 3;
      }
      if (this.swayStep < 0) {
        this.direction = 2;
      }
      if (((this.swayOffset + this.swayStep >= 48) && (this.swayStep > 0)) || ((this.swayOffset + this.swayStep < -48) && (this.swayStep < 0))) {
        this.swayStep = (-this.swayStep);
      }
    }
  }
  
  public final void beginChase(Vector targets, byte actionId, short attackParam, int[] shownValues, int[] damages)
  {
    this.state = 2;
    this.targets = targets;
    this.attackParam = attackParam;
    this.shownValues = shownValues;
    this.damages = damages;
  }
  
  public final void updateState()
  {
    try
    {
      // Losing the owner, or the owner finishing, ends this creature too. Processing still
      // continues for this tick.
      if ((this.owner == null) || ((this.owner != null) && (this.owner.done))) {
        this.done = true;
      }
      switch (this.state)
      {
      case 0: 
        Monster npcA;
        (npcA = this).moveSpeed = 1;
        // Roaming walk stops after idleLimit ticks, at a 1 in 16 chance, or when the next step
        // would leave roamRadius (48) of home.
        if (npcA.roamState == 1)
        {
          if ((npcA.idleTicks > npcA.idleLimit) || (SpriteRenderer.randomInt(16) == 0) || (MathUtil.distance(npcA.x + npcA.velocityX, npcA.y + npcA.velocityY, npcA.homeX, npcA.homeY) >= npcA.roamRadius))
          {
            npcA.idleTicks = 0;npcA.roamState = 0;npcA.poseIndex = 0;npcA.velocityX = 0;npcA.velocityY = 0;
          }
        }
        else if (npcA.roamState == 0)
        {
          npcA.velocityX = 0;
          npcA.velocityY = 0;
          // A walk starts after half of idleLimit, or at a 1 in 12 chance.
          if ((npcA.idleTicks > npcA.idleLimit / 2) || (SpriteRenderer.randomInt(12) == 0))
          {
            npcA.idleTicks = 0;
            npcA.roamState = 1;
            npcA.poseIndex = 2;
            
            npcA.direction = ((short)SpriteRenderer.randomInt(4));
            
            int step = npcA.moveSpeed;
            int sideOffset;
            // A side offset with magnitude above 1 reduces the main-axis step. With moveSpeed 1
            // the step becomes 0, leaving pure sideways motion.
            if (MathUtil.abs(sideOffset = SpriteRenderer.nextOffset(3)) > 1) {
              step--;
            }
            switch (npcA.direction)
            {
            case 0: 
              npcA.velocityY = step;npcA.velocityX = sideOffset; break;
            case 1: 
              npcA.velocityY = (-step);npcA.velocityX = sideOffset; break;
            case 2: 
              npcA.velocityY = sideOffset;npcA.velocityX = (-step); break;
            case 3: 
              npcA.velocityY = sideOffset;npcA.velocityX = step; break;
            }
            // With no horizontal motion, a 1 in 3 chance cancels the walk.
            if ((npcA.velocityX == 0) && (SpriteRenderer.randomInt(3) == 0))
            {
              npcA.idleTicks = 0;
              npcA.roamState = 0;
              npcA.velocityX = 0;npcA.velocityY = 0;npcA.poseIndex = 0;
            }
            // Direction is forced to 3 or 2 by the sign of velocityX, so a sprite walking
            // vertically still faces sideways.
            if (npcA.velocityX > 0) {
              npcA.direction = 3;
            } else {
              npcA.direction = 2;
            }
            npcA.facing = ((byte)((npcA.velocityY > 0 ? 1 : 0) != 0 ? 1 : 0));
            npcA.flip = ((byte)((npcA.velocityX > 0 ? 0 : 2) != 0 ? 0 : 0));
            if (npcA.direction == 3)
            {
              npcA.flip = 2;
            }
            else if (npcA.direction == 2) {}
            if (npcA.direction == 0) {
              npcA.facing = 0;
            } else if (npcA.direction == 1) {
              npcA.facing = 1;
            }
            npcA.poseIndex = (byte) (npcA.roamState == 1 ? 2 : 0);
          }
        }
        if (npcA.owner != null)
        {
          // Mode 1 starts following by path once more than 40 from the owner. Mode 0 switches to
          // direct pursuit beyond twice roamRadius (96).
          if ((npcA.owner.getMode() == 1) && (MathUtil.distance(npcA.x, npcA.y, npcA.ownerX, npcA.ownerY) > 40))
          {
            npcA.state = 1;
          }
          if ((npcA.owner.getMode() == 0) && (MathUtil.distance(npcA.x, npcA.y, npcA.ownerX, npcA.ownerY) > npcA.roamRadius << 1))
          {
            npcA.state = 3;
          }
        }
        else
        {
          int playerDistance;
          // Without an owner, the player being 40 to 80 units away gives a 1 in 6 chance per tick
          // of an approach (state 6).
          if (((playerDistance = MathUtil.distance(npcA.x, npcA.y, Engine.spawner.player.x, Engine.spawner.player.y)) < 80) && (playerDistance > 40) && (SpriteRenderer.randomInt(6) == 0))
          {
            npcA.state = 6;
          }
        }
        break;
      case 1: 
        Monster npcB;
        poseIndex = 2;
        npcB = this;
        
        npcB.moveSpeed = npcB.owner.getSpeed();
        

        npcB.roamState = 1;
        if (npcB.pathPoints.size() <= 0)
        {
          // After more than 20 ticks with an empty path queue, the creature falls back to roaming.
          npcB.pathStuckTicks += 1;
          if (npcB.pathStuckTicks > 20)
          {
            npcB.state = 0;
          }
        }
        // A new waypoint is queued only when the owner has moved more than 40 from the last
        // recorded one. Otherwise, being within 40 of home clears the queue and rests (state 4).
        if (MathUtil.distance(npcB.lastTargetX, npcB.lastTargetY, npcB.ownerX, npcB.ownerY) > 40)
        {
          Point pathPoint = new Point(npcB.ownerX, npcB.ownerY);
          npcB.lastTargetX = npcB.ownerX;
          npcB.lastTargetY = npcB.ownerY;
          npcB.pathPoints.addElement(pathPoint);
        }
        else if (MathUtil.distance(npcB.x, npcB.y, npcB.homeX, npcB.homeY) < 40)
        {
          npcB.pathPoints.removeAllElements();
          npcB.state = 4;
        }
        if ((npcB.pathPoints.size() > 0) && (npcB.pathPoints.elementAt(0) != null))
        {
          npcB.targetX = ((Point)npcB.pathPoints.elementAt(0)).x;
          npcB.targetY = ((Point)npcB.pathPoints.elementAt(0)).y;
          npcB.faceToward(npcB.targetX, npcB.targetY);
          npcB.moveTowardTarget();
        }
        break;
      case 2: 
        Monster npcC;
        if (((npcC = this).targets != null) && (npcC.targets.size() > 0))
        {
          MapEntity target;
          // A null head target drops back to following.
          if ((target = (MapEntity)npcC.targets.elementAt(0)) == null)
          {
            npcC.state = 1;
            break;
          }
          else if ((MathUtil.distance(npcC.x + npcC.step, npcC.y + npcC.step, target.x, target.y) > npcC.chaseRange) && (!npcC.striking) && (target.getHp() > 0))
          {
            npcC.targetX = target.x;
            npcC.targetY = target.y;
            npcC.faceToward(npcC.targetX, npcC.targetY);
            npcC.moveTowardTarget();
            npcC.poseIndex = 2;
            if ((npcC.anger < 40) && (npcC.isHidden())) {
              npcC.anger += 1;
            }
          }
          else
          {
            npcC.striking = true;
          }
          if (npcC.striking)
          {
            if ((npcC.anger < 50) && (npcC.isHidden())) {
              npcC.anger += 10;
            }
            npcC.waitTicks += 1;
            // The hit lands on the seventh striking tick, for every non-null target, by index into
            // shownValues and damages, then the creature rests.
            if (npcC.waitTicks > 6)
            {
              npcC.waitTicks = 0;
              npcC.striking = false;
              npcC.state = 4;
              for (int i = 0; i < npcC.targets.size(); i++) {
                if ((target = (MapEntity)npcC.targets.elementAt(i)) != null)
                {
                  Engine.spawner.showText(npcC.shownValues[i] + "", 0, target.x, target.y - 15, 1, -2);
                  target.takeDamage(npcC.damages[i]);
                  target.knockBack(npcC.attackParam, target.x, target.y, 0L, false, false, false, 0, (byte)0, (byte)0);
                }
              }
            }
          }
        }
        else
        {
          // With no targets, the same seven-tick strike plays with no effect, then it rests.
          npcC.waitTicks += 1;
          npcC.striking = true;
          if (npcC.waitTicks > 6)
          {
            npcC.waitTicks = 0;
            npcC.striking = false;
            npcC.state = 4;
          }
        }
        break;
      case 3: 
        Monster npcD;
        (npcD = this).moveSpeed = npcD.owner.getSpeed();
        // Heads straight for the owner's current position and returns to roaming within 40 of home
        // unless the owner's mode is 2.
        npcD.targetX = npcD.owner.x;
        npcD.targetY = npcD.owner.y;
        npcD.faceToward(npcD.targetX, npcD.targetY);
        npcD.moveTowardTarget();
        if ((MathUtil.distance(npcD.x, npcD.y, npcD.homeX, npcD.homeY) < 40) && (npcD.owner.getMode() != 2))
        {
          npcD.state = 0;
        }
        this.poseIndex = 2;
        break;
      case 4: 
        Monster npcE;
        poseIndex = 0;
        npcE = this;
        
        // Rest holds still. Owner mode 0 resumes roaming, and mode 1 resumes following once more
        // than 40 from home; both clear the path queue first.
        npcE.velocityX = 0;npcE.velocityY = 0;
        

        npcE.roamState = 1;
        if (npcE.owner != null)
        {
          if (npcE.owner.getMode() == 0)
          {
            npcE.pathPoints.removeAllElements();
            npcE.state = 0;
            break;
          }
          if ((npcE.owner.getMode() == 1) && (MathUtil.distance(npcE.x, npcE.y, npcE.homeX, npcE.homeY) > 40))
          {
            npcE.pathPoints.removeAllElements();
            npcE.state = 1;
          }
        }
        
        break;
      case 6: 
        Monster npcF;
        (npcF = this).moveSpeed = 3;
        // State 6 lasts one tick: it is replaced with 1 and one step is taken toward the player,
        // or it becomes 0 if already within 40.
        npcF.state = 1;
        npcF.targetX = Engine.spawner.player.x;
        npcF.targetY = Engine.spawner.player.y;
        npcF.moveTowardTarget();
        if (MathUtil.distance(npcF.x, npcF.y, npcF.targetX, npcF.targetY) < 40)
        {
          npcF.state = 0;
        }
        break;
      }
      if ((!this.striking) && (this.anger > 0))
      {
        this.anger -= 3;
        if (this.anger < 0) {
          this.anger = 0;
        }
      }
      if (Engine.tick % 2 == 0) {
        // Cycles 0, 1, 2, advancing on even engine ticks only.
        this.animCounter = ((byte)((this.animCounter + 1) % 3));
      }
      // Velocity drives roaming and stays at rest in state 2, where moveTowardTarget moves the
      // creature directly.
      if (this.state != 2)
      {
        this.x += this.velocityX;
        this.y += this.velocityY;
      }
      SpriteData spriteSet;
      if ((spriteSet = (SpriteData)spriteCache.get(this.spriteId + "")) != null)
      {
        byte moodVal = this.poseIndex;
        if ((this.state == 2) && (this.striking)) {
          moodVal = 3;
        }
        // Wraps the frame by the length of the current pose's frame list, so switching poses keeps
        // the index in range.
        this.animFrame = ((byte)((this.animFrame + 1) % spriteSet.getPose(moodVal, this.facing).values.length));
        // Caches the strike pose's frame count once, from the facing at that moment.
        if (this.frameCount == 0) {
          this.frameCount = spriteSet.getPose(3, this.facing).values.length;
        }
      }
      if (this.owner != null)
      {
        if ((MathUtil.distance(this.x, this.y, this.targetX, this.targetY) <= 10) && (this.pathPoints.size() > 0)) {
          this.pathPoints.removeElementAt(0);
        }
        // Home and owner coordinates are refreshed after the state logic, so next tick's checks
        // use the owner's position from the end of this tick.
        this.homeX = this.owner.x;
        this.homeY = this.owner.y;
        this.ownerX = this.owner.x;
        this.ownerY = this.owner.y;
      }
      this.idleTicks += 1;
      if (this.state != this.lastState) {
        this.lastState = this.state;
      }
    }
    catch (Exception e) {}
  }
  
  public final void placeAround(short baseX, short baseY) {}
  
  public final boolean isBlocking()
  {
    return true;
  }
}
