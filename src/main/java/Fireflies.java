/*
 * An AWT applet game in which fireflies, pulled toward the mouse pointer and by dragonflies, are
 * herded into jars or fed to frogs and spiders inside a 423x300 field, with a control panel on the
 * right. init loads checksummed images, sounds and a level file, builds the panel controls and
 * calls initLevel for level 0. initLevel turns one LevelInfo into object arrays, paints their
 * black masks into worldMask for FfWorld, and seeds flies from generators. A thread in run ticks
 * about every 54 ms: moveObjects, updateAttacks, updateCounts, an optional createBack, then
 * paintObjects into an off-screen buffer. Flags such as updateBack, doGulp and successCount pass
 * between event handlers, the tick and drawing, and most methods that touch them are synchronized
 * on the applet.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;


public class Fireflies extends Applet implements Runnable {

	//Game constants
	private static final int FIELD_WIDTH  = 423;
	private static final int FIELD_HEIGHT = 300;
	/**
	 * Size of the jar artwork; insideMask holds JAR_WIDTH*JAR_HEIGHT pixels grabbed from jari.gif.
	 */
	private static final int JAR_WIDTH    = 103;
	private static final int JAR_HEIGHT   = 155;
	/**
	 * run counts gc_count up to GC_RATE and calls System.gc on the next tick, so collection
	 * happens once per 401 ticks, about every 21.7 s at 54 ms per tick.
	 */
	private static final int GC_RATE      = 400;  //Force garbage collection often.

	//Checksums
	private static final int[] csumFrog   = {172116, 134670, 132892, 136736, 138460, 131596, 132377, 131202, 124734, 69655};
	private static final int[] csumDfly   = {23378, 20113, 23385, 18279};
	private static final int[] csumSpider = {107754, 99560};
	private static final int[] csumStar   = {41825, 38916, 47617, 42963};
	private static final int[] csumZap    = {51666, 50338};

	//Graphics
	private Image imgWMask, imgOffScr, imgBackground, imgJar, imgJarTop,
	              imgJarInside, imgJarWall, imgFfLogo;
	/**
	 * Ten frog frames, all passed together to each FfFrog.
	 */
	private Image[] imgFrog = new Image[10];
	private Image imgFrogMask;
	private Image[] imgDfly = new Image[4];
	private Image[] imgSpider = new Image[2];
	private Image[] imgZap = new Image[2];
	private Image[] imgStar = new Image[4];
	private Image imgZapMask, imgCork, imgEye;
	private Image imgFrogLogo, imgSpiderLogo, imgFlyLogo, imgAboutButton,
		imgMPLogo, imgLogo;

	//ImageBytes attributes that differ from imgLogo.
	private IndexColorModel logoMod0, logoMod1;
	private byte logoR[], logoG[], logoB[];
	private int logoT, logoPSize, logoColors, zoom = 8;
	private ImageBytes logoPix;
	private MemoryImageSource logoSource;

	//graphics contexts
	private Graphics g_OffScr, g_Back;
	/**
	 * One ARGB int per field pixel, row-major, grabbed from imgWMask: white where space is open,
	 * black where a jar, frog, spider, zapper or wall drew its mask. It is handed to FfWorld.
	 */
	private int worldMask[];
	/**
	 * Jar-interior pixels, loaded once in loadImages and shared by every FfJar.
	 */
	private int insideMask[];
	/**
	 * LevelInfo objects in file order. Index 0 is shown as the title page and the last element is
	 * the finale.
	 */
	private Vector levels;
	private FfWorld world;
	private Vector flies;

	/**
	 * Starts empty; initLevel replaces it with one cork per jar.
	 */
	private FfCork corks[] = new FfCork[0];
	private Rectangle rWorld;
	private FfDragonfly dragons[];
	private FfEye eyes[];
	private FfFrog frogs[];
	private FfGenerator generators[];
	private FfJar jars[];
	private FfSpider spiders[];
	private FfWall walls[];
	private FfZapper zappers[];
	/**
	 * Number of filled slots in each object array; initLevel resets them to 0 and counts up as
	 * objects are built.
	 */
	private int iDfly, iEye, iFrog, iGen, iJar, iSpider, iWall, iZap;

    //Persistent status
	private int iCyanReq, iGreenReq, iYellowReq, iRedReq, iFrogReq, iSpiderReq,
		    iCyanHave, iGreenHave, iYellowHave, iRedHave, iFrogHave, iSpiderHave;

	//Status
	private int currentCyan, currentGreen, currentYellow, currentRed;
	private String levelFile = "";
	/**
	 * titleShown marks the title level, started means Begin was pressed, finale is the last level,
	 * and finale2 means its display has begun. updateBack asks run to rebuild the background on
	 * the next tick.
	 */
	private boolean running=false, paused=false, success=false, started=false,
		titleShown=true, playSounds=false, bgPlaying=false, doGulp=false,
		doZap=false, doHelpMe=false, doSwitch=false, finale=false,
		finale2=false, updateBack=false, stuck=false, stuckOnLast=false;
	/**
	 * successCount and finaleCount count down once per tick in run; while either is non-zero,
	 * moveObjects leaves the flies still.
	 */
	private int finaleCount, successCount, titlePage;
	private Thread ticker;
	/**
	 * Predicted start time of the next tick. run advances it by 54 ms per tick and resets it after
	 * pauses, GC or a dropped frame.
	 */
	private long restartTime;
	/**
	 * mouseX and mouseY are the pointer's last position, which pulls every fly. lastInList is the
	 * highest level index already added to pickLevel.
	 */
	private int mouseX,mouseY,lastInList,currentLevel, gc_count;

	//Fonts
	private Font Font1, Font2;
	private FontMetrics fontInfo1,fontInfo2;

	//Constants
	public Color flyColor[] = new Color[4];

	// Sounds.
	private AudioClip sndGulp,sndHelpMe,sndSilence,sndZap,sndCork,sndWin;
	/**
	 * onWindows is set in init from os.name and gates the background loop. firstSound lets
	 * initSounds run only on the first sound toggle.
	 */
	private boolean onWindows=true,firstSound=true;

	
	/**
	 * Only records the position; moveObjects applies it to each fly on the next tick.
	 */
	void Fireflies_MouseMoved(MouseEvent event)
	{
		mouseX=event.getX();
		mouseY=event.getY();
	}

	/**
	 * Clicks reach the corks only during active play on a non-title level. FfWorld reports a
	 * change through doCork, which is cleared here. updateBack makes run redraw the static
	 * background so the cork's new state appears.
	 */
	void Fireflies_MousePressed(MouseEvent event)
	{
		int x,y;
		x=event.getX();
		y=event.getY();
		if(!titleShown && !paused && !success && started)
		{
			world.clickCorks(x,y,flies);
			if(world.doCork)
			{
				world.doCork=false;
				playSound(sndCork,false);
				updateBack=true;
			}
		}
	}

	//about button clicked
	void btnAbout_actionPerformed(ActionEvent event)
	{
		// controlsEnabled(false) also sets paused, so the game freezes while the panel is open.
		controlsEnabled(false);
		pnlAbout.setVisible(true);
	}

	/**
	 * Its action event comes back through SymAction to pnlAbout_actionPerformed, which re-enables
	 * the controls.
	 */
	AboutBoxFF pnlAbout = new AboutBoxFF();

	//player wishes to start.
	void btnOK_ActionPerformed(ActionEvent event)
	{
		// Begins play of the loaded level. In the finale it plays the win clip and sets finale2,
		// so displaySuccess shows only the title. Setting finaleCount to 10 freezes the flies for
		// about 540 ms.
		started=true;stuck=false;
		if(finale)
		{
			playSound(sndWin,false);
			finale2=true;
			finaleCount=10; //Hold the flies still for 10 frames.
		}
		btnOK.setVisible(false);
		btnAbout.requestFocus();
	}

	//sound button clicked
	void btnSound_ActionPerformed(ActionEvent event)
	{
		// Toggles the sound state, and the button colour shows it: orange on, gray off.
		playSounds=!playSounds;
		if(playSounds)
		{
			btnSound.setBackground(Color.orange);
			// initSounds plays and stops every clip once. It must follow the playSounds=true
			// above, because playSound does nothing while sound is off.
			if(firstSound) //init sounds
			{
				firstSound=false;
				initSounds();
			}
			//Start playing background.
			if(onWindows)
			{
				try
				{
					sndSilence.loop();
					bgPlaying=true;
				}
				catch (Exception e) {}
			}
		}
		else
		{
			btnSound.setBackground(Color.gray);
			try
			{
				sndSilence.stop();
				bgPlaying=false;
			}
			catch (Exception e) {}
		}
		btnAbout.requestFocus();
	}

	//Load the selected level.
	synchronized void btnStart_ActionPerformed(ActionEvent event)
	{
		// Returns -1 when the list is empty, and then nothing loads.
		int i = pickLevel.getSelectedIndex();
		if(i>=0)
		{
			success=false;
			started=false;
			currentLevel=i;
			// initLevel reads pickLevel's selection again, so choosing entry 0 reloads the title
			// page in its auto-started state.
			initLevel((LevelInfo)levels.elementAt(i));
		}
		btnAbout.requestFocus();
	}

	/**
	 * Panel labels: the lblNeed* labels show required totals, the lblHave* labels show totals
	 * achieved, and the lbl*Flies labels show free flies by colour.
	 */
	Label lblNeedCyan = new Label();
	Label lblNeedGreen = new Label();
	Label lblNeedYellow = new Label();
	Label lblNeedRed = new Label();
	Label lblNeedFrog = new Label();
	Label lblNeedSpider = new Label();

	Choice pickLevel = new Choice();
	TextField txtCode = new TextField(5);

	Label lblNeed = new Label();
	Label lblHaveCyan = new Label();
	Label lblHaveGreen = new Label();
	Label lblHaveYellow = new Label();
	Label lblHaveRed = new Label();
	Label lblHaveFrog = new Label();
	Label lblHaveSpider = new Label();
	Label lblLevel = new Label();
	Label lblCode = new Label();
	Button btnStart = new Button();
	Label lblRedFlies = new Label();
	Label lblYellowFlies = new Label();
	Label lblGreenFlies = new Label();
	Label lblCyanFlies = new Label();
	Label lblHave = new Label();

	//Which level are we on?  Return index.
	private int checkCode(String code)
	{
    	// Linear search for an exact, case-sensitive levelCode match. It returns the first
    	// matching index, or -1 if none matches; txtCode forces input to upper case before it gets
    	// here.
    	int i=-1;

		for(int c = 0 ; c < levels.size() ; c++)
		{
			if( ((LevelInfo) levels.elementAt(c)).levelCode.equals(code) )
			{
				i=c;
				break;
			}
		}

		return i;

	}

	//Disable controls while about panel is visible.
	private void controlsEnabled(boolean state)
	{
    	// Enables or disables every panel control at once and sets paused to the opposite, so
    	// disabling them also stops the play block in run.
    	btnAbout.setEnabled(state);
		btnSound.setEnabled(state);
		btnOK.setEnabled(state);
		pickLevel.setEnabled(state);
		btnStart.setEnabled(state);
		txtHelp.setEnabled(state);
		txtCode.setEnabled(state);
		paused=!state;

	}

	// Set up background image, look.
	public synchronized void createBack()
	{
    	// Rebuilds the static layer in imgBackground, which paintObjects copies before each frame.
    	// Later draws cover earlier ones: walls not on top, zappers (left out in the finale),
    	// eyes, jars, frog bottoms, then corks. g_Back must already be set by initLevel.
    	int i=0;

		imgBackground.flush();

		g_Back.setColor(Color.black);
		g_Back.fillRect(0,0,FIELD_WIDTH,FIELD_HEIGHT); //fill g_Back

		g_Back.setColor(Color.gray);
		g_Back.drawRect(0,0,FIELD_WIDTH+1,FIELD_HEIGHT-1);

		for(i=0;i<iWall;i++)
			if(!walls[i].onTop)
				walls[i].drawWall(g_Back);
		if(!finale) //no zappers during finale
			for(i=0;i<iZap;i++)
				zappers[i].drawZapper(g_Back);
		for(i=0;i<iEye;i++)
			eyes[i].drawEye(g_Back);
		for(i=0;i<iJar;i++)
			jars[i].drawJar(g_Back);
		for(i=0;i<iFrog;i++) // only the bottom part of each frog
			frogs[i].drawBottom(g_Back);
		world.drawCorks(g_Back);
	}

    private void cycleLogo()
    {
    	// Rotates palette entries 16..47 and then 48..79 one step upward, so each colour moves to
    	// the next index and the top entry wraps to the bottom (47 to 16). New pixels are sent
    	// with the new model, so imgLogo changes colour without changing its pixel data. With 32
    	// entries per range, a full cycle takes 32 ticks, about 1.7 s.
    	int j;

			//cycle two ranges of palette colors
			int loSwap=16,hiSwap=47;
			byte tmpbyteR = logoR[hiSwap],tmpbyteG=logoG[hiSwap],tmpbyteB=logoB[hiSwap];
			for(j = hiSwap ; j > loSwap ; j--)
			{
				logoR[j]=logoR[j-1];
				logoG[j]=logoG[j-1];
				logoB[j]=logoB[j-1];
			}
			logoR[loSwap]=tmpbyteR;
			logoG[loSwap]=tmpbyteG;
			logoB[loSwap]=tmpbyteB;

			loSwap=48;hiSwap=79;
			tmpbyteR = logoR[hiSwap];tmpbyteG=logoG[hiSwap];tmpbyteB=logoB[hiSwap];
			for(j = hiSwap ; j > loSwap ; j--)
			{
				logoR[j]=logoR[j-1];
				logoG[j]=logoG[j-1];
				logoB[j]=logoB[j-1];
			}
			logoR[loSwap]=tmpbyteR;
			logoG[loSwap]=tmpbyteG;
			logoB[loSwap]=tmpbyteB;

			// A fresh IndexColorModel is built because the rotated arrays only take effect when a
			// model is made from them.
			logoMod1=new IndexColorModel(logoPSize,logoColors,
				logoR,logoG,logoB,logoT);

			logoSource.newPixels(logoPix.iData, logoMod1,
				0, logoPix.width);

    }

    //brief description of level goals
	private void displayGoal(Graphics g)
	{
		// Uses currentLevel, so it describes whichever level initLevel most recently loaded from
		// the list.
		LevelInfo level = (LevelInfo) levels.elementAt(currentLevel);
		drawMessage(g, level.levelName, level.levelDesc +
					   "\nClick 'Begin' to start this level.");
	}

    //Level has been completed.
	private void displaySuccess(Graphics g)
	{
		// On a stuck skip, updateCounts has already raised currentLevel. When stuckOnLast is set,
		// the index is put back to size-2, the last real level, because the finale was not
		// entered.
		if(stuck)
		{
			if(!stuckOnLast)
				drawMessage(g,"Stuck?","\nDon't give up.  Every level can be solved.\n\nClick on 'Load Level' to play the next level.\n\nYou may come back to this level later.");
			else
			{
				currentLevel=levels.size()-2;
				drawMessage(g,"Stuck?","\nI'm sorry, but this is the last level.\n\nYou may wish to practice on the other levels,\nand then come back to this level later.\n\nClick on 'Load Level' to play this level again.");
			}
		}
		else
		{
			// updateCounts has already incremented currentLevel, so this is the next level's code.
			// For example, finishing level 2 makes currentLevel 3 and shows level 3's code. The
			// bound size-1 keeps the finale entry out of this branch.
			if(currentLevel<levels.size()-1)
			{
				String code = ((LevelInfo) levels.elementAt(currentLevel)).levelCode;
				drawMessage(g,"Congratulations!","\nYou have completed this level.\n\nClick on 'Load Level' to play the next level.\n\nThe access code for the next level is:\n\n"+code);
			}
			else //finale
				if(finale2)
					drawMessage(g,"Congratulations!","");
				else
					drawMessage(g,"Congratulations!","\nYou have completed the last level!\nFeel free to play previous levels again.\nPress 'Begin' for a final 'fireworks' display.");
		}
	}

	//display text information
	private void drawMessage(Graphics g, String title, String desc)
	{
		// Draws a centred title and a multi-line body in two passes. The first pass draws a black
		// shadow offset by (2,2), the second cyan title and orange body. Each line is centred with
		// x + (FIELD_WIDTH - width)/2.
		int a=fontInfo1.getAscent();
		int x,y,h2=fontInfo2.getHeight();
		int i,j,k;

		for(i=0;i<2;i++) //make two passes - shadow first.
		{
			if(i==0)
			{
				x=2;
				y=12+a;
				g.setColor(Color.black);
			}
			else
			{
				x=0;
				y=10+a;
				g.setColor(Color.cyan);
			}
		// draw title
			g.setFont(Font1);
			g.drawString(title,x+(FIELD_WIDTH-fontInfo1.stringWidth(title))/2,y);
			k=0;
			// The body is split on '\n', and each segment moves y down by h2+5. A leading "\n"
			// gives an empty first segment and so one blank line under the title.
			j=desc.indexOf('\n',k);
			// The gap below the title uses the body font's height, not the title font's.
			y+=h2+5;
		// draw body
			if(i!=0) g.setColor(Color.orange);
			g.setFont(Font2);
			while(j>=0)
			{
				g.drawString(desc.substring(k,j),x+(FIELD_WIDTH-fontInfo2.stringWidth(desc.substring(k,j)))/2,y);
				k=j+1;
				j=desc.indexOf('\n',k);
				y+=h2+5;
			}
			// The text after the last newline, or the whole body if it has none, is drawn here
			// after the loop.
			g.drawString(desc.substring(k),x+(FIELD_WIDTH-fontInfo2.stringWidth(desc.substring(k)))/2,y);
		}

	}

	//Load images from resources.  Check for corruption.
	private Image getResourceImage(String filename, int cs)
	{
		// Reads the whole resource into memory one byte at a time, summing the unsigned byte
		// values (0..255). The image is built only when the sum equals cs; otherwise it returns
		// null, and loadImages treats that as a failure. For example, bytes 1, 2 and 255 sum to
		// 258.
		Image img=null;
		InputStream fis = getClass().getResourceAsStream(filename);
		if(fis==null)
		{
			System.out.println("No res: "+filename);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedInputStream bis = new BufferedInputStream(fis);
		try
		{
			int j,checksum=0;
			while( (j=bis.read())>=0 )
			{
				baos.write(j);
				//Compute checksum
				checksum+=j;
			}
			//Check for corruption
			if(checksum!=cs)
			{
				System.out.println("Bad cs:"+filename+": "+checksum);
			}
			else
			{
				img = getToolkit().createImage(baos.toByteArray());
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		return img;
	}

	//prelims
	public void init()
	{
		// Windows is detected by "WIN" anywhere in the upper-cased os.name. Any exception leaves
		// the default, true.
		try {onWindows=System.getProperty("os.name").toUpperCase().indexOf("WIN")>=0;}
		catch (Exception e)
		{
		}

		flies=new Vector();
		// The fly area is inset 2 px on every side, giving (2,2,419,296).
		rWorld = new Rectangle(2,2,FIELD_WIDTH-4,FIELD_HEIGHT-4);
		imgWMask = createImage(FIELD_WIDTH, FIELD_HEIGHT);
		imgBackground = createImage(FIELD_WIDTH, FIELD_HEIGHT);
		worldMask = new int[FIELD_WIDTH*FIELD_HEIGHT];
		// Waits until imgWMask is ready before initLevel draws masks into it.
		MediaTracker t=new MediaTracker(this);
		t.addImage(imgWMask,0);
		try
		{
			t.waitForAll();
		}
		catch(InterruptedException e)
		{
		}

    	// Images load before levels because initLevel needs the frog, jar and other images. An
    	// image that fails its checksum throws from loadImages and ends init.
    	loadImages();
		loadSounds();

		flyColor[0]=Color.cyan;
		flyColor[1]=Color.green;
		flyColor[2]=Color.yellow;
		flyColor[3]=Color.red;

		// The level file is read as a class resource named by the applet parameter. If the
		// parameter is absent, levels stays empty and the elementAt(0) calls below throw.
		levelFile=getParameter("levelFile");
		loadLevels();

		// Null layout: every control gets absolute pixel bounds. The 520x300 applet is the 423-px
		// field plus the panel.
		setLayout(null);
		setBackground(Color.black);
		setForeground(Color.orange);
		setFont(new Font("SansSerif", Font.BOLD, 12));
		setSize(520,300);
		pnlAbout.setLayout(null);
		add(pnlAbout);
		pnlAbout.setBackground(Color.lightGray);
		pnlAbout.setForeground(Color.black);
		pnlAbout.setFont(new Font("SansSerif", Font.BOLD, 12));
		pnlAbout.setBounds(90,20,340,210);
		pnlAbout.setVisible(false);
		// The NEED column sits at x 461 and the HAVE column at x 492, in rows 22 px apart from y
		// 98, so each row lines up with a star, frog or spider icon drawn by paintSidePanel.
		lblNeedCyan.setText("0");
		lblNeedCyan.setAlignment(Label.CENTER);
		add(lblNeedCyan);
		lblNeedCyan.setForeground(new Color(0,204,204));
		lblNeedCyan.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblNeedCyan.setBounds(461,98,20,16);
		lblNeedGreen.setText("0");
		lblNeedGreen.setAlignment(Label.CENTER);
		add(lblNeedGreen);
		lblNeedGreen.setForeground(new Color(0,204,0));
		lblNeedGreen.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblNeedGreen.setBounds(461,120,20,16);
		lblNeedYellow.setText("0");
		lblNeedYellow.setAlignment(Label.CENTER);
		add(lblNeedYellow);
		lblNeedYellow.setForeground(new Color(204,204,0));
		lblNeedYellow.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblNeedYellow.setBounds(461,142,20,16);
		lblNeedRed.setText("0");
		lblNeedRed.setAlignment(Label.CENTER);
		add(lblNeedRed);
		lblNeedRed.setForeground(new Color(204,0,0));
		lblNeedRed.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblNeedRed.setBounds(461,164,20,16);
		lblNeedFrog.setText("0");
		lblNeedFrog.setAlignment(Label.CENTER);
		add(lblNeedFrog);
		lblNeedFrog.setForeground(Color.lightGray);
		lblNeedFrog.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblNeedFrog.setBounds(461,186,20,16);
		lblNeedSpider.setText("0");
		lblNeedSpider.setAlignment(Label.CENTER);
		add(lblNeedSpider);
		lblNeedSpider.setForeground(Color.lightGray);
		lblNeedSpider.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblNeedSpider.setBounds(461,208,20,16);
		pickLevel.setBackground(Color.white);
		pickLevel.setForeground(Color.black);
		pickLevel.setFont(new Font("SansSerif", Font.BOLD, 11));
		add(pickLevel);
		pickLevel.setBounds(428,15,90,24);
		add(txtCode);
		txtCode.setForeground(Color.yellow);
		txtCode.setFont(new Font("SansSerif", Font.PLAIN, 10));
		txtCode.setBounds(454,235,64,18);
		lblNeed.setText("NEED");
		lblNeed.setAlignment(Label.CENTER);
		add(lblNeed);
		lblNeed.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblNeed.setBounds(456,82,31,16);
		lblHaveCyan.setText("0");
		lblHaveCyan.setAlignment(Label.CENTER);
		add(lblHaveCyan);
		lblHaveCyan.setForeground(Color.cyan);
		lblHaveCyan.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblHaveCyan.setBounds(492,98,20,16);
		lblHaveGreen.setText("0");
		lblHaveGreen.setAlignment(Label.CENTER);
		add(lblHaveGreen);
		lblHaveGreen.setForeground(Color.green);
		lblHaveGreen.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblHaveGreen.setBounds(492,120,20,16);
		lblHaveYellow.setText("0");
		lblHaveYellow.setAlignment(Label.CENTER);
		add(lblHaveYellow);
		lblHaveYellow.setForeground(Color.yellow);
		lblHaveYellow.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblHaveYellow.setBounds(492,142,20,16);
		lblHaveRed.setText("0");
		lblHaveRed.setAlignment(Label.CENTER);
		add(lblHaveRed);
		lblHaveRed.setForeground(Color.red);
		lblHaveRed.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblHaveRed.setBounds(492,164,20,16);
		lblHaveFrog.setText("0");
		lblHaveFrog.setAlignment(Label.CENTER);
		add(lblHaveFrog);
		lblHaveFrog.setForeground(Color.white);
		lblHaveFrog.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblHaveFrog.setBounds(492,186,20,16);
		lblHaveSpider.setText("0");
		lblHaveSpider.setAlignment(Label.CENTER);
		add(lblHaveSpider);
		lblHaveSpider.setForeground(Color.white);
		lblHaveSpider.setFont(new Font("SansSerif", Font.BOLD, 16));
		lblHaveSpider.setBounds(492,208,20,16);
		lblLevel.setText("PICK LEVEL");
		lblLevel.setAlignment(Label.CENTER);
		add(lblLevel);
		lblLevel.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblLevel.setBounds(428,1,88,14);
		lblCode.setText("Code");
		add(lblCode);
		lblCode.setForeground(Color.yellow);
		lblCode.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblCode.setBounds(426,236,26,17);
		btnStart.setLabel("Load Level");
		add(btnStart);
		btnStart.setBackground(Color.lightGray);
		btnStart.setForeground(Color.black);
		btnStart.setFont(new Font("SansSerif", Font.BOLD, 12));
		btnStart.setBounds(428,43,90,20);
		// The free-fly counters sit in 16-px cells along y 64, across imgFlyLogo drawn at
		// (428,64).
		lblRedFlies.setText("0");
		lblRedFlies.setAlignment(Label.CENTER);
		add(lblRedFlies);
		lblRedFlies.setForeground(Color.red);
		lblRedFlies.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblRedFlies.setBounds(504,64,16,20);
		lblYellowFlies.setText("0");
		lblYellowFlies.setAlignment(Label.CENTER);
		add(lblYellowFlies);
		lblYellowFlies.setForeground(Color.yellow);
		lblYellowFlies.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblYellowFlies.setBounds(488,64,16,20);
		lblGreenFlies.setText("0");
		lblGreenFlies.setAlignment(Label.CENTER);
		add(lblGreenFlies);
		lblGreenFlies.setForeground(Color.green);
		lblGreenFlies.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblGreenFlies.setBounds(472,64,16,20);
		lblCyanFlies.setText("0");
		lblCyanFlies.setAlignment(Label.CENTER);
		add(lblCyanFlies);
		lblCyanFlies.setForeground(Color.cyan);
		lblCyanFlies.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblCyanFlies.setBounds(456,64,16,20);
		lblHave.setText("HAVE");
		lblHave.setAlignment(Label.CENTER);
		add(lblHave);
		lblHave.setForeground(Color.white);
		lblHave.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblHave.setBounds(488,82,31,16);
		btnAbout.setLayout(null);
		add(btnAbout);
		btnAbout.setBackground(Color.lightGray);
		btnAbout.setForeground(Color.black);
		btnAbout.setBounds(489,261,26,36);
		btnOK.setLabel("Begin");
		add(btnOK);
		btnOK.setBackground(Color.lightGray);
		btnOK.setForeground(Color.black);
		btnOK.setFont(new Font("SansSerif", Font.BOLD, 16));
		btnOK.setBounds(172,210,80,24);
		btnOK.setVisible(false);
		txtHelp.setEditable(false);
		txtHelp.setText("Welcome to the 'Fireflies' game.");
		add(txtHelp);
		txtHelp.setBackground(Color.black);
		txtHelp.setForeground(new Color(255,255,153));
		txtHelp.setFont(new Font("SansSerif", Font.BOLD, 12));
		txtHelp.setBounds(110,66,310,234);
		btnSound.setLabel("Sound");
		add(btnSound);
		btnSound.setBackground(Color.gray);
		btnSound.setForeground(Color.black);
		btnSound.setFont(new Font("SansSerif", Font.BOLD, 12));
		btnSound.setBounds(430,270,53,19);

		// The adapters receive events and forward only those whose source is the expected
		// component; SymAction dispatches every button, the text field and the about panel.
		SymMouseMotion aSymMouseMotion = new SymMouseMotion(this);
		addMouseMotionListener(aSymMouseMotion);
		SymMouse aSymMouse = new SymMouse(this);
		addMouseListener(aSymMouse);
		SymAction aSymAction = new SymAction();
		txtCode.addActionListener(aSymAction);
		SymKey aSymKey = new SymKey(this);
		txtCode.addKeyListener(aSymKey);
		SymFocus aSymFocus = new SymFocus(this);
		txtCode.addFocusListener(aSymFocus);
		btnStart.addActionListener(aSymAction);
		SymItem aSymItem = new SymItem();
		pickLevel.addItemListener(aSymItem);
		SymText aSymText = new SymText();
		txtCode.addTextListener(aSymText);
		pnlAbout.addActionListener(aSymAction);
		btnAbout.addActionListener(aSymAction);
		btnSound.addActionListener(aSymAction);
		btnOK.addActionListener(aSymAction);

		// The five columns also cap the code length, since txtCode_KeyPressed compares the text
		// length with getColumns.
		txtCode.setColumns(5);
		pnlAbout.setImageX(4);
		pnlAbout.setImageY(8);
		pnlAbout.setImgAbout(imgMPLogo);
		pnlAbout.setAboutText("Instructions:\n\n"+
				      "The object of this game is to capture fireflies.\n\n"+
				      "For detailed instructions, choose 'Instructions' from the drop down list beneath the words 'Pick Level' (click on the arrow to see the list). Then click on the 'Load Level' button.\n\n"+
				      "To pause the game, click on the button used to show this panel.\n\n"+
				      "If your computer supports sound, click on the 'Sound' button to toggle sound effects on and off.\n\n"+
				      "This program is Copyright \u00a9 2000 by Glowworks, all rights reserved.");
		pnlAbout.setWebText("Visit the Glowworks Website...");
		try {pnlAbout.setWebURL(this,new URL("http://www.glowworks.example"));}
		catch (MalformedURLException e)
		{
			System.out.println("Can't visit Glowworks");
		}
		btnAbout.setButtonImage(imgAboutButton);
		// Only levels 0 and 1 are listed at first. updateList adds later names once their codes
		// are reached, and lastInList tracks how far the list goes.
		if(levels.size()>1)
		{
			lastInList=1;
			pickLevel.add(((LevelInfo)levels.elementAt(0)).levelName);
			pickLevel.add(((LevelInfo)levels.elementAt(1)).levelName);
			try
			{
				pickLevel.select(0);
			}
			catch (IllegalArgumentException e) {}
		}
		// The fonts and metrics must exist before the first paint, because drawMessage measures
		// with fontInfo1 and fontInfo2.
		Font1=new Font("SansSerif",Font.BOLD, 20);
		Font2=new Font("SansSerif",Font.BOLD, 16);
		fontInfo1=getFontMetrics(Font1);
		fontInfo2=getFontMetrics(Font2);
		// Index 0 is selected here, so this first load is the auto-started title page.
		initLevel((LevelInfo)levels.elementAt(0));
	}

	//init a specific level.
	private synchronized void initLevel(LevelInfo level)
	{
		// Resets per-level state and rebuilds everything from the LevelInfo: objects, collision
		// mask, corks, world, background, flies and labels. Because state is replaced in place,
		// callers hold the applet lock through the synchronized modifier.
		success=false;  //level success
		stuck=false;
		// The title page is list index 0, or no selection at all. It starts at once, with its
		// description shown in txtHelp and no Begin button.
		titleShown=(pickLevel.getSelectedIndex()<1);
		// finale depends on currentLevel, so callers set currentLevel before calling.
		finale=(currentLevel>=levels.size()-1);
		finale2=false;
		finaleCount=0;
		started=titleShown;		//level playing
		if(titleShown)
			txtHelp.setText(level.levelDesc);
		txtHelp.setVisible(titleShown);

		imgWMask.flush();
		Graphics g=imgWMask.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0,0,FIELD_WIDTH, FIELD_HEIGHT); //fill mask with white
		// paint the object masks in black
		g.setColor(Color.black);
		iWall=iSpider=iJar=iGen=iFrog=iEye=iDfly=iZap=0;
		iCyanReq=iGreenReq=iYellowReq=iRedReq=iFrogReq=iSpiderReq=0;
		// The -1 values make the next updateCounts see every count as changed.
		iCyanHave=iGreenHave=iYellowHave=iRedHave=iFrogHave=iSpiderHave=-1; //force update
		// Arrays are sized from the level's per-type counts; the counters below fill them in file
		// order.
		dragons=new FfDragonfly[level.numDfly];
		eyes=new FfEye[level.numEye];
		frogs=new FfFrog[level.numFrog];
		generators=new FfGenerator[level.numGen];
		jars=new FfJar[level.numJar];
		spiders=new FfSpider[level.numSpider];
		walls=new FfWall[level.numWall];
		zappers=new FfZapper[level.numZap];
		corks=new FfCork[level.numJar];

		//load up objects from selected level params
		for(int i=0;i<level.numObjects;i++)
		{
			// level.numColor[i] is passed to each constructor as its colour or per-object value.
			// Jars add their fliesReq to the total for their colour; a jar with any other numColor
			// adds to no total.
			switch(level.type[i])
			{
			case LevelInfo.DRAGONFLY:
				dragons[iDfly]=new FfDragonfly
						  (level.param[i],imgDfly);
				iDfly++;
				break;
			case LevelInfo.EYE:
				eyes[iEye]=new FfEye
						  (level.param[i],imgEye, level.numColor[i],flyColor);
				iEye++;
				break;
			case LevelInfo.FROG:
				frogs[iFrog]=new FfFrog
						  (level.param[i],imgFrog,imgFrogMask,level.numColor[i]);
				iFrogReq+=frogs[iFrog].fliesReq;
				iFrog++;
				break;
			case LevelInfo.GENERATOR:
				generators[iGen]=new FfGenerator
						  (level.param[i],level.numColor[i]);
				iGen++;
				break;
			case LevelInfo.JAR:
				jars[iJar]=new FfJar
						  (level.param[i],imgJar,imgJarTop,
						   imgStar,imgJarWall,insideMask,JAR_WIDTH,JAR_HEIGHT,
						   level.numColor[i]);
				switch(level.numColor[i])
				{
				case LevelInfo.CYAN: iCyanReq+=jars[iJar].fliesReq;break;
				case LevelInfo.GREEN: iGreenReq+=jars[iJar].fliesReq;break;
				case LevelInfo.YELLOW: iYellowReq+=jars[iJar].fliesReq;break;
				case LevelInfo.RED: iRedReq+=jars[iJar].fliesReq;break;
				}
				iJar++;
				break;
			case LevelInfo.SPIDER:
				spiders[iSpider]=new FfSpider
						  (level.param[i],imgSpider,level.numColor[i]);
				iSpiderReq+=spiders[iSpider].fliesReq;
				iSpider++;
				break;
			case LevelInfo.ZAPPER:
				zappers[iZap]=new FfZapper
						  (level.param[i],imgZap,imgZapMask,level.numColor[i]);
				iZap++;
				break;
			case LevelInfo.WALL:
				walls[iWall]=new FfWall
						  (level.param[i],level.numColor[i]);
				iWall++;
				break;
			}
		}

		// Masks are drawn only after every object exists, black on the white fill, into imgWMask.
		for(int j=0;j<iJar;j++)
			jars[j].drawMask(g);
		for(int k=0;k<iFrog;k++)
			frogs[k].drawMask(g);
		for(int l=0;l<iSpider;l++)
			spiders[l].drawMask(g);
		for(int m=0;m<iZap;m++)
			zappers[m].drawMask(g);
		for(int n=0;n<iWall;n++)
			walls[n].drawMask(g);

		//Copy the mask into the int array
		PixelGrabber pg = new PixelGrabber(imgWMask,0,0,FIELD_WIDTH,FIELD_HEIGHT,
			worldMask,0,FIELD_WIDTH); //dest offset, rowbytes
		try
		{
			pg.grabPixels();
		}
		catch(InterruptedException e)
		{
			System.err.println("interrupted waiting for pixels!");
		}

		// one cork above each jar
		for(int i=0 ; i < iJar ; i++)
			corks[i]=new FfCork(jars[i].x+21, jars[i].y-45,
				       62, 22, !jars[i].sealed, !jars[i].noCork);

		// Built after the corks and the mask because the constructor takes both.
		world=new FfWorld(rWorld, worldMask, FIELD_WIDTH, corks, imgCork);

		// g_Back must be set before createBack draws into it.
		g_Back=imgBackground.getGraphics();
		createBack();

		// create flies from fly dispensers
		flies.removeAllElements();
		for (int k=0; k<iGen; k++)
				generators[k].addFlies(flies, world, flyColor);

		lblNeedCyan.setText(String.valueOf(iCyanReq));
		lblNeedGreen.setText(String.valueOf(iGreenReq));
		lblNeedYellow.setText(String.valueOf(iYellowReq));
		lblNeedRed.setText(String.valueOf(iRedReq));
		lblNeedFrog.setText(String.valueOf(iFrogReq));
		lblNeedSpider.setText(String.valueOf(iSpiderReq));

		// The finale skips counts, so its free-fly labels keep the old numbers.
		currentRed=currentYellow=currentGreen=currentCyan=-1; // Force setting label.
		if (!finale)
		{
			updateCounts(true);
		}

		btnOK.setVisible(!titleShown);

		// Resets the pacing base so run does not count the load time as lag and skip a frame.
		System.gc();
		restartTime=System.currentTimeMillis();
		repaint();
	}

	private void initLogo()
	{
		// Takes the logo's indexed palette and copies it into arrays that cycleLogo can rotate.
		// setAnimated(true) is what lets the later newPixels calls update imgLogo.
		logoPix=new ImageBytes(imgFfLogo);
		logoMod0=(IndexColorModel)logoPix.cModel;
		logoColors=logoMod0.getMapSize();
		logoR=new byte[logoColors];
		logoG=new byte[logoColors];
		logoB=new byte[logoColors];
		logoT=logoMod0.getTransparentPixel();
		logoPSize=logoMod0.getPixelSize();

		logoMod0.getReds(logoR);
		logoMod0.getGreens(logoG);
		logoMod0.getBlues(logoB);

		logoMod1=new IndexColorModel(logoPSize,logoColors,
			logoR,logoG,logoB,logoT);

		logoSource=new MemoryImageSource(logoPix.width, logoPix.height,
			logoMod1, logoPix.iData, 0, logoPix.width);

		logoSource.setAnimated(true);
		imgLogo=createImage(logoSource);

	}
	
	// Prime every clip once.
	private synchronized void initSounds()
	{
		// Plays and stops each clip at once, which loads it. playSound skips everything unless
		// playSounds is already true.
		playSound(sndGulp,true);
		playSound(sndHelpMe,true);
		playSound(sndZap,true);
		playSound(sndCork,true);
		playSound(sndWin,true);
		playSound(sndSilence,true);
	}

	//preload all images
	private synchronized void loadImages()
	{
		// Every resource is checksummed and tracked. One bad or missing image clears ok, but
		// loading continues so each failure is printed before the error is thrown.
		MediaTracker t=new MediaTracker(this);
		boolean ok=true;

		if((imgJar=getResourceImage("jar.gif", 317614))!=null)
			t.addImage(imgJar,0);
		else ok=false;
		if((imgJarWall=getResourceImage("jarw.gif",80103))!=null)
			t.addImage(imgJarWall,0);
		else ok=false;
		if((imgJarInside=getResourceImage("jari.gif",58609))!=null)
			t.addImage(imgJarInside,0);
		else ok=false;
		if((imgJarTop=getResourceImage("jart.gif",61479))!=null)
			t.addImage(imgJarTop,0);
		else ok=false;
		if((imgFfLogo = getResourceImage("fflogo.gif",221297)) != null)
			t.addImage(imgFfLogo, 0);
		else ok = false;
		if((imgCork=getResourceImage("cork.gif",99614))!=null)
			t.addImage(imgCork,0);
		else ok=false;

		for(int i=0 ; i<10 ; i++)
			if((imgFrog[i]=getResourceImage("frog"+i+".gif",csumFrog[i]))!=null)
				t.addImage(imgFrog[i],0);
			else ok=false;
		if((imgFrogMask=getResourceImage("frogm.gif",29761))!=null)
			t.addImage(imgFrogMask,0);
		else ok=false;

		for(int i=0 ; i<4 ; i++)
			if((imgDfly[i]=getResourceImage("dfly"+i+".gif",csumDfly[i]))!=null)
				t.addImage(imgDfly[i],0);
			else ok=false;

		for(int i=0 ; i<2 ; i++)
			if((imgSpider[i]=getResourceImage("spid"+i+".gif",csumSpider[i]))!=null)
				t.addImage(imgSpider[i],0);
			else ok=false;

		for(int i=0 ; i<4 ; i++)
			if((imgStar[i]=getResourceImage("star"+i+".gif",csumStar[i]))!=null)
				t.addImage(imgStar[i],0);
			else ok=false;

		for(int i=0 ; i<2 ; i++)
			if((imgZap[i]=getResourceImage("zap"+i+".gif",csumZap[i]))!=null)
				t.addImage(imgZap[i],0);
			else ok=false;

		if((imgZapMask=getResourceImage("zapm.gif",11539))!=null)
			t.addImage(imgZapMask,0);
		else ok=false;

		if((imgEye=getResourceImage("eye0.gif",29674))!=null)
			t.addImage(imgEye,0);
		else ok=false;
		if((imgFrogLogo=getResourceImage("flogo.gif",37775))!=null)
			t.addImage(imgFrogLogo,0);
		else ok=false;
		if((imgSpiderLogo=getResourceImage("slogo.gif",26356))!=null)
			t.addImage(imgSpiderLogo,0);
		else ok=false;
		if((imgFlyLogo=getResourceImage("ff2.gif",55853))!=null)
			t.addImage(imgFlyLogo,0);
		else ok=false;
		if((imgAboutButton=getResourceImage("mpsm.gif",52672))!=null)
			t.addImage(imgAboutButton,0);
		else ok=false;
		if((imgMPLogo=getResourceImage("mplg.gif",92409))!=null)
			t.addImage(imgMPLogo,0);
		else ok=false;

		if(!ok)
		{
			System.out.println("Invalid Image");
			throw new ExceptionInInitializerError ();
		}

		try
		{
			t.waitForAll();
		}
		catch(InterruptedException e)
		{
		}

		/* extract the pixels from the inside of the jar */
		insideMask=new int[JAR_WIDTH*JAR_HEIGHT];
		PixelGrabber pgf = new PixelGrabber(imgJarInside,0,0,JAR_WIDTH,JAR_HEIGHT,
			insideMask,0,JAR_WIDTH); //dest offset, rowbytes
		try
		{
			pgf.grabPixels();
		}
		catch(InterruptedException e)
		{
			System.err.println("Interrupted waiting for pixels!");
		}
		// Runs after waitForAll because ImageBytes reads the fully loaded imgFfLogo.
		initLogo();
	}

	// read the tokens of one level up to the next other token.
	private void loadLevel(StreamTokenizer st) throws IOException
	{
		// Collects one level's tokens: the word or quoted string already current becomes tks[0],
		// then each following number (cut to an int, so 3.7 becomes "3"), word or quoted string is
		// appended. i ends as the token count.
		int i, j;
		String[] tks=new String[400];
		tks[0]=st.sval;
		for(i=1,j=0;j<400;j++) // i : num included >= tks
		{
			switch(st.nextToken())
			{
				case StreamTokenizer.TT_NUMBER:
					tks[i++]=Integer.toString((int)st.nval);
					break;
				case StreamTokenizer.TT_WORD:
				case '"':
					tks[i++]=st.sval;
					break;
				default:
					// Any other token, such as end of line, '/' or end of file, ends the loop. It
					// stays in st.ttype for loadLevels to check.
					j=400; // don't break, set last condition.
			}
		}
		LevelInfo l;
		// The new level's index is its position in levels. Invalid levels are silently dropped.
		l=new LevelInfo(tks,i,levels.size());

		if(l.isValid)levels.addElement(l);
	}

	//read levels from the level file
	private void loadLevels()
	{
		// Reads one level per line from the level file; a level starts at the first word or quoted
		// string on the line. If the resource is missing or unreadable, levels stays empty or
		// partly filled.
		levels = new Vector();
		if(levelFile!=null)
		{
			InputStream fis = getClass().getResourceAsStream(levelFile);
			if(fis==null)
			{
				System.out.println("File not found");
				return;
			}
			try
			{
				Reader in = new BufferedReader(new InputStreamReader(fis));
				StreamTokenizer st=new StreamTokenizer(in);
				// StreamTokenizer treats '/' as a comment start by default; making it ordinary
				// keeps it as a separator token. Significant line ends are what end each level.
				st.ordinaryChar('/');
				st.quoteChar('"');
				st.eolIsSignificant(true);
				do
				{
					// After loadLevel, ttype holds the token that ended the level, so end of file
					// there also ends this loop.
					switch(st.nextToken())
					{
					case '"':
					case StreamTokenizer.TT_WORD:
						loadLevel(st);
						break;
					default: // ignore numbers, comments and eols
					}
				}
				while(st.ttype!=StreamTokenizer.TT_EOF);
				in.close();
			}
			catch (IOException e)
			{
				System.out.println("Bad file");
				return;
			}
		}
		else
		{
			System.out.println("HTML file");
			return;
		}
	}

	// Load a single audio clip.
	private AudioClip loadSound(String name)
	{
		// Clips are fetched relative to the code base. Any exception yields null, and playSound's
		// catch absorbs later calls on a null clip.
		try
		{
			return getAudioClip (getCodeBase(), name);
		}
		catch (Exception e)
		{
		}
		return null;
	}

	// Pre-load all required audio clips
	private void loadSounds()
	{
		sndGulp=loadSound("gulp.au"); //Frog
		sndHelpMe=loadSound("help.au"); //Spider
		sndZap=loadSound("zap.au"); //Electric field
		sndCork=loadSound("cork.au");  //Remove cork
		sndWin=loadSound("win.au"); //Level complete
		sndSilence=loadSound("s4000.au"); //Background loop
	}

	//advance the animation
	private synchronized void moveObjects()
	{
    	int i;

		// Flies stay frozen during the success and finale countdowns. Otherwise each fly's
		// velocity is adjusted for the mouse point and then for every dragonfly, with different
		// constants, before it moves.
		if(successCount == 0 && finaleCount == 0)
		{
			for (i=0; i<flies.size(); i++)
			{
				Firefly f;
				f = (Firefly) flies.elementAt(i);
				f.changeVel(mouseX, mouseY, 4000.0, 12.0);
				for(int j = 0; j < iDfly; j++)
				{
					f.changeVel(dragons[j].x, dragons[j].y, 12000.0, 18.0);
				}
				f.move();
           	}
		}
		// Dragonflies, frogs and spiders keep animating even during the countdowns.
		for(i = 0; i < iDfly; i++) dragons[i].moveDfly();
		for(i = 0; i < iFrog; i++) frogs[i].moveFrog();
		for(i = 0; i < iSpider; i++)spiders[i].moveSpider();


	}


	public synchronized void paint(Graphics g)
	{
		// Full repaint, including the static side panel.
		paintObjects(g, true);
	}

	//paint -- buffered
	public synchronized void paintObjects(Graphics g, boolean sidePanel)
	{
    	int i;

		// The off-screen buffer is made once and reused for every frame.
		if (g_OffScr == null)  // Create off-screen buffer only at startup
		{
			imgOffScr = createImage(FIELD_WIDTH, FIELD_HEIGHT);
			g_OffScr = imgOffScr.getGraphics();
		}
		imgOffScr.flush();

		//background
		if(imgBackground!=null)
			g_OffScr.drawImage(imgBackground,0,0,null);

		// The logo is drawn only on the title page, at (142,2).
		if(titleShown)
			g_OffScr.drawImage(imgLogo,142,2,null);

		// frogs
		for(i=0;i<iFrog;i++)
		{
			// Drawing order sets layering: frogs, spiders, zapper animation, dragonflies, flies,
			// then jar tops and stars over the flies, then walls marked onTop. Each object's
			// doSound is turned into a shared flag here, and run plays the clip after painting.
			frogs[i].drawFrog(g_OffScr);
			if(frogs[i].doSound) //A frog must have eaten a fly?
			{
				frogs[i].doSound=false;
				doGulp=true;
			}
		}
		for(i=0;i<iSpider;i++)
		{
			spiders[i].drawSpider(g_OffScr);
			if(spiders[i].doSound) //A spider must have eaten a fly?
			{
				spiders[i].doSound=false;
				doHelpMe=true;
			}
		}
		for(i=0;i<iZap;i++)
		{
			zappers[i].drawAnim(g_OffScr,!finale);
			if(zappers[i].doSound)
			{
				zappers[i].doSound=false;
				doZap=true;
			}
		}
		for(i=0;i<iDfly;i++)
		{
			dragons[i].drawDragonfly(g_OffScr);
		}

		//fireflies
		for (i=0; i<flies.size(); i++)
		{
			Firefly f;
			f=(Firefly) flies.elementAt(i);
			f.drawFly(g_OffScr);
		}
		for(i=0;i<iJar;i++)
		{
			jars[i].drawTop(g_OffScr);
			jars[i].drawStar(g_OffScr);
		}
		for(i=0;i<iWall;i++)
		{
			if(walls[i].onTop)
				walls[i].drawWall(g_OffScr);
		}

		// overlay Text advisories messages
		if(!success && !finale)
		{
			if(!started && !titleShown) displayGoal(g_OffScr);
		}
		else	//COMPLETED
		{
			displaySuccess(g_OffScr);
		}



		//draw offscreen buffer
		g.drawImage(imgOffScr,0,0, null);
		// run passes false because the panel art lies outside the field and does not change
		// between frames.
		if(sidePanel)
			paintSidePanel(g);
	}

	//draw buttons, text, etc. on rhs panel
	private void paintSidePanel(Graphics g)
	{
		// Separator lines at x 424 and 425, then icons in 22-px rows that line up with the NEED
		// and HAVE labels.
		g.setColor(Color.white);
		g.drawLine(424,0,424,300);
		g.setColor(Color.gray);
		g.drawLine(425,0,425,300);
		g.drawImage(imgFlyLogo,428,64,null);
		g.drawImage(imgStar[0],428,95,null);
		g.drawImage(imgStar[1],428,117,null);
		g.drawImage(imgStar[2],428,139,null);
		g.drawImage(imgStar[3],428,161,null);
		g.drawImage(imgFrogLogo,428,183,null);
		g.drawImage(imgSpiderLogo,428,205,null);
	}

	//load from list
	void pickLevel_ItemStateChanged(ItemEvent event)
	{
		// Codes are shown only for entries past index 1, matching updateCounts, which leaves the
		// code blank when level 1 is reached.
		int index = pickLevel.getSelectedIndex();
		if(index>1)
			txtCode.setText(((LevelInfo)levels.elementAt(index)).levelCode);
		else
			txtCode.setText("");
	}

	private synchronized void playSound(AudioClip clip, boolean isInit)
	{
		// Does nothing while sound is off. With isInit the clip stops at once, which only preloads
		// it. Any exception, including one from a null clip, is ignored.
		if(playSounds)
		try
		{
			clip.play();
			if(isInit) clip.stop();
		}
		catch (Exception e)
		{
		}
	}

	//return from about panel
	void pnlAbout_actionPerformed(ActionEvent event)
	{
		// Re-enabling the controls also clears paused, so play resumes.
		controlsEnabled(true);
	}

	//animation & rendering control
	public void run()
	{
		long sleepTime;
		// lagged means the previous tick overran its 54-ms slot. The next tick then skips painting
		// and resets restartTime to now, dropping one frame to catch up.
		boolean lagged=false;
		
		restartTime=System.currentTimeMillis();
		while(running)
		{
			// GC can stall for a while, so the pacing base is reset after it.
			if(gc_count<GC_RATE)
				gc_count++;
			else
			{
				gc_count=0;
				System.gc();
				restartTime=System.currentTimeMillis();
			}
			//count down the level success and finale sequences
			if(successCount>0)successCount--;
			if(finaleCount>0)finaleCount--;
			// The play block needs all three conditions: not paused, no success yet, and Begin
			// pressed (or the title page). The title page moves flies but has no attacks or
			// counts.
			if(!paused && !success && started)	//LEVEL PLAY
			{
				moveObjects();
				if(!titleShown)
				{
					updateAttacks();
					if(!finale) //no counts during finale
						updateCounts(false);
				}
				if(updateBack)
				{
					createBack();
					updateBack=false;
				}
			}
			// The logo keeps cycling even while paused.
			if(titleShown)
				cycleLogo();
			if (lagged==false)
				paintObjects(getGraphics(), false);
			else
				restartTime=System.currentTimeMillis();
			// Sounds play after the frame is drawn, because paintObjects is where the frog, spider
			// and zapper flags are collected.
			if(doGulp)
			{
				playSound(sndGulp,false);
				doGulp=false;
			}
			if(doHelpMe)
			{
				playSound(sndHelpMe,false);
				doHelpMe=false;
			}
			if(doZap)
			{
				playSound(sndZap,false);
				doZap=false;
			}
			try
			{
				// Each tick aims 54 ms after the previous target. For example, with a target of
				// 1000 and now 1060, the new target is 1054 and sleepTime is -6, so lagged is set
				// and sleep is 0. Because the else branch clears lagged, two frames in a row are
				// never skipped.
				restartTime+=54; //predict restart
				sleepTime=restartTime-System.currentTimeMillis();
				if(lagged==false && sleepTime < 0)
					lagged=true;
				else
					lagged=false;
				Thread.sleep(Math.max(0, sleepTime));
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	//applet loading
	public void start()
	{
		// Resumes the background loop only if it was running when the applet stopped.
		if(bgPlaying && playSounds && onWindows)
		{
			try
			{
				sndSilence.loop();
			}
			catch (Exception e) {}
		}
		// A new thread is made only when none is running. Its priority is MIN_PRIORITY+1.
		if(ticker == null || !ticker.isAlive())
		{
			running=true;
			ticker=new Thread(this);
			ticker.setPriority(Thread.MIN_PRIORITY+1);
			ticker.start();
		}
	}

	//applet stopping
	public void stop()
	{
		if(bgPlaying)
		{
			try
			{
				sndSilence.stop();
			}
			catch (Exception e) {}
		}
		// The loop sees this at its next check, and the thread exits after finishing the current
		// tick.
		running = false;
	}

	ImgButtonFF btnAbout = new ImgButtonFF();
	Button btnOK = new Button();
	TextArea txtHelp = new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
	Button btnSound = new Button();

	//Code based on list.
	synchronized void txtCode_ActionPerformed(ActionEvent event)
	{
		// Pressing Enter in the code field jumps the list to the matching level (or handles STUCK)
		// and then clears the field.
		updateList(txtCode.getText());		// Update list and move to selected item.
		txtCode.setText("");
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// One listener serves six sources and dispatches by identity on the event source.
			Object object = event.getSource();
			if (object == txtCode)
				txtCode_ActionPerformed(event);
			else if (object == btnStart)
				btnStart_ActionPerformed(event);
			else if (object == pnlAbout)
				pnlAbout_actionPerformed(event);
			else if (object == btnAbout)
				btnAbout_actionPerformed(event);
			else if (object == btnSound)
				btnSound_ActionPerformed(event);
			else if (object == btnOK)
				btnOK_ActionPerformed(event);
		}
	}

	//control CODE
	void txtCode_FocusGained(FocusEvent event)
	{
		// Selecting all on focus lets a new code replace the old one; KeyPressed allows a letter
		// when a selection exists.
		txtCode.selectAll();
	}

	void txtCode_FocusLost(FocusEvent event)
	{
		txtCode.select(0,0);
	}

	static class SymFocus extends FocusAdapter
	{
		SymFocus(Fireflies adaptee)
		{
			_adaptee = adaptee;
		}

		public void focusGained(FocusEvent event)
		{
			Object object = event.getSource();
			if (object == _adaptee.txtCode)
				_adaptee.txtCode_FocusGained(event);
		}

		public void focusLost(FocusEvent event)
		{
			Object object = event.getSource();
			if (object == _adaptee.txtCode)
				_adaptee.txtCode_FocusLost(event);
		}

		private final Fireflies _adaptee;
	}

	//force upper case
	void txtCode_KeyTyped(KeyEvent event)
	{
		char a = event.getKeyChar();
		// Every typed character is upper-cased, because checkCode compares codes case-sensitively.
		a = Character.toUpperCase(a);
		event.setKeyChar(a);
	}

	synchronized void txtCode_KeyPressed(KeyEvent event)
	{
		// Editing and navigation keys always pass. Any other key is dropped unless it is a letter
		// and there is room: the length is below the column count, or a selection will be
		// replaced. For example, "ABCDE" with no selection blocks a sixth letter.
		switch(event.getKeyCode())
		{
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_END:
		case KeyEvent.VK_SHIFT:
		case KeyEvent.VK_BACK_SPACE:
		case KeyEvent.VK_DELETE:
		case KeyEvent.VK_TAB:
		case KeyEvent.VK_ENTER:
			// allow
			break;
		default:
			int maxlen = txtCode.getColumns();
			int len = txtCode.getText().length() ;
			int selsize = txtCode.getSelectionEnd()-txtCode.getSelectionStart();
			if (Character.isLetter(event.getKeyChar()) == false)
				event.consume();
			else if (len >= maxlen && selsize == 0)
				event.consume();	// no more room.
		}
	}

	static class SymKey extends KeyAdapter
	{
		SymKey(Fireflies adaptee)
		{
			_adaptee = adaptee;
		}

		public void keyPressed(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == _adaptee.txtCode)
				_adaptee.txtCode_KeyPressed(event);
		}

		public void keyTyped(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == _adaptee.txtCode)
				_adaptee.txtCode_KeyTyped(event);
		}

		private final Fireflies _adaptee;
	}

	//Limited support for keying code
	synchronized void txtCode_TextValueChanged(TextEvent event)
	{
		// Catches text that arrives without key events, such as pasted text, and upper-cases it.
		// The equality check stops the event raised by setText from repeating the change.
		String thetext = txtCode.getText();
		thetext = thetext.toUpperCase();
		int place = txtCode.getCaretPosition();
		if (thetext.equals(txtCode.getText()) == false)
		{
			txtCode.setText(thetext);
			txtCode.setCaretPosition(place); // Keep caret place after upper-casing
		}
	}

	static class SymMouseMotion extends MouseMotionAdapter
	{
		SymMouseMotion(Fireflies adaptee)
		{
			_adaptee = adaptee;
		}

		public void mouseMoved(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == _adaptee)
				_adaptee.Fireflies_MouseMoved(event);
		}

		private final Fireflies _adaptee;
	}

	static class SymMouse extends MouseAdapter
	{
		SymMouse(Fireflies adaptee)
		{
			_adaptee = adaptee;
		}

		public void mousePressed(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == _adaptee)
				_adaptee.Fireflies_MousePressed(event);
		}

		private final Fireflies _adaptee;
	}

	/**
	 * The default update clears the component before painting; calling paint directly skips that
	 * clear.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	//handle attacks.
	private synchronized void updateAttacks()
	{
    	int i;
		// In the finale, eyes, frogs and spiders are skipped and only zappers act on the flies.
		// Each eye's doSwitch and updateBack flags are copied to the applet and cleared.
		if(!finale) //no attacks at finale
			for(i=0;i<iEye;i++)
			{
				eyes[i].testEye(flies,dragons,zappers,eyes);
				if(eyes[i].doSwitch)
				{
					eyes[i].doSwitch=false;
					doSwitch=true;
				}
				if(eyes[i].updateBack)
				{
					updateBack=true;
					eyes[i].updateBack=false;
				}
			}
		for(i=0;i<iZap;i++)
			zappers[i].zapFlies(flies);
		if(!finale)
		{
			for(i=0;i<iFrog;i++)
				frogs[i].spyFlies(flies);
			for(i=0;i<iSpider;i++)
				spiders[i].spyFlies(flies);
		}

	}

	//get status.
	private synchronized void updateCounts(boolean force)
	{
		// Slots 0..3 hold flies in cyan, green, yellow and red jars, slot 4 flies eaten by frogs
		// and slot 5 flies eaten by spiders. A label changes only when its value changes, unless
		// force is set.
		int counts[] = {0, 0, 0, 0, 0, 0};

		int i;
		for(i = 0; i < iJar; i++)
		{
			jars[i].captured(flies);
			switch(jars[i].numColor)
			{
			case LevelInfo.CYAN:counts[0] += jars[i].captured(flies);break;
			case LevelInfo.GREEN:counts[1] += jars[i].captured(flies);break;
			case LevelInfo.YELLOW:counts[2] += jars[i].captured(flies);break;
			case LevelInfo.RED:counts[3] += jars[i].captured(flies);break;
			}
		}

		for(i = 0; i < iFrog; i++) counts[4] += frogs[i].fliesEaten;
		for(i = 0; i < iSpider; i++) counts[5] += spiders[i].fliesEaten;

		if(counts[0] != iCyanHave || force)
		{
			iCyanHave = counts[0];
			lblHaveCyan.setText(String.valueOf(iCyanHave));
		}
		if(counts[1] != iGreenHave || force)
		{
			iGreenHave = counts[1];
			lblHaveGreen.setText(String.valueOf(iGreenHave));
		}
		if(counts[2] != iYellowHave || force)
		{
			iYellowHave = counts[2];
			lblHaveYellow.setText(String.valueOf(iYellowHave));
		}
		if(counts[3] != iRedHave || force)
		{
			iRedHave = counts[3];
			lblHaveRed.setText(String.valueOf(iRedHave));
		}
		if(counts[4] != iFrogHave || force)
		{
			iFrogHave = counts[4];
			lblHaveFrog.setText(String.valueOf(iFrogHave));
		}
		if(counts[5] != iSpiderHave || force)
		{
			iSpiderHave = counts[5];
			lblHaveSpider.setText(String.valueOf(iSpiderHave));
		}
		int freeCyan, freeGreen, freeYellow, freeRed; //Counters for free flies by color.
		freeCyan = freeGreen = freeYellow = freeRed = 0;
		// Free flies are counted by colour from the live flies vector.
		for (i=0; i<flies.size(); i++)
		{
			Firefly f;
			f = (Firefly)flies.elementAt(i);
			switch(f.numColor)
			{
			case LevelInfo.CYAN: freeCyan++; break;
			case LevelInfo.GREEN: freeGreen++; break;
			case LevelInfo.YELLOW: freeYellow++; break;
			case LevelInfo.RED: freeRed++; break;
			}
		}
		if(freeCyan != currentCyan || force)
		{
			currentCyan = freeCyan;
			lblCyanFlies.setText(String.valueOf(currentCyan));
		}
		if(freeGreen != currentGreen || force)
		{
			currentGreen = freeGreen;
			lblGreenFlies.setText(String.valueOf(currentGreen));
		}
		if(freeYellow != currentYellow || force)
		{
			currentYellow = freeYellow;
			lblYellowFlies.setText(String.valueOf(currentYellow));
		}
		if(freeRed != currentRed || force)
		{
			currentRed = freeRed;
			lblRedFlies.setText(String.valueOf(currentRed));
		}

		// Once every requirement is met on a non-title level, a 10-tick countdown starts. run
		// decrements it first each tick, so success is set 9 ticks later, when it reaches 1. If
		// every requirement is 0, a level succeeds without any captures.
		if(!titleShown && iCyanHave >= iCyanReq && iGreenHave >= iGreenReq
		&& iYellowHave >= iYellowReq && iRedHave >= iRedReq
		&& iFrogHave >= iFrogReq && iSpiderHave >= iSpiderReq
		&& successCount == 0 && !success)
			successCount = 10;

		if(successCount == 1) success = true;
		// This runs only once per success, because run stops calling updateCounts while success is
		// true. currentLevel is raised here before displaySuccess reads it.
		if(success)
		{
			if(!stuck) playSound(sndWin,false);
			currentLevel++;
			// Indices 0..size-2 are real levels. updateList extends the list up to the next level
			// and selects it, and the code field shows its code except for level 1.
			if(currentLevel<levels.size()-1) //[0..n-2]
			{
				String code = ((LevelInfo) levels.elementAt(currentLevel)).levelCode;
				updateList(code);
				//Don't display code for level 1
				if(currentLevel>1)
					txtCode.setText(code);
				else txtCode.setText("");
			}
			else if(!stuck) //Do finale.
			{
				// The last real level was won, so the finale level loads at once. success is
				// cleared again so play continues in the finale.
				initLevel((LevelInfo) levels.elementAt(levels.size()-1));
				finale=true;finale2=false;success=false;
			}
		}
	}

	//list has changed; should update
	private synchronized void updateList(String code)
	{
		// "STUCK" outside the finale skips the level: it marks stuck, records whether this is the
		// last real level, and starts the success countdown without changing the list. Any other
		// code adds level names from lastInList+1 through the matched index. For example, with
		// lastInList 1 and level 4's code, names 2, 3 and 4 are added.
		int inList=checkCode(code);
		if(!finale && code.equals("STUCK")) //quit, and try again later.
		{
			stuck=true;
			stuckOnLast=(currentLevel==levels.size()-2);
			successCount=10; //Level-up immediately.
			return;
		}
		if(inList>lastInList)
		{
			// The list is hidden and disabled while names are added, and shown again afterwards.
			pickLevel.setVisible(false); //avoid flicker
			pickLevel.setEnabled(false);
			for(int c=lastInList+1;c<=inList;c++)
				pickLevel.add(((LevelInfo)levels.elementAt(c)).levelName);
			pickLevel.setEnabled(true);
			pickLevel.setVisible(true);
			lastInList=inList;
		}
		// An unknown code selects entry 0, the title page.
		if(inList>=0)
			pickLevel.select(inList);
		else pickLevel.select(0);
	}

	class SymItem implements ItemListener
	{
		/**
		 * Forwards only events from pickLevel.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == pickLevel)
				pickLevel_ItemStateChanged(event);
		}
	}

	class SymText implements TextListener
	{
		/**
		 * Forwards only events from txtCode.
		 */
		public void textValueChanged(TextEvent event)
		{
			Object object = event.getSource();
			if (object == txtCode)
				txtCode_TextValueChanged(event);
		}
	}

}
