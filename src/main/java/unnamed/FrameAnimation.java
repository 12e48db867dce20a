/*
 * One-shot sprite animation anchored at its bottom centre. It plays an eight-entry frame sequence,
 * then marks itself dead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameAnimation extends Entity {
  private int frameIndex;
  private int tick;
  private static byte[] imageIndices = new byte[] {15};

  // Frame sequence for each variant
  private static final byte[][] frameTable = new byte[][] {
      {0, 1, 2, 1, 0, 1, 2, 0}
  };

  private byte variant;

  public FrameAnimation(int x, int y, int p) {
    this.x = x;
    this.y = y;
    variant = 0;
  }

  public final void draw(Graphics g) {
    // Source y is the sequence entry times the image's frame height; for example, entry 2 reads
    // the third frame strip.
    SpriteRenderer.drawFrame(g, imageIndices[variant], 0,
        frameTable[variant][frameIndex] * Sprite.frameHeights[imageIndices[variant]],
        Sprite.frameWidths[imageIndices[variant]], Sprite.frameHeights[imageIndices[variant]],
        x, y, Graphics.BOTTOM | Graphics.HCENTER);
  }

  public final void update() {
    tick++;
    // Advances one frame every second tick, so the eight entries last sixteen updates.
    if (tick % 2 == 0) {
      frameIndex++;
      if (frameIndex >= frameTable[variant].length) {
        frameIndex = 0;
        dead = true;
      }
    }
  }
}
