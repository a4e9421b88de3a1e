/*
 * Colored block drawn as a raised 3D rectangle, plus a solid black form for masking; its shade
 * follows its color number.
 */
import java.awt.Color;
import java.awt.Graphics;

class FfWall
{
	public int x, y, width, height, numColor;
	public Color c1;
	public boolean onTop = false;
	
	FfWall(int[] wData, int aNum)
	{
		numColor = aNum;
		x = wData[0];
		y = wData[1];
		width = wData[2];
		height = wData[3];
		onTop = wData[4] != 0;
		
		// Listed hues use channel values of 153; any unlisted number gets gray.
		switch(numColor)
		{
			case LevelInfo.CYAN: c1 = new Color(0, 153, 153);
				break;
			case LevelInfo.GREEN: c1 = new Color(0, 153, 0);
				break;
			case LevelInfo.YELLOW: c1 = new Color(153, 153, 0);
				break;
			case LevelInfo.RED: c1 = new Color(153, 0, 0);
				break;
			default:
				c1 = new Color(153, 153, 153);
				break;
		}
	}
	
	public void drawMask(Graphics g)
	{
		g.setColor(Color.black);
		g.fillRect(x, y, width, height);
	}
	
	public void drawWall(Graphics g)
	{
		g.setColor(c1);
		g.fill3DRect(x, y, width, height, true);
	}	
}
