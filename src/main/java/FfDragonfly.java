/*
 * Moves a dragonfly back and forth along a straight segment in equal steps, alternating two wing
 * frames on each draw and choosing the frame pair by horizontal direction.
 */
import java.awt.Graphics;
import java.awt.Image;

class FfDragonfly
{
	public int x1, y1, x2, y2, steps, step, current, iFlap;
	public double dx, dy, x, y;
	public int iX, iY;
	private Image[] imgDragonfly;
	
	FfDragonfly(int[] data, Image[] imgDfly)
	{
		x1 = data[0];
		y1 = data[1];
		x2 = data[2];
		y2 = data[3];
		x = x1;
		y = y1;
		iX = x1;
		iY = y1;
		
		steps = data[4];
		if(steps >= 0)
		{
			// Example: from x 10 to x 50 in 8 steps gives dx 5.0 per move.
			dx = (double)(x2 - x1) / (double)steps;
			dy = (double)(y2 - y1) / (double)steps;
		}
		else
		{
			dx = 0.0;
			dy = 0.0;
		}
		imgDragonfly = imgDfly;
		step = 0;
	}
	
	public void drawDragonfly(Graphics g)
	{
		if(iFlap == 0)
			iFlap = 1;
		else
			iFlap = 0;

		// Frames 0 and 1 are used while moving toward smaller x, frames 2 and 3 otherwise.
		if(dx < 0)
			g.drawImage(imgDragonfly[iFlap], iX, iY, null);
		else
			g.drawImage(imgDragonfly[iFlap + 2], iX, iY, null);
	}
	
	public void moveDfly()
	{
		x += dx;
		y += dy;
		iX = (int)x;
		iY = (int)y;
		
		step++;
		// After steps moves the velocity reverses, so the fly retraces its path.
		if(step >= steps)
		{
			dx = -dx;
			dy = -dy;
			step = 0;
		}
	}
}
