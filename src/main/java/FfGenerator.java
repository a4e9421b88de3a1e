/*
 * Spawner that scatters a set number of fireflies of one color uniformly at random over its
 * rectangle, appending each one to the shared fly vector.
 */
import java.awt.Color;
import java.util.Vector;

class FfGenerator
{
	public double x, y, width, height;
	public int numColor, numFlies;
	
	FfGenerator(int[] gData, int aNum)
	{
		numColor = aNum;
		x = gData[0];
		y = gData[1];
		width = gData[2];
		height = gData[3];
		numFlies = gData[4];
	}
	
	public void addFlies(Vector viFly, FfWorld theWorld, Color[] bugClrs)
	{
		int i;
		double xPos, yPos;

		for(i = 0; i < numFlies; i++)
		{
			xPos = Math.random()*width + x;
			yPos = Math.random()*height + y;
			viFly.addElement(new Firefly(xPos, yPos, bugClrs, numColor, theWorld, 0.5, 0.2));
		}
	}
}
