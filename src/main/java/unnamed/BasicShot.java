package unnamed;

public final class BasicShot extends SpriteBase 
{
	
	public final void onEvent(Event event)
	{
	}
	
	public final void updateSprite(Creature creature)
	{
		super.updateSprite(creature);
		if (creature.active == 0)
			return;
		
		if(creature.step == 16)
		{
			creature.active = 0;
			creature.step = 0;
			creature.animFrame = 0;
		}
		else if((creature.step >= 14) && (creature.step < 16))
		{
			creature.animation = 5;
			creature.animFrame = 7;
		}
		else if ((creature.step == 13) || (creature.step == 12))
		{
			creature.animation = 5;
			creature.animFrame = 6;
		}
		else if ((creature.step == 11) || (creature.step == 10))
		{
			creature.animation = 4;
			creature.animFrame = 5;
		}
		else
		{
			if (creature.step % 2 == 0)
			{
				Effects.spawn(creature.x + dirX[creature.direction], creature.y + dirY[creature.direction], 3);
			}
			creature.animation = 4;
			creature.animFrame = 4;
		}
		if (creature.step == 9)
		{
			Session.spawnShot(1, creature, creature.target, creature.x + dirX[creature.direction], creature.y + dirY[creature.direction], creature.damage, creature.effect);
		}
		creature.step++;
	}
}
