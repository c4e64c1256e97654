/*
 * Loads one stage's tile grid from a map resource and draws the part under a 176x320 view. draw
 * recentres the view before each paint. PlayerShip and Sprite read the static view fields.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapView
{
	public static int viewX;
	public static int viewY;
	public static int targetX;
	public static int targetY;
	public static int mapHeight;

	private int columns;
	private short[][] cells;

	// mapdata.map: count(u8) maps; each: columns(u8), rows(s16), rows x columns s16 frameTable rows
	public void load(String path, int stage, int x, int y)
	{
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
		try
		{
			int count = in.read();
			// Maps are read in sequence, each overwriting the one before, so the stage-th one is
			// kept; past the count, the last map stays.
			for(int s = 0; s < count && s <= stage; s++)
			{
				columns = in.read();
				cells = new short[in.readShort()][columns];
				for(int r = 0; r < cells.length; r++)
					for(int c = 0; c < columns; c++)
						cells[r][c] = in.readShort();
			}
			in.close();
		}
		catch(IOException ioexception)
		{
			System.out.println("read map error");
		}
		mapHeight = cells.length * 16;
		targetX = x;
		targetY = y;
		follow(x, y);
	}

	// The 176x320 view centres on the target, kept inside the map
	private void follow(int x, int y)
	{
		// Taking the max after the min keeps a map narrower or shorter than the view at 0; e.g.
		// 200 rows give mapHeight 3200, and y 3100 gives viewY 2880.
		viewX = Math.max(0, Math.min(x - 88, columns * 16 - 176));
		viewY = Math.max(0, Math.min(y - 160, mapHeight - 320));
	}

	public void draw(Graphics graphics, int x, int y, Image[] tiles)
	{
		follow(x, y);
		for(int r = viewY / 16; r < cells.length && r * 16 < viewY + 320; r++)
			for(int c = viewX / 16; c < columns && c * 16 < viewX + 176; c++)
				LevelData.drawFrame(graphics, tiles, cells[r][c], c * 16 + 8 - viewX, r * 16 + 8 - viewY);
	}
}
