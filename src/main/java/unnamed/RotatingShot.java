/*
 * Plays a multi-projectile attack for a creature, one step per call, with stepCounter driving
 * poses from step 0 to 16. At step 9, mode 0 fires one shot per angle in a table chosen by facing
 * and level. Mode 1 instead fires volleys of five missiles and rewinds the counter to repeat them.
 * Each projectile gets the creature's damage divided by shotCount, which stays 1 until
 * computeShotCount runs. So damage is only split once that method has been called.
 */
package unnamed;

public final class RotatingShot extends ActionBehavior   
{	
	/**
	 * 0 fires the angle-table spread and 1 fires missile volleys. The constructor sets 0.
	 */
	private int mode;
	/**
	 * Acts as the divisor for each projectile's damage and, in mode 1, as the number of volley
	 * passes per attack.
	 */
	private byte shotCount = 1;
	private int level;
	/**
	 * Counts mode-1 passes within one attack and returns to 0 at step 16.
	 */
	private int tick = 0;
	/**
	 * Indexed as [dir][level - 1][shot], where each entry is the angle passed to spawnShot for one
	 * projectile.
	 */
	private static short[][][] angleTable;
	/**
	 * These are per-shot offsets by shot index. Shot 0 has none, shots 1 and 2 shift x by 20,
	 * shots 3 and 4 shift y by 20, and shots 5 to 12 shift both.
	 */
	private static byte[] offsetX = new byte[13];
	private static byte[] offsetY = new byte[13];
	
	static
	{
		offsetX[1] = 20;
		offsetX[2] = 20;
		offsetX[5] = 20;
		offsetX[6] = 20;
		offsetX[7] = 20;
		offsetX[8] = 20;
		offsetX[9] = 20;
		offsetX[10] = 20;
		offsetX[11] = 20;
		offsetX[12] = 20;
		
		offsetY[3] = 20;
		offsetY[4] = 20;
		offsetY[5] = 20;
		offsetY[6] = 20;
		offsetY[7] = 20;
		offsetY[8] = 20;
		offsetY[9] = 20;
		offsetY[10] = 20;
		offsetY[11] = 20;
		offsetY[12] = 20;
		
		// There are four facings with eleven level rows each. Rows hold three to eight angles, and
		// rows 9 and 10 are the same in every facing.
		angleTable = new short[4][][];
		
		short[][] a = new short[11][];
		a[0] = new short[]{90, 315, 225};
		a[1] = new short[]{90, 315, 225};
		a[2] = new short[]{90, 315, 225};
		a[3] = new short[]{90, 315, 225, 270};
		a[4] = new short[]{90, 315, 225, 270};
		a[5] = new short[]{90, 315, 225, 270, 45};
		a[6] = new short[]{90, 315, 225, 270, 45, 135};
		a[7] = new short[]{90, 315, 225, 270, 45, 135, 180};
		a[8] = new short[]{90, 315, 225, 270, 45, 135, 0};
		a[9] = new short[]{90, 315, 225, 270, 45, 135, 0};
		a[10] = new short[]{90, 315, 225, 270, 45, 135, 0};
		angleTable[0] = a;
		
		short[][] b = new short[11][];
		b[0] = new short[]{270, 135, 45};
		b[1] = new short[]{270, 135, 45};
		b[2] = new short[]{270, 135, 45};
		b[3] = new short[]{270, 135, 45, 90};
		b[4] = new short[]{270, 135, 45, 90};
		b[5] = new short[]{270, 135, 45, 90, 315};
		b[6] = new short[]{270, 135, 45, 90, 315, 225};
		b[7] = new short[]{270, 135, 45, 90, 315, 225, 180};
		b[8] = new short[]{270, 135, 45, 90, 315, 225, 0};
		b[9] = new short[]{90, 315, 225, 270, 45, 135, 0};
		b[10] = new short[]{90, 315, 225, 270, 45, 135, 0};
		angleTable[1] = b;
		
		short[][] c = new short[11][];
		c[0] = new short[]{180, 45, 315};
		c[1] = new short[]{180, 45, 315};
		c[2] = new short[]{180, 45, 315};
		c[3] = new short[]{180, 45, 315, 0};
		c[4] = new short[]{180, 45, 315, 0};
		c[5] = new short[]{180, 45, 315, 0, 135};
		c[6] = new short[]{180, 45, 315, 0, 135, 225};
		c[7] = new short[]{180, 45, 315, 0, 135, 225, 270};
		c[8] = new short[]{180, 45, 315, 0, 135, 225, 270, 90};
		c[9] = new short[]{90, 315, 225, 270, 45, 135, 0};
		c[10] = new short[]{90, 315, 225, 270, 45, 135, 0};
		angleTable[2] = c;
		
		short[][] d = new short[11][];
		d[0] = new short[]{0, 135, 225};
		d[1] = new short[]{0, 135, 225};
		d[2] = new short[]{0, 135, 225};
		d[3] = new short[]{0, 135, 225, 180};
		d[4] = new short[]{0, 135, 225, 180};
		d[5] = new short[]{0, 135, 225, 180, 45};
		d[6] = new short[]{0, 135, 225, 180, 45, 90};
		d[7] = new short[]{0, 135, 225, 180, 45, 90, 270};
		d[8] = new short[]{0, 135, 225, 180, 45, 90, 270, 315};
		d[9] = new short[]{90, 315, 225, 270, 45, 135, 0};
		d[10] = new short[]{90, 315, 225, 270, 45, 135, 0};
		angleTable[3] = d;
	}
		
	public RotatingShot(int id) 
	{
		this.mode = 0;
	}
	
	public final void setLevel(int level) 
	{
		this.level = level;
	}
	
	/**
	 * Copies shotCounts[level] into shotCount and returns it. The stored copy is cast to byte, so
	 * it matches the returned int only for values up to 127.
	 */
	public final int computeShotCount() 
	{
		this.shotCount = (byte)shotCounts[this.level];
		return shotCounts[this.level];
	}

	public final void onAttack(Event event)
	{
	}

	public final void updateSprite(Creature creature)
	{
		super.updateSprite(creature);
		
		try
		{
			if (creature.state == 0)
				return;
			
			// Clearing tick on the step that ends the attack makes the next attack start its
			// mode-1 passes from zero.
			if(creature.stepCounter == 16)
				tick = 0;
			
			if (creature.stepCounter == 16)
			{
				creature.state = 0;
				creature.stepCounter = 0;
				creature.animFrame = 0;
			}
			else if ((creature.stepCounter >= 14) && (creature.stepCounter < 16))
			{
				creature.frame = 5;
				creature.animFrame = 7;
			}
			else if ((creature.stepCounter == 13) || (creature.stepCounter == 12))
			{
				creature.frame = 5;
				creature.animFrame = 6;
			}
			else if ((creature.stepCounter == 11) || (creature.stepCounter == 10))
			{
				creature.frame = 4;
				creature.animFrame = 5;
			}
			else
			{
				if (creature.stepCounter % 2 == 0)
				{
					Effects.spawn(creature.x + dirX[creature.dir], creature.y + dirY[creature.dir], 3);
					
					// Mode 1 adds a second effect 15 pixels above the creature on each even early
					// step.
					if(this.mode == 1)
						Effects.spawn(creature.x, creature.y - 15, 24);
					
				}
				creature.frame = 4;
				creature.animFrame = 4;
			}
			// Level 0 fires nothing, because table rows are indexed from level - 1.
			if ((creature.stepCounter == 9) && (this.level > 0))
			{
				if(this.mode == 0)
				{
					for (int index = 0; index < angleTable[creature.dir][(this.level - 1)].length; index++)
					{
						// Damage of 2000000 passes through unsplit, and any other value is divided
						// by shotCount. For example, 90 damage with shotCount 3 gives 30 per shot.
						Spawner.spawnShot(1, creature, creature.target, creature.x + dirX[creature.dir] + offsetX[index], creature.y + dirY[creature.dir] + offsetY[index], creature.damage != 2000000 ? creature.damage / this.shotCount : creature.damage, creature.effect, angleTable[creature.dir][(this.level - 1)][index]);
					}
				}
				else if(this.mode == 1)
				{	
					// (level - 1) / 2 limits which passes fire. At level 5 only ticks 0 to 2 fire,
					// and later passes just replay the pose.
					if(tick <= (this.level - 1) / 2)
					{
						Spawner.spawnMissile(7, creature, creature.target, creature.x + dirX[creature.dir], creature.y - 25, creature.damage != 2000000 ? creature.damage / this.shotCount : creature.damage, creature.effect, 7);
						Spawner.spawnMissile(7, creature, creature.target, creature.x + dirX[creature.dir] + 10, creature.y - 15, creature.damage != 2000000 ? creature.damage / this.shotCount : creature.damage, creature.effect, 7);
						Spawner.spawnMissile(8, creature, creature.target, creature.x + dirX[creature.dir] - 10, creature.y - 55, creature.damage != 2000000 ? creature.damage / this.shotCount : creature.damage, creature.effect, 7);
						Spawner.spawnMissile(1, creature, creature.target, creature.x + dirX[creature.dir] + 20, creature.y - 35, creature.damage != 2000000 ? creature.damage / this.shotCount : creature.damage, creature.effect, 7);
						Spawner.spawnMissile(1, creature, creature.target, creature.x + dirX[creature.dir] - 20, creature.y - 45, creature.damage != 2000000 ? creature.damage / this.shotCount : creature.damage, creature.effect, 7);
					}
					
					tick++;
					
					// Setting stepCounter to 7 lets the increment below make it 8, which replays
					// steps 8 and 9. Step 9 therefore recurs until tick reaches shotCount, so
					// shotCount 3 gives three passes.
					if(tick < this.shotCount)
						creature.stepCounter = 7;
				}
			}
			creature.stepCounter++;
		}
		catch (Exception e)
		{
		}
	}
}
