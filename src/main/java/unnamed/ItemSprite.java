/*
 * A map entity of kind 11 that draws the item image keyed by 3200 plus itemKey, anchored
 * bottom-centre at its x and y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite extends MapEntity
{
	public int imageHeight = 1;
	public byte itemKey = 0;
	public short slot = 0;

	public void setPosition(short _x, short _y){
	}

	public ItemSprite(int slotIndex, int x, int y, int key)
	{
		this.slot = ((short)slotIndex);
		this.x = ((short)x);
		this.y = ((short)y);
		this.itemKey = ((byte)key);
		this.kind = 11;
		this.imageHeight = 1;
	}

	public final void paint(Graphics g)
	{
		SpriteImage spriteImage;
		// Nothing is drawn for a negative slot, a missing image or a hidden one.
		if ((this.slot > -1) && ((spriteImage = ImageRenderer.getImage((short)(3200 + this.itemKey))) != null) && (!spriteImage.hidden))
		{
			// imageHeight starts at 1 as an unset marker and takes the real image height on the
			// first draw.
			if (this.imageHeight == 1) {
				this.imageHeight = spriteImage.image.getHeight();
			}
			g.drawImage(spriteImage.image, this.x, this.y, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

}
