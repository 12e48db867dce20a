/*
 * Shows a full-screen search animation: a marker spirals out from the screen centre and leaves a
 * fading trail. Each update turns the marker 15 degrees and grows the radius by one up to 30. The
 * sprite is chosen from the heading between the previous and current points, and trail points are
 * dropped after 20 ticks. While a target id is set, its place is resent every 30 seconds.
 * getInstance lazily makes one shared instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SearchRadar extends GameScreen
{
	private static SearchRadar instance;
	private int angle;
	private int radius;
	private int blipX;
	private int blipY;
	private int frame;
	private int transform;
	private int lastUpdateSec;
	private Vector blips = new Vector();
	/**
	 * -1 means no target, which disables the periodic send.
	 */
	private int targetId = -1;
	private int targetX;
	private int targetY;

	public static SearchRadar getInstance()
	{
		if (instance == null) {
			return instance = new SearchRadar();
		}
		return instance;
	}

	public final void setTarget(int id, int x, int y)
	{
		this.targetId = id;
		this.targetX = x;
		this.targetY = y;
	}

	/**
	 * Restarts the spiral at radius 5, clears the trail and restarts the 30-second send timer. So
	 * the first send comes no sooner than 30 seconds after a reset.
	 */
	public final void reset()
	{
		this.angle = 0;
		this.radius = 5;
		this.blips.removeAllElements();
		int nowSec = (int)(System.currentTimeMillis() / 1000L);
		this.lastUpdateSec = nowSec;
		super.reset();
	}

	public final void update()
	{
		if ((this.targetId > -1) && 
				(System.currentTimeMillis() / 1000L - this.lastUpdateSec > 30L))
		{
			int nowSec = (int)(System.currentTimeMillis() / 1000L);
			this.lastUpdateSec = nowSec;
			PacketSender.getInstance().sendPlaceTriple(this.targetId, this.targetX, this.targetY);
		}
		SearchRadar self = this;
		self.angle += 15;
		if (self.angle >= 360) {
			self.angle -= 360;
		}
		// This is the angle one step back. For example, an angle that has just wrapped to 0 gives
		// 345.
		int previousAngle = self.angle - 15;
		if (previousAngle < 0) {
			previousAngle += 360;
		}
		int cosIndex = MathUtil.normalizeAngle(self.angle);
		// Offsets are the radius times a trig value, shifted right by 10. With radius 20 and a
		// value of 1024, the offset is 20 pixels.
		int srcXN = self.radius * MathUtil.cos(cosIndex) >> 10;
		int srcYN = -(self.radius * MathUtil.sin(MathUtil.normalizeAngle(self.angle))) >> 10;
		int srcX = self.radius * MathUtil.cos(MathUtil.normalizeAngle(previousAngle)) >> 10;
		int srcY = -(self.radius * MathUtil.sin(MathUtil.normalizeAngle(previousAngle))) >> 10;
		if (self.radius < 30) {
			self.radius += 1;
		}
		self.blipX = (Engine.centerX + srcXN);
		self.blipY = (Engine.centerY + srcYN);
		// Heading from the previous point to the current one selects the sprite frame
		int direction = Trig.findArcIndex(MathUtil.angle(self.blipX - (Engine.centerX + srcX), -(self.blipY - (Engine.centerY + srcY))));
		self.frame = Trig.spriteRows[direction];
		self.transform = Trig.transforms[direction];
		self.blips.addElement(new Point(self.blipX, self.blipY));
		for (int blipIndex = 0; blipIndex < self.blips.size(); blipIndex++)
		{
			Point pt = (Point)self.blips.elementAt(blipIndex);
			pt.timer += 1;
			// Points reach timer 20 after twenty updates and are removed. Stepping the index back
			// keeps the next point from being skipped.
			if (pt.timer >= 20) {
				self.blips.removeElement(pt);
				blipIndex--;
			}
		}
	}

	public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
		for (int i = 0; i < this.blips.size(); i++)
		{
			Point pt = (Point)this.blips.elementAt(i);
			if (SpriteRenderer.getImage(8) != null) {
				// The trail's frame row advances every two ticks. Timer 7 reads source y 30, and
				// since timers stay at 19 or below, only rows 0 to 9 are used.
				g.drawRegion(SpriteRenderer.getImage(8), 0, pt.timer / 2 * 10, 10, 10, 0, pt.x, pt.y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		if (SpriteRenderer.getImage(3) != null) {
			// The marker is a 24×24 cell. Its row comes from the heading, and its transform comes
			// from the same arc index.
			g.drawRegion(SpriteRenderer.getImage(3), 0, this.frame * 24, 24, 24, this.transform, this.blipX, this.blipY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
