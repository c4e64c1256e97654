// Stand-in for Nokia UI's DirectUtils, which no registry serves: a DirectGraphics done with MIDP 2.0 calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			// Fills the polygon through an ARGB image, so that the colour's alpha is honoured
			public void fillPolygon(int[] xs, int xOff, int[] ys, int yOff, int n, int argb)
			{
				int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
				for(int i = 0; i < n; i++)
				{
					left = Math.min(left, xs[xOff + i]);
					right = Math.max(right, xs[xOff + i]);
					top = Math.min(top, ys[yOff + i]);
					bottom = Math.max(bottom, ys[yOff + i]);
				}
				int w = right - left, h = bottom - top;
				if(w <= 0 || h <= 0)
					return;
				int[] rgb = new int[w * h];
				for(int y = 0; y < h; y++)
					for(int x = 0; x < w; x++)
					{
						boolean inside = false;
						double px = left + x + 0.5, py = top + y + 0.5;
						for(int i = 0, j = n - 1; i < n; j = i++)
						{
							int xi = xs[xOff + i], yi = ys[yOff + i], xj = xs[xOff + j], yj = ys[yOff + j];
							if((yi > py) != (yj > py) && px < xi + (double)(xj - xi) * (py - yi) / (yj - yi))
								inside = !inside;
						}
						if(inside)
							rgb[y * w + x] = argb;
					}
				g.drawImage(Image.createRGBImage(rgb, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
			}

			// Nokia's turns are counter-clockwise, MIDP's clockwise
			public void drawImage(Image img, int x, int y, int anchor, int manipulation)
			{
				int transform;
				switch(manipulation)
				{
					case 90:
						transform = Sprite.TRANS_ROT270;
						break;
					case 180:
						transform = Sprite.TRANS_ROT180;
						break;
					case 270:
						transform = Sprite.TRANS_ROT90;
						break;
					case FLIP_HORIZONTAL:
						transform = Sprite.TRANS_MIRROR;
						break;
					case FLIP_VERTICAL:
						transform = Sprite.TRANS_MIRROR_ROT180;
						break;
					// Combined values such as a flip ORed with a turn also land here and draw
					// untransformed, unlike Nokia, which applies both.
					default:
						transform = Sprite.TRANS_NONE;
				}
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
			}
		};
	}
}
