/*
 * A rectangle with up and show flags; a cork not up sits CORK_SHIFT lower.
 */
import java.awt.Rectangle;

class FfCork extends Rectangle {
	public boolean up = false;
	public boolean show = true;

	FfCork(int x, int y, int w, int h, boolean bUp, boolean bShow) {
		super(x, y, w, h);
		up = bUp;
		show = bShow;
		
		if (!up)
			this.y += FfWorld.CORK_SHIFT;

}
}
