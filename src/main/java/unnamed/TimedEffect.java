/*
 * A sprite that loops its frame sequence every second engine tick and marks itself finished once
 * the clock passes expireTime.
 */
package unnamed;

public final class TimedEffect extends Sprite {
    private int duration = -1;
    /**
     * Stays 0 until setDuration runs, so any update before that finishes the effect.
     */
    public long expireTime = 0;

    public TimedEffect(int imageIndex, int frameIndex, int id) {
        super(imageIndex, frameIndex, id);
        expireTime = 0;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
        // Duration is in seconds, so 3 sets expiry 3000 ms ahead; zero or less finishes at once.
        expireTime = System.currentTimeMillis() + this.duration * 1000;
        if (this.duration <= 0) {
            this.finished = true;
        }
    }

    public final boolean isValidType() {
        if (imageIndex != 20
                && imageIndex != 22
                && imageIndex != 23
                && imageIndex != 24
                && imageIndex != 25
                && imageIndex != 27) {
            return false;
        }
        return true;
    }

    public final void update() {
        if (Engine.tick % 2 == 0) {
            frameIndex = (frameIndex + 1) % frameSequences[imageIndex].length;
        }
        if (System.currentTimeMillis() > expireTime) {
            finished = true;
        }
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }
}
