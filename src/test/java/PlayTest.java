/*
 * Plays one mission of the plane game through GameDriver's key and frame helpers. The tests run in
 * name order and share one game, so each starts where the previous one left off: ship control,
 * charge and support, enemies and items, hits, the boss, then the pause menu quitting to the main
 * menu. stats is the player's own array, read and written directly. Indexes 15 and 16 act as hit
 * points and their refill, so raising both to 1000 keeps the ship alive until test f sets and then
 * restores them. count, freeSlot and place set up and measure each case.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends GameDriver
{
	/**
	 * Same array object as player.stats, so writes here change the running game and the game's
	 * changes show here.
	 */
	static int[] stats;

	@BeforeClass
	public static void startGame() throws Exception
	{
		start("Plane");
		waitForMenu();
		startMission();
		stats = PlaneGameCanvas.player.stats;
		// Large hit points and refill, so enemy fire cannot end the run in the early tests.
		stats[15] = stats[16] = 1000;
		PlaneGameCanvas.frameDelay = 20;
	}

	/**
	 * Counts live shots whose column 15 equals side (0 for the ship's and 1 for the enemies', as
	 * the tests use them) and, unless anim is negative, whose column 0 equals anim.
	 */
	static int count(int side, int anim)
	{
		int n = 0;
		for(int i = 0; i < PlaneGameCanvas.shots.length; i++)
			if(PlaneGameCanvas.shots[i] != null && PlaneGameCanvas.shots[i][15] == side && (anim < 0 || PlaneGameCanvas.shots[i][0] == anim))
				n++;
		return n;
	}

	/**
	 * Scans from the end, so it gives the highest empty sprite slot, or -1 when every slot is
	 * taken.
	 */
	static int freeSlot()
	{
		for(int i = PlaneGameCanvas.sprites.length - 1; i >= 0; i--)
			if(PlaneGameCanvas.sprites[i] == null)
				return i;
		return -1;
	}

	// Places a level entry of the current stage at a point, as a destroyed enemy places an item
	static Sprite place(int entry, int x, int y)
	{
		// Needs a free slot: with -1 the array read below throws.
		int slot = freeSlot();
		PlaneGameCanvas.spawnSprite(entry, slot, x, y);
		return PlaneGameCanvas.sprites[slot];
	}

	@Test
	public void a_shipMovesStaysInViewKeepsPaceAndFires() throws Exception
	{
		int x = stats[1];
		hold(RIGHT, 3);
		assertTrue(stats[1] > x);
		x = stats[1];
		int y = stats[2] - MapView.viewY;
		// Key code 49 is the digit 1, which the assert expects to move the ship up and to the
		// left.
		hold(49, 3);
		assertTrue("1 moves up and left", stats[1] < x && stats[2] - MapView.viewY < y);
		// The first frame of the ship's sprite; the asserts take frame[3] and frame[4] as its
		// width and height.
		short[] frame = Midlet.frameTable[LevelData.npcItems[stats[0]][0][0][0]];
		hold(LEFT, 40);
		// Held left long enough to reach the edge, the centre stops half a width inside it; for
		// example, viewX 0 and width 40 give x 20.
		assertEquals("the whole ship stays in view", MapView.viewX + frame[3] / 2, stats[1]);
		hold(56, 80);
		// Key 56 (digit 8) moves down. 320 is the view height, and a lag of one scrollSpeed is
		// allowed because the view scrolls between moves.
		assertTrue("held at the bottom edge", Math.abs(MapView.viewY + 320 - frame[4] / 2 - stats[2]) <= PlaneGameCanvas.scrollSpeed);
		hold(UP, 20);
		y = stats[2] - MapView.viewY;
		frames(20);
		// With no key held, the ship's screen y may drift at most 5 pixels while the view scrolls.
		assertTrue("the ship keeps pace with the view", Math.abs(stats[2] - MapView.viewY - y) <= 5);
		assertTrue("the ship fires by itself", count(0, -1) > 0);
	}

	@Test
	public void b_chargeCancelAndRelease() throws Exception
	{
		// Key 53 (digit 5) starts a charge and puts the ship in state 3.
		press(53);
		assertEquals(3, stats[3]);
		frames(3);
		assertTrue(stats[26] > 0 && stats[26] < fullCharge());
		// A second press before the charge is full drops it, and no charged (animation 5) shot is
		// made.
		press(53);
		assertEquals("5 while filling gives the charge up", 2, stats[3]);
		assertEquals(0, stats[26]);
		assertEquals(0, count(0, 5));
		press(53);
		// Waiting one frame past full shows that the charge is capped at maxCharge.
		frames(fullCharge() + 1);
		assertEquals(fullCharge(), stats[26]);
		press(53);
		assertEquals(0, stats[26]);
		assertEquals(2, stats[3]);
		assertEquals("the charged shot follows the ship", 1, count(0, 5));
	}

	static int fullCharge()
	{
		return PlaneGameCanvas.player.maxCharge;
	}

	@Test
	public void c_fireSupportUsesACall() throws Exception
	{
		int calls = stats[17];
		assertTrue(calls > 0);
		// Key 48 (digit 0) spends one call, starts a flash and makes animation-6 support shots.
		press(48);
		assertEquals(calls - 1, stats[17]);
		assertTrue(PlaneGameCanvas.flashTime > 4);
		assertTrue(count(0, 6) > 0);
		stats[17] = 0;
		// The 40 frames let the earlier support shots clear, so the zero count below comes only
		// from the empty call count.
		frames(40);
		press(48);
		assertEquals(0, stats[17]);
		assertEquals("no call left, no support", 0, count(0, 6));
	}

	@Test
	public void d_enemiesComeFireAndAreDestroyedForScore() throws Exception
	{
		// data[7] 1 marks an ordinary enemy; boss() looks for 2.
		waitFor("the first enemies", new Condition()
		{
			public boolean holds()
			{
				for(int i = 0; i < PlaneGameCanvas.sprites.length; i++)
					if(PlaneGameCanvas.sprites[i] != null && PlaneGameCanvas.sprites[i].data[7] == 1)
						return true;
				return false;
			}
		});
		waitFor("enemy fire", new Condition()
		{
			public boolean holds()
			{
				return count(1, -1) > 0;
			}
		});
		int score = stats[22];
		// Entry 7 is placed 60 pixels above the ship, in the line of its automatic fire.
		Sprite turret = place(7, stats[1], stats[2] - 60);
		waitFor("the turret destroyed by the ship's shots", new Condition()
		{
			public boolean holds()
			{
				return turret.data[3] == 1;
			}
		});
		// Checked with >= because other kills can add score meanwhile; npcData[5][11] is the value
		// the test expects for this entry.
		assertTrue(stats[22] >= score + LevelData.npcData[5][11]);
		// 14 frames let the explosion play out, after which the slot is empty or holds another
		// sprite.
		frames(14);
		assertNotSame("its explosion over, it is gone", turret, PlaneGameCanvas.sprites[turret.slot]);
	}

	@Test
	public void e_itemsAreTakenByTouch() throws Exception
	{
		// Zeroed so that the pickup shows as exactly 1.
		stats[10] = 0;
		int support = stats[17];
		int score = stats[22];
		final Sprite power = place(0, stats[1], stats[2]);
		waitFor("firepower", new Condition()
		{
			public boolean holds()
			{
				return stats[10] == 1 && PlaneGameCanvas.sprites[power.slot] != power;
			}
		});
		place(2, stats[1], stats[2]);
		waitFor("a fire-support call", new Condition()
		{
			public boolean holds()
			{
				return stats[17] == support + 1;
			}
		});
		// Entry 1 is worth at least 500 points; other scoring meanwhile is why the wait uses >=.
		place(1, stats[1], stats[2]);
		waitFor("score", new Condition()
		{
			public boolean holds()
			{
				return stats[22] >= score + 500;
			}
		});
	}

	@Test
	public void f_hitsCostHitPointsThenALife() throws Exception
	{
		int lives = stats[13];
		stats[15] = 2;
		stats[16] = 10;
		// Waits for normal play (state 0) before firing at the ship.
		while(stats[3] == 0)
			frames(1);
		// An enemy-side shot 30 pixels above the ship.
		PlaneGameCanvas.spawnShots(stats[1], stats[2] - 30, 11, 1, -1);
		waitFor("a hit", new Condition()
		{
			public boolean holds()
			{
				return stats[15] < 2;
			}
		});
		// Takes the last hit point, which leaves the ship in state 1 until a new ship starts.
		PlaneGameCanvas.player.damage(1);
		assertEquals(1, stats[3]);
		waitFor("a new ship", new Condition()
		{
			public boolean holds()
			{
				return stats[3] == 0;
			}
		});
		assertEquals(lives - 1, stats[13]);
		// The new ship's hit points are refilled from stats[16], set to 10 above.
		assertEquals(10, stats[15]);
		PlaneGameCanvas.spawnShots(stats[1], stats[2] - 30, 11, 1, -1);
		frames(15);
		assertEquals("shielded after a new start", 10, stats[15]);
		// Restores the guard set in startGame for the tests that follow.
		stats[15] = stats[16] = 1000;
	}

	@Test
	public void g_bossAtTheTopEndsTheMission() throws Exception
	{
		// Moves the view target near the top of the map, where the boss appears.
		MapView.targetY = 170;
		waitFor("the boss", new Condition()
		{
			public boolean holds()
			{
				return boss() != null;
			}
		});
		Sprite boss = boss();
		// The test treats data[9] as the boss's hit points, so one point short leaves it alive,
		// with data[3] still 0.
		boss.hit(boss.data[9] - 1);
		assertEquals(0, boss.data[3]);
		int score = stats[22];
		boss.hit(1);
		// An exact match, so the killing hit adds only the boss's own value.
		assertEquals(score + LevelData.npcData[7][11], stats[22]);
		frames(20);
		// Still subState 1 (play) after 20 frames, so the mission does not end while the boss
		// explodes.
		assertEquals("the boss's explosion outlasts 30 frames", 1, PlaneGameCanvas.subState);
		waitFor("mission passed", new Condition()
		{
			public boolean holds()
			{
				return PlaneGameCanvas.subState == 3 && canvas.missionPassed;
			}
		});
	}

	static Sprite boss()
	{
		for(int i = 0; i < PlaneGameCanvas.sprites.length; i++)
			if(PlaneGameCanvas.sprites[i] != null && PlaneGameCanvas.sprites[i].data[7] == 2)
				return PlaneGameCanvas.sprites[i];
		return null;
	}

	@Test
	public void h_pauseMenu() throws Exception
	{
		waitForPlay();
		// Soft left pauses (subState 4) and FIRE resumes.
		press(SOFT_LEFT);
		assertEquals(4, PlaneGameCanvas.subState);
		int view = MapView.targetY;
		frames(5);
		assertEquals("paused", view, MapView.targetY);
		press(FIRE);
		assertEquals(1, PlaneGameCanvas.subState);
		// Two steps down select help in the pause menu.
		press(SOFT_LEFT);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertTrue(canvas.helpShown);
		// The recorded draw calls must include this string while help is shown.
		assertTrue(record().strings.contains("\u5E2E\u52A9"));
		press(SOFT_RIGHT);
		assertFalse(canvas.helpShown);
		// One item up from help, then FIRE, quits to the main menu, which clears the sprite array.
		press(UP);
		press(FIRE);
		waitForMenu();
		assertNull(PlaneGameCanvas.sprites);
	}

	@Test
	public void i_boxes()
	{
		// Boxes are given here as {left, top, right, bottom} with their edges included: boxes that
		// share only the corner (10,10) intersect, but a one-pixel gap does not.
		assertTrue(LevelData.intersects(new int[] {0, 0, 10, 10}, new int[] {10, 10, 20, 20}));
		assertFalse(LevelData.intersects(new int[] {0, 0, 10, 10}, new int[] {11, 0, 20, 10}));
		assertFalse(LevelData.intersects(new int[] {0, 0, 10, 10}, new int[] {0, 11, 10, 20}));
		// A point on the far edge at 5 is inside; one past it, or above the top, is not.
		assertTrue(LevelData.contains(5, 5, 0, 0, 5, 5));
		assertFalse(LevelData.contains(6, 5, 0, 0, 5, 5));
		assertFalse(LevelData.contains(5, -1, 0, 0, 5, 5));
	}
}
