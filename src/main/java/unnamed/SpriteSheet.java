/*
 * Holds sprite images and, for single-image sheets, a per-frame table of source rectangles and
 * draw offsets. The int constructor builds one image from a header resource named by the id plus
 * the shared "data" bytes. It then reads a count byte from "pos", followed by seven bytes per
 * frame. The byte-array constructor unpacks a count of encoded images, each prefixed by a short
 * length. drawFrame cuts a frame from the first image and centres it at the given point plus that
 * frame's offsets.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
	//Source images of the sheet
	private Image[] images = new Image[1];
	public byte[] frameIndex;
	
	//Frame source coordinates
	public byte[] srcX;
	/**
	 * Coordinates and sizes are stored as signed bytes, so each holds values from -128 to 127.
	 */
	public byte[] srcY;
	//Frame dimensions
	public byte[] frameWidth;
	public byte[] frameHeight;
	//Frame draw offsets
	private short[] offsetX;
	private short[] offsetY;
	
	public SpriteSheet()
	{
	}
	
	/**
	 * flag multiplies only the x offset, so a flag of -1 turns an offset of 6 into -6. This call
	 * relies on the frame table that only the int constructor fills.
	 */
	public final void drawFrame(Graphics graphics, int x, int y, int index, int transform, int flag, int h)
    {
        graphics.drawRegion(images[0], srcX[index], srcY[index], frameWidth[index], frameHeight[index], transform, x + offsetX[index] * flag, y + offsetY[index], Graphics.HCENTER | Graphics.VCENTER);
    }
	
	//Load image and frame table from resources
	public SpriteSheet(int imageID)
	{
		try
		{
			byte[] header = Resources.instance.read(imageID + "_h");
			byte[] data = Resources.instance.read("data");
			
			this.images[0] = SpriteRenderer.createImage(header, data);
			
			byte[] frameData = Resources.instance.read("pos");
			
			//read from frameData 
			DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(frameData));
			
			//read frame count from frameData
			byte frameCount = dataInputStream.readByte();
			
			// The arrays are sized by the count byte and filled in file order: index, x, y, width,
			// height, x offset and y offset.
			this.frameIndex = new byte[frameCount];
			this.srcX = new byte[frameCount];
			this.srcY = new byte[frameCount];
			this.frameWidth = new byte[frameCount];
			this.frameHeight = new byte[frameCount];
			this.offsetX = new short[frameCount];
			this.offsetY = new short[frameCount];
			for (int val = 0; val < frameCount; val++)
			{
				this.frameIndex[val] = dataInputStream.readByte();
				this.srcX[val] = dataInputStream.readByte();
				this.srcY[val] = dataInputStream.readByte();
				this.frameWidth[val] = dataInputStream.readByte();
				this.frameHeight[val] = dataInputStream.readByte();
				// Offsets are read as single signed bytes and widened to short.
				this.offsetX[val] = dataInputStream.readByte();
				this.offsetY[val] = dataInputStream.readByte();
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	public SpriteSheet(byte[] data)
	{
		try
		{
			DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
			
			// images is replaced by an array sized by the leading count byte. The frame tables
			// stay null in this form.
			this.images = new Image[dataInputStream.readByte()];
			for (int value = 0; value < this.images.length; value++)
			{
				short imageSize = dataInputStream.readShort();
				byte[] imageData = new byte[imageSize];
				dataInputStream.read(imageData);
				
				this.images[value] = Image.createImage(imageData, 0, imageSize);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Returns null only when images is null. An index outside the array throws.
	 */
	public final Image getImage(int index)
	{
		if(this.images == null)
			return null;
		
		return this.images[index];
	}
}
