/*
 * Simulates one glowing firefly with a short fading trail. x and y form a three-slot ring of
 * recent positions, cycle marks the newest slot, and currentX/currentY hold its pixel. changeVel
 * steers the fly, move steps it and bounces when the world says the step is blocked, and drawFly
 * renders it.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

class Firefly {
	public int currentX;
	public int currentY;
	public double x[] = new double[3];
	public double y[] = new double[3];
	public double dx, dy;
	public double ddx, ddy;
	public double changeProb = 1.0, maxAccel = 0.2;
	public Color c[] = new Color[3];
	public Color c0;
	public int cycle;
	public int numColor;
	public FfWorld world;
	public Firefly (double x, double y, Color[] color, int i, FfWorld world, double changeProb, double maxAccel) {
		c0 = color[i];
		this.numColor = i;
		int r = c0.getRed();
		int g = c0.getGreen();
		int b = c0.getBlue();
		for (int j = 0; j < 3; j++) {
			this.x[j] = x;
			this.y[j] = y;
			// Trail shades are one, two and three thirds of the base color; for example,
			// (255,0,90) gives (85,0,30), (170,0,60) and (255,0,90).
			c[j] = new Color ((j+1)*r/3, (j+1)*g/3, (j+1)*b/3);
		}
		currentX = (int) x;
		currentY = (int) y;
		this.world = world;
		this.changeProb = changeProb;
		this.maxAccel = maxAccel;
		this.ddx = (Math.random() - 0.5) * maxAccel;
		this.ddy = (Math.random() - 0.5) * maxAccel;
	}
	/**
	 * Adds a random wander acceleration, redrawn with probability changeProb, plus a push of
	 * forceConst*r/r² (size forceConst/r) away from (cx,cy), applied only within squared distance
	 * cr2.
	 */
	public void changeVel (double cx, double cy, double cr2, double forceConst) {
		double x0 = this.x[cycle];
		double y0 = this.y[cycle];

		double rx = (x0-cx);
		double ry = (y0-cy);
		double r2 = rx*rx+ry*ry;
		if (r2 < 1) {
			r2 = 1;
		}
		if (r2 > cr2) {
			rx = 0;
			ry = 0;
		}
		if (Math.random() <= changeProb) {
			ddx = (Math.random() - 0.5) * maxAccel;
			ddy = (Math.random() - 0.5) * maxAccel;
		}
		dx += ddx + forceConst * rx/r2;
		dy += ddy + forceConst * ry/r2;
		r2 = dx*dx + dy*dy;
		// Squared speed above 9 is rescaled to unit length: dx=3, dy=4 gives r2=25, magnitude 5,
		// and velocity (0.6, 0.8).
		if (r2 > 9) {
			r2 = Math.sqrt (r2);
			dx /= r2;
			dy /= r2;
		}
	}
	public void drawFly (Graphics g) {
		if (Math.random() > 0.25) {
			for (int i = 0; i < 3; i++) {
				// (cycle+1)%3 is the oldest slot, so points are drawn from oldest and dimmest to
				// the full-colour head at slot cycle.
				int index = (cycle+i+1)%3;
				g.setColor (c[i]);
				int iX = (int) x[index];
				int iY = (int) y[index];
				g.drawLine (iX-1, iY, iX+1, iY);
				g.drawLine (iX, iY-1, iX, iY+1);
			}
		}
		else {
			// A quarter of the time the head is left out, which makes it flicker.
			for (int i = 0; i < 2; i++) {
				int index = (cycle+i+1)%3;
				g.setColor (c[i]);
				int iX = (int) x[index];
				int iY = (int) y[index];
				g.drawLine (iX-1, iY, iX+1, iY);
				g.drawLine (iX, iY-1, iX, iY+1);
			}
		}
	}
	public boolean inRect (Rectangle r) {
		boolean res = false;
		if (r.contains (currentX, currentY)) {
			res = true;
		}
		return (res);
	}
	public void move () {
		double deltaX, deltaY;
		double newX, newY;
		double oldX = x[cycle];
		double oldY = y[cycle];
		cycle++;
		if (cycle >= 3) {
			cycle = 0;
		}
		deltaX = dx;
		deltaY = dy;
		newX = oldX + deltaX;
		newY = oldY + deltaY;
		int iNewX = (int) newX;
		int iNewY = (int) newY;
		if (world.isInside (iNewX, iNewY)) {
			x[cycle] = newX;
			y[cycle] = newY;
			currentX = iNewX;
			currentY = iNewY;
		}
		else if (world.isInside (currentX, iNewY)) { // bounce from x
			dx = -dx;
			x[cycle] = oldX;
			y[cycle] = newY;
			currentY = iNewY;
		}
		else if (world.isInside (iNewX, currentY)) { // bounce from y
			dy = -dy;
			x[cycle] = newX;
			y[cycle] = oldY;
			currentX = iNewX;
		}
		else { // bounce from both
			dx = -dx;
			dy = -dy;
			x[cycle] = oldX;
			y[cycle] = oldY;
		}
	}
	public void setXY (double x, double y) {
		for (int i = 0; i < 3; i++) {
			this.x[i] = x;
			this.y[i] = y;
		}
		currentX = (int) x;
		currentY = (int) y;
	}
	public void setY (int i) {
		// The trail collapses onto the new point, so a fly pushed by a cork leaves no streak.
		double x = this.x[cycle];
		double y = i;
		for (int j = 0; j < 3; j++) {
			this.x[j] = x;
			this.y[j] = y;
		}
		currentY = i;
	}
}
