/*
 * Runs a vertical-scrolling plane shooter on a 176x320 back buffer. The constructor starts a
 * thread whose loop runs input, update and repaint once every frameDelay milliseconds. Each step
 * dispatches on screenState (splash, menu, game, loading) and then on the static subState to the
 * per-screen update, draw and key handlers. Platform key events set bits in keyState, and
 * updateKeys turns those bits into per-frame pressed, released and double-tap masks. During play,
 * level entries are spawned into a fixed sprite pool as the view scrolls up, and shots live in a
 * 100-slot table of int arrays. Scroll and message events fire once per stage at set view heights.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class PlaneGameCanvas extends FullCanvas implements Runnable, GameFonts {

	/**
	 * Off-screen 176x320 image that every screen draws into; paint copies it to the display 32
	 * pixels in from the left edge.
	 */
	private Image backBuffer;
	public Graphics bufferGraphics;


	/**
	 * Target length of one loop frame in milliseconds; run sleeps whatever part of it the update
	 * and paint did not use.
	 */
	public static int frameDelay = 70;
	/**
	 * Bit mask of keys currently held, built with keyToMask in the key callbacks; a bit is cleared
	 * only by keyReleased or by resetInput.
	 */
	public static int keyState;
	/**
	 * Keys whose bit went from clear to set since the previous updateKeys call; rebuilt every
	 * frame.
	 */
	public static int pressedKeys;
	public static int releasedKeys;
	/**
	 * Set to pressedKeys for a single frame when the same mask was pressed twice within
	 * doubleTapWindow frames, otherwise 0.
	 */
	public static int tappedKeys;
	private static int lastPressedKeys;
	private static int prevKeyState;
	/**
	 * Frames since the last press that started a possible double tap; compared against
	 * doubleTapWindow.
	 */
	private static int holdTicks;
	public static int musicOn = 1;
	public static int doubleTapWindow = 5;
	private boolean running;
	private Thread gameThread;
	/**
	 * Raised while keyPressed edits keyState, so a loop pass that sees it skips that frame's
	 * update and paint.
	 */
	private boolean inputBusy;
	private int lastKey;
	/**
	 * Top-level screen: 0 splash, 1 menu, 2 game, 3 loading. It selects the branch taken in paint,
	 * updateByState and keyPressed.
	 */
	private int screenState;
	/**
	 * Sub-screen whose meaning depends on screenState. In the menu, -1 is the main list, 2 to 5
	 * are settings, help, about and scores, and 7 is ship select. In the game, 0 is the stage
	 * title, 1 play, 2 map intro, 3 result and 4 pause.
	 */
	public static int subState;
	/**
	 * Message overlay chosen by updateMessageEvents and read by drawMessages: 0 none, 1 paged
	 * briefing box, 2 blinking warning image.
	 */
	public static int eventType;
	/**
	 * Incremented once per update and reset by most screen changes, so screens time themselves
	 * from their own start.
	 */
	public static int frameCounter;
	private Font currentFont;
	private Image logoImage;
	private Image menuBackground;
	private Image scoreBackground;
	private int menuIndex;
	private String[] menuItems;
	/**
	 * One text per Midlet.vendorMode value; '#' marks a forced line break for drawWrappedText.
	 */
	public final String[] aboutTexts;
	private int pauseIndex;
	private String[] pauseItems;

	public Image fontImage;
	public static Image[] mapTiles;
	public static Image[] mapThumbs;
	public static Image planeImage;
	public static Image bombImage;
	public static Image numberImage;
	public static Image warningImage;
	public static Image chargeBarImage;
	/**
	 * Pool of 30 sprites allocated by ensureSprites; a null slot is free and can be reused by the
	 * spawn loop in updateSprites.
	 */
	public static Sprite[] sprites;
	/**
	 * For each level entry of the current stage, the sprite slot it was spawned into, or -1 while
	 * it has not yet been spawned. Each entry is therefore spawned at most once per allocation.
	 */
	public static byte[] entrySlots;
	/**
	 * Table of up to 100 live shots, each an int[21] filled by spawnShots; a null slot is free.
	 */
	public static int[][] shots;
	public static PlayerShip player;
	public static MapView mapView;
	public static Random random = new Random();

	/**
	 * Stage within the current world, 0 to 4; it indexes the per-stage event tables, level data
	 * and title resources.
	 */
	public static int stageIndex = 0;
	public boolean missionPassed;

	/**
	 * The map scrolls scrollSpeed pixels on every frame whose counter is divisible by
	 * scrollDivisor. When speedInterval is non-zero, speedStep is added to the speed every
	 * speedInterval frames.
	 */
	public static int scrollSpeed = 1;
	public static int scrollDivisor = 1;
	public static int speedStep = 0;
	public static int speedInterval = 0;

	/**
	 * How many times the five stages have been looped, starting at 1. Enemy pattern values are
	 * divided by it and shot speed grows by worldIndex - 1.
	 */
	public static int worldIndex = 1;

	/**
	 * Ship choice, which also serves as the cursor on the ship select screen. Choices 0 to 2 index
	 * playerParams, and choice 3 is replaced by an animation frame in updateCountdown.
	 */
	public static int shipType = 2;
	public static int shipChoiceCount = 4;

	/**
	 * Ten rows of {rank, name, score}, all as strings; scores are parsed with Integer.parseInt
	 * whenever they are compared.
	 */
	public String[][] scoreTable;
	public ScoreBoard scoreBoard;
	/**
	 * Row a finished score would take in scoreTable, or -1 when it does not beat any stored score;
	 * this also gates name entry.
	 */
	public int newScoreRow;
	public String[] letterSet;
	/**
	 * Three indexes into letterSet that hold the name being typed on the result screen.
	 */
	public int[] nameIndexes;
	public int nameCursor;
	public SoundPlayer soundPlayer;

	public int shipSelectFrame;
	/**
	 * -1 while the player is still choosing a ship; after confirmation it counts frames up to 21
	 * before the stage starts.
	 */
	public int selectTarget;
	public Image loadingBar;
	public Image loadingBarFill;
	public Image stageTitleImage;

	/**
	 * Counts loaded tile thumbnails during stage loading; drawStageTitle uses it both as the
	 * typed-out character count and as the bar length.
	 */
	public int loadProgress;
	/**
	 * Map intro step: 0 while the stage animation plays, 1 while the ship flies up over the
	 * scrolling map.
	 */
	public int phase;
	public int mapFrame;
	public boolean helpShown;

	/**
	 * flashTick cycles 0 to 3 and flashCounter counts frames while the static flashTime is
	 * positive; drawMessages reads them to flash the screen white.
	 */
	public int flashTick;
	public int flashCounter;
	public static int flashTime = 0;
	/**
	 * Positions of the two falling overlay animations drawn on stages 0 and 2; their y grows every
	 * frame and wraps with a new random x.
	 */
	public int starX1;
	public int starX2;
	public int starY1;
	public int starY2;
	/**
	 * Cursor shared by every navigate call. returnToMenu, startShipSelect and startPause each seed
	 * it before their screen uses it.
	 */
	private int selectCursor;

	/**
	 * Help and briefing text split into pages by wrapInfoText. infoLoaded keeps the pages until
	 * clearInfoMessages runs, even if a different text is requested.
	 */
	public int infoIndex;
	public Vector infoMessages;
	public int infoCount;
	public boolean infoLoaded;
	/**
	 * Whether the progress record store exists; without it the menu cursor skips entry 1.
	 */
	public boolean saveExists;

	public Image[] menuImages;
	/**
	 * Loaded in this order into menuImages; column 0 of each spriteFrames row indexes this array.
	 */
	public String[] menuImagePaths;
	public short[][] spriteFrames;
	/**
	 * Indexed [set][item][frame]. Set 0 is indexed by stageIndex for the map intro, set 1 by
	 * stageIndex for the single-frame overlay drawn during the fly-up, and set 2 by shipType on
	 * the ship select screen.
	 */
	public short[][][][] animations;

	/**
	 * Indexed [stage][entry][field], read from a resource at start. Field 0 is the NPC type into
	 * LevelData tables, fields 1 and 2 are the world x and y, and fields 3 and 4 are passed
	 * straight into the sprite parameters.
	 */
	public static short[][][] levelDataTable;
	/**
	 * One row per ship choice, passed to PlayerShip.init together with column 24. Columns 1 and 2
	 * hold the start position 88, 6144, which resetStageState also writes back into player.stats
	 * before every stage.
	 */
	public static int[][] playerParams = {
		{0, 88, 6144, 0, 0, 0, 0, 0, 6, 6, 0, 0, 0, 5, 2000, 10, 10, 3, 10, 8, 16, 0, 0, 0, 0, 0, 0},
		{1, 88, 6144, 0, 0, 0, 0, 0, 6, 6, 0, 0, 0, 5, 2000, 10, 10, 3, 10, 8, 16, 0, 0, 0, 0, 0, 0},
		{2, 88, 6144, 0, 0, 0, 0, 0, 6, 6, 0, 0, 0, 5, 2000, 10, 10, 3, 10, 8, 16, 0, 0, 0, 0, 0, 0}
	};
	// Per stage: {trigger y, speed, divisor, speed step, step interval, fired flag}
	public static short[][][] scrollEvents = {
		{{6100, 2, 1, 0, 0, 0}, {5280, 1, 1, 0, 0, 0}, {4680, 2, 1, 0, 0, 0}, {4060, 1, 1, 0, 0, 0},
			{3560, 2, 1, 0, 0, 0}, {3100, 5, 1, 0, 0, 0}, {1500, 2, 1, 0, 0, 0}, {528, 1, 1, 0, 0, 0}},
		{{6100, 2, 1, 0, 0, 0}, {5280, 1, 1, 0, 0, 0}, {4680, 2, 1, 0, 0, 0}, {4060, 1, 1, 0, 0, 0},
			{3560, 2, 1, 0, 0, 0}, {2900, 5, 1, 0, 0, 0}, {1500, 2, 1, 0, 0, 0}, {528, 1, 1, 0, 0, 0}},
		{{6100, 1, 1, 0, 0, 0}, {5600, 2, 1, 0, 0, 0}, {5100, 4, 1, 0, 0, 0}, {4100, 3, 1, 0, 0, 0},
			{2100, 2, 1, 0, 0, 0}, {1000, 4, 1, 0, 0, 0}, {528, 1, 1, 0, 0, 0}},
		{{6100, 2, 1, 0, 0, 0}, {5000, 2, 1, 0, 0, 0}, {3100, 5, 1, 0, 0, 0}, {1800, 2, 1, 0, 0, 0},
			{1000, 4, 1, 0, 0, 0}, {528, 1, 1, 0, 0, 0}},
		{{6100, 2, 1, 0, 0, 0}, {4000, 2, 1, 0, 0, 0}, {3000, 2, 1, 0, 0, 0}, {2800, 5, 1, 0, 0, 0},
			{2000, 2, 1, 0, 0, 0}, {1000, 4, 1, 0, 0, 0}, {528, 1, 1, 0, 0, 0}}
	};
	// Per stage: {trigger y, event type, fired flag, unused}
	public static short[][][] messageEvents = {
		{{6100, 0, 0, 0}, {5900, 0, 0, 0}, {5380, 0, 0, 0}, {3000, 2, 0, 0}, {2600, 0, 0, 0}},
		{{6100, 0, 0, 0}, {5900, 0, 0, 0}, {5650, 0, 0, 0}, {3100, 2, 0, 0}, {2700, 0, 0, 0}},
		{{6100, 1, 0, 0}, {5700, 0, 0, 0}, {5550, 0, 0, 0}, {4500, 2, 0, 0}, {4000, 0, 0, 0}},
		{{6100, 0, 0, 0}, {5900, 0, 0, 0}, {5650, 0, 0, 0}, {3100, 2, 0, 0}, {2900, 0, 0, 0}},
		{{6100, 0, 0, 0}, {5900, 0, 0, 0}, {5650, 0, 0, 0}, {3000, 2, 0, 0}, {2800, 0, 0, 0}}
	};
	// Sine of 0..90 degrees in 20-bit fixed point
	public static final int[] sineTable = {
		0, 18300, 36594, 54878, 73144, 91389, 109606, 127789, 145933, 164033,
		182083, 200077, 218011, 235878, 253673, 271391, 289026, 306573, 324027, 341382,
		358634, 375776, 392803, 409711, 426494, 443147, 459665, 476043, 492276, 508359,
		524287, 540056, 555660, 571095, 586356, 601438, 616337, 631048, 645567, 659890,
		674011, 687927, 701634, 715127, 728402, 741455, 754282, 766879, 779243, 791370,
		803255, 814896, 826289, 837430, 848315, 858943, 869308, 879409, 889242, 898805,
		908093, 917105, 925837, 934288, 942453, 950332, 957921, 965219, 972222, 978930,
		985339, 991448, 997255, 1002758, 1007955, 1012846, 1017428, 1021701, 1025662, 1029310,
		1032645, 1035666, 1038371, 1040760, 1042831, 1044585, 1046021, 1047138, 1047937, 1048416,
		1048576
	};
	// Tangent of 0..90 degrees in 20-bit fixed point, used to look up an angle from a slope
	private static final int[] angleTable = {
		0, 18302, 36617, 54953, 73323, 91738, 110209, 128748, 147367, 166078,
		184892, 203822, 222881, 242082, 261439, 280965, 300674, 320581, 340702, 361053,
		381650, 402510, 423652, 445094, 466856, 488959, 511424, 534276, 557537, 581235,
		605395, 630048, 655223, 680953, 707273, 734220, 761835, 790158, 819237, 849120,
		879859, 911513, 944142, 977812, 1012598, 1048575, 1085832, 1124460, 1164561, 1206248,
		1249644, 1294883, 1342116, 1391507, 1443241, 1497521, 1554577, 1614665, 1678072, 1745123,
		1816186, 1891681, 1972084, 2057946, 2149899, 2248678, 2355140, 2470290, 2595316, 2731633,
		2880938, 3045285, 3227185, 3429737, 3656819, 3913338, 4205608, 4541881, 4933162, 5394455,
		5946770, 6620448, 7461005, 8539966, 9976534, 11985278, 14995335, 20008021, 30027287, 60072878,
		Integer.MAX_VALUE
	};

	/**
	 * Builds the menu text and animation tables, loads every resource through initGame, shows the
	 * canvas, and starts the loop thread last so run never sees the tables unset.
	 */
	public PlaneGameCanvas(Midlet midlet) {
		running = true;
		inputBusy = false;
		lastKey = 0;
		menuIndex = 0;
		// Positions map to actions in handleMenuKey: 0 new game, 1 continue from the saved record,
		// 2 settings, 3 help, 4 about, 5 scores, 6 exit.
		menuItems = (new String[] {
			"\u4EFB\u52A1\u5F00\u59CB", "\u7EE7\u7EED", "\u8BBE\u7F6E", "\u5E2E\u52A9", "\u5173\u4E8E", "\u6392\u884C\u699C", "\u9000\u51FA"
		});
		aboutTexts = (new String[] {
			"Publisher A-\u4E2D\u56FD\u5730\u533A\u53D1\u884C\u5546#www.publisher-a.example#000-00000000-000#support@publisher-a.example",
			"Publisher B\u901A\u4FE1\u6709\u9650\u516C\u53F8#www.publisher-b.example#000-00000000#help@publisher-b.example",
			"Publisher C#\u79D1\u6280\u53D1\u5C55\u6709\u9650\u516C\u53F8\u53D1\u884C#www.publisher-c.example#000-00000000#Email\uFF1Aservice@publisher-c#.example",
			"PUBLISHER D #\u4E92\u8054\u7F51\u5728\u7EBF\u96C6\u56E2#\u660E\u65E5\u5728\u7EBF \u4ECA\u65E5\u518D\u73B0#www.publisher-d.example#000-00000000#service@publisher-d#.example"
		});
		pauseIndex = 0;
		pauseItems = (new String[] {
			"\u7EE7\u7EED", "\u4E3B\u83DC\u5355", "\u5E2E\u52A9"
		});
		newScoreRow = -1;
		// Index 0 is '_', which drawLetters maps to glyph 26 of the font strip; the other 26
		// entries are A to Z in order.
		letterSet = (new String[] {
			"_", "A", "B", "C", "D", "E", "F", "G", "H", "I", 
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", 
			"T", "U", "V", "W", "X", "Y", "Z"
		});
		shipSelectFrame = 0;
		selectTarget = -1;
		phase = 0;
		mapFrame = 0;
		helpShown = false;
		flashTick = 0;
		flashCounter = 0;
		menuImagePaths = (new String[] {
			"/uires/ui1", "/uires/ui2", "/uires/ui3", "/uires/u1", "/uires/box"
		});
		// {image index, source x, source y, width, height}
		spriteFrames = (new short[][] {
			{0, 0, 0, 176, 166}, {1, 0, 0, 8, 8}, {1, 9, 0, 8, 8}, {0, 42, 24, 134, 142},
			{0, 94, 81, 82, 85}, {0, 136, 125, 40, 41}, {2, 0, 0, 98, 24}, {2, 1, 31, 24, 5}, {0, 0, 22, 142, 144},
			{0, 0, 67, 101, 99}, {0, 0, 110, 58, 56}, {2, 25, 25, 23, 18}, {0, 0, 0, 142, 144}, {0, 0, 0, 101, 99},
			{0, 0, 0, 58, 56}, {2, 48, 25, 20, 18}, {0, 34, 0, 142, 144}, {0, 75, 0, 101, 99}, {0, 113, 0, 58, 56},
			{2, 68, 25, 20, 18}, {0, 55, 36, 101, 99}, {0, 74, 62, 58, 56}, {2, 88, 25, 20, 18}, {3, 0, 0, 176, 208},
			{4, 0, 0, 67, 59}, {4, 0, 13, 1, 11}, {4, 31, 1, 9, 1}
		});
		// Animation frames as triples of {sprite frame, x offset, y offset}
		animations = (new short[][][][] {
			{
				{{0, 0, 0, 1, 78, 51}, {0, 0, 0, 2, 78, 51}, {0, 0, 0, 1, 78, 51}, {0, 0, 0, 2, 78, 51},
					{0, 0, 0, 1, 78, 51}, {0, 0, 0, 2, 78, 51}, {0, 0, 0, 1, 78, 51}, {0, 0, 0, 2, 78, 51},
					{3, 0, 0, 1, 56, 39}, {4, 0, 0, 2, 31, 11}, {5, 0, 0, 1, 9, -11}, {6, -23, 1, 7, 47, 1}},
				{{0, 0, 0, 1, -55, 55}, {0, 0, 0, 2, -55, 55}, {0, 0, 0, 1, -55, 55}, {0, 0, 0, 2, -55, 55},
					{0, 0, 0, 1, -55, 55}, {0, 0, 0, 2, -55, 55}, {0, 0, 0, 1, -55, 55}, {0, 0, 0, 2, -55, 55},
					{8, 0, 0, 1, -38, 44}, {9, 0, 0, 1, -17, 22}, {10, 0, 0, 1, 4, 0}, {6, -23, 1, 11, 47, 1}},
				{{0, 0, 0, 1, -73, -38}, {0, 0, 0, 2, -73, -38}, {0, 0, 0, 1, -73, -38}, {0, 0, 0, 2, -73, -38}, {0, 0, 0, 1, -73, -38},
					{0, 0, 0, 2, -73, -38}, {0, 0, 0, 1, -73, -38}, {0, 0, 0, 2, -73, -38}, {12, 0, 0, 1, -57, -27},
					{13, 0, 0, 1, -36, -4}, {14, 0, 0, 1, -15, 17}, {6, -23, 1, 15, 47, 1}},
				{{0, 0, 0, 1, 44, -57}, {0, 0, 0, 2, 44, -57}, {0, 0, 0, 1, 44, -57}, {0, 0, 0, 2, 44, -57},
					{0, 0, 0, 1, 44, -57}, {0, 0, 0, 2, 44, -57}, {0, 0, 0, 1, 44, -57}, {0, 0, 0, 2, 44, -57},
					{16, 0, 0, 1, 27, -45}, {17, 0, 0, 2, 7, -23}, {18, 0, 0, 2, -10, -1}, {6, -23, 1, 19, 47, 1}},
				{{0, 0, 0, 1, 11, 21}, {0, 0, 0, 2, 11, 21}, {0, 0, 0, 1, 11, 21}, {0, 0, 0, 2, 11, 21},
					{0, 0, 0, 1, 11, 21}, {0, 0, 0, 2, 11, 21}, {0, 0, 0, 1, 11, 21}, {0, 0, 0, 2, 11, 21},
					{16, 0, 0, 1, -6, 32}, {20, 0, -1, 2, -5, 17}, {21, 0, 0, 1, -3, 13}, {6, -23, 1, 22, 47, 1}}
			},
			{
				{{7, 47, 1, 6, -23, 1}}, {{11, 47, 1, 6, -23, 1}}, {{15, 47, 1, 6, -23, 1}}, {{19, 47, 1, 6, -23, 1}},
				{{22, 47, 1, 6, -23, 1}}
			},
			{
				{{23, 0, 0, 24, 55, 5, 25, 53, -38, 25, 50, -38, 25, 56, -38, 25, 58, 54, 25, 52, 54, 25, 55, 54},
					{23, 0, 0, 24, 55, 5, 25, 53, -40, 25, 50, -40, 25, 56, -40, 25, 58, 56, 25, 52, 56, 25, 55, 56},
					{23, 0, 0, 24, 55, 5, 25, 53, -42, 25, 50, -42, 25, 56, -42, 25, 58, 58, 25, 52, 58, 25, 55, 58}},
				{{23, 0, 0, 24, -56, 5, 25, -57, 47, 25, -63, 47, 25, -60, 47, 25, -58, -39, 25, -61, -39, 25, -55, -39},
					{23, 0, 0, 24, -56, 5, 25, -57, 49, 25, -63, 49, 25, -60, 49, 25, -58, -41, 25, -61, -41, 25, -55, -41},
					{23, 0, 0, 24, -56, 5, 25, -57, 51, 25, -63, 51, 25, -60, 51, 25, -58, -43, 25, -61, -43, 25, -55, -43}},
				{{23, 0, 0, 24, -5, 61, 26, -50, 62, 26, -50, 56, 26, -50, 59, 26, 43, 60, 26, 43, 57, 26, 43, 63},
					{23, 0, 0, 24, -5, 61, 26, -52, 62, 26, -52, 56, 26, -52, 59, 26, 45, 60, 26, 45, 57, 26, 45, 63},
					{23, 0, 0, 24, -5, 61, 26, -54, 62, 26, -54, 56, 26, -54, 59, 26, 47, 60, 26, 47, 57, 26, 47, 63}},
				{{23, 0, 0, 24, -2, -52, 26, -52, -49, 26, -52, -55, 26, -52, -52, 26, 47, -52, 26, 47, -55, 26, 47, -49},
					{23, 0, 0, 24, -2, -52, 26, -54, -49, 26, -54, -55, 26, -54, -52, 26, 49, -52, 26, 49, -55, 26, 49, -49},
					{23, 0, 0, 24, -2, -52, 26, -56, -49, 26, -56, -55, 26, -56, -52, 26, 51, -52, 26, 51, -55, 26, 51, -49}}
			}
		});
		// Loading happens before the canvas is shown, so the first paint already has the back
		// buffer and the splash logo.
		initGame();
		Display.getDisplay(midlet).setCurrent(this);
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Clears the whole 240-wide display and the back buffer, draws the current screen into the
	 * buffer, then blits the buffer at x 32. That centres the 176-wide buffer, because (240 - 176)
	 * / 2 = 32.
	 */
	public final void paint(Graphics graphics) {
		fillArea(0, 0, 240, 320, graphics, 0);
		fillArea(0, 0, 176, 320, bufferGraphics, 0);
		bufferGraphics.setColor(0xffffff);
		// The font is reset every frame because drawWrappedText and wrapInfoText measure text with
		// currentFont.
		bufferGraphics.setFont(GameFonts.MAIN_FONT);
		currentFont = GameFonts.MAIN_FONT;
		switch(screenState)
		{
			case 0:
				// Splash and menu screens also receive the display Graphics, so a full image can
				// be drawn at 0,0 on the display and at -32 in the buffer, lining up both halves.
				drawSplashFrame(bufferGraphics, graphics);
				break;

			case 1:
				drawMenuFrame(bufferGraphics, graphics);
				break;

			case 2:
				drawGame(bufferGraphics);
				break;
		}
		graphics.drawImage(backBuffer, 32, 0, 0);
	}

	/**
	 * Loading (state 3) calls updateLoading, which increments frameCounter a second time in the
	 * same frame.
	 */
	private void updateByState() {
		frameCounter++;
		switch(screenState)
		{
			case 0:
				updateSplash();
				return;

			case 1:
				updateMenu();
				return;

			case 2:
				updateGame();
				return;

			case 3:
				updateLoading();
				break;
		}
	}

	/**
	 * Fixed-rate loop. If one pass of input, update, paint and serviceRepaints takes 30 ms, it
	 * sleeps 40 ms to reach frameDelay 70. A pass that runs longer than 70 ms starts the next one
	 * at once.
	 */
	public final void run() {
		while(running)
		{
			long l1 = System.currentTimeMillis();
			if(!inputBusy)
			{
				updateKeys();
				updateByState();
				repaint();
				// serviceRepaints blocks until paint has finished, so the next update never runs
				// while the buffer is half drawn.
				serviceRepaints();
			}
			long l2 = System.currentTimeMillis();
			if(l2 - l1 < frameDelay)
				try
				{
					Thread.sleep(frameDelay - (l2 - l1));
				}
				catch(InterruptedException interruptedexception) { }
		}
	}

	/**
	 * Runs on the platform event thread. It records the key bit and lastKey, then handles menu and
	 * game keys right away, so each press moves a cursor exactly once, unlike the held-key mask
	 * that play reads every frame.
	 */
	public final void keyPressed(int k) {
		inputBusy = true;
		keyState |= keyToMask(k);
		lastKey = k;
		inputBusy = false;
		switch(screenState)
		{
			case 1:
				handleMenuKeyState(lastKey);
				return;

			case 2:
				handleGameKey(lastKey);
				break;
		}
	}

	/**
	 * Only sets the bit again, so a repeat never re-enters the menu handlers.
	 */
	public final void keyRepeated(int k) {
		keyState |= keyToMask(k);
	}

	/**
	 * lastKey drops to 0, so handlers that read lastKey see no key after release. releasedKeys is
	 * rebuilt by the next updateKeys call.
	 */
	public final void keyReleased(int k) {
		keyState &= ~keyToMask(k);
		releasedKeys |= keyToMask(k);
		lastKey = 0;
	}

	/**
	 * Called from showNotify so that keys whose release was missed while the canvas was hidden do
	 * not stay held.
	 */
	private static void resetInput() {
		holdTicks = 0;
		prevKeyState = 0;
		lastPressedKeys = 0;
		tappedKeys = 0;
		releasedKeys = 0;
		pressedKeys = 0;
		keyState = 0;
	}

	// Derives this frame's pressed/released masks and detects a repeated press within doubleTapWindow frames
	private static void updateKeys() {
		holdTicks++;
		// Edge detection against the previous frame's mask. With up held since last frame and fire
		// newly pressed, pressedKeys holds only the fire bit and releasedKeys is 0.
		pressedKeys = ~prevKeyState & keyState;
		releasedKeys = prevKeyState & ~keyState;
		prevKeyState = keyState;
		if(pressedKeys != 0)
		{
			// Example: the '2' key pressed at frame 10 (holdTicks reset to 0), released, then
			// pressed at frame 13. holdTicks is 3, below the window of 5, and the mask matches, so
			// tappedKeys is set. lastPressedKeys is then cleared, so a third press begins a new
			// pair.
			if(lastPressedKeys != 0 && holdTicks < doubleTapWindow && lastPressedKeys == pressedKeys)
			{
				tappedKeys = pressedKeys;
				lastPressedKeys = 0;
			} else
			{
				holdTicks = 0;
				tappedKeys = 0;
				lastPressedKeys = pressedKeys;
			}
		} else
		if(tappedKeys != 0)
			tappedKeys = 0;
	}

	public static boolean isKeyHeld(int mask) {
		return (keyState & mask) != 0;
	}

	public static boolean isKeyPressed(int mask) {
		return (pressedKeys & mask) != 0;
	}

	// Maps device key codes and game actions to bit masks
	private static int keyToMask(int keyCode) {
		// Arrow codes and the matching MIDP game actions share a bit: up arrives as -1 or 1 and
		// both give bit 1. Digit keys '1' to '9' (codes 49 to 57) get bits 256 to 0x10000, and
		// '0', '*' and '#' get the bits above them.
		switch(keyCode)
		{
			case -7:
				return 0x200000;

			case -6:
				return 0x100000;

			case -5:
				return 16;

			case -4:
				return 8;

			case -3:
				return 4;

			case -2:
				return 2;

			case -1:
				return 1;

			case 1:
				return 1;

			case 2:
				return 4;

			case 5:
				return 8;

			case 6:
				return 2;

			case 8:
				return 16;

			case 10:
				return 32;

			case 20:
				return 16;

			case 21:
				return 0x100000;

			case 22:
				return 0x200000;

			case 35:
				return 0x80000;

			case 42:
				return 0x40000;

			case 48:
				return 0x20000;

			case 49:
				return 256;

			case 50:
				return 512;

			case 51:
				return 1024;

			case 52:
				return 2048;

			case 53:
				return 4096;

			case 54:
				return 8192;

			case 55:
				return 16384;

			case 56:
				return 32768;

			case 57:
				return 0x10000;

			default:
				return 0;
		}
	}

	/**
	 * Table loaders run in a fixed order and each swallows its own exceptions, so a missing or
	 * short resource leaves only its own LevelData table unset or partial. logoImage is loaded
	 * here only for the splash.
	 */
	private void initGame() {
		backBuffer = Image.createImage(176, 320);
		bufferGraphics = backBuffer.getGraphics();
		loadNpcItems();
		loadPlaytime();
		loadActionList();
		loadPathMap();
		loadAmmoData();
		loadLevelData();
		loadNpcIndex();
		soundPlayer = new SoundPlayer();
		// Left as null when the resource fails, because loadImage returns null instead of
		// throwing.
		if(logoImage == null)
			logoImage = loadImage("/res/miglogo");
		frameCounter = 0;
		screenState = 0;
	}

	/**
	 * A new ship is created each time a stage starts from the menu. Later stages reached by
	 * updateFlight keep the same instance and its stats.
	 */
	private static void initPlayer() {
		player = new PlayerShip();
		player.init(playerParams[shipType], playerParams[shipType][24]);
	}

	private void releaseLogo() {
		logoImage = null;
		System.gc();
	}

	/**
	 * The splash stays for 21 frames, about 1.5 s at 70 ms per frame. Then the logo is dropped and
	 * loadMenu reuses logoImage for the menu picture.
	 */
	private void updateSplash() {
		if(frameCounter > 20)
		{
			releaseLogo();
			loadMenu();
		}
	}

	private void drawSplashFrame(Graphics graphics, Graphics graphics1) {
		graphics1.drawImage(logoImage, 0, 0, 0);
		graphics.drawImage(logoImage, -32, 0, 0);
	}

	private static void runGc() {
		System.gc();
	}

	/**
	 * Increments frameCounter a second time after updateByState and collects garbage before
	 * building the menu.
	 */
	private void updateLoading() {
		frameCounter++;
		runGc();
		loadMenu();
	}

	/**
	 * Images are loaded only when null. Returning from pause therefore reuses them, while
	 * returning after a stage reloads them, since unloadMenuBackgrounds cleared them. The save
	 * check runs on every visit so the continue entry follows the record store.
	 */
	private void loadMenu() {
		frameCounter = 0;
		screenState = 1;
		if(logoImage == null)
			logoImage = loadImage("/res/menu");
		if(menuBackground == null)
			menuBackground = loadImage("/res/ui1");
		if(scoreBackground == null)
			scoreBackground = loadImage("/res/ui2");
		loadMenuImages();
		checkSaveExists();
		returnToMenu();
	}

	/**
	 * Called just before a stage starts so the three menu images are not held during play.
	 */
	private void unloadMenuBackgrounds() {
		logoImage = null;
		menuBackground = null;
		scoreBackground = null;
		System.gc();
	}

	/**
	 * Only ship select needs per-frame work (its countdown); the other menu screens change only on
	 * key events.
	 */
	private void updateMenu() {
		switch(subState)
		{
			case -1: 
				return;

			case 7:
				updateCountdown();
				return;

			case 2:
				return;

			case 3:
				return;

			case 4:
				return;

			case 0:
				return;
		}
	}

	private void drawMenuFrame(Graphics graphics, Graphics graphics1) {
		switch(subState)
		{
			case -1: 
				drawMenuTransition(graphics, graphics1);
				return;

			case 0:
				drawMenuTitle(graphics);
				return;

			case 2:
				drawSettings(graphics, graphics1);
				return;

			case 3:
				drawHelpScreen(graphics, graphics1);
				return;

			case 4:
				drawAbout(graphics, graphics1);
				return;

			case 5:
				drawScores(graphics, graphics1);
				return;

			case 7:
				drawShipSelect(graphics);
				break;
		}
	}

	/**
	 * Dispatched from keyPressed on the event thread; subState -1 is the main list.
	 */
	private void handleMenuKeyState(int keyCode) {
		switch(subState)
		{
			case 2:
				handleSettingsKey(keyCode);
				return;

			case 3:
				handleHelpKey(keyCode);
				return;

			case 4:
				handleAboutKey(keyCode);
				return;

			case 5:
				handleScoresKey(keyCode);
				return;

			case 7:
				handleShipSelectKey(keyCode);
				return;

			case 0:
				return;

			case -1: 
				handleMenuKey(keyCode);
				break;
		}
	}

	private static void resetProgress() {
		stageIndex = 0;
		worldIndex = 1;
	}

	private void restoreProgress() {
		loadLevelRecord();
	}

	/**
	 * The player must exist before loadStageAssets, because that method calls player.damage and
	 * resetStageState writes into player.stats.
	 */
	private void startStage() {
		initPlayer();
		frameCounter = 0;
		loadStageAssets();
		screenState = 2;
	}

	/**
	 * subState 0 spends one paint on the stage title, then enterMap does all loading on the next
	 * update. The title and its bar keep being painted from inside loadStageImages through repaint
	 * and serviceRepaints while subState is still 0.
	 */
	private void updateGame() {
		switch(subState)
		{
			case 1:
				updateLevel();
				return;

			case 2:
				updateMapPhase();
				return;

			case 3:
				updateFlight();
				return;

			case 0:
				enterMap();
				break;
		}
	}

	private void drawGame(Graphics graphics) {
		switch(subState)
		{
			case 1:
				drawGameplay(graphics);
				return;

			case 2:
				drawMapPhase(graphics);
				return;

			case 3:
				drawResult(graphics);
				return;

			case 4:
				drawPauseMenu(graphics);
				return;

			case 0:
				drawStageTitle(graphics);
				break;
		}
	}

	private void handleGameKey(int keyCode) {
		switch(subState)
		{
			case 0:
				return;

			case 1:
				handlePlayKey();
				return;

			case 2:
				return;

			case 3:
				handleScoreEntryKey(keyCode);
				return;

			case 4:
				handlePauseMenuKey(keyCode);
				break;
		}
	}

	/**
	 * The shared cursor starts from menuIndex, so the highlighted entry survives a trip into a
	 * sub-screen.
	 */
	private void returnToMenu() {
		selectCursor = menuIndex;
		frameCounter = 0;
		subState = -1;
	}

	/**
	 * The main list shows only the current entry, as outlined text centred at the bottom over the
	 * menu picture. Anchor 17 is TOP | HCENTER.
	 */
	private void drawMenuTransition(Graphics graphics, Graphics graphics1) {
		graphics1.drawImage(logoImage, 0, 0, 0);
		graphics.drawImage(logoImage, -32, 0, 0);
		graphics.setColor(0);
		drawOutlinedText(graphics, menuItems[menuIndex], 88, 300, 0xffffff, 0, 17);
	}

	private void handleMenuKey(int keyCode) {
		// navigate moves the shared cursor. Example: pressing right from 0 returns {0, 1}. Without
		// a save, the recursive call below applies the same key again, so the cursor moves on to
		// 2.
		int[] result = navigate(menuItems.length, 1, keyCode);
		menuIndex = result[1];
		// Skip the "continue" entry when no saved progress exists
		if(!saveExists && menuIndex == 1)
			handleMenuKey(keyCode);
		// Only select keys make result[0] -1; any other key has only moved the cursor.
		if(result[0] == -1)
		{
			switch(menuIndex)
			{
				default:
					break;

				case 0:
					resetProgress();
					startShipSelect();
					break;

				case 1:
					restoreProgress();
					startShipSelect();
					break;

				case 2:
					startSettings();
					break;

				case 3:
					startHelp();
					break;

				case 4:
					startAbout();
					break;

				case 5:
					startScores();
					break;

				// Clearing running ends the loop in run before the MIDlet is told to exit.
				case 6:
					running = false;
					Midlet.exitApp();
					break;
			}
			return;
		} else
		{
			return;
		}
	}

	private static void drawMenuTitle(Graphics graphics) {
		graphics.drawString("Menu_New", 50, 100, 0);
	}

	private static void startSettings() {
		frameCounter = 0;
		subState = 2;
	}

	private void drawSettings(Graphics graphics, Graphics graphics1) {
		graphics1.drawImage(menuBackground, 0, 0, 0);
		graphics.drawImage(menuBackground, -32, 0, 0);
		graphics.setColor(0x71fd46);
		drawOutlinedText(graphics, "\u8BBE\u7F6E", 88, 5, 0x71fd46, 0xffffff, 17);
		graphics.setColor(0x71fd46);
		if(musicOn == 0)
		{
			graphics.drawString("\u97F3\u4E50\u8BBE\u7F6E\uFF1A\u5173", 88, 160, 17);
			return;
		} else
		{
			graphics.drawString("\u97F3\u4E50\u8BBE\u7F6E\uFF1A\u5F00", 88, 160, 17);
			return;
		}
	}

	/**
	 * The centre key or '5' toggles musicOn between 0 and 1; the right soft key (-7) returns to
	 * the main list.
	 */
	private void handleSettingsKey(int keyCode) {
		switch(keyCode)
		{
			default:
				return;

			case -5:
			case 53:
				if(musicOn == 0)
					musicOn = 1;
				else
					musicOn = 0;
				break;

			case -7:
				returnToMenu();
				break;
		}
	}

	private static void startHelp() {
		frameCounter = 0;
		subState = 3;
	}

	/**
	 * initInfoMessages splits the text only on the first call after clearInfoMessages, so calling
	 * it every frame costs nothing after the first page build. Box arrays are {unused, x, y,
	 * width, height}.
	 */
	private void drawHelpScreen(Graphics graphics, Graphics graphics1) {
		graphics1.drawImage(menuBackground, 0, 0, 0);
		graphics.drawImage(menuBackground, -32, 0, 0);
		graphics.setColor(0x71fd46);
		drawOutlinedText(graphics, "\u300A\u5E2E  \u52A9\u300B", 88, 5, 0x71fd46, 0xffffff, 17);
		// Anchor 24 is TOP | RIGHT, so the page counter ends at x 171 whatever its length, for
		// example "<2/5>".
		drawOutlinedText(graphics, new StringBuffer().append("<").append(infoIndex + 1).append("/").append(infoCount).append(">").toString(), 171, 5, 0x71fd46, 0xffffff, 24);
		initInfoMessages("\u300a\u64cd\u4f5c\u300b\uff1a\u65b9\u5411\u952e\u6216\u6570\u5b57\u952e2\uff0c4\uff0c6\uff0c8\u63a7\u5236\u98de\u673a\u79fb\u52a8\uff0c\u6570\u5b57\u952e1\uff0c3\uff0c7\uff0c9\u63a7\u5236\u98de\u673a\u659c\u79fb\u52a8\u30020\u952e\u547c\u53eb\u706b\u529b\u652f\u63f4\uff0c\u63095\u952e\u5f00\u59cb\u84c4\u80fd\u91cf\uff0c\u84c4\u80fd\u91cf\u8fc7\u7a0b\u4e2d\u63095\u952e\u653e\u5f03\u84c4\u80fd\u91cf\uff0c\u5f53\u80fd\u91cf\u69fd\u5145\u6ee1\u540e\u518d\u6b21\u63095\u952e\u5f00\u59cb\u91ca\u653e\u5f3a\u5927\u5a01\u529b\u7684\u80fd\u91cf,\u6e38\u620f\u4e2d\u5de6\u8f6f\u952e\u8c03\u51fa\u83dc\u5355\u3002\u300a\u96be\u5ea6\u8bbe\u8ba1\u300b\uff1a\u672c\u6e38\u620f\u4e00\u51715\u5173\uff0c\u5f53\u4f60\u901a\u5173\u540e\u6e38\u620f\u4f1a\u7ee7\u7eed\u4ece\u7b2c\u4e00\u5173\u5f00\u59cb\uff0c\u4f46\u662f\u96be\u5ea6\u4f1a\u589e\u52a0\u3002\u5982\u679c\u4f60\u662f\u4e2a\u4f18\u79c0\u7684\u7a7a\u519b\u53ef\u4ee5\u4e00\u76f4\u73a9\u4e0b\u53bb\uff1a\uff09\u300a\u9053\u5177\u300b\uff1a\u6e38\u620f\u4e2d\u654c\u4eba\u98de\u673a\u7206\u70b8\u65f6\u4f1a\u968f\u673a\u6389\u51fa\u9053\u5177\uff08\u589e\u52a0\u706b\u529b\uff0c\u589e\u52a0\u5206\u6570\uff0c\u589e\u52a0\u547c\u53eb\u706b\u529b\u652f\u63f4\u7684\u6b21\u6570\uff09", new int[] {
			0, 5, 30, 160, 280
		});
		drawInfoPage(graphics, new int[] {
			0, 5, 30, 166, 280
		}, 0x71fd46, 0x71fd46, false);
	}

	/**
	 * The back key drops the pages so they are rebuilt on the next visit. scrollInfo ignores -7,
	 * so it is safe to run after the switch for every key.
	 */
	private void handleHelpKey(int keyCode) {
		switch(keyCode)
		{
			case -7:
				clearInfoMessages();
				returnToMenu();
				break;
		}
		scrollInfo(keyCode);
	}

	private static void startAbout() {
		frameCounter = 0;
		subState = 4;
	}

	/**
	 * Shows the text chosen by Midlet.vendorMode, wrapped into a 160x150 box under the title.
	 */
	private void drawAbout(Graphics graphics, Graphics graphics1) {
		graphics1.drawImage(menuBackground, 0, 0, 0);
		graphics.drawImage(menuBackground, -32, 0, 0);
		graphics.setColor(0x71fd46);
		drawOutlinedText(graphics, "\u300A\u5173  \u4E8E\u300B", 88, 5, 0x71fd46, 0xffffff, 17);
		drawWrappedText(graphics, aboutTexts[Midlet.vendorMode], new int[] {
			0, 5, 30, 160, 150
		}, 0x71fd46, 0x71fd46, false);
	}

	private void handleAboutKey(int keyCode) {
		switch(keyCode)
		{
			default:
				return;

			case -7:
				returnToMenu();
				break;
		}
	}

	/**
	 * Always rebuilds ten default rows of "___" and score 0 first, so a missing store or an
	 * unreadable record still leaves a full table. The store is opened without creating it. Record
	 * 1 holds ten name and score UTF pairs, in the order saveScores writes them.
	 */
	private void loadScores() {
		RecordStore recordstore = null;
		try
		{
			recordstore = RecordStore.openRecordStore("planescore", false);
		}
		catch(RecordStoreFullException recordstorefullexception) { }
		catch(RecordStoreNotFoundException recordstorenotfoundexception) { }
		catch(RecordStoreException recordstoreexception) { }
		scoreTable = new String[10][3];
		for(int i = 0; i < scoreTable.length; i++)
		{
			scoreTable[i][0] = new StringBuffer().append("").append(i).toString();
			scoreTable[i][1] = "___";
			scoreTable[i][2] = "0";
		}

		if(recordstore == null)
			return;
		try
		{
			byte[] record = recordstore.getRecord(1);
			DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(record));
			for(int j = 0; j < 10; j++)
			{
				scoreTable[j][1] = datainputstream.readUTF();
				scoreTable[j][2] = datainputstream.readUTF();
			}

			datainputstream.close();
			recordstore.closeRecordStore();
		}
		catch(Exception exception) { }
	}

	/**
	 * Picks the first row whose score is strictly lower than the player's score in stats[22]; ties
	 * leave the stored entry above. Example: stored 500, 300, 100 and a player score of 300 give
	 * row 2. A score that beats no row leaves -1.
	 */
	private void findScoreRank() {
		newScoreRow = -1;
		for(int i = 0; i < scoreTable.length; i++)
		{
			if(Integer.parseInt(scoreTable[i][2]) >= player.stats[22])
				continue;
			newScoreRow = i;
			break;
		}

	}

	/**
	 * A new store gets a one-byte placeholder from addRecord, which takes record id 1 in a fresh
	 * RMS store. The setRecord(1, ...) below therefore always has a record to overwrite.
	 */
	private void saveScores() {
		RecordStore recordstore = null;
		try
		{
			recordstore = RecordStore.openRecordStore("planescore", false);
		}
		catch(Exception exception) { }
		if(recordstore == null)
			try
			{
				recordstore = RecordStore.openRecordStore("planescore", true);
				recordstore.addRecord(new byte[] {
					0
				}, 0, 1);
			}
			catch(RecordStoreFullException recordstorefullexception) { }
			catch(RecordStoreNotFoundException recordstorenotfoundexception) { }
			catch(RecordStoreException recordstoreexception) { }
		try
		{
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			try
			{
				for(int i = 0; i < scoreTable.length; i++)
				{
					dataoutputstream.writeUTF(scoreTable[i][1]);
					dataoutputstream.writeUTF(scoreTable[i][2]);
				}

			}
			catch(IOException ioexception) { }
			dataoutputstream.close();
			byte[] bytes = bytearrayoutputstream.toByteArray();
			recordstore.setRecord(1, bytes, 0, bytes.length);
			recordstore.closeRecordStore();
			bytearrayoutputstream.close();
		}
		catch(Exception exception1)
		{
			exception1.printStackTrace();
		}
	}

	/**
	 * Appends the new score as an eleventh row, bubble-sorts all rows by score from highest to
	 * lowest, then copies the top ten back and renumbers column 0 from 0 to 9. Example: if the
	 * table ends in 50 and "ABC" scored 60, ABC moves above the old last row and that row drops
	 * off.
	 */
	private void insertScore(String s, String s1) {
		String merged[][] = new String[scoreTable.length + 1][3];
		for(int i = 0; i < scoreTable.length; i++)
		{
			merged[i][0] = scoreTable[i][0];
			merged[i][1] = scoreTable[i][1];
			merged[i][2] = scoreTable[i][2];
		}

		merged[scoreTable.length][0] = "11";
		merged[scoreTable.length][1] = s1;
		merged[scoreTable.length][2] = s;
		// Bubble sort by score, highest first
		for(int j = 0; j < merged.length; j++)
		{
			// Names move together with their scores. Because the comparison is strict, equal
			// scores keep their order, so the appended entry stays below an existing equal score.
			for(int k = 0; k < merged.length - j - 1; k++)
				if(Integer.parseInt(merged[k][2]) < Integer.parseInt(merged[k + 1][2]))
				{
					String s2 = merged[k + 1][2];
					merged[k + 1][2] = merged[k][2];
					merged[k][2] = s2;
					String s3 = merged[k + 1][1];
					merged[k + 1][1] = merged[k][1];
					merged[k][1] = s3;
				}

		}

		for(int l = 0; l < scoreTable.length; l++)
		{
			scoreTable[l][0] = new StringBuffer().append("").append(l).toString();
			scoreTable[l][1] = merged[l][1];
			scoreTable[l][2] = merged[l][2];
			System.out.println(scoreTable[l][1]);
		}

	}

	/**
	 * The letter and digit strips are loaded here because drawScores draws names with drawLetters
	 * and scores with drawNumber; unloadScores releases them.
	 */
	private void startScores() {
		frameCounter = 0;
		subState = 5;
		loadScores();
		scoreBoard = new ScoreBoard(scoreTable.length, 10);
		fontImage = loadImage("/res/font");
		numberImage = loadImage("/res/number");
	}

	private void unloadScores() {
		scoreBoard = null;
		scoreTable = null;
		fontImage = null;
		numberImage = null;
	}

	/**
	 * Row i is drawn at y = 100 + 18 * i: the name in a 55-wide box from x 50, and the score
	 * right-aligned to end at x 165. Row 2, for example, sits at y 136. The clip is reset after
	 * each row because both helpers leave it on the last glyph.
	 */
	private void drawScores(Graphics graphics, Graphics graphics1) {
		graphics.fillRect(0, 0, 160, 176);
		graphics.fillRect(160, 0, 160, 176);
		graphics1.drawImage(scoreBackground, 0, 0, 0);
		graphics.drawImage(scoreBackground, -32, 0, 0);
		if(scoreTable.length != 0)
		{
			byte rows = scoreBoard.rowCount();
			for(int i = 0; i < rows - 1; i++)
			{
				drawLetters(graphics, scoreTable[i][1], new int[] {
					0, 50, 100 + i * 18, 55, 12
				}, 0);
				drawNumber(graphics, scoreTable[i][2], new int[] {
					0, 110, 100 + i * 18, 55, 12
				}, 0);
				graphics.setClip(0, 0, 176, 320);
			}

		} else
		{
			graphics.drawString("\u6CA1\u6709\u4EFB\u4F55\u8BB0\u5F55\u5FEB\u73A9\u6E38\u620F\u7559\u4E0B\u7684\u8BB0\u5F55", 88, 160, 17);
		}
	}

	private void handleScoresKey(int keyCode) {
		switch(keyCode)
		{
			case -7:
				unloadScores();
				returnToMenu();
				break;
		}
	}

	/**
	 * The cursor starts on the current ship; the animation frame and countdown restart.
	 */
	private void startShipSelect() {
		selectCursor = shipType;
		frameCounter = 0;
		shipSelectFrame = 0;
		selectTarget = -1;
		subState = 7;
	}

	/**
	 * After confirmation, selectTarget counts from 0 past 20, about 1.5 s, before the stage
	 * starts. Choice 3 then becomes the animation frame that was showing (0 to 2), which is always
	 * a valid playerParams row.
	 */
	private void updateCountdown() {
		if(selectTarget >= 0)
		{
			selectTarget++;
			if(selectTarget > 20)
			{
				if(shipType == 3)
					shipType = shipSelectFrame;
				unloadMenuBackgrounds();
				startStage();
			}
		}
	}

	/**
	 * After confirmation the returned frame index is discarded, so the animation holds the frame
	 * that choice 3 will use.
	 */
	private void drawShipSelect(Graphics graphics) {
		if(selectTarget < 0)
			shipSelectFrame = drawMenuAnimation(graphics, 2, shipType, shipSelectFrame, 88, 160);
		else
			drawMenuAnimation(graphics, 2, shipType, shipSelectFrame, 88, 160);
	}

	/**
	 * Select starts the countdown and back returns to the main list. Any other key may have
	 * changed the ship, so the animation restarts from frame 0.
	 */
	private void handleShipSelectKey(int keyCode) {
		if(selectTarget < 0)
		{
			int[] result = navigate(shipChoiceCount, 1, keyCode);
			shipType = result[1];
			if(result[0] == -1)
			{
				selectTarget = 0;
				return;
			}
			if(result[0] == -2)
			{
				returnToMenu();
				return;
			} else
			{
				shipSelectFrame = 0;
				frameCounter = 0;
				return;
			}
		} else
		{
			return;
		}
	}

	/**
	 * Puts the ship at x 88, the centre of the 176-wide view, and y 6144, and resets scrolling. It
	 * clears every stage's fired flags so each event can fire again on the next run.
	 */
	private void resetStageState() {
		player.stats[1] = 88;
		player.stats[2] = 6144;
		scrollSpeed = 1;
		scrollDivisor = 1;
		speedStep = 0;
		speedInterval = 0;
		resetScrollEvents();
		resetMessageEvents();
	}

	/**
	 * Shared by a new game and by advancing to the next stage; it ends on the title sub-screen
	 * with the typing progress at 0. The title image name is the prefix followed by stageIndex,
	 * for example stage 3 loads "/res/loadl3.png".
	 */
	private void loadStageAssets() {
		player.damage(-player.stats[16]);
		eventType = 0;
		loadingBarFill = loadImage("/res/load2");
		loadingBar = loadImage("/res/load1");
		stageTitleImage = loadImage(new StringBuffer().append("/res/loadl").append(stageIndex).toString());
		planeImage = loadImage("/res/plane");
		bombImage = loadImage("/res/lei");
		numberImage = loadImage("/res/number");
		warningImage = loadImage("/uires/warning");
		chargeBarImage = loadImage("/res/cao3");
		resetStageState();
		frameCounter = 0;
		subState = 0;
		loadProgress = 0;
	}

	private void releaseLevelAssets() {
		loadingBar = null;
		loadingBarFill = null;
		stageTitleImage = null;
		System.gc();
	}

	/**
	 * The map view starts 160 pixels above the ship, so for the start y of 6144 the view target is
	 * 5984. Tile images load next while the title screen is repainted, then the title assets are
	 * released.
	 */
	private void enterMap() {
		mapView = new MapView();
		mapView.load("/res/mapdata.map", stageIndex, 88, player.stats[2] - 160);
		loadStageImages();
		releaseLevelAssets();
		startMapPhase();
	}

	/**
	 * Types out the stage text, showing the first loadProgress characters and a trailing '_' until
	 * all of it is visible.
	 */
	private void drawStageTitle(Graphics graphics) {
		graphics.setClip(0, 0, 176, 320);
		graphics.drawImage(stageTitleImage, 88, 25, 17);
		graphics.setClip(0, 0, 176, 320);
		if(loadProgress >= LevelData.stageTexts[stageIndex].length())
			drawWrappedText(graphics, LevelData.stageTexts[stageIndex], new int[] {
				0, 10, 155, 156, 180
			}, 0x71fd46, 0x71fd46, false);
		else
			drawWrappedText(graphics, new StringBuffer().append(LevelData.stageTexts[stageIndex].substring(0, loadProgress)).append("_").toString(), new int[] {
				0, 10, 155, 156, 180
			}, 0x71fd46, 0x71fd46, false);
		graphics.setClip(0, 0, 176, 320);
		// Bar width in pixels is loadProgress * 150 / frameTable.length. With 30 entries and 10
		// loaded it is 50, which exposes five of the fifteen 10-pixel fill tiles through the clip.
		int i = (loadProgress * 150) / Midlet.frameTable.length;
		for(int j = 0; j < 15; j++)
			graphics.drawImage(loadingBar, 10 + j * 10, 295, 0);

		graphics.setClip(10, 295, i, 8);
		for(int k = 0; k < 15; k++)
			graphics.drawImage(loadingBarFill, 10 + k * 10, 295, 0);

	}

	/**
	 * The menu images are reloaded because the intro animations draw from them. Music for the
	 * stage starts and phase 0 begins from frame 0.
	 */
	private void startMapPhase() {
		loadMenuImages();
		missionPassed = false;
		soundPlayer.play(stageIndex, -1);
		frameCounter = 0;
		subState = 2;
		loadProgress = 0;
		player.setState(5);
		phase = 0;
		mapFrame = 0;
	}

	private void releaseMenuImages() {
		releaseMenuImagesAll();
	}

	/**
	 * The paint that follows startMapPhase draws frame 0 and returns 1. So phase 0 ends only when
	 * the intro animation wraps back to 0, which is after 12 frames for the set 0 animations.
	 */
	private void updateMapPhase() {
		if(phase == 0)
		{
			if(mapFrame == 0)
			{
				phase = 1;
				player.setState(5);
			}
		} else
		if(phase == 1)
		{
			// In phase 1 the ship moves up one pixel per frame while updateScroll advances the
			// view. Play starts once the ship is less than 185 pixels below the top of the view.
			player.stats[2] = player.stats[2] - 1;
			player.animate(0);
			updateScroll();
			if(player.stats[2] - MapView.viewY < 185)
			{
				releaseMenuImages();
				startPlay();
				player.setState(0);
			}
		}
	}

	/**
	 * During the fly-up, the map and ship are drawn with frame 0 of the stage's set 1 animation on
	 * top; only phase 0 advances mapFrame.
	 */
	private void drawMapPhase(Graphics graphics) {
		if(phase == 0)
			mapFrame = drawMenuAnimation(graphics, 0, stageIndex, mapFrame, 88, 160);
		else
		if(phase == 1)
		{
			graphics.setClip(0, 0, 176, 320);
			mapView.draw(graphics, MapView.targetX, MapView.targetY, mapTiles);
			int i = player.stats[1] - MapView.viewX;
			int j = player.stats[2] - MapView.viewY;
			player.draw(graphics, i, j);
			drawMenuAnimation(graphics, 1, stageIndex, 0, 88, 160);
		}
	}

	/**
	 * A pass lets updateFlight fly the ship out. A failure loads the score table to decide whether
	 * name entry is needed, and starts entry with all three letters on '_'.
	 */
	private void showResult(boolean flag) {
		frameCounter = 0;
		player.stats[3] = 5;
		subState = 3;
		fontImage = loadImage("/res/font");
		missionPassed = flag;
		if(!missionPassed)
		{
			loadScores();
			findScoreRank();
			if(newScoreRow > -1)
			{
				nameIndexes = new int[3];
				nameCursor = 0;
			}
		}
	}

	private void unloadFont() {
		fontImage = null;
		releaseAll();
	}

	/**
	 * Moves the ship up by stats[9] each frame. Once it is above the top of the view the stage
	 * advances, wrapping from stage 4 to stage 0 of the next world: stage 4 of world 1 becomes
	 * stage 0 of world 2, saved as bytes 2, 0. Progress is saved before the assets for the new
	 * stage load.
	 */
	private void updateFlight() {
		if(missionPassed)
		{
			player.animate(0);
			player.stats[2] = player.stats[2] - player.stats[9];
			if(player.stats[2] < MapView.viewY)
			{
				if(stageIndex < 4)
					stageIndex++;
				else
				{
					stageIndex = 0;
					worldIndex++;
				}
				// Reaching stage index 2 adds 3 to stats[13], the count drawn beside planeImage in
				// the HUD.
				if(stageIndex == 2)
					player.stats[13] = player.stats[13] + 3;
				saveLevelRecord();
				unloadFont();
				loadStageAssets();
			}
		}
	}

	/**
	 * Redraws the play scene without shots, so the field stays visible behind the result text. On
	 * a pass, nothing is drawn over it.
	 */
	private void drawResult(Graphics graphics) {
		graphics.setColor(0);
		graphics.setClip(0, 0, 176, 320);
		graphics.fillRect(0, 0, 176, 320);
		mapView.draw(graphics, MapView.targetX, MapView.targetY, mapTiles);
		drawSprites(graphics, 0);
		if(stageIndex == 0)
		{
			// The overlay falls 2 * scrollSpeed pixels per frame. Past y 600 (or 400 for the
			// second one) it restarts at the top at a random x from 0 to 175.
			LevelData.drawAnimation(graphics, 64, 0, starX1 - MapView.viewX, starY1 += scrollSpeed + scrollSpeed, 0);
			if(starY1 > 600)
			{
				starY1 = 0;
				starX1 = Math.abs(random.nextInt() % 176);
			}
			LevelData.drawAnimation(graphics, 64, 0, starX2 - MapView.viewX, starY2 += scrollSpeed + scrollSpeed, 0);
			if(starY2 > 400)
			{
				starY2 = 0;
				starX2 = Math.abs(random.nextInt() % 176);
			}
		}
		if(stageIndex == 2)
		{
			LevelData.drawAnimation(graphics, 64, 0, starX1 - MapView.viewX, starY1 += scrollSpeed + scrollSpeed, 0);
			if(starY1 > 600)
			{
				starY1 = 0;
				starX1 = Math.abs(random.nextInt() % 176);
			}
			LevelData.drawAnimation(graphics, 64, 0, starX2 - MapView.viewX, starY2 += scrollSpeed + scrollSpeed, 0);
			if(starY2 > 400)
			{
				starY2 = 0;
				starX2 = Math.abs(random.nextInt() % 176);
			}
		}
		drawSprites(graphics, 2);
		int i = player.stats[1] - MapView.viewX;
		int j = player.stats[2] - MapView.viewY;
		player.draw(graphics, i, j);
		drawHud(graphics);
		drawMessages(graphics);
		if(missionPassed)
		{
			graphics.setClip(0, 0, 176, 320);
			graphics.setColor(0xffffff);
			graphics.setFont(GameFonts.RESULT_FONT);
			return;
		}
		// Shows the 1-based rank and the three letters 20 pixels apart from x 50. The letter under
		// the cursor is drawn only on even frames, so it blinks.
		if(newScoreRow > -1)
		{
			graphics.setColor(0xff0000);
			drawOutlinedText(graphics, new StringBuffer().append("\u7B2C").append(newScoreRow + 1).append("\u540D").toString(), 88, 2, 0xffffff, 0, 17);
			for(int k = 0; k < nameIndexes.length; k++)
				if(nameCursor != k)
					drawLetters(graphics, letterSet[nameIndexes[k]], new int[] {
						0, 50 + k * 20, 130, 20, 12
					}, 0);
				else
				if(frameCounter % 2 == 0)
					drawLetters(graphics, letterSet[nameIndexes[k]], new int[] {
						0, 50 + k * 20, 130, 20, 12
					}, 0);

		}
		graphics.setColor(0xff0000);
		graphics.setFont(GameFonts.MAIN_FONT);
		graphics.drawString("\u4EFB\u52A1\u5931\u8D25", 88, 160, 17);
		graphics.drawString("\u4E2D\u95F4\u952E\u8FD4\u56DE\u83DC\u5355", 88, 200, 17);
	}

	/**
	 * Name entry reads lastKey, which keyPressed stores just before dispatching here, so it
	 * matches keyCode on this path. Up and down cycle the letter with wrap across the 27 entries,
	 * left and right move the cursor with wrap, and a select key stores and saves the score.
	 */
	private void handleScoreEntryKey(int keyCode) {
		if(missionPassed)
			return;
		if(newScoreRow > -1)
			switch(lastKey)
			{
				default:
					break;

				case -6:
				case -5:
				case 53:
					if(newScoreRow > -1)
					{
						insertScore(new StringBuffer().append("").append(player.stats[22]).toString(), new StringBuffer().append(letterSet[nameIndexes[0]]).append(letterSet[nameIndexes[1]]).append(letterSet[nameIndexes[2]]).toString());
						saveScores();
					}
					break;

				case -4:
					nameCursor++;
					if(nameCursor >= nameIndexes.length)
						nameCursor = 0;
					break;

				case -3:
					nameCursor--;
					if(nameCursor < 0)
						nameCursor = nameIndexes.length - 1;
					break;

				case -2:
					nameIndexes[nameCursor]++;
					if(nameIndexes[nameCursor] >= letterSet.length)
						nameIndexes[nameCursor] = 0;
					break;

				case -1:
					nameIndexes[nameCursor]--;
					if(nameIndexes[nameCursor] < 0)
						nameIndexes[nameCursor] = letterSet.length - 1;
					break;
			}
		// The soft key or a select key leaves for the main menu after the result, whether or not a
		// name was entered, and frees the stage assets on the way.
		if(lastKey == -6 || keyCode == -5 || keyCode == 53)
		{
			unloadFont();
			loadMenu();
		}
	}

	/**
	 * Pausing resets the cursor to the resume entry and pauses music; the frozen game state is
	 * kept for subState 1 to continue from.
	 */
	private void startPause() {
		subState = 4;
		pauseIndex = 0;
		selectCursor = pauseIndex;
		loadProgress = 0;
		SoundPlayer.pause();
	}

	/**
	 * paint clears the buffer every frame, so the pause list is drawn on black. The selected entry
	 * is red and wrapped in angle brackets, with rows 20 pixels apart from y 40.
	 */
	private void drawPauseMenu(Graphics graphics) {
		if(helpShown)
		{
			drawOutlinedText(graphics, "\u5E2E\u52A9", 88, 2, 0xffffff, 0, 17);
			drawWrappedText(graphics, "\u300a\u64cd\u4f5c\u300b\uff1a\u65b9\u5411\u952e\u6216\u6570\u5b57\u952e2\uff0c4\uff0c6\uff0c8\u63a7\u5236\u98de\u673a\u79fb\u52a8\uff0c\u6570\u5b57\u952e1\uff0c3\uff0c7\uff0c9\u63a7\u5236\u98de\u673a\u659c\u79fb\u52a8\u30020\u952e\u547c\u53eb\u706b\u529b\u652f\u63f4\uff0c\u63095\u952e\u5f00\u59cb\u84c4\u80fd\u91cf\uff0c\u84c4\u80fd\u91cf\u8fc7\u7a0b\u4e2d\u63095\u952e\u653e\u5f03\u84c4\u80fd\u91cf\uff0c\u5f53\u80fd\u91cf\u69fd\u5145\u6ee1\u540e\u518d\u6b21\u63095\u952e\u5f00\u59cb\u91ca\u653e\u5f3a\u5927\u5a01\u529b\u7684\u80fd\u91cf,\u6e38\u620f\u4e2d\u5de6\u8f6f\u952e\u8c03\u51fa\u83dc\u5355\u3002", new int[] {
				0, 0, 30, 176, 280
			}, 0x71fd46, 0x71fd46, false);
			return;
		}
		graphics.setColor(0);
		drawOutlinedText(graphics, "\u6682\u505C", 88, 2, 0xffffff, 0, 17);
		for(int i = 0; i < pauseItems.length; i++)
		{
			graphics.setColor(0xffffff);
			if(i == pauseIndex)
			{
				graphics.setColor(0xff0000);
				graphics.drawString(new StringBuffer().append("<").append(pauseItems[i]).append(">").toString(), 88, 40 + i * 20, 17);
			} else
			{
				graphics.drawString(pauseItems[i], 88, 40 + i * 20, 17);
			}
		}

	}

	/**
	 * While help is shown only the right soft key does anything, closing help. Otherwise select
	 * resumes play and music, returns to the menu after releasing stage data, or opens help.
	 */
	private void handlePauseMenuKey(int keyCode) {
		if(!helpShown)
		{
			int[] result = navigate(pauseItems.length, 1, keyCode);
			pauseIndex = result[1];
			if(result[0] == -1)
				switch(pauseIndex)
				{
					default:
						break;

					case 0:
						soundPlayer.resume(1);
						subState = 1;
						break;

					case 1:
						releaseAll();
						loadMenu();
						break;

					case 2:
						helpShown = true;
						break;
				}
			return;
		}
		if(keyCode == -7)
			helpShown = false;
	}

	/**
	 * Tables are allocated only when null. releaseAll clears them between stages, so every stage
	 * starts with empty shot and sprite tables sized for its own level entries.
	 */
	private void startPlay() {
		frameCounter = 0;
		ensureShots();
		ensureSprites();
		subState = 1;
	}

	private void handlePlayKey() {
		if(lastKey == -6)
			startPause();
	}

	/**
	 * Drops everything tied to a stage, including the shot and sprite tables and the HUD images,
	 * so they are rebuilt or reloaded for the next stage.
	 */
	private void releaseAll() {
		SoundPlayer.release();
		clearShots();
		clearSprites();
		mapThumbs = null;
		planeImage = null;
		bombImage = null;
		numberImage = null;
		warningImage = null;
		chargeBarImage = null;
		clearInfoMessages();
	}

	private static void ensureSprites() {
		if(sprites != null)
			return;
		sprites = new Sprite[30];
		entrySlots = new byte[levelDataTable[stageIndex].length];
		for(int i = 0; i < entrySlots.length; i++)
			entrySlots[i] = -1;

	}

	/**
	 * Builds the 24-value parameter array for slot j from level entry i of the current stage and
	 * its NPC type. k and l replace the entry's x and y unless they are -1. Path rows are copied
	 * with two extra zeroed columns. Pattern column 1 is divided by worldIndex, so a value of 60
	 * becomes 30 in world 2 and 20 in world 3.
	 */
	public static void spawnSprite(int i, int j, int k, int l) {
		sprites[j] = new Sprite();
		sprites[j].slot = j;
		int params[] = new int[24];
		short type = levelDataTable[stageIndex][i][0];
		params[0] = LevelData.npcData[type][0];
		if(k == -1)
			params[1] = levelDataTable[stageIndex][i][1];
		else
			params[1] = k;
		if(l == -1)
			params[2] = levelDataTable[stageIndex][i][2];
		else
			params[2] = l;
		params[3] = levelDataTable[stageIndex][i][3];
		params[4] = levelDataTable[stageIndex][i][4];
		params[5] = 0;
		params[6] = 0;
		params[7] = LevelData.npcData[type][1];
		params[8] = LevelData.npcData[type][2];
		params[9] = LevelData.npcData[type][3];
		params[10] = LevelData.npcData[type][3];
		params[11] = LevelData.npcData[type][4];
		params[12] = LevelData.npcData[type][5];
		params[13] = LevelData.npcData[type][6];
		params[14] = LevelData.npcData[type][7];
		params[15] = 0;
		params[16] = 0;
		params[17] = 0;
		params[18] = 0;
		params[19] = 0;
		params[20] = 0;
		params[21] = LevelData.npcData[type][12];
		params[22] = LevelData.npcData[type][13];
		params[23] = LevelData.npcData[type][14];
		int pathData[][] = new int[LevelData.paths[type].length][4];
		for(int i1 = 0; i1 < pathData.length; i1++)
		{
			for(int j2 = 0; j2 < pathData[0].length; j2++)
			{
				pathData[i1][0] = LevelData.paths[type][i1][0];
				pathData[i1][1] = LevelData.paths[type][i1][1];
				pathData[i1][2] = 0;
				pathData[i1][3] = 0;
			}

		}

		int patternData[][] = new int[LevelData.npcPatterns[type].length][4];
		for(int j1 = 0; j1 < patternData.length; j1++)
		{
			for(int k2 = 0; k2 < patternData[0].length; k2++)
			{
				patternData[j1][0] = LevelData.npcPatterns[type][j1][0];
				patternData[j1][1] = LevelData.npcPatterns[type][j1][1] / worldIndex;
				patternData[j1][2] = LevelData.npcPatterns[type][j1][2];
				patternData[j1][3] = LevelData.npcPatterns[type][j1][3];
			}

		}

		sprites[j].init(params, pathData, patternData, LevelData.npcData[type][11]);
	}

	/**
	 * Steps every live sprite and frees a slot when its update returns 1. The return value is true
	 * when any remaining sprite has data[7] of 2, data[3] of 1 and data[6] above 30; updateLevel
	 * treats that as the stage being cleared.
	 */
	private static boolean updateSprites() {
		boolean finished = false;
		for(int k = 0; k < sprites.length; k++)
		{
			if(sprites[k] != null && sprites[k].update() == 1)
				sprites[k] = null;
			if(sprites[k] != null && sprites[k].data[7] == 2 && sprites[k].data[6] > 30 && sprites[k].data[3] == 1)
				finished = true;
		}

		int i = 0;
		int j = 0;
		// Spawn each level entry once the view reaches its trigger position, filling free slots in order
		while(i < entrySlots.length && j < sprites.length)
		{
			short type = levelDataTable[stageIndex][i][0];
			// npcData column 10 chooses the trigger edge against a view moving upward. Mode 0
			// fires when the entry's lower edge reaches the view top, mode 1 when its top edge
			// reaches the view bottom, and mode 2 at the view middle. Example: mode 0 with y 5000
			// and height 40 spawns once viewY is 5020 or less.
			if(entrySlots[i] == -1 && (LevelData.npcData[type][10] == 0 && levelDataTable[stageIndex][i][2] + LevelData.npcData[type][9] / 2 >= MapView.viewY
					|| LevelData.npcData[type][10] == 1 && levelDataTable[stageIndex][i][2] - LevelData.npcData[type][9] / 2 >= MapView.viewY + 320
					|| LevelData.npcData[type][10] == 2 && levelDataTable[stageIndex][i][2] + LevelData.npcData[type][9] / 2 >= MapView.viewY + 160))
			{
				if(sprites[j] == null)
				{
					spawnSprite(i, j, -1, -1);
					entrySlots[i] = (byte)j;
					j++;
					i++;
					continue;
				}
				j++;
				continue;
			}
			i++;
		}

		return finished;
	}

	/**
	 * Draws only sprites whose data[14] equals the layer i, at their world position minus the view
	 * origin; the play screen draws layer 0 under the stars and layer 2 over them.
	 */
	private static void drawSprites(Graphics graphics, int i) {
		graphics.setClip(0, 0, 176, 320);
		for(int j = 0; j < sprites.length; j++)
		{
			if(sprites[j] == null || sprites[j].data[14] != i)
				continue;
			sprites[j].draw(graphics, sprites[j].data[1] - MapView.viewX, sprites[j].data[2] - MapView.viewY);
			graphics.setColor(0xfff000);
		}

	}

	private static void clearSprites() {
		sprites = null;
		entrySlots = null;
	}

	private static void ensureShots() {
		if(shots != null)
			return;
		shots = new int[100][];
	}

	/**
	 * (i, j) is the origin in world coordinates, k the ammo pattern, l the side (0 for shots that
	 * hit sprites, 1 for shots that hit the player) and i1 the owner to follow. Record fields: 1
	 * and 2 position, 3 set to 1 once hit, 4 direction frame, 5 animation frame, 7 motion kind, 9
	 * damage value, 10 angle in degrees, 11 speed change, 12 speed, 13 and 14 size, 16 and 17
	 * velocity, 19 lifetime counter, 20 follow target.
	 */
	public static void spawnShots(int i, int j, int k, int l, int i1) {
		int newShots[][] = new int[LevelData.ammo[k].length][21];
		for(int j1 = 0; j1 < newShots.length; j1++)
		{
			newShots[j1][0] = LevelData.ammo[k][j1][0];
			// An offset of -100 pins the shot to the view's bottom (or, below, right) edge, and
			// -200 picks a random point inside the view. Any other value is an offset from the
			// origin.
			if(LevelData.ammo[k][j1][10] == -100)
				newShots[j1][2] = MapView.viewY + 320;
			else
			if(LevelData.ammo[k][j1][10] == -200)
				newShots[j1][2] = MapView.viewY + Math.abs(random.nextInt() % 320);
			else
				newShots[j1][2] = j + LevelData.ammo[k][j1][10];
			if(LevelData.ammo[k][j1][9] == -100)
				newShots[j1][1] = MapView.viewX + 176;
			else
			if(LevelData.ammo[k][j1][9] == -200)
				newShots[j1][1] = MapView.viewX + Math.abs(random.nextInt() % 176);
			else
				newShots[j1][1] = i + LevelData.ammo[k][j1][9];
			newShots[j1][3] = 0;
			newShots[j1][4] = 0;
			newShots[j1][5] = 0;
			newShots[j1][6] = 0;
			newShots[j1][7] = LevelData.ammo[k][j1][1];
			newShots[j1][8] = LevelData.ammo[k][j1][2];
			newShots[j1][9] = LevelData.ammo[k][j1][3];
			newShots[j1][10] = LevelData.ammo[k][j1][4];
			newShots[j1][11] = LevelData.ammo[k][j1][5];
			// Shot speed grows by one per completed world loop: a base speed of 4 becomes 5 in
			// world 2.
			newShots[j1][12] = LevelData.ammo[k][j1][6] + (worldIndex - 1);
			newShots[j1][13] = LevelData.ammo[k][j1][7];
			newShots[j1][14] = LevelData.ammo[k][j1][8];
			newShots[j1][15] = l;
			newShots[j1][18] = -1;
			newShots[j1][19] = LevelData.ammo[k][j1][12];
			if(LevelData.ammo[k][j1][13] == 1)
				newShots[j1][20] = i1;
			else
				newShots[j1][20] = -1;
			switch(newShots[j1][7])
			{
				case 0:
					newShots[j1][4] = directionFromAngle(newShots[j1][10]);
					break;

				case 1:
				{
					int[] velocity = velocityFromAngle(newShots[j1][12], newShots[j1][10]);
					newShots[j1][4] = directionFromAngle(newShots[j1][10]);
					newShots[j1][16] = velocity[0];
					newShots[j1][17] = velocity[1];
					break;
				}

				// Aimed shots for the enemy side read the player position once at spawn. Their
				// angle, velocity and direction frame are fixed from then on, apart from speed
				// changes.
				case 2:
					if(l == 1)
					{
						int angle = angleBetween(i + LevelData.ammo[k][j1][9], j + LevelData.ammo[k][j1][10], player.stats[1], player.stats[2]);
						int[] velocity = velocityFromAngle(newShots[j1][12], angle);
						newShots[j1][16] = velocity[0];
						newShots[j1][17] = velocity[1];
						newShots[j1][10] = angle;
						newShots[j1][4] = directionFromAngle(angle);
					}
					break;

				default:
					break;
			}
		}

		// Copies the new shots into the lowest free slots. When fewer slots are free than the
		// pattern holds, the remaining shots are not added.
		int i2 = 0;
		for(int i3 = 0; i3 < shots.length && i2 < newShots.length; i3++)
			if(shots[i3] == null)
			{
				shots[i3] = new int[newShots[i2].length];
				for(int j2 = 0; j2 < newShots[i2].length; j2++)
					shots[i3][j2] = newShots[i2][j2];

				i2++;
			}

	}

	// Maps an angle in degrees to one of eight direction frames
	public static int directionFromAngle(int i) {
		// The sectors are 45 degrees wide and centred on multiples of 45; shared boundary values
		// go to the earlier branch, so 68 gives 6. Example: 90 gives 0, 200 gives 2, and anything
		// below 23 or above 338 gives 3.
		int j = 0;
		if(i >= 23 && i <= 68)
			j = 6;
		else
		if(i >= 68 && i <= 113)
			j = 0;
		else
		if(i >= 113 && i <= 158)
			j = 4;
		else
		if(i >= 158 && i <= 203)
			j = 2;
		else
		if(i >= 203 && i <= 248)
			j = 5;
		else
		if(i >= 248 && i <= 293)
			j = 1;
		else
		if(i >= 293 && i <= 338)
			j = 7;
		else
			j = 3;
		return j;
	}

	/**
	 * Returns 0 to 359 degrees, counted counter-clockwise from +x, with screen y flipped so that
	 * up is 90. Example: from (0,0) to (10,-10) the slope is 1 << 20 = 1048576, which falls
	 * between the table entries at 45 and 46, giving 45 (up and right). Towards (-10,10) the
	 * result becomes 180 + 45 = 225.
	 */
	public static int angleBetween(int i, int j, int k, int l) {
		int i1 = l - j;
		int j1 = k - i;
		int k1 = 0;
		if(j1 != 0 && i1 != 0)
		{
			// The slope is scaled by 2^20 so it can be compared directly with angleTable, which
			// uses the same fixed point.
			int l1 = Math.abs((i1 << 20) / j1);
			k1 = angleIndex(l1);
			if(j1 < 0 && i1 < 0)
				k1 = 180 - k1;
			else
			if(j1 < 0 && i1 > 0)
				k1 = 180 + k1;
			else
			if(j1 > 0 && i1 > 0)
				k1 = 360 - k1;
		} else
		if(j1 == 0)
		{
			if(i1 > 0)
				k1 = 270;
			else
				k1 = 90;
		} else
		if(i1 == 0)
			if(j1 > 0)
				k1 = 0;
			else
				k1 = 180;
		return k1;
	}

	// Splits a speed along an angle into {dx, dy}; screen y grows downwards
	private static int[] velocityFromAngle(int speed, int angle) {
		// Folds the angle into the first quadrant to read the 0 to 90 table, then sets the signs
		// back. Example: speed 8 at 135 degrees uses 45. 8 * 741455 >> 20 gives 5, and both
		// components are negated, returning {-5, -5}, up and to the left.
		int sin = 0;
		int cos = 0;
		// Axis angles are mapped to table index 0 or 90 so that cosFromTable's 90 - i index stays
		// inside the table.
		if(angle == 180 || angle == 0)
		{
			sin = sinFromTable(0);
			cos = cosFromTable(0);
		} else
		if(angle == 270 || angle == 90)
		{
			sin = sinFromTable(90);
			cos = cosFromTable(90);
		} else
		if(angle > 0 && angle < 90)
		{
			sin = sinFromTable(angle);
			cos = cosFromTable(angle);
		} else
		if(angle > 90 && angle < 180)
		{
			sin = sinFromTable(180 - angle);
			cos = cosFromTable(180 - angle);
		} else
		if(angle > 180 && angle < 270)
		{
			sin = sinFromTable(angle - 180);
			cos = cosFromTable(angle - 180);
		} else
		{
			sin = sinFromTable(360 - angle);
			cos = cosFromTable(360 - angle);
		}
		int dx = speed * cos >> 20;
		int dy = speed * sin >> 20;
		if(angle > 0 && angle < 180)
			dy = -dy;
		if(angle > 90 && angle < 270)
			dx = -dx;
		return (new int[] {
			dx, dy
		});
	}

	/**
	 * Every slot goes through the same steps in order: scroll compensation, removal, following,
	 * speed change, movement and collision, then the lifetime counter.
	 */
	private void updateShots() {
		for(int i = 0; i < shots.length; i++)
		{
			if(shots[i] != null)
			{
				// On frames where the map actually scrolls, the shot's world y moves by the same
				// amount as the view, which keeps its screen position fixed. The check matches the
				// divisor test in updateScroll.
				if(MapView.viewY != 0 && MapView.targetY < MapView.mapHeight - 160 && frameCounter % scrollDivisor == 0)
					shots[i][2] = shots[i][2] - scrollSpeed;
				// A shot is removed when it leaves the view, or once it has been hit and its
				// animation has wrapped back to frame 0. A lifetime value of exactly 1 also
				// removes it.
				if(inView(shots[i][1], shots[i][2], 0, 0) && (shots[i][3] != 1 || shots[i][5] != 0))
				{
					if(shots[i][19] == 1)
						shots[i] = null;
				} else
				{
					shots[i] = null;
				}
			}
			if(shots[i] != null)
			{
				// A follow value of 100 pins the shot to the player. Otherwise it tracks the
				// owner's sprite slot while the lifetime field is exactly -1 and that sprite still
				// exists.
				if(shots[i][20] != -1)
				{
					if(shots[i][20] == 100)
					{
						shots[i][1] = player.stats[1];
						shots[i][2] = player.stats[2];
					} else
					if(shots[i][19] == -1 && sprites[shots[i][20]] != null)
					{
						shots[i][1] = sprites[shots[i][20]].data[1];
						shots[i][2] = sprites[shots[i][20]].data[2];
					}
				}
				// Only shots that are past their delay and not yet hit move. Speed changes by
				// field 11 until it is outside 5 to 19. Example: speed 6 with -1 goes 6, 5, 4 and
				// then stops changing.
				if(shots[i][19] >= 0 && shots[i][3] != 1)
				{
					if(shots[i][12] > 4 && shots[i][11] < 0)
						shots[i][12] = shots[i][12] + shots[i][11];
					if(shots[i][12] < 20 && shots[i][11] > 0)
						shots[i][12] = shots[i][12] + shots[i][11];
					switch(shots[i][7])
					{
						case 0:
						{
							// Motion kind 0 steers every frame. Player-side shots faster than 6
							// aim at the first visible live target sprite and hit the first sprite
							// they overlap. Enemy-side shots of speed 5 or more aim at the player,
							// damage the player on overlap when stats[3] is 2 or 3, and cancel any
							// player shot they touch.
							if(shots[i][9] > 0 && shots[i][3] != 1)
								if(shots[i][15] == 0)
								{
									if(shots[i][12] > 6 && (shots[i][18] == -1 || sprites[shots[i][18]] == null || sprites[shots[i][18]].data[3] == 1))
									{
										for(int i1 = 0; i1 < sprites.length; i1++)
										{
											if(sprites[i1] == null || sprites[i1].data[7] == 0 || sprites[i1].data[3] == 1 || !inView(sprites[i1].data[1], sprites[i1].data[2], 10, 10))
												continue;
											int l = angleBetween(shots[i][1], shots[i][2], sprites[i1].data[1], sprites[i1].data[2]);
											shots[i][10] = l;
											shots[i][4] = directionFromAngle(l);
											break;
										}

										for(int j1 = 0; j1 < sprites.length; j1++)
											if(sprites[j1] != null && sprites[j1].data[3] != 1 && sprites[j1].data[7] != 0 && LevelData.intersects(new int[] {
												shots[i][1] - shots[i][13] / 2, shots[i][2] - shots[i][14] / 2, shots[i][1] + shots[i][13] / 2, shots[i][2] + shots[i][14] / 2
											}, new int[] {
												sprites[j1].data[1] - sprites[j1].data[11] / 2, sprites[j1].data[2] - sprites[j1].data[12] / 2, sprites[j1].data[1] + sprites[j1].data[11] / 2, sprites[j1].data[2] + sprites[j1].data[12] / 2
											}))
											{
												shots[i][3] = 1;
												if(sprites[j1].data[3] != 1)
													sprites[j1].hit(shots[i][9]);
												break;
											}

									}
								} else
								if(shots[i][12] >= 5)
								{
									int k = angleBetween(shots[i][1], shots[i][2], player.stats[1], player.stats[2]);
									shots[i][10] = k;
									shots[i][4] = directionFromAngle(k);
									if(LevelData.intersects(new int[] {
										shots[i][1] - shots[i][13] / 2, shots[i][2] - shots[i][14] / 2, shots[i][1] + shots[i][13] / 2, shots[i][2] + shots[i][14] / 2
									}, new int[] {
										player.stats[1] - player.stats[11] / 2, player.stats[2] - player.stats[12] / 2, player.stats[1] + player.stats[11] / 2, player.stats[2] + player.stats[12] / 2
									}))
									{
										shots[i][3] = 1;
										if(player.stats[3] == 2 || player.stats[3] == 3)
											player.damage(shots[i][9]);
									}
									for(int k1 = 0; k1 < shots.length; k1++)
									{
										if(shots[k1] == null || shots[k1][15] != 0 || shots[k1][3] == 1 || !LevelData.intersects(new int[] {
											shots[i][1] - shots[i][13] / 2, shots[i][2] - shots[i][14] / 2, shots[i][1] + shots[i][13] / 2, shots[i][2] + shots[i][14] / 2
										}, new int[] {
											shots[k1][1] - shots[k1][13] / 2, shots[k1][2] - shots[k1][14] / 2, shots[k1][1] + shots[k1][13] / 2, shots[k1][2] + shots[k1][14] / 2
										}))
											continue;
										shots[k1][3] = 1;
										shots[i][3] = 1;
									}

								}
							// Velocity is recomputed from the current speed and angle, so steering
							// and speed changes take effect in the same frame.
							int velocity[] = velocityFromAngle(shots[i][12], shots[i][10]);
							shots[i][16] = velocity[0];
							shots[i][17] = velocity[1];
							shots[i][1] = shots[i][1] + shots[i][16];
							shots[i][2] = shots[i][2] + shots[i][17];
							break;
						}

						case 1:
						{
							// Motion kind 1 flies in a straight line at its fixed angle.
							// Player-side shots hit overlapping sprites with the absolute damage
							// value, and a positive value stops at the first hit. Enemy-side shots
							// use the player's stats[19] and stats[20] box rather than stats[11]
							// and stats[12].
							int velocity[] = velocityFromAngle(shots[i][12], shots[i][10]);
							shots[i][16] = velocity[0];
							shots[i][17] = velocity[1];
							shots[i][1] = shots[i][1] + shots[i][16];
							shots[i][2] = shots[i][2] + shots[i][17];
							if(shots[i][9] != 0 && shots[i][3] != 1)
								if(shots[i][15] == 0)
								{
									for(int l1 = 0; l1 < sprites.length; l1++)
									{
										if(sprites[l1] == null || sprites[l1].data[3] == 1 || sprites[l1].data[7] == 0 || !LevelData.intersects(new int[] {
											shots[i][1] - shots[i][13] / 2, shots[i][2] - shots[i][14] / 2, shots[i][1] + shots[i][13] / 2, shots[i][2] + shots[i][14] / 2
										}, new int[] {
											sprites[l1].data[1] - sprites[l1].data[11] / 2, sprites[l1].data[2] - sprites[l1].data[12] / 2, sprites[l1].data[1] + sprites[l1].data[11] / 2, sprites[l1].data[2] + sprites[l1].data[12] / 2
										}))
											continue;
										if(sprites[l1].data[3] != 1 && sprites[l1].data[3] != 2)
											sprites[l1].hit(Math.abs(shots[i][9]));
										if(shots[i][9] > 0)
										{
											shots[i][3] = 1;
											break;
										}
									}

									// Negative damage marks shots that also cancel enemy shots they touch
									if(shots[i][9] < 0)
									{
										for(int i2 = 0; i2 < shots.length; i2++)
											if(shots[i2] != null && shots[i2][15] == 1 && LevelData.intersects(new int[] {
												shots[i][1] - shots[i][13] / 2, shots[i][2] - shots[i][14] / 2, shots[i][1] + shots[i][13] / 2, shots[i][2] + shots[i][14] / 2
											}, new int[] {
												shots[i2][1] - shots[i2][13] / 2, shots[i2][2] - shots[i2][14] / 2, shots[i2][1] + shots[i2][13] / 2, shots[i2][2] + shots[i2][14] / 2
											}))
												shots[i2] = null;

									}
								} else
								if(LevelData.intersects(new int[] {
									shots[i][1] - shots[i][13] / 2, shots[i][2] - shots[i][14] / 2, shots[i][1] + shots[i][13] / 2, shots[i][2] + shots[i][14] / 2
								}, new int[] {
									player.stats[1] - player.stats[19] / 2, player.stats[2] - player.stats[20] / 2, player.stats[1] + player.stats[19] / 2, player.stats[2] + player.stats[20] / 2
								}) && (player.stats[3] == 2 || player.stats[3] == 3))
									player.damage(shots[i][9]);
							break;
						}

						case 2:
						{
							// Motion kind 2 moves along the angle fixed at spawn and checks only
							// the player, and only for enemy-side shots with positive damage.
							int velocity[] = velocityFromAngle(shots[i][12], shots[i][10]);
							shots[i][16] = velocity[0];
							shots[i][17] = velocity[1];
							shots[i][1] = shots[i][1] + shots[i][16];
							shots[i][2] = shots[i][2] + shots[i][17];
							if(shots[i][9] > 0 && shots[i][3] != 1 && shots[i][15] != 0 && LevelData.intersects(new int[] {
								shots[i][1] - shots[i][13] / 2, shots[i][2] - shots[i][14] / 2, shots[i][1] + shots[i][13] / 2, shots[i][2] + shots[i][14] / 2
							}, new int[] {
								player.stats[1] - player.stats[19] / 2, player.stats[2] - player.stats[20] / 2, player.stats[1] + player.stats[19] / 2, player.stats[2] + player.stats[20] / 2
							}) && (player.stats[3] == 2 || player.stats[3] == 3))
							{
								shots[i][3] = 1;
								player.damage(shots[i][9]);
							}
							break;
						}
					}
				}
				// A negative lifetime is a delay that counts up to 0, during which drawShots skips
				// the shot. Values above 1 count down, and the shot is removed at 1. A lifetime of
				// 0 never changes.
				if(shots[i][19] < 0)
					shots[i][19]++;
				if(shots[i][19] > 1)
					shots[i][19]--;
			}
		}

	}

	/**
	 * Field 5 stores the animation frame that drawAnimation returns, which updateShots uses to
	 * remove hit shots once their animation has wrapped to frame 0.
	 */
	private static void drawShots(Graphics graphics) {
		for(int i = 0; i < shots.length; i++)
		{
			if(shots[i] == null || shots[i][19] < 0)
				continue;
			int j = LevelData.animationIndex(shots[i][0], shots[i][3], shots[i][4]);
			shots[i][5] = LevelData.drawAnimation(graphics, shots[i][0], j, shots[i][1] - MapView.viewX, shots[i][2] - MapView.viewY, shots[i][5]);
		}

	}

	private static void clearShots() {
		shots = null;
	}

	/**
	 * The margins widen the 176x320 view rectangle; a margin of 10 accepts x from viewX - 10 to
	 * viewX + 186.
	 */
	private static boolean inView(int i, int j, int k, int l) {
		boolean visible = false;
		if(LevelData.contains(i, j, MapView.viewX - k, MapView.viewY - l, MapView.viewX + 176 + k, MapView.viewY + 320 + l))
			visible = true;
		return visible;
	}

	/**
	 * Input is handled first, and when handleInput returns 1 the frame stops at the failure
	 * result. A cleared stage switches to the result screen but still finishes this frame's shot,
	 * event and scroll updates.
	 */
	private void updateLevel() {
		if(player.handleInput(keyState) == 1)
		{
			showResult(false);
			return;
		}
		if(updateSprites())
			showResult(true);
		updateShots();
		updateScrollEvents();
		updateMessageEvents();
		updateScroll();
	}

	/**
	 * The camera target follows the ship's x and climbs by scrollSpeed on divisor frames. At speed
	 * 2 and divisor 1 that is 2 pixels per 70 ms frame, about 28.6 pixels per second.
	 */
	private void updateScroll() {
		MapView.targetX = player.stats[1];
		if(speedInterval != 0 && frameCounter % speedInterval == 0)
			scrollSpeed += speedStep;
		if(frameCounter % scrollDivisor == 0)
			MapView.targetY -= scrollSpeed;
		if(flashTime > 0)
		{
			flashCounter++;
			flashTick++;
			if(flashTick == 4)
				flashTick = 0;
			// A flash lasts 3 * flashTime frames, then both counters return to 0.
			if(flashCounter > 3 * flashTime)
			{
				flashTime = 0;
				flashCounter = 0;
			}
		}
	}

	/**
	 * Fires at most one event per frame, the first unfired one whose trigger lies below the view
	 * top; entries are stored with decreasing y. The view starts at 5984, below 6100, so the first
	 * event of each stage fires on the first play frame. A speed of -1 keeps the current speed.
	 */
	private static void updateScrollEvents() {
		for(int i = 0; i < scrollEvents[stageIndex].length; i++)
		{
			if(scrollEvents[stageIndex][i][5] != 0 || MapView.viewY >= scrollEvents[stageIndex][i][0])
				continue;
			scrollEvents[stageIndex][i][5] = 1;
			if(scrollEvents[stageIndex][i][1] != -1)
				scrollSpeed = scrollEvents[stageIndex][i][1];
			scrollDivisor = scrollEvents[stageIndex][i][2];
			speedStep = scrollEvents[stageIndex][i][3];
			speedInterval = scrollEvents[stageIndex][i][4];
			break;
		}

	}

	private static void resetScrollEvents() {
		for(int i = 0; i < scrollEvents.length; i++)
		{
			for(int j = 0; j < scrollEvents[i].length; j++)
				scrollEvents[i][j][5] = 0;

		}

	}

	/**
	 * Fires the first unfired message whose trigger is below the view top and sets eventType. The
	 * type stays until a later message replaces it.
	 */
	private void updateMessageEvents() {
		for(int i = 0; i < messageEvents[stageIndex].length; i++)
		{
			if(messageEvents[stageIndex][i][2] != 0 || MapView.viewY >= messageEvents[stageIndex][i][0])
				continue;
			messageEvents[stageIndex][i][2] = 1;
			eventType = messageEvents[stageIndex][i][1];
			if(eventType == 1)
				return;
			break;
		}

	}

	private static void resetMessageEvents() {
		for(int i = 0; i < messageEvents.length; i++)
		{
			for(int j = 0; j < messageEvents[i].length; j++)
				messageEvents[i][j][2] = 0;

		}

	}

	/**
	 * Layer order is map, layer-0 sprites, stage overlays, layer-2 sprites, shots, player, HUD,
	 * then messages, so messages cover everything else.
	 */
	private void drawGameplay(Graphics graphics) {
		graphics.setColor(0);
		graphics.setClip(0, 0, 176, 320);
		graphics.fillRect(0, 0, 176, 320);
		mapView.draw(graphics, MapView.targetX, MapView.targetY, mapTiles);
		drawSprites(graphics, 0);
		if(stageIndex == 0)
		{
			LevelData.drawAnimation(graphics, 64, 0, starX1 - MapView.viewX, starY1 += scrollSpeed + scrollSpeed, 0);
			if(starY1 > 600)
			{
				starY1 = 0;
				starX1 = Math.abs(random.nextInt() % 176);
			}
			LevelData.drawAnimation(graphics, 64, 0, starX2 - MapView.viewX, starY2 += scrollSpeed + scrollSpeed, 0);
			if(starY2 > 400)
			{
				starY2 = 0;
				starX2 = Math.abs(random.nextInt() % 176);
			}
		}
		if(stageIndex == 2)
		{
			LevelData.drawAnimation(graphics, 64, 0, starX1 - MapView.viewX, starY1 += scrollSpeed + scrollSpeed, 0);
			if(starY1 > 600)
			{
				starY1 = 0;
				starX1 = Math.abs(random.nextInt() % 176);
			}
			LevelData.drawAnimation(graphics, 64, 0, starX2 - MapView.viewX, starY2 += scrollSpeed + scrollSpeed, 0);
			if(starY2 > 400)
			{
				starY2 = 0;
				starX2 = Math.abs(random.nextInt() % 176);
			}
		}
		drawSprites(graphics, 2);
		int i = player.stats[1] - MapView.viewX;
		int j = player.stats[2] - MapView.viewY;
		drawShots(graphics);
		player.draw(graphics, i, j);
		drawHud(graphics);
		drawMessages(graphics);
	}

	private void drawMessages(Graphics graphics) {
		// Once flashTime exceeds 4, every third frame of the flash is filled white.
		if(flashTime > 4 && flashCounter % 3 == 0)
		{
			graphics.setColor(0xffffff);
			graphics.setClip(0, 0, 176, 320);
			graphics.fillRect(0, 0, 176, 320);
		}
		switch(eventType)
		{
			case 0:
				return;

			case 2:
				if(frameCounter % 3 != 0)
					graphics.drawImage(warningImage, 88, 160, 33);
				break;

			case 1:
				graphics.setColor(0x080e09);
				graphics.setClip(0, 0, 176, 320);
				// Briefing type: a box filled with alpha 0xaa through fillQuad, outlined twice.
				// Its text is stage text 5 + stageIndex, split into pages once.
				fillQuad(2, 28, 172, 64, graphics, 0xaa000000);
				graphics.setColor(0xbac0af);
				graphics.drawRect(2, 28, 172, 64);
				graphics.setColor(0x1f2821);
				graphics.drawRect(4, 30, 168, 60);
				initInfoMessages(LevelData.stageTexts[5 + stageIndex], new int[] {
					0, 2, 30, 170, 60
				});
				try
				{
					if(!((String)infoMessages.elementAt(infoIndex)).substring(0, 4).equals("\u6307\u6325\u5B98:"))
						((String)infoMessages.elementAt(infoIndex)).substring(0, 4).equals("\u98DE\u884C\u5458:");
				}
				catch(Exception exception) { }
				drawInfoPage(graphics, new int[] {
					0, 2, 30, 170, 60
				}, 0xffffff, 0xffffff, false);
				// Every 35 frames the briefing turns a page and resets frameCounter; scrollInfo
				// clamps at the last page, which then stays on screen.
				if(frameCounter % 35 == 0)
				{
					frameCounter = 0;
					scrollInfo(-2);
					return;
				}
				break;
		}
	}

	private static void drawHud(Graphics graphics) {
		// The charge bar is revealed by clip width stats[26] * 60 / maxCharge, so half charge
		// shows 30 of its 60 pixels. A full bar blinks on even frames.
		graphics.setClip(2, 312, (player.stats[26] * 60) / player.maxCharge, 320);
		if(player.stats[26] == player.maxCharge)
		{
			if(frameCounter % 2 == 0)
				graphics.drawImage(chargeBarImage, 2, 312, 0);
		} else
		{
			graphics.drawImage(chargeBarImage, 2, 312, 0);
		}
		// The score ends at x 176; the bomb and plane counts are drawn left-aligned as "x" plus
		// the count beside their icons.
		drawNumber(graphics, new StringBuffer().append("").append(player.stats[22]).toString(), new int[] {
			0, 76, 309, 100, 8
		}, 0);
		graphics.setClip(0, 0, 176, 320);
		graphics.drawImage(bombImage, 50, 0, 0);
		drawNumber(graphics, new StringBuffer().append("x").append(player.stats[17]).toString(), new int[] {
			0, 60, 2, 15, 8
		}, 2);
		graphics.setClip(0, 0, 176, 320);
		graphics.drawImage(planeImage, 0, 0, 0);
		drawNumber(graphics, new StringBuffer().append("x").append(player.stats[13]).toString(), new int[] {
			0, 10, 2, 15, 8
		}, 2);
		graphics.setClip(0, 0, 176, 320);
		// The stage label reads world-stage with a 1-based stage number; world 2, stage index 2
		// shows "2-3".
		drawNumber(graphics, new StringBuffer().append(worldIndex).append("-").append(stageIndex + 1).toString(), new int[] {
			0, 74, 309, 30, 8
		}, 0);
	}

	/**
	 * Music pauses only during play or the map fly-up, the two sub-screens where it is running.
	 */
	public final void hideNotify() {
		if(screenState == 2 && (subState == 1 || subState == 2))
			SoundPlayer.pause();
	}

	/**
	 * Returning to a game in play opens the pause menu instead of resuming at once, and input is
	 * cleared so no key stays held.
	 */
	public final void showNotify() {
		if(screenState == 2 && (subState == 1 || subState == 2))
			soundPlayer.resume(1);
		if(screenState == 2 && subState == 1)
			startPause();
		resetInput();
	}

	/**
	 * Leaves the clip set to the filled rectangle; the draw helpers called afterwards set their
	 * own clip.
	 */
	private static void fillArea(int i, int j, int k, int l, Graphics graphics, int i1) {
		graphics.setClip(i, j, k, l);
		graphics.setColor(i1);
		graphics.fillRect(i, j, k, l);
	}

	/**
	 * Appends ".png" to the path and returns null on any failure; callers store the null and draw
	 * with it later.
	 */
	private static Image loadImage(String s) {
		Image image = null;
		try
		{
			image = Image.createImage(new StringBuffer().append(s).append(".png").toString());
			System.out.println(new StringBuffer().append(s).append(".png").toString());
		}
		catch(Exception exception)
		{
			System.out.println(new StringBuffer().append(exception).append("  error in   image creat ").append(s).append(".png").toString());
		}
		return image;
	}

	/**
	 * Draws the text four times at one-pixel offsets in colour k, which forms the outline, then
	 * once on top in colour l.
	 */
	private static void drawOutlinedText(Graphics graphics, String s, int i, int j, int k, int l, int i1) {
		graphics.setColor(k);
		graphics.drawString(s, i - 1, j, i1);
		graphics.drawString(s, i + 1, j, i1);
		graphics.drawString(s, i, j - 1, i1);
		graphics.drawString(s, i, j + 1, i1);
		graphics.setColor(l);
		graphics.drawString(s, i, j, i1);
	}

	// Fills a rectangle with an ARGB color through the Nokia API so alpha is honored
	private static void fillQuad(int i, int j, int k, int l, Graphics graphics, int i1) {
		int xs[] = {
			i, i + k, i + k, i
		};
		int ys[] = {
			j, j, j + l, j + l
		};
		DirectGraphics directgraphics = DirectUtils.getDirectGraphics(graphics);
		directgraphics.fillPolygon(xs, 0, ys, 0, 4, i1);
	}

	// Draws a region of an image; the last argument selects rotation (1-3) or mirroring (4-5)
	public static void drawSprite(Graphics graphics, Image image, int i, int j, int k, int l, int i1, int j1, int k1, int l1) {
		// (i, j) is the source origin, (k, l) the source size and (i1, j1) the destination. The
		// image is drawn shifted so the source region lands under a clip at the destination.
		// Example: source (9,0) of size 8x8 at destination (50,60) draws the image at (41,60),
		// clipped to 8x8. The full clip is restored afterwards.
		DirectGraphics directgraphics = null;
		if(l1 == 0)
		{
			graphics.setClip(i1, j1, k, l);
			graphics.drawImage(image, i1 - i, j1 - j, k1);
			graphics.setClip(0, 0, 176, 320);
			return;
		}
		if(l1 == 1)
		{
			directgraphics = DirectUtils.getDirectGraphics(graphics);
			// A quarter turn swaps the region's width and height, so the clip uses (l, k), and the
			// offsets are measured from the image edge the rotation brings to the left.
			graphics.setClip(i1, j1, l, k);
			directgraphics.drawImage(image, i1 - j, j1 - (image.getWidth() - i - k), k1, 90);
			graphics.setClip(0, 0, 176, 320);
			return;
		}
		if(l1 == 2)
		{
			directgraphics = DirectUtils.getDirectGraphics(graphics);
			graphics.setClip(i1, j1, k, l);
			directgraphics.drawImage(image, i1 - (image.getWidth() - i - k), j1 - (image.getHeight() - j - l), k1, 180);
			graphics.setClip(0, 0, 176, 320);
			return;
		}
		if(l1 == 3)
		{
			directgraphics = DirectUtils.getDirectGraphics(graphics);
			graphics.setClip(i1, j1, l, k);
			directgraphics.drawImage(image, i1 - (image.getHeight() - j - l), j1 - i, k1, 270);
			graphics.setClip(0, 0, 176, 320);
			return;
		}
		if(l1 == 4)
		{
			directgraphics = DirectUtils.getDirectGraphics(graphics);
			graphics.setClip(i1, j1, k, l);
			directgraphics.drawImage(image, i1 - (image.getWidth() - i - k), j1 - j, k1, 8192);
			graphics.setClip(0, 0, 176, 320);
			return;
		}
		if(l1 == 5)
		{
			directgraphics = DirectUtils.getDirectGraphics(graphics);
			graphics.setClip(i1, j1, k, l);
			directgraphics.drawImage(image, i1 - i, j1 - (image.getHeight() - j - l), k1, 16384);
			graphics.setClip(0, 0, 176, 320);
			return;
		} else
		{
			return;
		}
	}

	// Draws text wrapped to the box width; '#' forces a line break
	private void drawWrappedText(Graphics graphics, String s, int box[], int i, int j, boolean outlined) {
		// Grows each line until its width reaches the box width minus 4, then steps back one
		// character. Lines start 2 pixels inside the box, one font height apart, with anchor 20
		// (TOP | LEFT). At a '#' the line ends before the mark, and the mark is skipped.
		int start = 0;
		int end = 0;
		int k = currentFont.getHeight();
		int l = box[1];
		int i1 = box[3];
		int j1 = box[2];
		int k1 = l + 2;
		graphics.setClip(box[1], box[2], box[3], box[4]);
		graphics.setFont(currentFont);
		graphics.setColor(i);
		boolean done = false;
		boolean lineBreak = false;
		int l1 = 0;
		while(!done) 
		{
			while(currentFont.stringWidth(s.substring(start, end)) < i1 - 4)
			{
				end++;
				// The outer loop ends once the end index passes the string length, after the final
				// partial line is drawn.
				if(end > s.length())
				{
					done = true;
					break;
				}
				if(end < s.length() && s.charAt(end) == '#')
				{
					lineBreak = true;
					break;
				}
			}

			if(!lineBreak)
				end--;
			if(outlined)
				drawOutlinedText(graphics, s.substring(start, end), k1, j1 + l1 * k + 2, i, j, 0);
			else
				graphics.drawString(s.substring(start, end), k1, j1 + l1 * k + 2, 20);
			if(lineBreak)
				end++;
			start = end;
			l1++;
			lineBreak = false;
		}
	}

	/**
	 * Tile i occupies the bytes between tileOffsets[i] and tileOffsets[i + 1] of one sequential
	 * stream. Every tile is read, even unused ones, to keep the stream position, but only tiles
	 * listed in stageTiles for this stage are decoded. Each frameTable match advances loadProgress
	 * and repaints the title bar.
	 */
	private void loadStageImages() {
		DataInputStream datainputstream = new DataInputStream(getClass().getResourceAsStream("/res/mapdata.spg"));
		mapTiles = new Image[LevelData.tileOffsets.length - 1];
		if(mapThumbs == null)
			mapThumbs = new Image[Midlet.frameTable.length];
		try
		{
			for(int i = 0; i < mapTiles.length; i++)
			{
				int l1 = LevelData.tileOffsets[i + 1] - LevelData.tileOffsets[i];
				byte[] bytes = new byte[l1];
				for(int i2 = 0; i2 < bytes.length; i2++)
					bytes[i2] = datainputstream.readByte();

				boolean used = false;
				for(int j2 = 0; j2 < LevelData.stageTiles[stageIndex].length; j2++)
					if(LevelData.stageTiles[stageIndex][j2] != i)
						continue;
					else
					{
						used = true;
						break;
					}

				if(used && mapTiles[i] == null)
				{
					System.out.println(new StringBuffer().append("**********").append(i).toString());
					mapTiles[i] = Image.createImage(bytes, 0, bytes.length);
				}
				for(int k2 = 0; k2 < mapThumbs.length; k2++)
				{
					if(Midlet.frameTable[k2][0] == LevelData.tileIds[i])
					{
						if(mapTiles[i] != null && mapThumbs[k2] == null)
							System.out.println(new StringBuffer().append("k====").append(k2).toString());
						loadProgress++;
						repaint();
					}
					serviceRepaints();
				}

			}

		}
		catch(IOException ioexception)
		{
			System.out.println("loadAllRes error");
		}
		finally
		{
			try
			{
				datainputstream.close();
			}
			catch(IOException ioexception1) { }
		}
	}

	// Moves the menu cursor; result[0] is -1 for select, -2 for back, result[1] the cursor
	private int[] navigate(int i, int j, int k) {
		// j is the column count. With 2 columns, up and down move by 2. Example with 5 items: down
		// from 3 gives 5, which wraps to 5 % 2 = 1. Up from 1 gives -1, and because 5 is odd it
		// becomes 4 + (-1 % 2) = 3.
		int l = 0;
		switch(k)
		{
			default:
				break;

			case -6:
			case -5:
			case 53:
				l = -1;
				break;

			case -7:
				l = -2;
				break;

			case -4:
			case 54:
				selectCursor++;
				if(selectCursor >= i)
					selectCursor = 0;
				break;

			case -3:
			case 52:
				selectCursor--;
				if(selectCursor < 0)
					selectCursor = i - 1;
				break;

			case -2:
			case 56:
				if(j == 1)
				{
					selectCursor++;
					if(selectCursor >= i)
						selectCursor = 0;
				} else
				if(j == 2)
				{
					selectCursor += 2;
					if(selectCursor >= i)
						selectCursor = 0 + selectCursor % 2;
				}
				break;

			case -1:
			case 50:
				if(j == 1)
				{
					selectCursor--;
					if(selectCursor < 0)
						selectCursor = i - 1;
				} else
				if(j == 2)
				{
					selectCursor -= 2;
					if(selectCursor < 0)
						if(i % 2 == 0)
							selectCursor = (i - 1) + selectCursor / 2;
						else
							selectCursor = (i - 1) + selectCursor % 2;
				}
				break;
		}
		return (new int[] {
			l, selectCursor
		});
	}

	/**
	 * Does nothing while pages are loaded, so a second text cannot replace the first until
	 * clearInfoMessages runs.
	 */
	private void initInfoMessages(String s, int box[]) {
		if(infoLoaded)
			return;
		infoMessages = new Vector();
		infoIndex = 0;
		wrapInfoText(s, box);
		infoCount = infoMessages.size();
		infoLoaded = true;
	}

	/**
	 * Clamps at the first and last page rather than wrapping; the briefing passes -2 to advance a
	 * page.
	 */
	private void scrollInfo(int i) {
		switch(i)
		{
			case -4:
			case 54:
				infoIndex++;
				if(infoIndex >= infoCount)
					infoIndex = infoCount - 1;
				break;

			case -3:
			case 52:
				infoIndex--;
				if(infoIndex < 0)
					infoIndex = 0;
				break;

			case -2:
			case 56:
				infoIndex++;
				if(infoIndex >= infoCount)
				{
					infoIndex = infoCount - 1;
					return;
				}
				break;

			case -1:
			case 50:
				infoIndex--;
				if(infoIndex < 0)
				{
					infoIndex = 0;
					return;
				}
				break;
		}
	}

	private void drawInfoPage(Graphics graphics, int box[], int i, int j, boolean outlined) {
		drawWrappedText(graphics, (String)infoMessages.elementAt(infoIndex), box, i, j, outlined);
	}

	private void clearInfoMessages() {
		infoLoaded = false;
		infoMessages = null;
	}

	// Splits text into pages that fill the box; '#' forces a page break
	private void wrapInfoText(String s, int box[]) {
		// Page capacity is measured as the width of one long line: lines per page times (box width
		// - 4). Lines per page are (height - height / font * 2) / font. Example: a 280 box and a
		// 14-pixel font give (280 - 40) / 14 = 17 lines, and a width of 160 gives 17 * 156 = 2652
		// pixels of text.
		int start = 0;
		int end = 0;
		int i = currentFont.getHeight();
		int j = box[3];
		int k = box[4];
		boolean done = false;
		boolean pageBreak = false;
		while(!done) 
		{
			while(currentFont.stringWidth(s.substring(start, end)) < ((k - k / i * 2) / i) * (j - 4))
			{
				end++;
				if(end > s.length())
				{
					done = true;
					break;
				}
				if(end < s.length() && s.charAt(end) == '#')
				{
					pageBreak = true;
					break;
				}
			}

			if(!pageBreak)
				end--;
			infoMessages.addElement(s.substring(start, end));
			if(pageBreak)
				end++;
			start = end;
			pageBreak = false;
		}
	}

	/**
	 * Stores world and stage as two bytes in record 1. A new store gets a one-byte placeholder
	 * first so that record 1 exists for setRecord.
	 */
	private static void saveLevelRecord() {
		RecordStore recordstore = null;
		try
		{
			recordstore = RecordStore.openRecordStore("planelevel", false);
		}
		catch(Exception exception) { }
		if(recordstore == null)
			try
			{
				recordstore = RecordStore.openRecordStore("planelevel", true);
				recordstore.addRecord(new byte[] {
					0
				}, 0, 1);
			}
			catch(RecordStoreFullException recordstorefullexception) { }
			catch(RecordStoreNotFoundException recordstorenotfoundexception) { }
			catch(RecordStoreException recordstoreexception) { }
		try
		{
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			try
			{
				dataoutputstream.writeByte(worldIndex);
				dataoutputstream.writeByte(stageIndex);
			}
			catch(IOException ioexception) { }
			dataoutputstream.close();
			byte[] bytes = bytearrayoutputstream.toByteArray();
			recordstore.setRecord(1, bytes, 0, bytes.length);
			recordstore.closeRecordStore();
			bytearrayoutputstream.close();
		}
		catch(Exception exception1)
		{
			exception1.printStackTrace();
		}
	}

	/**
	 * If the store is absent or unreadable the current world and stage stay as they are; the
	 * new-game entry sets them to 1 and 0.
	 */
	private static void loadLevelRecord() {
		RecordStore recordstore = null;
		try
		{
			recordstore = RecordStore.openRecordStore("planelevel", false);
		}
		catch(RecordStoreFullException recordstorefullexception) { }
		catch(RecordStoreNotFoundException recordstorenotfoundexception) { }
		catch(RecordStoreException recordstoreexception) { }
		if(recordstore == null)
			return;
		try
		{
			byte[] record = recordstore.getRecord(1);
			DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(record));
			worldIndex = datainputstream.readByte();
			stageIndex = datainputstream.readByte();
			datainputstream.close();
			recordstore.closeRecordStore();
		}
		catch(Exception exception) { }
	}

	/**
	 * Only checks that the progress store opens; the record is not read, so a store with a bad
	 * record still enables continue.
	 */
	private void checkSaveExists() {
		RecordStore recordstore = null;
		try
		{
			recordstore = RecordStore.openRecordStore("planelevel", false);
			recordstore.closeRecordStore();
		}
		catch(RecordStoreFullException recordstorefullexception) { }
		catch(RecordStoreNotFoundException recordstorenotfoundexception) { }
		catch(RecordStoreException recordstoreexception) { }
		if(recordstore == null)
		{
			saveExists = false;
			return;
		} else
		{
			saveExists = true;
			return;
		}
	}

	/**
	 * Loads once and keeps the array until releaseMenuImagesAll, so repeated calls cost nothing.
	 */
	private void loadMenuImages() {
		if(menuImages != null)
			return;
		menuImages = new Image[menuImagePaths.length];
		for(int i = 0; i < menuImages.length; i++)
			menuImages[i] = loadImage(menuImagePaths[i]);

	}

	private void releaseMenuImagesAll() {
		if(menuImages == null)
			return;
		for(int i = 0; i < menuImages.length; i++)
			if(menuImages[i] != null)
				menuImages[i] = null;

		menuImages = null;
	}

	// Draws one frame of an animation at (x, y) and returns the next frame index
	private int drawMenuAnimation(Graphics graphics, int set, int item, int frame, int x, int y) {
		// Each frame is a list of {sprite frame, x offset, y offset} triples, so piece count is
		// length / 3, at least 1. Each piece is centred at (x + dx, y + dy). Example: piece 3 of a
		// frame, 134x142 at offset 0, centred at (88,160), has its top-left at (21,89). A sixth
		// spriteFrames value would select a rotation for drawSprite.
		int j1 = 0;
		int l1 = 0;
		int i2 = animations[set][item].length;
		int i3;
		if((i3 = animations[set][item][frame].length / 3) == 0)
			i3 = 1;
		for(int j3 = 0; j3 < i3; j3++)
		{
			short offsetX;
			short offsetY;
			if(animations[set][item][frame].length == 1)
			{
				offsetY = 0;
				offsetX = 0;
			} else
			{
				offsetX = animations[set][item][frame][j3 * 3 + 1];
				offsetY = animations[set][item][frame][j3 * 3 + 2];
			}
			l1 = animations[set][item][frame][j3 * 3];
			j1 = 0;
			if(spriteFrames[l1].length > 5)
				j1 = spriteFrames[l1][5];
			drawSprite(graphics, menuImages[spriteFrames[l1][0]], spriteFrames[l1][1], spriteFrames[l1][2], spriteFrames[l1][3], spriteFrames[l1][4], (x + offsetX) - spriteFrames[l1][3] / 2, (y + offsetY) - spriteFrames[l1][4] / 2, 20, j1);
		}

		// Returns to 0 after the last frame; callers detect a full cycle by seeing 0 again.
		if(frame >= i2 - 1)
			frame = 0;
		else
			frame++;
		return frame;
	}

	// Draws digits, 'x' and '-' from the 8x8 number strip, right-aligned in the box
	private static void drawNumber(Graphics graphics, String s, int box[], int i) {
		// Mode 0 right-aligns to the box's top right, and mode 1 to its bottom right. Mode 2
		// anchors near the left, ending at x + (length + 1) * 8. Example: "x3" in mode 2 at box x
		// 60 ends at 84, so '3' is drawn at 77 and 'x' at 69.
		int j = 0;
		int k = 0;
		switch(i)
		{
			default:
				break;

			case 0:
				j = box[1] + box[3];
				k = box[2];
				break;

			case 1:
				j = box[1] + box[3];
				k = (box[2] + box[4]) - 8;
				break;

			case 2:
				j = box[1] + (s.length() + 1) * 8;
				k = (box[2] + box[4]) - 8;
				break;
		}
		for(int l = s.length() - 1; l >= 0; l--)
		{
			int glyph;
			switch(s.charAt(l))
			{
				default:
					// Digits map by character minus '0', giving glyphs 0 to 9; 'x' is 10 and '-'
					// is 11. A space keeps its width but draws nothing.
					glyph = s.charAt(l) - 48;
					break;

				case ' ':
					continue;

				case '-':
					glyph = 11;
					break;

				case 'x':
					glyph = 10;
					break;
			}
			int x = (j - (s.length() - l) * 8) + 1;
			graphics.setClip(x, k, 8, 8);
			// Glyph g is shown by shifting the strip left by g * 8 under an 8x8 clip.
			graphics.drawImage(numberImage, x - glyph * 8, k, 20);
		}

		graphics.setClip(0, 0, 176, 320);
	}

	// Draws letters from the 17x11 font strip; '_' maps to the last glyph
	private void drawLetters(Graphics graphics, String s, int box[], int i) {
		// The placement modes work as in drawNumber, with 17x11 cells. Example: "AB" in mode 0
		// with box x 50 and width 55 ends at 105, so 'B' is drawn at 89 and 'A' at 72.
		int j = 0;
		int k = 0;
		switch(i)
		{
			default:
				break;

			case 0:
				j = box[1] + box[3];
				k = box[2];
				break;

			case 1:
				j = box[1] + box[3];
				k = (box[2] + box[4]) - 11;
				break;

			case 2:
				j = box[1] + (s.length() + 1) * 17;
				k = (box[2] + box[4]) - 11;
				break;
		}
		for(int l = s.length() - 1; l >= 0; l--)
		{
			int glyph = s.charAt(l) - 65;
			// '_' minus 'A' is 30, so it is remapped to glyph 26, the cell after Z.
			if(glyph == 30)
				glyph = 26;
			int x = (j - (s.length() - l) * 17) + 1;
			graphics.setClip(x, k, 17, 11);
			graphics.drawImage(fontImage, x - glyph * 17, k, 20);
		}

		graphics.setClip(0, 0, 176, 320);
	}

	/**
	 * The index must be 0 to 90; velocityFromAngle folds angles into that range before calling.
	 */
	private static int sinFromTable(int i) {
		return sineTable[i];
	}

	private static int cosFromTable(int i) {
		// Reads sin(90 - i), so index 0 gives 1048576 (1.0) and index 90 gives 0.
		return sineTable[(sineTable.length - 1) - i];
	}

	private static int angleIndex(int i) {
		// Searches from the top for the pair of entries that brackets the slope, returning the
		// lower angle. The last entry is Integer.MAX_VALUE, so any slope of 60072878 or more
		// matches 89.
		for(int j = angleTable.length - 2; j >= 0; j--)
			if(angleTable[j] <= i && i <= angleTable[j + 1])
				return j;

		return 90;
	}

	/**
	 * Format: a byte stage count; for each stage a short entry count; for each entry a byte field
	 * count followed by that many shorts. read returns one unsigned byte, so byte counts run from
	 * 0 to 255.
	 */
	private static void loadLevelData() {
		try
		{
			InputStream inputstream = "".getClass().getResourceAsStream("/res/leveldata.map");
			DataInputStream datainputstream = new DataInputStream(inputstream);
			levelDataTable = new short[datainputstream.read()][][];
			System.out.println(new StringBuffer().append("a=").append(levelDataTable.length).toString());
			for(int j = 0; j < levelDataTable.length; j++)
			{
				levelDataTable[j] = new short[datainputstream.readShort()][];
				System.out.println(new StringBuffer().append("b=").append(levelDataTable[j].length).toString());
				for(int l = 0; l < levelDataTable[j].length; l++)
				{
					levelDataTable[j][l] = new short[datainputstream.read()];
					System.out.println(new StringBuffer().append("c=").append(levelDataTable[j][l].length).toString());
					for(int j1 = 0; j1 < levelDataTable[j][l].length; j1++)
						levelDataTable[j][l][j1] = datainputstream.readShort();

				}

			}

			inputstream.close();
		}
		catch(Exception exception) { }
	}

	/**
	 * Three nested byte counts followed by the data bytes, all read with the unsigned single-byte
	 * read and stored as signed bytes.
	 */
	private static void loadPlaytime() {
		try
		{
			InputStream inputstream = "".getClass().getResourceAsStream("/res/playtime.map");
			DataInputStream datainputstream = new DataInputStream(inputstream);
			LevelData.playTime = new byte[datainputstream.read()][][];
			for(int i = 0; i < LevelData.playTime.length; i++)
			{
				LevelData.playTime[i] = new byte[datainputstream.read()][];
				for(int j = 0; j < LevelData.playTime[i].length; j++)
				{
					LevelData.playTime[i][j] = new byte[datainputstream.read()];
					for(int k = 0; k < LevelData.playTime[i][j].length; k++)
						LevelData.playTime[i][j][k] = (byte)datainputstream.read();

				}

			}

			inputstream.close();
		}
		catch(Exception exception) { }
	}

	/**
	 * Same layout as the play-time table: three nested byte counts, then byte values.
	 */
	private static void loadActionList() {
		try
		{
			InputStream inputstream = "".getClass().getResourceAsStream("/res/actionlist.map");
			DataInputStream datainputstream = new DataInputStream(inputstream);
			LevelData.actionList = new byte[datainputstream.read()][][];
			for(int i = 0; i < LevelData.actionList.length; i++)
			{
				LevelData.actionList[i] = new byte[datainputstream.read()][];
				for(int j = 0; j < LevelData.actionList[i].length; j++)
				{
					LevelData.actionList[i][j] = new byte[datainputstream.read()];
					for(int k = 0; k < LevelData.actionList[i][j].length; k++)
						LevelData.actionList[i][j][k] = (byte)datainputstream.read();

				}

			}

			inputstream.close();
		}
		catch(Exception exception) { }
	}

	/**
	 * Same three-level byte layout; spawnSprite copies the first two columns of each row for the
	 * sprite's path.
	 */
	private static void loadPathMap() {
		try
		{
			InputStream inputstream = "".getClass().getResourceAsStream("/res/path.map");
			DataInputStream datainputstream = new DataInputStream(inputstream);
			LevelData.paths = new byte[datainputstream.read()][][];
			for(int i = 0; i < LevelData.paths.length; i++)
			{
				LevelData.paths[i] = new byte[datainputstream.read()][];
				for(int j = 0; j < LevelData.paths[i].length; j++)
				{
					LevelData.paths[i][j] = new byte[datainputstream.read()];
					for(int k = 0; k < LevelData.paths[i][j].length; k++)
						LevelData.paths[i][j][k] = (byte)datainputstream.read();

				}

			}

			inputstream.close();
		}
		catch(Exception exception) { }
	}

	/**
	 * Byte counts at each level with short values. spawnShots reads columns 0 to 13 of every row,
	 * so a shorter row fails at spawn time.
	 */
	private static void loadAmmoData() {
		try
		{
			InputStream inputstream = "".getClass().getResourceAsStream("/res/ammo.map");
			DataInputStream datainputstream = new DataInputStream(inputstream);
			LevelData.ammo = new short[datainputstream.read()][][];
			for(int i = 0; i < LevelData.ammo.length; i++)
			{
				LevelData.ammo[i] = new short[datainputstream.read()][];
				for(int j = 0; j < LevelData.ammo[i].length; j++)
				{
					LevelData.ammo[i][j] = new short[datainputstream.read()];
					for(int k = 0; k < LevelData.ammo[i][j].length; k++)
						LevelData.ammo[i][j][k] = datainputstream.readShort();

				}

			}

			inputstream.close();
		}
		catch(Exception exception)
		{
			System.out.println("readAmmoError");
		}
	}

	/**
	 * The outer count is a short and the inner counts are bytes, each followed by that many
	 * shorts.
	 */
	private static void loadNpcIndex() {
		try
		{
			InputStream inputstream = "".getClass().getResourceAsStream("/res/npcitemindex.map");
			DataInputStream datainputstream = new DataInputStream(inputstream);
			LevelData.npcItemIndex = new short[datainputstream.readShort()][];
			for(int i = 0; i < LevelData.npcItemIndex.length; i++)
			{
				LevelData.npcItemIndex[i] = new short[datainputstream.read()];
				for(int j = 0; j < LevelData.npcItemIndex[i].length; j++)
					LevelData.npcItemIndex[i][j] = datainputstream.readShort();

			}

			inputstream.close();
		}
		catch(Exception exception)
		{
			System.out.println("readAmmoError");
		}
	}

	/**
	 * Four nested byte counts followed by short values, filling LevelData.npcItems one level at a
	 * time.
	 */
	private static void loadNpcItems() {
		try
		{
			InputStream inputstream = "".getClass().getResourceAsStream("/res/npcitem.map");
			DataInputStream datainputstream = new DataInputStream(inputstream);
			LevelData.npcItems = new short[datainputstream.read()][][][];
			for(int i = 0; i < LevelData.npcItems.length; i++)
			{
				LevelData.npcItems[i] = new short[datainputstream.read()][][];
				for(int j = 0; j < LevelData.npcItems[i].length; j++)
				{
					LevelData.npcItems[i][j] = new short[datainputstream.read()][];
					for(int k = 0; k < LevelData.npcItems[i][j].length; k++)
					{
						LevelData.npcItems[i][j][k] = new short[datainputstream.read()];
						for(int l = 0; l < LevelData.npcItems[i][j][k].length; l++)
							LevelData.npcItems[i][j][k][l] = datainputstream.readShort();

					}

				}

			}

			inputstream.close();
		}
		catch(Exception exception) { }
	}

}
