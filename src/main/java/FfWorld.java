/*
 * Holds the playfield that fireflies collide with: a bounding rectangle, a row-major pixel mask
 * whose black pixels block movement, and movable cork blocks. Firefly movement asks isInside about
 * each candidate point. A click toggles a cork through clickCorks, which also pushes out any flies
 * the cork sweeps over, and drawCorks paints the visible corks.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

class FfWorld {
	public Rectangle rWorld;
	public int[] mask;
	public FfCork[] corks;
	public Image imgCork;
	public static final int CORK_SHIFT = 43;
	public int maskWidth;
	public boolean doCork = false;
	public FfWorld (Rectangle rWorld, int[] mask, int maskWidth,
		FfCork[] corks, Image imgCork) {
		this.rWorld = rWorld;
		this.mask = mask;
		this.maskWidth = maskWidth;
		this.corks = corks;
		this.imgCork = imgCork;
	}
	/**
	 * A point is free only if it lies in rWorld, is outside every shown cork, and has a mask pixel
	 * with a nonzero RGB part; the 0xFFFFFF mask ignores alpha. The mask is read only after the
	 * rWorld test passes.
	 */
	public boolean isInside (int x, int y) {
		boolean isFree = true;
		if (!rWorld.contains (x, y)) {
			isFree = false;
		}
		else {
			for (int i = 0; i < corks.length; i++) {
				FfCork cork = corks[i];
				if (cork.show) {
					if (cork.contains (x, y)) {
						isFree = false;
					}
				}
			}
			if ((mask[x+y*maskWidth] & 0xFFFFFF) == 0) {
				isFree = false;
			}
		}
		return (isFree);
	}
	public void moveCork (int i, int x, int y) {
		if (i < corks.length) {
			corks[i].setLocation (x, y);
		}
	}
	public void clickCorks (int x, int y, Vector flies) {
		if (rWorld.contains (x, y)) {
			for (int i = 0; i < corks.length; i++) {
				FfCork cork = corks[i];
				if (cork.show) {
					if (cork.contains (x, y)) {
						// cork is moving
						doCork = true;
						if (cork.up) {
							// Example for a raised cork at y=100 with height 20: the swept strip
							// covers y 118 to 162, the cork moves to y=143, and flies in the strip
							// are set to y=165, just below its new bottom edge.
							Rectangle r = new Rectangle (cork.x, cork.y + cork.height - 2,
								cork.width, CORK_SHIFT + 2);
							cork.y += CORK_SHIFT;
							int newFlyY = cork.y + cork.height + 2;
							for (int j = 0; j < flies.size(); j++) {
								Firefly fly = (Firefly) flies.elementAt (j);
								if (fly.inRect (r)) {
									fly.setY (newFlyY);
								}
							}
						}
						else {
							// Example for a lowered cork at y=143 with height 20: the strip covers
							// y 98 to 144, the cork returns to y=100, and flies in it are set to
							// y=98, just above its new top.
							Rectangle r = new Rectangle (cork.x, cork.y - CORK_SHIFT - 2,
								cork.width, CORK_SHIFT + 4);
							cork.y -= CORK_SHIFT;
							int newFlyY = cork.y - 2;
							for (int j = 0; j < flies.size(); j++) {
								Firefly fly = (Firefly) flies.elementAt (j);
								if (fly.inRect (r)) {
									fly.setY (newFlyY);
								}
							}
						}
						cork.up = !cork.up;
					}
				}
			}
		}
	}
	public void drawCorks (Graphics g) {
		for (int i = 0; i < corks.length; i++) {
			FfCork cork = corks[i];
			if (cork.show) {
				g.drawImage (imgCork, cork.x, cork.y, null);
			}
		}
	}
}
