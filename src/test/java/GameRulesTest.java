/*
 * Checks level parsing and access codes, firefly bouncing and jar capture on small inputs built by
 * hand, with no game or window. Each test creates only the LevelInfo, FfWorld, Firefly or FfJar
 * objects it needs.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class GameRulesTest
{
	private static final Color[] COLORS = {Color.cyan, Color.green, Color.yellow, Color.red};

	/**
	 * Token 0 holds the name and description, split at the newline; each object follows as its
	 * letters and numbers, and the count passed includes token 0.
	 */
	private static LevelInfo level(int number, String... objects)
	{
		String[] tks = new String[objects.length + 1];
		tks[0] = "Name\nDescription";
		System.arraycopy(objects, 0, tks, 1, objects.length);
		return new LevelInfo(tks, tks.length, number);
	}

	@Test
	public void levelInfoReadsObjectsAndRejectsBadTokens()
	{
		// A jar (J, colour C) and a zapper (z, colour n) each take seven tokens; the zapper's n
		// gives NONE as its colour.
		LevelInfo ok = level(1, "J", "C", "40", "140", "3", "1", "2", "z", "n", "5", "6", "7", "1", "2");
		assertTrue(ok.isValid);
		assertEquals("Name", ok.levelName);
		assertEquals("Description", ok.levelDesc);
		assertEquals(2, ok.numObjects);
		assertEquals(1, ok.numJar);
		assertEquals(1, ok.numZap);
		assertEquals(LevelInfo.ZAPPER, ok.type[1]);
		assertEquals(LevelInfo.NONE, ok.numColor[1]);
		assertArrayEquals(new int[] {40, 140, 3, 1, 2}, ok.param[0]);
		assertTrue(ok.levelCode.matches("[A-Z]{5}"));

		assertFalse("object letter", level(1, "X", "C", "1", "2", "3", "4", "5").isValid);
		assertFalse("colour letter", level(1, "J", "B", "1", "2", "3", "4", "5").isValid);
		assertFalse("word for a number", level(1, "J", "C", "1", "two", "3", "4", "5").isValid);
		// Six tokens after the first cannot make up a whole seven-token object.
		assertFalse("number of tokens", level(1, "J", "C", "1", "2", "3", "4").isValid);
	}

	@Test
	public void levelCodesDifferBetweenLevels()
	{
		// The same level number and objects always give the same code, and changing either gives
		// another.
		String[] jar = {"J", "C", "40", "140", "3", "0", "0"};
		String code = level(1, jar).levelCode;
		assertEquals(code, level(1, jar).levelCode);
		assertNotEquals(code, level(2, jar).levelCode);
		assertNotEquals(code, level(1, "J", "G", "40", "140", "3", "0", "0").levelCode);
	}

	@Test
	public void fireflyBouncesOffTheWorldEdgeAndTheMask()
	{
		// A white 20 by 20 mask with a black column at x = 12; the world's bounds run from 2 to 18
		// on both axes.
		int[] mask = new int[20 * 20];
		Arrays.fill(mask, 0xFFFFFF);
		for(int y = 0 ; y < 20 ; y++)
			mask[12 + y * 20] = 0;	// a wall at x = 12
		FfWorld world = new FfWorld(new Rectangle(2, 2, 16, 16), mask, 20, new FfCork[0], null);

		// From 10.5 a step of 2 lands on column 12, so the fly bounces: dx becomes -2 and currentX
		// stays 10; the next move reaches 8.
		Firefly f = new Firefly(10.5, 10.5, COLORS, 0, world, 0, 0);
		f.dx = 2;
		f.dy = 0;
		f.move();
		assertEquals(-2, f.dx, 0);
		assertEquals(10, f.currentX);
		f.move();
		assertEquals(8, f.currentX);

		// 16.5 + 2 = 18.5 passes the right edge at 18 and 3.5 - 2 = 1.5 passes the top edge at 2,
		// so both directions reverse and the fly stays put.
		f.setXY(16.5, 3.5);	// right of the wall, in the top corner
		f.dx = 2;
		f.dy = -2;
		f.move();
		assertEquals(-2, f.dx, 0);
		assertEquals(2, f.dy, 0);
		assertEquals(16, f.currentX);
		assertEquals(3, f.currentY);

		f.dx = 0;
		f.dy = -2;
		f.move();
		assertEquals("bounce from the top only", 2, f.dy, 0);
		assertEquals(0, f.dx, 0);
	}

	@Test
	public void jarCapturesFliesOfItsColourOrAnyForNoColour()
	{
		// Every pixel of the 10 by 10 mask counts as inside the jar except pixel 0, set to white.
		int[] inside = new int[10 * 10];
		inside[0] = 0xFFFFFF;	// not inside
		FfWorld world = new FfWorld(new Rectangle(0, 0, 100, 100), new int[100 * 100], 100, new FfCork[0], null);
		Vector flies = new Vector();
		flies.addElement(new Firefly(55, 55, COLORS, 0, world, 0, 0));
		flies.addElement(new Firefly(56, 52, COLORS, 1, world, 0, 0));
		flies.addElement(new Firefly(50, 50, COLORS, 0, world, 0, 0));	// on the pixel that is not inside
		flies.addElement(new Firefly(80, 80, COLORS, 0, world, 0, 0));	// outside the jar

		// The jar's corner at 50,50 places the fly at 50,50 on pixel 0; the cyan jar takes only
		// the cyan fly at 55,55, while the NONE jar also takes the green one at 56,52.
		FfJar cyan = new FfJar(new int[] {50, 50, 1, 0, 0}, null, null, null, null, inside, 10, 10, LevelInfo.CYAN);
		assertEquals(1, cyan.captured(flies));
		FfJar any = new FfJar(new int[] {50, 50, 1, 0, 0}, null, null, null, null, inside, 10, 10, LevelInfo.NONE);
		assertEquals(2, any.captured(flies));
	}
}
