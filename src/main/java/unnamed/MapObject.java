/*
 * A map object of kind 13 whose x and y are tile coordinates, scaled by 16 into pixels. paint
 * skips objects outside the view rectangle, which is widened by the tile's margins. It re-requests
 * a missing tile image at most once every three minutes and draws the image once it is present.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapObject extends MapEntity
{
	public int spriteId;
	
	public MapObject(int x, int y, int spriteId)
	{
		this.x = (short) x;
		this.y = (short) y;
		this.spriteId = spriteId;
		this.kind = 13;
	}

	public final void setPosition(short x, short y)
	{
	}

	/**
	 * Gives the pixel y of the object's bottom. For example, tile y 3 gives 48 plus the tile
	 * height plus the tile offset.
	 */
	public final int getBottomY() {
		return (this.y << 4) + SpriteRenderer.getTileHeight(this.spriteId) + SpriteRenderer.getTileOffset(this.spriteId);
	}

	public void paint(Graphics graphics) {
		TileInfo tile = SpriteRenderer.getTileInfo(this.spriteId);
		
		int spriteX = (this.x << 4) + tile.offsetX;
		int spriteY = (this.y << 4) + tile.offsetY;
		if ((spriteX < Session.viewX - tile.marginLeft) || (spriteY < Session.viewY - tile.marginTop) || 
				(spriteX > Session.viewX + Session.viewWidth) || (spriteY > Session.viewY + Session.viewHeight)) {
			return;
		}
		// Request the tile image again if it is still missing after three minutes
		if ((System.currentTimeMillis() - tile.lastRequested > 180000L) && (tile.image == null)) 
		{
			PacketSender.getInstance().requestTileImage(tile.tileId, 0, 0);
			tile.lastRequested = System.currentTimeMillis();
		}
		if (tile.image != null) 
		{
			graphics.drawImage(tile.image, spriteX, spriteY, 0);
		}
	}
}
