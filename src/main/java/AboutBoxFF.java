import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Panel showing about text, an optional image, an OK button and a web button. It sizes itself to
 * 340x210 and places its children by absolute bounds.
 */
public class AboutBoxFF extends Panel
{
	Button btnOK = new Button();
	Button btnWeb = new Button();
	TextArea txtAboutText = new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
	
	/**
	*  The image that will be displayed in the about box.
	*/
	protected Image imgAbout;
	
	/**
	*  The y location of the upper left hand corner of the image.
	*/
	protected int imageY;
	
	/**
	*  The x location of the upper left hand corner of the image.
	*/
	protected int imageX;
	
	/**
	*  The URL that will be used to load the image that will be displayed in the
	*  the about box.
	*/
	protected URL imageURL;
	
	/**
	 * the url that when clicked on will display in the default browser for this applet
	 */
	protected URL webURL;
	protected Applet callingApplet;

	public AboutBoxFF()
	{
		// With a null layout, setBounds is the only thing that places the children, so the
		// set*Bounds methods below take effect directly.
		setLayout(null);
		setBackground(java.awt.Color.lightGray);
		// The default child bounds assume this size. The OK button spans 146 to 194 and the web
		// button 76 to 264, both centered on x 170, half of 340.
		setSize(340,210);
		btnOK.setLabel("OK");
		add(btnOK);
		btnOK.setBackground(java.awt.Color.lightGray);
		btnOK.setForeground(java.awt.Color.black);
		btnOK.setFont(new Font("SansSerif",Font.BOLD,12));
		btnOK.setBounds(146,152,48,24);
		add(btnWeb);
		btnWeb.setBackground(java.awt.Color.lightGray);
		btnWeb.setForeground(java.awt.Color.black);
		btnWeb.setFont(new Font("SansSerif",Font.PLAIN,12));
		btnWeb.setBounds(76,184,188,16);
		txtAboutText.setEditable(false);
		txtAboutText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		add(txtAboutText);
		txtAboutText.setForeground(java.awt.Color.black);
		txtAboutText.setFont(new Font("SansSerif",Font.PLAIN,12));
		txtAboutText.setBounds(41,6,292,137);
		SymAction lSymAction = new SymAction();
		btnOK.addActionListener(lSymAction);
		btnWeb.addActionListener(lSymAction);
	}
	
	
	/**
	 *  Add a listener to this control.
	 *
	 * @param  l  The listener that is to be notified.
	 */
	public void addActionListener( ActionListener l )
	{
		// AWTEventMulticaster.add returns l alone while the list is empty, so actionListener stays
		// null until the first registration.
		actionListener = AWTEventMulticaster.add( actionListener , l );
	}

	/**
	 * One instance serves both buttons and routes by event source.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == btnOK)
				btnOK_ActionPerformed(event);
			else if (object == btnWeb)
				btnWeb_ActionPerformed(event);
		}
	}

	/**
	 *  Hide the about box when the OK button is pressed.
	 *
	 * @param  e  The event that occurred.
	 */
	void btnOK_ActionPerformed( ActionEvent e )
	{
		// Hides the box first, then notifies the close listeners.
		setVisible(false);
		// notify the listeners that the about box was closed
		processEvent(e);
	}

	/**
	 *  Show the web URL when the web button is pressed.
	 *
	 * @param  e  The event that occurred.
	 */
	void btnWeb_ActionPerformed(ActionEvent e)
	{
		// setWebURL must be given an applet whenever the URL is non-null, because the page is
		// opened through that applet's context.
		if (webURL != null)
		   callingApplet.getAppletContext().showDocument(webURL);
	}

	/**
	*  Get the x location where the image will be displayed.
	*
	* @return    The imageX value.
	*/
	public int getImageX()
	{
		return imageX;
	}

	
	/**
	*  Get the y location where the image will be displayed.
	*
	* @return    The imageY value.
	*/
	public int getImageY()
	{
		return imageY;
	}

	
	/**
	*  The Image that was provided for display in the about box.
	*
	* @return    The imgAbout value.
	*/
	public Image getImgAbout()
	{
		return imgAbout;
	}


    static class DriverFrame extends Frame
    {
        public DriverFrame()
        {
            // Standalone driver: closing the frame ends the whole JVM.
            this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
					dispose();
					System.exit(0);
                }
            });

			setLayout(null);
			setSize(400, 300);	
			// The frame has a null layout, so the box keeps the 340x210 size it set itself.
			this.add(new AboutBoxFF());



        }
    }




	public static void main(String[] args)
	{		
	new DriverFrame().show();
	
	}	



	/**
	*  Display the border and the image.
	*
	* @param  g  The graphics context
	*/
	public void paint(Graphics g)
	{
		//Paint background
		g.setColor(Color.lightGray);
		// Fills one pixel short on the right and bottom. The black drawRect below covers that row
		// and column, because drawRect(0,0,w-1,h-1) spans w by h pixels.
		g.fillRect(0, 0, getSize().width - 1, getSize().height - 1); 
		
		// Two raised bevels, inset by 1 and 2 pixels inside the black outline.
		g.draw3DRect(1, 1, getSize().width - 3, getSize().height - 3, true);
		g.draw3DRect(2, 2, getSize().width - 5, getSize().height - 5, true);

		g.setColor(Color.black);
		g.drawRect(0, 0, getSize().width - 1, getSize().height - 1); 
		
		if(imgAbout != null)
			g.drawImage(imgAbout, imageX, imageY, null);
	}

	/**
	*  Event handling is handed to this routine.
	*
	* @param  e  The event that occurred.
	*/
	public void processEvent( AWTEvent e )
	{
		// The incoming event is ignored. Listeners always get a new ActionEvent from this panel
		// with id 0 and command "AboutClose". The superclass is not called.
		if( actionListener != null )
			actionListener.actionPerformed( new ActionEvent( this , 0 , "AboutClose" ) );
	}

	/**
	*  Removes an action listener to this from the list.
	*
	* @param  l  The listener to remove.
	*/
	public void removeActionListener( ActionListener l )
	{
		actionListener = AWTEventMulticaster.remove( actionListener , l );
	}

	// the listener list notified when the about box is closed.
	protected ActionListener actionListener;


	/**
	*  Set the AboutText property. This is the text that will be displayed in the main text area of the about box.
	*
	* @param  newText  The new AboutText value
	*/
	public void setAboutText( String newText )
	{
		this.txtAboutText.setText(newText);
	}

	
	/**
	*  Set the imageX and imageY. imageX and imageY are the upper left hand corner
	* of the image in the about box.
	*
	* @param  newImageX  The new ImageX value
	* @param  newImageY  The new ImageY value
	*/
	public void setImageLocation( int newImageX , int newImageY )
	{
		this.imageX = newImageX;
		this.imageY = newImageY;
	}

	
	/**
	*  Load the Image that will be displayed in the about box from the given URL.
	*
	* @param  newImageURL  The URL of the image
	* @param  newImageX  The new ImageX value
	* @param  newImageY  The new ImageY value
	*/
	public void setImageURL( URL newImageURL , int newImageX , int newImageY )
	{
		// Releases the old image's resources before it is replaced.
		if( imgAbout != null )
			imgAbout.flush();
		imgAbout = null;

		imageURL = newImageURL;
		imageX = newImageX;
		imageY = newImageY;
		if( imageURL != null )
		{
			// getImage returns at once and loads in the background, so the tracker below waits for
			// it.
			imgAbout = getToolkit().getImage( imageURL );
			if( imgAbout != null )
			{
				// wait until the image is loaded
				MediaTracker mediaTracker = new MediaTracker( this );
				if( mediaTracker != null )
				{
					try
					{
						mediaTracker.addImage( imgAbout , 0 );
						// Blocks the calling thread until loading finishes or fails. An interrupt
						// ends the wait early and falls through to the error check.
						mediaTracker.waitForAll();
					}
					catch ( InterruptedException e )
					{}
					// On failure it returns without repainting, and imgAbout still holds the
					// failed image.
					if( mediaTracker.isErrorAny() )
					{
						System.err.println( "ErrorLoadingImage" );
						return;
					}
				}
			}
		}
		repaint();
	}
	
	/**
	*  Sets the ImageX of the Image that is showing in the about box.
	*
	* @param  newImageX  The new ImageX value
	*/
	public void setImageX( int newImageX )
	{
		imageX = newImageX;
	}

	
	/**
	*  Sets the ImageY of the Image that is showing in the about box.
	*
	* @param  newImageY  The new ImageY value
	*/
	public void setImageY( int newImageY )
	{
		imageY = newImageY;
	}

	/**
	 * Set the Image to use
	 * @param about
	 */
	public void setImgAbout(Image about) {
		// Does not repaint, and neither do setImageLocation, setImageX or setImageY. Callers must
		// repaint to see the change.
		imgAbout = about;
	}

	
	/* (non-Javadoc)
	 * @see java.awt.Component#update(java.awt.Graphics)
	 */
	public void update(Graphics g) {
		// Skips the default background clear. paint fills the whole area itself, so nothing stale
		// shows.
		paint(g);
	}



	/**
	 * Set the bounds of the OK button.
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void setOKBounds(int x, int y, int w, int h)
	{
		btnOK.setBounds(x,y,w,h);
	}
	
	/**
	 * Set the bounds of the Text area.
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void setTextBounds(int x, int y, int w, int h)
	{
		txtAboutText.setBounds(x,y,w,h);
	}
	
	/**
	 * Set the bounds of the web label/button
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void setWebBounds(int x, int y, int w, int h)
	{
		btnWeb.setBounds(x,y,w,h);
	}
	
	public void setWebText(String text) 
	{
		// The web button has no label until this is called.
		btnWeb.setLabel(text);
	}
	
	public void setWebURL(Applet applet, URL url)
	{
		this.callingApplet = applet;
		this.webURL = url;
	}
	
	/**
	 * Show or not the button
	 * @param visible
	 */
	public void setWebVisible(boolean visible)
	{
		this.btnWeb.setVisible(visible);
	}
}
