/*
 * Models an electrified wire with a post at its start and, optionally, one at its far end, built
 * from a five-int row: position, signed length, flag bits and a value kept in numEye. zapFlies
 * removes each firefly inside the wire strip and queues its point. The next drawAnim paints those
 * points as white flashes, clears the queue, sets doSound, and sometimes adds a cyan spark while
 * powered.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

class FfZapper {
	public int x1, y1;
	public int x2, y2;
	/**
	 * Bit flags read from the type parameter: 1 adds the far-end post, 2 lays the wire
	 * horizontally, 4 starts with the power off.
	 */
	public static final int TERMINUS = 1;
	public static final int HORIZONTAL = 2;
	public static final int POWER_OFF = 4;
	public boolean terminus = false;
	public boolean horizontal = false;
	public boolean doSound = false;
	public int length;
	public Rectangle zapRegion1;
	public Rectangle zapRegion2;
	public Rectangle zapRegion3;
	public int type;
	private Image[] imgZapper;
	private Image imgMask;
	private Color wireColor = new Color (153, 102, 51);
	public int numColor;
	public int numEye = -1;
	public boolean powerOn = true;
	public Vector zapList = new Vector ();
	FfZapper (int[] params, Image[] imgZapper, Image imgMask, int numColor) {
		x1 = params[0];
		y1 = params[1];
		length = params[2];
		type = params[3];
		numEye = params[4];
		terminus = (type & TERMINUS) != 0;
		horizontal = (type & HORIZONTAL) != 0;
		powerOn = ((type & POWER_OFF) == 0);
		zapRegion1 = new Rectangle (x1 + 2, y1 + 2, 24, 24);
		if (horizontal) {
			x2 = x1 + length;
			y2 = y1;
			// A negative length runs the wire left or up, so the strip starts from the far end.
			// For example, x1=50 with length=-100 gives x2=-50 and a strip from x=-36 that is 100
			// wide. length is made positive only at the end of the constructor.
			if (length > 0) {
				zapRegion2 = new Rectangle (x1 + 14, y1 + 11, length, 4);
			}
			else {
				zapRegion2 = new Rectangle (x2 + 14, y1 + 11, -length, 4);
			}
		}
		else {
			x2 = x1;
			y2 = y1 + length;
			if (length > 0) {
				zapRegion2 = new Rectangle (x1 + 11, y1 + 14, 4, length);
			}
			else {
				zapRegion2 = new Rectangle (x1 + 11, y2 + 14, 4, -length);
			}
		}
		if (terminus) {
			zapRegion3 = new Rectangle (x2 + 2, y2 + 2, 24, 24);
		}
		this.imgZapper = imgZapper;
		this.imgMask = imgMask;
		this.numColor = numColor;
		length = Math.abs (length);
	}
	public void drawAnim (Graphics g, boolean camoOn) {
		if (zapList.size() > 0) {
			g.setColor (Color.white);
			for (int i = 0; i < zapList.size(); i++) {
				Point p = (Point) zapList.elementAt (i);
				g.fillOval (p.x - 2, p.y - 2, 6, 6);
			}
			zapList.removeAllElements();
			doSound = true;
		}
		if (camoOn && powerOn && Math.random() > 0.9) {
			g.setColor (Color.cyan);
			if (horizontal) {
				// pos is drawn from 0 up to length-28, so the spark lands at least 14 pixels past
				// the strip's start.
				int pos = (int) (Math.random() * (length - 28));
				int ix = zapRegion2.x + pos + 14;
				g.drawLine (ix, y1 + 12, ix, y1 + 14);
			}
			else {
				int pos = (int) (Math.random() * (length - 28));
				int iy = zapRegion2.y + pos + 14;
				g.drawLine (x1 + 12, iy, x1 + 14, iy);
			}
		}
	}
	public void drawMask (Graphics g) {
		g.drawImage (imgMask, x1, y1, null);
		if (terminus) {
			g.drawImage (imgMask, x2, y2, null);
		}
	}
	public void drawZapper (Graphics g) {
		g.setColor (wireColor);
		g.drawRect (zapRegion2.x, zapRegion2.y, zapRegion2.width, zapRegion2.height);
		if (powerOn) {
			g.drawImage (imgZapper[1], x1, y1, null);
			if (terminus) {
				g.drawImage (imgZapper[1], x2, y2, null);
			}
		}
		else {
			g.drawImage (imgZapper[0], x1, y1, null);
			if (terminus) {
				g.drawImage (imgZapper[0], x2, y2, null);
			}
		}
	}
	public synchronized void zapFlies (Vector flies) {
		if (powerOn && flies.size() > 0) {
			// Walks the list backwards so that removing element i does not shift the flies still
			// to be checked.
			for (int i = flies.size() - 1; i >= 0; i--) {
				Firefly fly = (Firefly) flies.elementAt (i);
				if (zapRegion2.contains (fly.currentX, fly.currentY)) {
					zapList.addElement (new Point (fly.currentX, fly.currentY));
					flies.removeElementAt(i);
				}
			}
		}
	}
}
