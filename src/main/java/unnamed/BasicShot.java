/*
 * Plays one creature's single-shot attack, one step per call, with stepCounter choosing the pose.
 * Early even steps spawn a muzzle effect, step 9 fires one shot, and step 16 ends the attack by
 * clearing state.
 */
package unnamed;

public final class BasicShot extends ActionBehavior 
{
	
	public final void onAttack(Event event)
	{
	}
	
	public final void updateSprite(Creature creature)
	{
		super.updateSprite(creature);
		if (creature.state == 0)
			return;
		
		// Step 16 resets the counter, but the increment at the end still runs and leaves it at 1.
		// Later calls then return early until state is set again.
		if(creature.stepCounter == 16)
		{
			creature.state = 0;
			creature.stepCounter = 0;
			creature.animFrame = 0;
		}
		else if((creature.stepCounter >= 14) && (creature.stepCounter < 16))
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
			}
			creature.frame = 4;
			creature.animFrame = 4;
		}
		// Step 9 falls in the else branch above, so its pose is set before the shot spawns.
		// Because 9 is odd, no muzzle effect appears on that step.
		if (creature.stepCounter == 9)
		{
			Spawner.spawnShot(1, creature, creature.target, creature.x + dirX[creature.dir], creature.y + dirY[creature.dir], creature.damage, creature.effect);
		}
		creature.stepCounter++;
	}
}
