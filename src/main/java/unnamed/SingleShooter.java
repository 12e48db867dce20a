/*
 * Attack behaviour that fires a single shot of type 4 from an offset in the attacker's facing
 * direction. While the creature's state is nonzero, updateSprite turns it toward its target and
 * fires on the frame where stepCounter equals 9.
 */
package unnamed;

public final class SingleShooter extends ActionBehavior {
    public final void onAttack(Event event) {
        Spawner.spawnShot(4, event, event.target, event.x + dirX[event.dir], event.y + dirY[event.dir], event.damage, (byte)0);
    }

    public final void updateSprite(Creature creature) {
        super.updateSprite(creature);
        if (creature.state == 0) {
            return;
        } else {
            faceTarget(creature);
            // The counter keeps advancing after this check, so the shot goes out once per pass
            // through 9.
            if (creature.stepCounter == 9) {
                Spawner.spawnShot(4, creature, creature.target, creature.x + dirX[creature.dir], creature.y + dirY[creature.dir], creature.damage, creature.effect);
            }

            ++creature.stepCounter;
        }
    }
}
