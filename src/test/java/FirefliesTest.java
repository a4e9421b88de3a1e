/*
 * Checks the Fireflies game's level flow, fly capture, attacks, access codes and side panels by
 * reading and writing its private fields through reflection. host() builds a fresh game before
 * each test, and close() stops it and disposes the window afterwards, so no state carries from one
 * test to the next. Helpers such as play(), add() and fly() set up a level and its flies. call()
 * invokes private per-frame steps such as updateCounts and updateAttacks directly, so each test
 * decides exactly when a frame's work runs.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Each test hosts the game as AppletViewer does and drives the handlers that its controls call.
// The animation thread is not started: a test runs the steps of one frame itself.
public class FirefliesTest
{
	/**
	 * The AppletViewer constructor calls init() on this game, so its controls and levels are
	 * filled in before each test body runs.
	 */
	private Fireflies ff;
	private AppletViewer viewer;

	@Before
	public void host() throws Exception
	{
		ff = new Fireflies();
		// The viewer returns levels.txt from getParameter("levelFile"); the tests expect that file
		// to hold four levels.
		viewer = new AppletViewer(ff, new String[] {"levelFile=levels.txt"});
	}

	@After
	public void close()
	{
		// Ends any animation thread that a test started with start() before the window is
		// disposed.
		ff.stop();
		viewer.dispose();
	}

	/**
	 * getDeclaredField searches only the object's own class, so this reads private fields of that
	 * class but never inherited ones.
	 */
	static Object get(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Primitive fields take boxed values: set(ff, "successCount", 1) unboxes the Integer into the
	 * int field.
	 */
	static void set(Object o, String name, Object value) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/**
	 * Overloads are not told apart: the first declared method with the name is invoked, and args
	 * must fit its parameter types or invoke throws IllegalArgumentException.
	 */
	private Object call(String name, Object... args) throws Exception
	{
		for(Method m : Fireflies.class.getDeclaredMethods())
			if(m.getName().equals(name))
			{
				m.setAccessible(true);
				// An exception thrown by the invoked method reaches the test wrapped in
				// InvocationTargetException.
				return m.invoke(ff, args);
			}
		throw new NoSuchMethodException(name);
	}

	private String text(String label) throws Exception
	{
		return ((Label) get(ff, label)).getText();
	}

	private LevelInfo level(int i) throws Exception
	{
		// The index follows the order of the levels Vector; index 0 is the instructions, whose
		// description is the help text at start-up.
		return (LevelInfo) ((Vector) get(ff, "levels")).elementAt(i);
	}

	private Vector flies() throws Exception
	{
		return (Vector) get(ff, "flies");
	}

	// Text in the Code field, set on the event thread as typing does, so that the field's
	// upper-casing handler cannot run halfway through it.
	private void type(String text) throws Exception
	{
		EventQueue.invokeAndWait(() -> ff.txtCode.setText(text));
	}

	// Enter a level's access code, click 'Load Level' and 'Begin'.
	private void play(int index) throws Exception
	{
		type(level(index).levelCode);
		// The handlers are called directly, so null events are enough; the order matters: the
		// typed code selects the level, Load Level loads it, then Begin starts play.
		ff.txtCode_ActionPerformed(null);
		ff.btnStart_ActionPerformed(null);
		ff.btnOK_ActionPerformed(null);
	}

	// A fly of the given colour at x,y, beside the others.
	private Firefly add(int color, int x, int y) throws Exception
	{
		// The fly uses the game's own colour table and world, so it moves in the same space as the
		// game's flies.
		Firefly f = new Firefly(x, y, ff.flyColor, color, (FfWorld) get(ff, "world"), 0.5, 0.2);
		flies().addElement(f);
		return f;
	}

	// A fly of the given colour at x,y, alone in the world.
	private Firefly fly(int color, int x, int y) throws Exception
	{
		flies().removeAllElements();
		return add(color, x, y);
	}

	private void click(int x, int y)
	{
		// One press of button 1 at x,y, handed straight to the handler instead of being posted to
		// the event queue.
		ff.Fireflies_MousePressed(new MouseEvent(ff, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	// The countdown after a level's counts are met has reached its last frame.
	private void finishCountdown() throws Exception
	{
		set(ff, "successCount", 1);
		// A count met normally starts at 10 (see the jar test), so setting it to 1 makes this
		// updateCounts call the frame on which the countdown ends.
		call("updateCounts", false);
	}

	@Test
	public void startLoadsTheLevelsAndShowsTheInstructions() throws Exception
	{
		// Four levels are read, but the chooser lists only the instructions and the first level;
		// later levels are added when earned or unlocked by code.
		assertEquals(4, ((Vector) get(ff, "levels")).size());
		assertEquals(2, ff.pickLevel.getItemCount());
		assertEquals("Instructions", ff.pickLevel.getItem(0));
		assertEquals("Jars and Corks", ff.pickLevel.getItem(1));
		assertEquals(level(0).levelDesc, ff.txtHelp.getText());
		assertTrue(ff.txtHelp.isVisible());
		assertTrue((Boolean) get(ff, "titleShown"));
		assertEquals(20, flies().size());
	}

	@Test
	public void loadLevelShowsTheGoalAndBeginStartsPlay() throws Exception
	{
		ff.pickLevel.select(1);
		ff.btnStart_ActionPerformed(null);
		assertTrue(ff.btnOK.isVisible());
		assertFalse(ff.txtHelp.isVisible());
		assertFalse((Boolean) get(ff, "started"));
		// The goal labels for level 1 expect three cyan and three green flies in jars, no red
		// ones, and five cyan flies released.
		assertEquals("3", text("lblNeedCyan"));
		assertEquals("3", text("lblNeedGreen"));
		assertEquals("0", text("lblNeedRed"));
		assertEquals("5", text("lblCyanFlies"));

		ff.btnOK_ActionPerformed(null);
		assertTrue((Boolean) get(ff, "started"));
		assertFalse(ff.btnOK.isVisible());

		// Load Level waits for the animation's frame to end before it replaces the flies and objects.
		final Vector flies = flies();
		// moving signals that the animation thread has entered this fly's move(), and moved that
		// it has left; the 300 ms sleep holds the frame open while Load Level is clicked.
		final CountDownLatch moving = new CountDownLatch(1), moved = new CountDownLatch(1);
		final boolean[] replaced = {false};
		flies.addElement(new Firefly(200, 150, ff.flyColor, 0, (FfWorld) get(ff, "world"), 0.5, 0.2)
		{
			public void move()
			{
				moving.countDown();
				try { Thread.sleep(300); } catch(InterruptedException e) {}
				// Checked while the frame is still running, so it is true only if the flies were
				// replaced in the middle of a frame.
				replaced[0] = !flies.contains(this);
				moved.countDown();
			}
		});
		// Unlike every other test, this one runs the animation thread.
		ff.start();
		assertTrue(moving.await(5, TimeUnit.SECONDS));
		// Clicked from the test thread while move() sleeps, so the replacement must wait for the
		// frame to end.
		ff.btnStart_ActionPerformed(null);
		assertTrue(moved.await(5, TimeUnit.SECONDS));
		assertFalse(replaced[0]);
	}

	@Test
	public void fliesInTheirJarsCompleteTheLevelAndGiveTheNextCode() throws Exception
	{
		play(1);
		FfJar[] jars = (FfJar[]) get(ff, "jars");
		flies().removeAllElements();
		for(int i = 0 ; i < 3 ; i++)
		{
			// Offsets 30, 40 and 50 across and 80 down from each jar's corner put three cyan flies
			// (colour 0) in jar 0 and three green ones (colour 1) in jar 1.
			add(0, jars[0].x + 30 + i * 10, jars[0].y + 80);
			add(1, jars[1].x + 30 + i * 10, jars[1].y + 80);
		}
		// a green fly in the cyan jar does not count
		add(1, jars[0].x + 60, jars[0].y + 100);
		call("updateCounts", false);
		assertEquals("3", text("lblHaveCyan"));
		assertEquals("3", text("lblHaveGreen"));
		// Once every count is met, the countdown starts at 10 frames.
		assertEquals(10, get(ff, "successCount"));

		finishCountdown();
		assertTrue((Boolean) get(ff, "success"));
		// Success adds the next level as a third item, selects it and puts its code in the Code
		// field.
		assertEquals(3, ff.pickLevel.getItemCount());
		assertEquals(2, ff.pickLevel.getSelectedIndex());
		assertEquals(level(2).levelCode, ff.txtCode.getText());
	}

	@Test
	public void corkPushesFliesIntoItsJarAndKeepsThemIn() throws Exception
	{
		play(1);
		FfJar jar = ((FfJar[]) get(ff, "jars"))[0];
		FfCork cork = ((FfWorld) get(ff, "world")).corks[0];
		assertTrue(cork.up);
		int corkY = cork.y;
		Firefly f = fly(0, jar.x + 50, jar.y - 12);	// under the open cork, above the neck

		// A click inside the open cork closes it and moves it down by CORK_SHIFT, and the fly
		// under it is pushed to two pixels below the cork's new bottom edge.
		click(cork.x + 10, cork.y + 10);
		assertFalse(cork.up);
		assertEquals(corkY + FfWorld.CORK_SHIFT, cork.y);
		assertEquals(cork.y + cork.height + 2, f.currentY);
		assertTrue((Boolean) get(ff, "updateBack"));

		f.dx = 0;
		f.dy = -3;	// straight up at the closed cork
		// A hundred moves straight up all stay inside the jar, so the closed cork holds the fly
		// in.
		for(int i = 0 ; i < 100 ; i++)
		{
			f.move();
			assertTrue(jar.isInside(f.currentX, f.currentY));
		}

		// a click on the sealed jar's cork opens it
		FfCork sealed = ((FfWorld) get(ff, "world")).corks[1];
		assertFalse(sealed.up);
		click(sealed.x + 10, sealed.y + 10);
		assertTrue(sealed.up);
	}

	// A fly in range is eaten; a second one is not, while the eater sleeps.
	private void feedTwice(Rectangle range) throws Exception
	{
		// Colour 3, placed 5 pixels inside the corner of the eater's range.
		fly(3, range.x + 5, range.y + 5);
		call("updateAttacks");
		assertEquals(0, flies().size());
		fly(3, range.x + 5, range.y + 5);
		call("updateAttacks");
		assertEquals("a sleeping eater eats nothing", 1, flies().size());
	}

	@Test
	public void frogAndSpiderEatAFlyAndSleep() throws Exception
	{
		play(2);
		FfFrog frog = ((FfFrog[]) get(ff, "frogs"))[0];
		FfSpider spider = ((FfSpider[]) get(ff, "spiders"))[0];

		// The frog's sleep does not affect the spider, which eats its own first fly.
		feedTwice(frog.eatRange);
		assertEquals(1, frog.fliesEaten);
		feedTwice(spider.eatRange);
		assertEquals(1, spider.fliesEaten);

		call("updateCounts", false);
		assertEquals("1", text("lblHaveFrog"));
		assertEquals("1", text("lblHaveSpider"));
	}

	@Test
	public void zapperKillsFliesOnItsWireAndAnEyeSwitchesIt() throws Exception
	{
		play(2);
		FfZapper zap = ((FfZapper[]) get(ff, "zappers"))[0];
		FfEye eye = ((FfEye[]) get(ff, "eyes"))[0];
		// One pixel in from the left edge of zapRegion2 and 30 pixels down: a spot the zapper
		// kills on while powered.
		int wireX = zap.zapRegion2.x + 1, wireY = zap.zapRegion2.y + 30;
		assertTrue(zap.powerOn);
		fly(3, wireX, wireY);
		call("updateAttacks");
		assertEquals(0, flies().size());

		// The eye's x and y are private, so they are read by reflection; +12 places the fly 12
		// pixels into the eye from its corner.
		int eyeX = (Integer) get(eye, "x") + 12, eyeY = (Integer) get(eye, "y") + 12;
		fly(0, eyeX, eyeY);	// cyan: not the eye's colour
		call("updateAttacks");
		assertTrue(zap.powerOn);
		// Colour 3 matches the eye, so this fly switches the zapper off.
		fly(3, eyeX, eyeY);
		call("updateAttacks");
		assertFalse(zap.powerOn);
		assertTrue((Boolean) get(ff, "updateBack"));
		fly(3, wireX, wireY);
		call("updateAttacks");
		assertEquals("a switched off zapper kills nothing", 1, flies().size());

		// a dragonfly coming near switches it back on
		set(ff, "dragons", new FfDragonfly[] {new FfDragonfly(new int[] {eyeX - 8, eyeY - 8, 0, 0, 10}, null)});
		call("updateAttacks");
		assertTrue(zap.powerOn);
	}

	@Test
	public void accessCodeUnlocksItsLevelAndStuckGivesUp() throws Exception
	{
		// A valid code adds its level to the chooser, selects it and clears the field.
		type(level(2).levelCode);
		ff.txtCode_ActionPerformed(null);
		assertEquals(3, ff.pickLevel.getItemCount());
		assertEquals(2, ff.pickLevel.getSelectedIndex());
		assertEquals("", ff.txtCode.getText());

		// A wrong code sends the chooser back to the instructions; a second Enter with level 2
		// picked does the same, but the unlocked item stays.
		type("WRONG");
		ff.txtCode_ActionPerformed(null);
		assertEquals(0, ff.pickLevel.getSelectedIndex());
		ff.pickLevel.select(2);
		ff.txtCode_ActionPerformed(null);
		assertEquals(0, ff.pickLevel.getSelectedIndex());
		assertEquals(3, ff.pickLevel.getItemCount());

		// The typed lower-case letter is changed to upper case inside the event itself.
		KeyEvent typed = new KeyEvent(ff.txtCode, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'q');
		ff.txtCode_KeyTyped(typed);
		assertEquals('Q', typed.getKeyChar());
		// Digits are consumed and never reach the field, while letters pass.
		KeyEvent digit = new KeyEvent(ff.txtCode, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_1, '1');
		ff.txtCode_KeyPressed(digit);
		assertTrue(digit.isConsumed());
		KeyEvent letter = new KeyEvent(ff.txtCode, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
		ff.txtCode_KeyPressed(letter);
		assertFalse(letter.isConsumed());
		type("ABCDE");
		// select(5, 5) puts the caret after five letters with nothing selected, so a sixth letter
		// would lengthen the code instead of replacing a selection.
		ff.txtCode.select(5, 5);
		ff.txtCode_KeyPressed(letter);
		assertTrue("a sixth letter", letter.isConsumed());
		type("abc");
		// The text-changed handler upper-cases the whole field, not just the last key.
		ff.txtCode_TextValueChanged(null);
		assertEquals("ABC", ff.txtCode.getText());

		// giving up the last playable level ends it without the finale
		play(2);
		// STUCK gives up the level being played.
		type("STUCK");
		ff.txtCode_ActionPerformed(null);
		assertTrue((Boolean) get(ff, "stuck"));
		assertTrue((Boolean) get(ff, "stuckOnLast"));
		finishCountdown();
		assertTrue((Boolean) get(ff, "success"));
		assertFalse((Boolean) get(ff, "finale"));
	}

	@Test
	public void finishingTheLastLevelLoadsTheFinale() throws Exception
	{
		// Finishing level 2 without STUCK loads the finale (level 3) instead of reporting success,
		// and shows OK to go on.
		play(2);
		finishCountdown();
		assertTrue((Boolean) get(ff, "finale"));
		assertFalse((Boolean) get(ff, "success"));
		assertTrue(ff.btnOK.isVisible());
		assertEquals(level(3).numZap, ((FfZapper[]) get(ff, "zappers")).length);

		// OK begins the finale's second stage and starts play.
		ff.btnOK_ActionPerformed(null);
		assertTrue((Boolean) get(ff, "finale2"));
		assertTrue((Boolean) get(ff, "started"));
		FfZapper zap = ((FfZapper[]) get(ff, "zappers"))[0];
		// A colour 2 fly 30 pixels across and 1 down from zapRegion2's corner.
		fly(2, zap.zapRegion2.x + 30, zap.zapRegion2.y + 1);
		call("updateAttacks");
		assertEquals("fireworks: the fly is zapped", 0, flies().size());
	}

	@Test
	public void aboutPanelPausesTheGameAndAsksTheHostForTheWebPage() throws Exception
	{
		ff.btnAbout_actionPerformed(null);
		assertTrue(ff.pnlAbout.isVisible());
		assertTrue((Boolean) get(ff, "paused"));
		assertFalse(ff.btnStart.isEnabled());

		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// showDocument in AppletViewer prints the address it is asked to open, so standard output
		// is captured to check it, then restored in finally for later tests.
		System.setOut(new PrintStream(shown, true));
		try
		{
			ff.pnlAbout.btnWeb_ActionPerformed(null);
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(shown.toString().contains("http://www.glowworks.example"));

		ff.pnlAbout.btnOK_ActionPerformed(null);
		assertFalse(ff.pnlAbout.isVisible());
		assertFalse((Boolean) get(ff, "paused"));
		assertTrue(ff.btnStart.isEnabled());
		assertTrue(ff.txtCode.isEnabled());
	}

	@Test
	public void aboutBoxShowsInAWindowOfItsOwn() throws Exception
	{
		// main() opens a DriverFrame of its own; the test looks for it among all open frames.
		AboutBoxFF.main(new String[0]);
		for(Frame f : Frame.getFrames())
			if(f instanceof AboutBoxFF.DriverFrame && f.isShowing())
			{
				Component c = f.getComponent(0);
				assertTrue(c instanceof AboutBoxFF && c.isShowing());
				// Disposed here so the window does not outlive the test.
				f.dispose();
				return;
			}
		fail("no About window");
	}

	@Test
	public void soundButtonSwitchesSoundOnAndOff() throws Exception
	{
		// The sound window exists after init(), before any press of the button.
		assertNotNull(get(ff, "sndWin"));
		// Each press flips playSounds: the first turns sound on and colours the button orange, the
		// second turns it off and grey.
		ff.btnSound_ActionPerformed(null);
		assertTrue((Boolean) get(ff, "playSounds"));
		assertEquals(Color.orange, ff.btnSound.getBackground());
		ff.btnSound_ActionPerformed(null);
		assertFalse((Boolean) get(ff, "playSounds"));
		assertEquals(Color.gray, ff.btnSound.getBackground());
	}
}
