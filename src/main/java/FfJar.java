/*
 * Jar goal that counts fireflies inside its shape, using a pixel mask where entries whose RGB part
 * is zero mark the interior. captured rescans the whole fly vector on every call and keeps the
 * count in caught; a jar colored NONE counts flies of any color.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

class FfJar
{
	public int x, y, fliesReq, fliesCaught, width, height, numColor, caught;
	public boolean sealed, noStar, noCork;
	public Image imgJar, imgTop, imgMask;
	public Image[] imgStar;
	public int[] insideMask;
	
	/**
	 * Bit flags read from the fifth data entry; a value of 3 sets both noStar and noCork.
	 */
	public static final int NO_STAR = 1;
	public static final int NO_CORK = 2;
	
	FfJar(int[] jData, Image jImg, Image aImg, Image[] sImg, Image aMask, int[] wMask, int w, int h, int aNum)
	{
		x = jData[0];
		y = jData[1];
		fliesReq = jData[2];
		sealed = jData[3] != 0;
		noStar = (jData[4] & NO_STAR) != 0;
		noCork = (jData[4] & NO_CORK) != 0;
		fliesCaught = 0;
		imgJar = jImg;
		imgTop = aImg;
		imgStar = sImg;
		imgMask = aMask;
		insideMask = wMask;
		width = w;
		height = h;
		numColor = aNum;
	}
	
	public int captured(Vector viFly)
	{
		Firefly f;
		int i, count = 0;
		
		if(numColor != LevelInfo.NONE)
		{		
			for(i = 0; i < viFly.size(); i++)
			{
				f = (Firefly)viFly.elementAt(i);
						
				if(f.numColor == numColor && isInside(f.currentX, f.currentY))
				{
					count++;
				}
			}		
		}
		else
		{
			// a jar of no color takes flies of any color
			for(i = 0; i < viFly.size(); i++)
			{
				f = (Firefly)viFly.elementAt(i);
						
				if(isInside(f.currentX, f.currentY))
				{
					count++;
				}
			}
		}
		
		caught = count;
		return count;
	}
	
	public void drawJar(Graphics g)
	{
		g.drawImage(imgJar, x, y, null);
	}
	
	public void drawMask(Graphics g)
	{
		g.drawImage(imgMask, x, y, null);
	}
	
	public void drawStar(Graphics g)
	{
		// Star images are indexed by color number, so only colors below NONE can show one.
		if(numColor < LevelInfo.NONE && !noStar)
			g.drawImage(imgStar[numColor], x + 42, y + 22, null);
	}
	
	public void drawTop(Graphics g)
	{
		g.drawImage(imgTop, x, y, null);
	}
	
	public boolean isInside(int px, int py)
	{		
		int index;
		boolean fMarker = false;
		
		// Bounds are inclusive on both sides, so the length check below is what keeps the index
		// inside the mask.
		if(px >= x && px <= x + width && py >= y && py <= y + height)
		{
			// Row-major index with width pixels per row; a point at x+3, y+2 in a jar 50 wide
			// gives 103.
			index = (py - y) * width + (px - x);
			if(index >= 0 && index < insideMask.length)
			{				
				// Alpha is ignored; only a zero RGB value counts as inside.
				if((insideMask[index] & 0x00FFFFFF) == 0)
					fMarker = true;
			}
		}		
		return fMarker;
	}
}
