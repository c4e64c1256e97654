/*
 * Follows the shared stage player through play, pause, a hidden and shown canvas, and the return
 * to the menu. It then checks that turning music off in the settings leaves no player.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MusicTest extends GameDriver
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		start("Plane");
		waitForMenu();
	}

	static void toMenuFromPlay() throws Exception
	{
		press(SOFT_LEFT);
		press(DOWN);
		press(FIRE);
		waitForMenu();
	}

	@Test
	public void a_stageMusicPlaysPausesResumesAndIsReleased() throws Exception
	{
		press(FIRE);
		press(FIRE);
		waitFor("the map intro", new Condition()
		{
			public boolean holds() throws Exception
			{
				return screenState() == 2 && PlaneGameCanvas.subState == 2;
			}
		});
		Player music = SoundPlayer.player;
		assertEquals(Player.STARTED, music.getState());
		waitForPlay();
		press(SOFT_LEFT);
		// Pausing from play stops the player, which drops back to PREFETCHED, and FIRE in the
		// pause menu starts it again.
		assertEquals(Player.PREFETCHED, music.getState());
		press(FIRE);
		assertEquals(Player.STARTED, music.getState());
		canvas.hideNotify();
		assertEquals(Player.PREFETCHED, music.getState());
		canvas.showNotify();
		assertEquals("shown again, the game waits in its pause menu", 4, PlaneGameCanvas.subState);
		press(FIRE);
		assertEquals(Player.STARTED, music.getState());
		toMenuFromPlay();
		assertNull(SoundPlayer.player);
		assertEquals(Player.CLOSED, music.getState());
	}

	@Test
	public void b_noMusicWhenSetOff() throws Exception
	{
		// With no save, RIGHT reaches settings at index 2 and the second FIRE toggles music off;
		// LEFT then returns to index 0 for the mission.
		press(RIGHT);
		press(FIRE);
		press(FIRE);
		assertEquals(0, PlaneGameCanvas.musicOn);
		press(SOFT_RIGHT);
		press(LEFT);
		startMission();
		assertNull(SoundPlayer.player);
		toMenuFromPlay();
		press(RIGHT);
		press(FIRE);
		press(FIRE);
		press(SOFT_RIGHT);
		press(LEFT);
		startMission();
		assertEquals(Player.STARTED, SoundPlayer.player.getState());
	}
}
