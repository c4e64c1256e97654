/*
 * Plays one stage's MIDI tune through a single static MMAPI player, which the static pause and
 * release calls share. play replaces any earlier player and creates none while music is off, so
 * the other calls then find it null.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer
{
	static Player player;

	public void play(int stage, int loopCount)
	{
		release();
		if(PlaneGameCanvas.musicOn != 1)
			return;
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream(new StringBuffer().append("/res/music").append(stage).append(".mid").toString()), "audio/midi");
			player.realize();
			player.prefetch();
			// MMAPI accepts a loop count only before the player starts.
			player.setLoopCount(loopCount);
			player.start();
		}
		catch(Exception exception)
		{
			System.out.println(new StringBuffer().append(exception).append("  error in music ").append(stage).toString());
		}
	}

	// The paused player goes on from where it stopped and keeps the loop count that play gave it
	public void resume(int loopCount)
	{
		if(player == null)
			return;
		try
		{
			player.start();
		}
		catch(MediaException mediaexception) { }
	}

	public static void pause()
	{
		if(player == null)
			return;
		try
		{
			// Stopping returns the player to PREFETCHED, which MusicTest checks.
			player.stop();
		}
		catch(MediaException mediaexception) { }
	}

	public static void release()
	{
		if(player == null)
			return;
		player.close();
		player = null;
	}
}
