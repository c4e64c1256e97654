/*
 * Test base class that boots the game and gives tests key presses, frame-paced waits and
 * reflective access to the canvas. start fills the static canvas field that every other helper
 * uses, so it must run first. The waits poll the canvas's static frameCounter and subState rather
 * than sleeping for fixed times. record paints one frame into a Recorder so tests can assert on
 * what is drawn.
 */
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.util.MIDletResourceLoader;

// Starts the game on MicroEmulator's headless device in this JVM and plays it through the canvas's key events
public class GameDriver
{
	/**
	 * Negative key codes the canvas receives for the directions, the fire key and the two soft
	 * keys.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public static PlaneGameCanvas canvas;

	public static PlaneGameCanvas start(String vendor) throws Exception
	{
		File jad = File.createTempFile("plane", ".jad");
		jad.deleteOnExit();
		FileWriter out = new FileWriter(jad);
		// The vendor is the one JAD value callers vary; MenuTest expects its vendor to give
		// vendorMode 3.
		out.write("MIDlet-1: Plane,,Midlet\nMIDlet-Name: Plane\nMIDlet-Vendor: " + vendor
				+ "\nMIDlet-Version: 1.0.0\nMicroEdition-Profile: MIDP-2.0\nMicroEdition-Configuration: CLDC-1.1\n");
		out.close();
		MIDletResourceLoader.classLoader = GameDriver.class.getClassLoader();
		// Runs the device headless, loads the game through the system class loader set above and
		// keeps records in memory, so no saved level outlasts the JVM.
		Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(),
				"--resizableDevice", "240", "320", "--rms", "memory", "Midlet"});
		long end = System.currentTimeMillis() + 20000;
		// Polls for up to 20 seconds for the MIDlet's current displayable; the result is null if
		// none appears in time.
		while(canvas == null && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			if(Midlet.instance != null)
				canvas = (PlaneGameCanvas)Display.getDisplay(Midlet.instance).getCurrent();
		}
		return canvas;
	}

	public static int screenState() throws Exception
	{
		return ((Integer)field("screenState")).intValue();
	}

	public static void waitForMenu() throws Exception
	{
		waitFor("the main menu", new Condition()
		{
			public boolean holds() throws Exception
			{
				return screenState() == 1 && PlaneGameCanvas.subState == -1;
			}
		});
	}

	// From the main menu's selected item through the ship select to the first frame of play
	public static void startMission() throws Exception
	{
		press(FIRE);
		press(FIRE);
		waitForPlay();
	}

	public static void waitForPlay() throws Exception
	{
		waitFor("play", new Condition()
		{
			public boolean holds() throws Exception
			{
				return screenState() == 2 && PlaneGameCanvas.subState == 1;
			}
		});
	}

	public interface Condition
	{
		boolean holds() throws Exception;
	}

	public static void waitFor(String what, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while(!condition.holds())
		{
			if(System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	public static void frames(int count) throws Exception
	{
		// Also holds when the counter falls below where it started, as after a reset; from 100
		// with count 2 the target is 102, and a reset to 0 ends the wait since 0 < 100.
		final int target = PlaneGameCanvas.frameCounter + count;
		waitFor(count + " frames", new Condition()
		{
			public boolean holds()
			{
				return PlaneGameCanvas.frameCounter >= target || PlaneGameCanvas.frameCounter < target - count;
			}
		});
	}

	public static void press(int key) throws Exception
	{
		// At least two frames pass with the key down before the release.
		canvas.keyPressed(key);
		frames(2);
		canvas.keyReleased(key);
		frames(1);
	}

	public static void hold(int key, int count) throws Exception
	{
		canvas.keyPressed(key);
		frames(count);
		canvas.keyReleased(key);
	}

	public static Object field(String name) throws Exception
	{
		Field f = PlaneGameCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}

	public static Object call(String name) throws Exception
	{
		Method m = PlaneGameCanvas.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(canvas);
	}

	// What one paint of the current screen writes: its strings and the images it draws
	public static class Recorder extends Graphics
	{
		public Vector strings = new Vector();
		public Vector images = new Vector();

		public void drawString(String s, int x, int y, int anchor) { strings.addElement(s); }
		public void drawImage(Image image, int x, int y, int anchor) { images.addElement(image); }
		public void drawRegion(Image image, int sx, int sy, int w, int h, int t, int x, int y, int anchor) { images.addElement(image); }
		public void setClip(int x, int y, int w, int h) { }
		public void setColor(int rgb) { }
		public void setFont(javax.microedition.lcdui.Font font) { }
		public void fillRect(int x, int y, int w, int h) { }
		public void drawRect(int x, int y, int w, int h) { }

		/**
		 * Counts draws by identity, so it tells how often one image object was drawn.
		 */
		public int count(Object image)
		{
			int n = 0;
			for(int i = 0; i < images.size(); i++)
				if(images.elementAt(i) == image)
					n++;
			return n;
		}
	}

	public static Recorder record() throws Exception
	{
		Recorder recorder = new Recorder();
		Graphics buffer = canvas.bufferGraphics;
		// The canvas points at the recorder while painting, so draws through bufferGraphics are
		// recorded too; afterwards the buffer is restored.
		canvas.bufferGraphics = recorder;
		canvas.paint(recorder);
		canvas.bufferGraphics = buffer;
		return recorder;
	}
}
