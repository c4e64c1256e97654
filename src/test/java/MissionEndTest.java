/*
 * Plays missions to their end on one running game. The tests clear stages by destroying the boss
 * directly, save and continue the reached level, and lose the last life. They also enter a name
 * for a high score and rank scores in the table. Tests run in name order, and each starts where
 * the last left the game, in play or at the menu.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionEndTest extends GameDriver
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		start("Plane");
		waitForMenu();
		startMission();
		// Lowered once play has begun; PlayerShip treats frameDelay as milliseconds per frame.
		PlaneGameCanvas.frameDelay = 20;
	}

	static void beatTheBoss() throws Exception
	{
		// A large hit-point pool keeps the ship alive while the stage runs on to its boss.
		PlaneGameCanvas.player.stats[15] = PlaneGameCanvas.player.stats[16] = 1000;
		MapView.targetY = 170;
		waitFor("the boss", new Condition()
		{
			public boolean holds()
			{
				return PlayTest.boss() != null;
			}
		});
		Sprite boss = PlayTest.boss();
		// Hitting with exactly its remaining hit points brings them to 0 and starts its explosion.
		boss.hit(boss.data[9]);
		waitFor("the ship flown off", new Condition()
		{
			public boolean holds() throws Exception
			{
				return PlaneGameCanvas.subState == 0 || PlaneGameCanvas.subState == 2;
			}
		});
		waitForPlay();
	}

	static byte[] savedLevel() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("planelevel", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		return record;
	}

	static void die(int score) throws Exception
	{
		PlaneGameCanvas.player.stats[22] = score;
		// One life left and the flying state make the damage below explode the ship, and the
		// explosion then ends the game instead of respawning.
		PlaneGameCanvas.player.stats[13] = 1;
		PlaneGameCanvas.player.stats[3] = 2;
		PlaneGameCanvas.player.damage(PlaneGameCanvas.player.stats[15]);
		waitFor("mission failed", new Condition()
		{
			public boolean holds()
			{
				return PlaneGameCanvas.subState == 3;
			}
		});
		frames(2);
		assertFalse(canvas.missionPassed);
	}

	@Test
	public void a_stageClearedLeadsToTheNextAndIsSaved() throws Exception
	{
		assertFalse(canvas.saveExists);
		beatTheBoss();
		assertEquals(1, PlaneGameCanvas.stageIndex);
		// The record holds {worldIndex, stageIndex}, as b_ shows with {2, 0} for world 2, stage 0.
		assertArrayEquals(new byte[] {1, 1}, savedLevel());
		int lives = PlaneGameCanvas.player.stats[13];
		beatTheBoss();
		assertEquals(2, PlaneGameCanvas.stageIndex);
		assertEquals("three more lives before stage 3", lives + 3, PlaneGameCanvas.player.stats[13]);
	}

	@Test
	public void b_roundTwoFollowsStageFive() throws Exception
	{
		PlaneGameCanvas.stageIndex = 4;
		beatTheBoss();
		assertEquals(0, PlaneGameCanvas.stageIndex);
		assertEquals(2, PlaneGameCanvas.worldIndex);
		assertArrayEquals(new byte[] {2, 0}, savedLevel());
	}

	@Test
	public void c_continueStartsAtTheSavedStage() throws Exception
	{
		press(SOFT_LEFT);
		press(DOWN);
		press(FIRE);
		waitForMenu();
		assertTrue(canvas.saveExists);
		// Overwritten so that only loading the save can bring back world 2, stage 0.
		PlaneGameCanvas.stageIndex = 3;
		PlaneGameCanvas.worldIndex = 5;
		press(RIGHT);
		assertEquals(1, ((Integer)field("menuIndex")).intValue());
		startMission();
		assertEquals(0, PlaneGameCanvas.stageIndex);
		assertEquals(2, PlaneGameCanvas.worldIndex);
	}

	@Test
	public void d_gameOverEntersANameForAHighScore() throws Exception
	{
		die(1234);
		assertEquals(0, canvas.newScoreRow);
		// Two DOWNs set the first letter; after RIGHT, one UP sets the second; the last RIGHT
		// wraps the cursor from 2 to 0 and LEFT wraps it back to 2.
		press(DOWN);
		press(DOWN);
		press(RIGHT);
		press(UP);
		press(RIGHT);
		press(RIGHT);
		press(LEFT);
		assertEquals("the cursor wraps both ways", 2, canvas.nameCursor);
		press(FIRE);
		waitForMenu();
		press(RIGHT);
		press(RIGHT);
		press(RIGHT);
		press(RIGHT);
		assertEquals(5, ((Integer)field("menuIndex")).intValue());
		press(FIRE);
		assertEquals("BZ_", canvas.scoreTable[0][1]);
		assertEquals("1234", canvas.scoreTable[0][2]);
		assertEquals("___", canvas.scoreTable[1][1]);
		press(SOFT_RIGHT);
	}

	@Test
	public void e_gameOverWithoutRankGoesBackToTheMenu() throws Exception
	{
		press(LEFT);
		press(LEFT);
		press(LEFT);
		press(LEFT);
		assertEquals(1, ((Integer)field("menuIndex")).intValue());
		startMission();
		die(0);
		assertEquals(-1, canvas.newScoreRow);
		press(53);
		waitForMenu();
	}

	@Test
	public void f_scoresAreRankedAndInserted() throws Exception
	{
		String[][] table = new String[10][3];
		for(int i = 0; i < 10; i++)
		{
			table[i][0] = "" + i;
			table[i][1] = "P" + i;
			table[i][2] = "" + (1000 - i * 100);
		}
		canvas.scoreTable = table;
		// Scores run from 1000 down to 100; 800 equals row 2 and so ranks at 3, while 100 equals
		// the last row and does not rank.
		Method rank = PlaneGameCanvas.class.getDeclaredMethod("findScoreRank");
		rank.setAccessible(true);
		PlaneGameCanvas.player.stats[22] = 800;
		rank.invoke(canvas);
		assertEquals("a tie ranks below the entry it ties", 3, canvas.newScoreRow);
		PlaneGameCanvas.player.stats[22] = 100;
		rank.invoke(canvas);
		assertEquals(-1, canvas.newScoreRow);
		Method insert = PlaneGameCanvas.class.getDeclaredMethod("insertScore", String.class, String.class);
		insert.setAccessible(true);
		// insertScore ranks by the given score itself: 850 goes in at row 2, the rows below shift
		// down, and the last, 100, falls off, all in the test's own array.
		insert.invoke(canvas, "850", "NEW");
		assertEquals("NEW", table[2][1]);
		assertEquals("800", table[3][2]);
		assertEquals("P8", table[9][1]);
		assertEquals("200", table[9][2]);
	}
}
