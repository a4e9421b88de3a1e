/*
 * Spider that hangs on a thread, now and then switches between two frames, and drops to grab the
 * first firefly entering a narrow strip below it. spyFlies removes the caught fly from the shared
 * vector and sets a five-tick pause; moveSpider counts pause and sleep down each tick; drawSpider
 * lowers body and thread to the victim's height while the victim is held.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

class FfSpider
{
	public int x, y, fliesReq, fliesEaten;
	private Image[] imgSpider;
	public int numColor, current, sleepCount;
	public boolean flyInRange = false, doSound = false;
	public Rectangle eatRange;
	public int pauseCount, victim = -1, victimX, victimY;
	public Color victimColor;
		
	FfSpider(int[] spiderData, Image[] imgArr, int aNum)
	{
		x = spiderData[0];
		y = spiderData[1];
		fliesReq = spiderData[2];
		fliesEaten = 0;
		imgSpider = imgArr;
		numColor = aNum;
		// A 10 by 24 strip starting 16 right of and 42 below the spider's corner.
		eatRange = new Rectangle(x + 16, y + 42, 10, 24);
		sleepCount = 0;
	}
	
	public void drawMask(Graphics g)
	{
		g.setColor(Color.black);
		g.fillRect(x, y, 42, 42);
	}
	
	public void drawSpider(Graphics g)
	{
		int lineY, spiderY;
		
		lineY = y + 6;
		spiderY = y;
		
		if(victim >= 0)
		{
			// The shift brings the body's point at y+38 to victimY; a victim at y+50 moves body
			// and thread end 12 down.
			spiderY = y + (victimY - (y + 38));
			lineY = lineY + (victimY - (y + 38));
			//check when the sound should go off
			if(pauseCount == 5)
				doSound = true;
		}
		
		g.drawImage(imgSpider[current], x, spiderY, null);
		g.setColor(Color.gray);
		g.drawLine(x + 20, y, x + 20, lineY);
		
		if(victim >= 0)
		{
			g.setColor(victimColor);			
			g.drawLine(x + 20, victimY, x + 22, victimY);
			g.drawLine(x + 21, victimY - 1, x + 21, victimY + 1);
		}
	}
	
	public void moveSpider()
	{
		if(sleepCount == 0)
		{
			if(current == 0)
			{				
				// Awake: frame 0 has a 1% chance per tick of switching to 1, and frame 1 a 25%
				// chance of returning to 0.
				if(Math.random() > 0.99 )
					current = 1;
			}
			else
			{								
				if(Math.random() > 0.75)
					current = 0;
			}	
		}
		else
		{
			sleepCount--;
			current = 1;
		}	
		if(victim >= 0)
		{
			// Counting the pause down alternates frames by its low bit: 4, 3, 2, 1, 0 gives 0, 1,
			// 0, 1, 0.
			if(pauseCount > 0)
			{
				pauseCount--;
				current = pauseCount & 1;
			}
			else
			{
				victim = -1;
				current = 0;
			}
		}
	}
	
	public synchronized void spyFlies(Vector viFly)
	{
		Firefly nxtFly;
		int i;
		
		flyInRange = false;		
		if(sleepCount == 0)
		{
			for(i = 0; i < viFly.size(); i++)
			{
				nxtFly = (Firefly)viFly.elementAt(i);
						
				if(eatRange.contains(nxtFly.currentX, nxtFly.currentY))
				{
					flyInRange = true;
					victim = i;
					victimX = nxtFly.currentX;
					victimY = nxtFly.currentY;
					victimColor = nxtFly.c0;
					viFly.removeElementAt(i);
					fliesEaten++;
					pauseCount = 5;
					// Since spyFlies checks sleepCount first, no new fly is caught for 240 ticks.
					sleepCount = 240;
					break;
				}
			}
		}		
	}
}
