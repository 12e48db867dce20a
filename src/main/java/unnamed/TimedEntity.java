/*
 * Map item with a timed lifetime and a hop toward a target point. setTier and startMove restart
 * the lifetime clock. updateState expires type 4 after 15 seconds, or 60 when tier is 10 or more,
 * and types 3 and 6 after 25 seconds. While phase is 1 or 2, each tick closes a quarter of the
 * remaining distance and runs height through an arc. Landing ends the entity only in phase 2,
 * which setTarget sets.
 */
package unnamed;

public abstract class TimedEntity extends MapEntity
{
  public short tier;
  public boolean locked;
  /**
   * 0 idle, 1 moving from startMove, 2 moving from setTarget and finishing on landing.
   */
  private int phase;
  private short targetX;
  private short targetY;
  short height;
  private short velocity;
  private static short defaultVelocity;
  private long spawnTime;
  
  static { defaultVelocity = 6; }
  
  public TimedEntity() {
    this.locked = false;
  }
  
  public final void setTier(short tier)
  {
    this.tier = tier;
    this.spawnTime = System.currentTimeMillis();
  }
  
  /**
   * Moves from the current position and leaves spawnTime unchanged.
   */
  public final void setTarget(short targetX, short targetY)
  {
    this.targetX = targetX;
    this.targetY = targetY;
    this.phase = 2;
    this.height = 0;
    this.velocity = defaultVelocity;
  }
  
  public final void startMove(short sourceX, short sourceY, short targetX, short targetY)
  {
    this.x = sourceX;
    this.y = sourceY;
    this.targetX = targetX;
    this.targetY = targetY;
    this.phase = 1;
    this.height = 0;
    this.velocity = defaultVelocity;
    this.spawnTime = System.currentTimeMillis();
  }
  
  public final void placeAround(short baseX, short baseY)
  {
    this.x = baseX;
    // The y jitter is 0 to 7 after abs, so y lands between baseY-4 and baseY+3.
    this.y = ((short)(baseY - 4 + Math.abs(Actor.random.nextInt() % 8)));
  }
  
  public final void updateState()
  {
    long now = System.currentTimeMillis();
    if (this.type == 4)
    {
      byte lifeTime = 0;
      if (this.tier >= 10) {
        lifeTime = 60;
      } else {
        lifeTime = 15;
      }
      if (now - this.spawnTime > lifeTime * 1000) {
        this.done = true;
      }
    }
    else if ((this.type == 3) || (this.type == 6))
    {
      if (now - this.spawnTime > 25000L)
        this.done = true;
    }
    if ((this.phase == 1) || (this.phase == 2))
    {
      // The arithmetic shift rounds toward negative infinity: 100 away moves 25, and -3 away moves
      // -1.
      this.x = ((short)(this.x + (short)(this.targetX - this.x >> 2)));
      this.y = ((short)(this.y + (short)(this.targetY - this.y >> 2)));
      // Starting at velocity 6, height goes 6, 11, 15, 18, 20, 21, 21, 20, 18, 15, 11, 6, 0 over
      // 13 ticks, then stops once velocity drops below -6.
      if (this.velocity >= -defaultVelocity)
      {
        this.height = ((short)(this.height + this.velocity));
        this.velocity = ((short)(this.velocity - 1));
      }
      // Landing needs either axis within 4 units, not both, and height at most 1; position then
      // snaps exactly to the target.
      if (((MathUtil.abs(this.x - this.targetX) < 4) || (MathUtil.abs(this.y - this.targetY) < 4)) && (this.height <= 1))
      {
        this.x = this.targetX;
        this.y = this.targetY;
        this.height = 0;
        this.velocity = 0;
        if (this.phase == 2) {
          this.done = true;
        }
        this.phase = 0;
      }
    }
  }
  
  public boolean isValid()
  {
    return true;
  }
  
  public final boolean isSolid()
  {
    return true;
  }
}
