/*
 * Eye switch that toggles when a same-colored firefly or any dragonfly comes within 10 pixels,
 * then copies its new on state to every zapper and eye sharing its group number. testEye is meant
 * to be called every tick; flyOn remembers whether something was close on the last call, so a
 * toggle happens once on arrival rather than on every tick while it stays.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

class FfEye
{
	private int x, y, numEye, numColor;
	private Image imgEye;
	private boolean eyeOn = true, flyOn = false;
	public boolean updateBack = false, doSwitch = false;
	private Color eyeColor;

	FfEye(int[] eyeData, Image anImage, int aNum, Color[] clrs)
	{
		x = eyeData[0];
		y = eyeData[1];
		numEye = eyeData[2];
		eyeOn = eyeData[3] != 0;
		imgEye = anImage;
		numColor = aNum;
		// Colors at or past LevelInfo.NONE have no palette entry, so the eye is lit white.
		if(aNum < LevelInfo.NONE)
			eyeColor = clrs[aNum];
		else
			eyeColor = Color.white;
	}
	
	public void drawEye(Graphics g)
	{
		if(eyeOn)
		{
			g.setColor(eyeColor);
			g.fillRect(x + 5, y + 4, 17, 17);			
		}		
		g.drawImage(imgEye, x, y, null);		
	}
	
	public void testEye(Vector viFly, FfDragonfly[] dfly, FfZapper[] zap, FfEye[] eye)
	{
		boolean closeFlag;
		Firefly nxtFly;
		int i, j, dx, dy;
		
		updateBack = false;		
		closeFlag = false;

		for(i = 0; i < viFly.size(); i++)
		{
			nxtFly = (Firefly)viFly.elementAt(i);
			
			if(nxtFly.numColor == numColor)
			{
				dx = nxtFly.currentX - x - 12;
				dy = nxtFly.currentY - y - 12;
				
				// A squared distance under 100 means within 10 pixels of the point 12 pixels in
				// from the eye's corner.
				if(dx * dx + dy * dy < 100)
					closeFlag = true;
			}
		}
		
		if(!closeFlag)
			for(i = 0; i < dfly.length; i++)
			{
				dx = dfly[i].iX - x - 4;
				dy = dfly[i].iY - y - 4;
				
				if(dx * dx + dy * dy < 100)
					closeFlag = true;
					
				// A second point 18 pixels to the right of the dragonfly corner is also tested.
				dx += 18;
				if(dx * dx + dy * dy < 100)
					closeFlag = true;
			}
				
		if(!flyOn && closeFlag)
		{
			eyeOn = !eyeOn;
			updateBack = true;
			if(eyeOn)
				doSwitch = true;
			
			for(j = 0; j < zap.length; j++)
				if(zap[j].numEye == numEye)
					zap[j].powerOn = eyeOn;
					
			for(j = 0; j < eye.length; j++)
				if(eye[j].numEye == numEye)
					eye[j].eyeOn = eyeOn;
		}
		flyOn = closeFlag;		
	}
}
