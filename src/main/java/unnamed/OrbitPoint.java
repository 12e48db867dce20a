/*
 * Holds one point of a burst: its current position and a target 100 units away along the given
 * angle.
 */
package unnamed;

final class OrbitPoint
{
	int x;
	int y;
	int targetX;
	int targetY;
	boolean arrived;

	public OrbitPoint(BurstEffect effect, int startX, int startY, int angleDeg)
	{
		this.x = startX;
		this.y = startY;
		int length = 100;
		int cos = MathUtil.cos(angleDeg);
		int sin = MathUtil.sin(angleDeg);
		// Dividing by 1024 rescales the trig values to the length of 100, so a value of 512 would
		// give an offset of 50.
		int cosTerm = cos * length / 1024;
		int sinTerm = sin * length / 1024;
		this.targetX = (startX + cosTerm);
		this.targetY = (startY + sinTerm);
	}
}
