/*
 * Implements an image push-button on an AWT Panel, drawn double-buffered. Press, enter and exit
 * events update buttonDown and buttonOver and repaint. A release while the pointer is still over
 * the button sends an ActionEvent with command "pressed" to the listeners chained through
 * AWTEventMulticaster. paint shows either a sunken face, with dark top and left edges and the
 * image nudged one pixel down-right, or a raised 3D border.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ImgButtonFF extends Panel implements MouseListener,
	MouseMotionListener {
	public boolean buttonDown = false;
	public boolean buttonOver = false;
	protected Image image;
	/**
	 * Integer.MIN_VALUE marks an unset coordinate, and paint then centers the image on that axis;
	 * for example, a 12-pixel-wide image in the default 20-pixel width lands at x=4.
	 */
	protected int imageY = Integer.MIN_VALUE;
	protected int imageX = Integer.MIN_VALUE;
	protected ActionListener actionListener;
	private Image imgOffScr;
	private Graphics gOffScr;
	/**
	 * Keeps the mouse listener from being registered twice when addNotify runs again after the
	 * peer is recreated.
	 */
	private boolean isAdded = false;
	public ImgButtonFF () {
		// LAYOUT
		setLayout (null);
		setBackground (Color.lightGray);
		setSize (20, 33);
	}
	public void addActionListener (ActionListener newListener) {
		actionListener = AWTEventMulticaster.add (actionListener, newListener);
	}
	public synchronized void addNotify() {
		if (!isAdded) {
			addMouseListener (this);
		}
		super.addNotify();
		isAdded = true;
	}
	public Image getButtonImage() {
		return (image);
	}
	public int getImageX() {
		return (imageX);
	}
	public int getImageY() {
		return (imageY);
	}
	public void mouseClicked (MouseEvent e) {
	}
	public void mouseDragged (MouseEvent e) {
	}
	public void mouseEntered (MouseEvent e) {
		buttonOver = true;
		repaint();
	}
	public void mouseExited (MouseEvent e) {
		buttonOver = false;
		repaint();
	}
	public void mouseMoved (MouseEvent e) {
	}
	public void mousePressed (MouseEvent e) {
		buttonDown = true;
		buttonOver = true;
		repaint();
	}
	public void mouseReleased (MouseEvent e) {
		buttonDown = false;
		// mouseExited clears buttonOver, so dragging off the button before releasing cancels the
		// action.
		repaint();
		if (buttonOver && actionListener != null) {
			actionListener.actionPerformed (new ActionEvent (this, 0, "pressed"));
		}
	}
	public synchronized void paint (Graphics g) {
		int drawX = 0;
		int drawY = 0;
		// The off-screen buffer is made on the first paint, sized to the panel at that moment, and
		// reused afterwards.
		if (gOffScr == null) {
			imgOffScr = createImage (getSize().width, getSize().height);
			gOffScr = imgOffScr.getGraphics();
		}
		// The sunken look needs both flags, so a press dragged outside shows the raised face until
		// the pointer returns.
		if (buttonDown && buttonOver) {
			gOffScr.setColor (Color.lightGray);
			gOffScr.fillRect (0, 0, getSize().width - 1, getSize().height - 1);
			gOffScr.setColor (Color.darkGray);
			gOffScr.fillRect (1, 1, getSize().width - 2, 2);
			gOffScr.fillRect (1, 1, 2, getSize().height - 2);
			if (image != null) {
				if (imageX == Integer.MIN_VALUE) {
					drawX = (getSize().width - image.getWidth (null)) / 2;
				}
				else {
					drawX = imageX;
				}
				if (imageY == Integer.MIN_VALUE) {
					drawY = (getSize().height - image.getHeight (null)) / 2;
				}
				else {
					drawY = imageY;
				}
				gOffScr.drawImage (image, drawX + 1, drawY + 1, null);
			}
			gOffScr.setColor (Color.black);
			gOffScr.drawRect (0, 0, getSize().width - 1, getSize().height - 1);
		}
		else {
			gOffScr.setColor (Color.lightGray);
			gOffScr.fillRect (0, 0, getSize().width, getSize().height);
			if (image != null) {
				if (imageX == Integer.MIN_VALUE) {
					drawX = (getSize().width - image.getWidth (null)) / 2;
				}
				else {
					drawX = imageX;
				}
				if (imageY == Integer.MIN_VALUE) {
					drawY = (getSize().height - image.getHeight (null)) / 2;
				}
				else {
					drawY = imageY;
				}
				gOffScr.drawImage (image, drawX, drawY, null);
			}
			gOffScr.draw3DRect (1, 1, getSize().width - 3, getSize().height - 3, true);
			gOffScr.setColor (Color.black);
			gOffScr.drawRect (0, 0, getSize().width - 1, getSize().height - 1);
		}
		g.drawImage (imgOffScr, 0, 0, null);
	}
	public void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove (actionListener, listener);
	}
	public synchronized void removeNotify() {
		if (isAdded) {
			removeMouseListener (this);
		}
		super.removeNotify();
		isAdded = false;
	}
	public void setButtonImage (Image image) {
		this.image = image;
	}
	public void setImageLocation (int imageX, int imageY) {
		this.imageX = imageX;
		this.imageY = imageY;
	}
	public void setImageX (int imageX) {
		this.imageX = imageX;
	}
	public void setImageY (int imageY) {
		this.imageY = imageY;
	}
	/**
	 * Skips AWT's default clear-before-paint, since the buffered image covers the whole panel;
	 * this avoids flicker.
	 */
	public void update (Graphics g) {
		paint (g);
	}
}
