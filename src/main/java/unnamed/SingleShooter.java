package unnamed;

public final class SingleShooter extends SpriteBase {
    public final void onAttack(Event event) {
        Spawner.spawnEventHit(4, event, event.spriteId, event.x + dirOffsetX[event.dir], event.y + dirOffsetY[event.dir], event.amount, (byte)0);
    }

    public final void applyEffect(Creature creature) {
        super.applyEffect(creature);
        if (creature.hp == 0) {
            return;
        } else {
            faceTarget(creature);
            if (creature.state == 9) {
                Spawner.spawnHit(4, creature, creature.spriteId, creature.x + dirOffsetX[creature.dir], creature.y + dirOffsetY[creature.dir], creature.amount, creature.messageIndex);
            }

            ++creature.state;
        }
    }
}
