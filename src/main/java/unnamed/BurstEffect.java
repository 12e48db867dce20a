/*
 * Animates twelve points that fly out from a centre at 30-degree steps, then applies damage to a
 * list of actors. Each update moves every point half its remaining distance, spawns trail effects
 * while it moves and a cluster when it lands, and removes landed points. When no points remain,
 * the sprite is marked finished and each target's damage is applied and shown as floating text.
 */
package unnamed;

import java.util.Vector;

public final class BurstEffect extends Sprite
{
	//Vector = resizable array; thread-safe
	private Vector points = new Vector();
	private Vector targets;
	private int[] angles = {0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
	
	public BurstEffect(int x, int y, Vector targets)
	{
		this.points = new Vector();
		this.targets = new Vector();
		this.targets = targets;
		
		for (int index = 0; index < this.angles.length; index++) 
		{
			//creates a new orbit point
			this.points.addElement(new OrbitPoint(this, x, y, this.angles[index]));
		}
	}
	
	public final void update()
	{
		for (int i = 0; i < this.points.size(); i++)
		{
			OrbitPoint point = (OrbitPoint)this.points.elementAt(i);
			if (point != null)
			{
				if (point.x != point.targetX)
				{
					// Each step covers half the remaining gap. A gap of 10 shrinks 10→5→3→2→1→0,
					// and the last step snaps once the half rounds to zero.
					if ((point.targetX - point.x >> 1) == 0) {
						point.x = point.targetX;
					} else {
						point.x += (point.targetX - point.x >> 1);
					}
				}
				if (point.y != point.targetY)
				{
					if ((point.targetY - point.y >> 1) == 0) {
						point.y = point.targetY;
					} else {
						point.y += (point.targetY - point.y >> 1);
					}
				}
				if ((point.x == point.targetX) && (point.y == point.targetY)) {
					point.arrived = true;
				}

				if (point.arrived)
				{
					for (int index = 0; index < 5; index++) {
						Effects.spawn(point.x + SpriteRenderer.randomInt(10) - 5, point.y + SpriteRenderer.randomInt(10) - 10, 28);
					}
				}
				else
				{
					Effects.spawn(point.x, point.y, 15);
					Effects.spawn(point.x, point.y, 49);
				}
				if (point.arrived) {
					this.points.removeElement(point);
					// Stepping i back after a removal keeps the loop from skipping the element
					// that shifts into this slot.
					i--;
				}
			}
		}
		if (this.points.size() == 0)
		{
			this.finished = true;

			for (int i = 0; i < this.targets.size(); i++)
			{
				Actor actor = (Actor)this.targets.elementAt(i);
				if (actor != null)
				{
					// The value is captured before applyDamage runs. A positive value shows as
					// "-n", and zero or below shows MISS.
					int damage = actor.damage;
					actor.applyDamage();
					if (damage > 0) {
						Engine.spawner.showText("-" + damage, 0, actor.x, actor.y + actor.heightOffset - 15, 1, -2);
					} else {
						Engine.spawner.showText("MISS", 0, actor.x, actor.y + actor.heightOffset - 15, 1, -2);
					}
				}
			}
		}
	}
}
