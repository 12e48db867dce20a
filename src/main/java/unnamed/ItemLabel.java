/*
 * Draws and names an item from the entry at this.tier in the first of SpriteRenderer's item
 * tables. The icon is drawn raised by height, and isValid always reports true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemLabel extends TimedEntity
{
	public final void paint(Graphics graphics) 
	{
		ItemData[] itemData =  (ItemData[])SpriteRenderer.itemTables.elementAt(0);
		
		ItemRenderer.drawIcon(graphics, itemData[this.tier].iconId, this.x, this.y - this.height);
	}

	public final boolean isValid() 
	{
		return true;
	}

	public final String getName() 
	{
		ItemData[] itemData = (ItemData[]) SpriteRenderer.itemTables.elementAt(0);
		
		return itemData[this.tier].name;
	}
}
