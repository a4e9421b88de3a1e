/*
 * Animated frog that idles with random poses, catches the first firefly entering the rectangle
 * above it, plays a scripted swallow and then sleeps. spyFlies removes the caught fly from the
 * shared vector and starts the sequence; moveFrog advances the frame each tick; drawFrog paints
 * the frame, tongue and victim.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

class FfFrog
{
	/**
	 * Frame numbers for the swallow; a negative entry shows the frame of its absolute value with
	 * the tongue hidden.
	 */
	private static final int[] eatSequence = new int[] {7,7,-8,-8,8,8,1,1,1,1,2,2,1,1};
	public int x, y, numColor, fliesReq, fliesEaten, current = 1, sleepCount;
	private Image[] imgFrog;
	private Image imgMask;
	public boolean flyInRange = false, doSound = false;
	private boolean noTongue = false;
	public int victim = -1, victimX, victimY, eatSeqNum;
	public Color victimColor;
	public Rectangle eatRange;
	public int[] tongueX, tongueY;
	private Color cTongue = new Color(102, 51, 0);

	
	FfFrog(int[] frogData, Image[] imgArr, Image aMask, int aNum)
	{
		x = frogData[0];
		y = frogData[1];
		fliesReq = frogData[2];
		fliesEaten = 0;
		imgFrog = imgArr;
		imgMask = aMask;
		numColor = aNum;
		// A 38 by 24 box starting 24 right of and 18 above the frog's corner.
		eatRange = new Rectangle(x + 24, y - 18, 38, 24);
		sleepCount = 0;
		tongueX = new int[4];
		tongueY = new int[4];
		// The tongue's base points are fixed here; drawFrog sets points 0 and 1 at the victim on
		// each draw.
		tongueX[2] = x + 47;
		tongueY[2] = y + 30;
		tongueX[3] = x + 38;
		tongueY[3] = y + 30;
	}
	
	public void drawBottom(Graphics g)
	{
		g.drawImage(imgFrog[0], x, y + 32, null);
	}
	
	public void drawFrog(Graphics g)
	{
		g.drawImage(imgFrog[current], x, y, null);
		if(current == 8 && victim >= 0 && !noTongue)
		{
			g.setColor(cTongue);
			tongueX[0] = victimX - 2;
			tongueY[1] = victimY;
			tongueX[1] = victimX + 2;
			tongueY[0] = victimY;
			g.fillPolygon(tongueX, tongueY, 4);
			g.fillOval(victimX - 3, victimY - 3, 6, 6);
			g.drawImage(imgFrog[9], x, y + 16, null);
			
			// Entries 2 and 3 hide the tongue, so eatSeqNum is 5 on the first draw of frame 8 with
			// the tongue, which raises the sound once.
			if(eatSeqNum == 5)
				doSound = true;
		}
		if(victim >= 0 && current >= 7)
		{
			g.setColor(victimColor);
			g.drawLine(victimX - 1, victimY, victimX + 1, victimY);
			g.drawLine(victimX, victimY - 1, victimX, victimY + 1);
		}
	}
	
	public void drawMask(Graphics g)
	{
		g.drawImage(imgMask, x, y, null);
	}
	
	public void moveFrog()
	{
		double dRand;
		
		// Odd frames are rest poses; an even frame lasts one tick before it steps back to its odd
		// pose.
		if(current < 7)				//Not eating
		{
			if(sleepCount > 0)
			{
				current = 2;
				sleepCount--;
			}
			else
			{
				if((current & 1) == 0) //Even #
					current--;
				
				dRand = Math.random();
				// With a 2% chance a look pose (3 or 5) returns to 1, otherwise one of them is
				// picked at random.
				if(dRand > 0.98 )
				{
					if(current == 3 || current == 5)
						current = 1;
					else
					{
						dRand = Math.random();
	
						if(dRand > 0.5)
							current = 3;
						else
							current = 5;
					}
				}
				dRand = Math.random();
				// Another 2% chance moves to the next even frame for one tick.
				if(dRand > 0.98 )
					current++;				
			}
		}
		
		if(victim >= 0)	//swallowing
		{
			if(eatSeqNum < eatSequence.length)
			{
				current = Math.abs(eatSequence[eatSeqNum]);
				noTongue = eatSequence[eatSeqNum] < 0;
				eatSeqNum++;
			}
			else
			{
				// After all 14 entries the frog shows frame 2 until sleepCount runs out.
				victim = -1;
				current = 2;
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
					// victim keeps the fly's index from before removal; here it acts as a caught
					// flag while non-negative.
					victim = i;
					victimX = nxtFly.currentX;
					victimY = nxtFly.currentY;
					victimColor = nxtFly.c0;
					viFly.removeElementAt(i);
					fliesEaten++;
					eatSeqNum = 0;
					// Since spyFlies checks sleepCount first, 240 ticks pass before another catch.
					sleepCount = 240;
					break;
				}
			}
		}		
	}
}
