/*
 * Stand-in for the browser's applet host (the JDK's appletviewer, gone since Java 11).
 * It is not the real host: it shows one applet in a Frame and answers what the applet
 * asks of its AppletStub and AppletContext.
 *
 * java -cp target/classes AppletViewer Fireflies levelFile=levels.txt
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AppletViewer extends Frame implements AppletStub, AppletContext
{
	private Applet applet;
	private URL codeBase;
	private Hashtable params = new Hashtable();

	//Host the applet and initialise it; args are name=value parameters.
	public AppletViewer(Applet applet, String[] args) throws MalformedURLException
	{
		super(applet.getClass().getName());
		this.applet = applet;
		for(int i = 0 ; i < args.length ; i++)
		{
			int eq = args[i].indexOf('=');
			if(eq > 0)
				params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		codeBase = new URL(applet.getClass().getResource(applet.getClass().getName() + ".class"), ".");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				dispose();
				System.exit(0);
			}
		});
		applet.setStub(this);
		applet.setVisible(false);	// nothing is painted before init()
		add(applet);
		setSize(200, 100);
		setVisible(true);	// the applet must be displayable before init()
		applet.init();
		applet.setVisible(true);
		pack();
	}

	public static void main(String[] args) throws Exception
	{
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		new AppletViewer(applet, args);
		applet.start();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return (String) params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	/**
	 * Prints the URL instead of opening the page as a browser would.
	 */
	public void showDocument(URL url) { System.out.println("showDocument: " + url); }
	public void showDocument(URL url, String target) { showDocument(url); }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return Collections.emptyIterator(); }
}
