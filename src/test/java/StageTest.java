/*
 * Checks the stage machinery in a run started as "tom": the vendor mode, the path from the main
 * menu through ship select and loading into play, animation timing in LevelData, and view clamping
 * in MapView. The tests run in name order and share one game. For that reason d pauses the play
 * that b reached before loading a separate MapView, because the view fields it checks are static
 * and shared with the game.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest extends GameDriver
{
	/**
	 * Highest load progress the watcher thread saw while subState was 0.
	 */
	static int mostLoaded;

	@BeforeClass
	public static void startGame() throws Exception
	{
		start("tom");
		waitForMenu();
	}

	@Test
	public void a_vendorMatchIsExact()
	{
		assertEquals(0, Midlet.vendorMode);
	}

	@Test
	public void b_missionStartLeadsThroughSelectTitleAndIntoPlay() throws Exception
	{
		press(FIRE);
		assertEquals(7, PlaneGameCanvas.subState);
		// Choice 3 is the random one: after loading, shipType is one of 0 to 2.
		press(RIGHT);
		assertEquals(3, PlaneGameCanvas.shipType);
		// Polls load progress on its own thread while loading runs and stops at the map intro; an
		// exception ends it early and leaves mostLoaded short.
		Thread watcher = new Thread()
		{
			public void run()
			{
				try
				{
					while(screenState() != 2 || PlaneGameCanvas.subState != 2)
						if(PlaneGameCanvas.subState == 0)
							mostLoaded = Math.max(mostLoaded, canvas.loadProgress);
				}
				catch(Exception exception) { }
			}
		};
		watcher.start();
		press(FIRE);
		waitFor("the map intro", new Condition()
		{
			public boolean holds() throws Exception
			{
				return screenState() == 2 && PlaneGameCanvas.subState == 2;
			}
		});
		watcher.join();
		assertTrue("the random choice is one of the three ships", PlaneGameCanvas.shipType >= 0 && PlaneGameCanvas.shipType < 3);
		assertEquals(PlaneGameCanvas.shipType, PlaneGameCanvas.player.stats[0]);
		// Progress counts loaded frames, so a full bar equals the length of frameTable.
		assertEquals("the loading bar fills", Midlet.frameTable.length, mostLoaded);
		assertEquals(5, PlaneGameCanvas.player.stats[3]);
		assertEquals("the ship starts at the bottom edge", 320, PlaneGameCanvas.player.stats[2] - MapView.viewY);
		waitForPlay();
		assertEquals(0, PlaneGameCanvas.player.stats[3]);
		assertTrue("the ship flew up to screen y 185", PlaneGameCanvas.player.stats[2] - MapView.viewY <= 185);
		assertTrue("the view climbed", MapView.viewY < 5824);
		for(int i = 0; i < LevelData.stageTiles[0].length; i++)
			assertNotNull(PlaneGameCanvas.mapTiles[LevelData.stageTiles[0][i]]);
	}

	@Test
	public void c_animationFramesAndTheirEnd() throws Exception
	{
		Recorder recorder = new Recorder();
		int hit = LevelData.animationIndex(3, 1, 0);
		// animationIndex(3, 1, 0) is expected to give the last action of entry 3.
		assertEquals(LevelData.actionList[3].length - 1, hit);
		int length = 0;
		// The total length in ticks is the sum of the frame play times; for example, [2, 3] gives
		// 5.
		for(int i = 0; i < LevelData.playTime[3][hit].length; i++)
			length += LevelData.playTime[3][hit][i];
		int tick = 0;
		for(int i = 1; i < length; i++)
		{
			// Each call draws one image and returns the next tick, so after i calls tick is i, and
			// the final call returns 0.
			tick = LevelData.drawAnimation(recorder, 3, hit, 50, 50, tick);
			assertEquals(i, tick);
		}
		assertEquals("the last frame ends the action", 0, LevelData.drawAnimation(recorder, 3, hit, 50, 50, tick));
		assertEquals(length, recorder.images.size());
	}

	@Test
	public void d_viewStaysInsideTheMap() throws Exception
	{
		// Pausing stops the game from moving the shared view while the separate MapView loads.
		press(SOFT_LEFT);
		assertEquals(4, PlaneGameCanvas.subState);
		MapView map = new MapView();
		map.load("/res/mapdata.map", 1, 88, 6200);
		// A y past the bottom clamps to the last full view, mapHeight - 320.
		assertEquals(MapView.mapHeight - 320, MapView.viewY);
		assertTrue(MapView.mapHeight >= 6144);
		map.load("/res/mapdata.map", 1, 88, 40);
		assertEquals(0, MapView.viewY);
		map.load("/res/mapdata.map", 1, 300, 1000);
		assertEquals(0, MapView.viewX);
		// 840 is 1000 less half of 320, so load centres the view on y when it can; for 40, 40 -
		// 160 is negative and clamps to 0.
		assertEquals(840, MapView.viewY);
	}
}
