/*
 * Holds the game's static tables and the drawing and geometry helpers built on them. drawAnimation
 * turns an animation number, an action and a tick into frame parts, and hands each part to
 * drawFrame. drawFrame looks up a frameTable row, finds the image the row names in tileIds and
 * draws the region centred. npcData and npcPatterns feed Sprite, and intersects and contains serve
 * its collision and on-view tests. The fields without initializers stay null until something fills
 * them, and drawAnimation needs playTime, actionList and npcItems filled first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelData
{
	/**
	 * Indexed [animation][action][frame]: how many ticks each frame of actionList stays on screen.
	 */
	public static byte[][][] playTime;
	/**
	 * Indexed [animation][action]: the sequence of frame numbers into npcItems[animation].
	 */
	public static byte[][][] actionList;
	public static byte[][][] paths;
	public static short[][][] ammo;
	public static short[][] npcItemIndex;
	/**
	 * Indexed [animation][frame][part]: each part is {frameTable row, x offset, y offset} from the
	 * drawing point.
	 */
	public static short[][][][] npcItems;

	// Per npc type: {animation, kind, speed, hit points, box width, box height, item drop chance in percent,
	// layer, unused, height, spawn mode, score, item effect, contact damage, unused}
	public static short[][] npcData = {
		{21, 0, 1, 1, 16, 16, 0, 2, 0, 16, 3, 0, 1, 0, 0},
		{22, 0, 1, 1, 16, 16, 0, 2, 0, 16, 3, 500, 2, 0, 0},
		{23, 0, 1, 1, 19, 24, 0, 2, 0, 24, 3, 0, 3, 0, 0},
		{11, 1, 3, 2, 22, 18, 30, 2, 0, 20, 0, 100, 0, 3, 0},
		{12, 1, 2, 4, 20, 22, 30, 2, 0, 22, 0, 150, 0, 3, 0},
		{13, 1, 0, 6, 26, 26, 0, 0, 0, 28, 0, 200, 0, 0, 0},
		{14, 1, 6, 8, 32, 22, 30, 2, 0, 22, 1, 300, 0, 3, 0},
		{24, 2, 1, 200, 110, 120, 0, 2, 0, 100, 2, 5000, 0, 5, 0}
	};
	// Per npc type, its fire patterns: {ammo, fire interval, frames before the first shot, frame counter}
	public static short[][][] npcPatterns = {
		{}, {}, {},
		{{11, 40, 10, 0}},
		{{12, 50, 20, 0}},
		{{12, 45, 15, 0}, {13, 120, 60, 0}},
		{{14, 60, 20, 0}},
		{{15, 50, 30, 0}, {16, 35, 10, 0}, {13, 150, 80, 0}}
	};
	public static String[] stageTexts = {
		"\u7B2C\u4E00\u5173 \u6D77\u4E0A\u9632\u7EBF#\u654C\u519B\u8230\u961F\u6B63\u5411\u6211\u65B9\u6D77\u5CB8\u903C\u8FD1\u3002\u7ACB\u5373\u8D77\u98DE\uFF0C\u51FB\u843D\u6765\u88AD\u7684\u654C\u673A\uFF0C\u6467\u6BC1\u654C\u65B9\u65D7\u8230\uFF01",
		"\u7B2C\u4E8C\u5173 \u6C99\u6F20\u98CE\u66B4#\u654C\u519B\u5728\u6C99\u6F20\u6DF1\u5904\u4FEE\u5EFA\u4E86\u5BFC\u5F39\u57FA\u5730\u3002\u7A7F\u8FC7\u9632\u7A7A\u706B\u529B\u7F51\uFF0C\u6467\u6BC1\u57FA\u5730\u7684\u6307\u6325\u4E2D\u5FC3\u3002",
		"\u7B2C\u4E09\u5173 \u4E91\u7AEF\u7A81\u51FB#\u654C\u519B\u7A7A\u4E2D\u8981\u585E\u9690\u85CF\u5728\u4E91\u5C42\u4E4B\u4E2D\u3002\u4FDD\u6301\u8B66\u60D5\uFF0C\u542C\u4ECE\u6307\u6325\u5B98\u7684\u6307\u793A\u3002",
		"\u7B2C\u56DB\u5173 \u94A2\u94C1\u4E1B\u6797#\u654C\u519B\u88C5\u7532\u90E8\u961F\u5360\u9886\u4E86\u57CE\u5E02\u3002\u6E05\u9664\u5730\u9762\u70AE\u53F0\uFF0C\u4E3A\u53CB\u519B\u6253\u5F00\u901A\u9053\u3002",
		"\u7B2C\u4E94\u5173 \u6700\u7EC8\u51B3\u6218#\u654C\u519B\u603B\u90E8\u5C31\u5728\u524D\u65B9\u3002\u8FD9\u662F\u6700\u540E\u7684\u6218\u6597\uFF0C\u80DC\u5229\u5C31\u5728\u773C\u524D\uFF01",
		"\u6307\u6325\u5B98:\u654C\u673A\u4ECE\u6B63\u524D\u65B9\u6765\u88AD\uFF0C\u6CE8\u610F\u89C4\u907F\uFF01#\u98DE\u884C\u5458:\u660E\u767D\uFF0C\u51C6\u5907\u8FCE\u51FB\uFF01",
		"\u6307\u6325\u5B98:\u524D\u65B9\u53D1\u73B0\u5BFC\u5F39\u57FA\u5730\u3002#\u98DE\u884C\u5458:\u6536\u5230\uFF0C\u5F00\u59CB\u7A81\u51FB\uFF01",
		"\u6307\u6325\u5B98:\u4E91\u5C42\u4E2D\u6709\u5927\u6279\u654C\u673A\uFF0C\u6CE8\u610F\u8B66\u6212\uFF01#\u98DE\u884C\u5458:\u660E\u767D\uFF0C\u6211\u4F1A\u5C0F\u5FC3\u7684\u3002#\u6307\u6325\u5B98:\u654C\u65B9\u7A7A\u4E2D\u8981\u585E\u5C31\u5728\u4E91\u5C42\u540E\u9762\uFF0C\u795D\u4F60\u597D\u8FD0\uFF01",
		"\u6307\u6325\u5B98:\u5730\u9762\u70AE\u53F0\u706B\u529B\u5F88\u731B\uFF0C\u6CE8\u610F\u8EB2\u907F\u3002#\u98DE\u884C\u5458:\u6536\u5230\uFF01",
		"\u6307\u6325\u5B98:\u8FD9\u662F\u6700\u540E\u7684\u51B3\u6218\uFF0C\u5168\u9760\u4F60\u4E86\uFF01#\u98DE\u884C\u5458:\u4FDD\u8BC1\u5B8C\u6210\u4EFB\u52A1\uFF01"
	};
	public static short[][] stageTiles = {
		{0, 2, 3, 6, 7, 8, 9, 12, 14, 17, 18, 28, 34, 37, 38, 39, 40},
		{2, 3, 5, 6, 7, 8, 9, 12, 14, 17, 18, 28, 34, 37, 38, 39, 40},
		{3, 5, 6, 7, 8, 9, 12, 14, 17, 18, 19, 28, 34, 37, 38, 39, 40},
		{3, 6, 7, 8, 9, 12, 14, 17, 18, 19, 25, 28, 34, 37, 38, 39, 40},
		{3, 6, 7, 8, 9, 12, 14, 17, 18, 25, 26, 28, 34, 37, 38, 39, 40}
	};
	/**
	 * Image ids in the order of the images arrays passed to drawFrame; drawFrame finds a row's id
	 * here by linear search, so the id's position is the image's index.
	 */
	public static short[] tileIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 40, 41, 42};
	public static int[] tileOffsets = {0, 130, 248, 378, 753, 947, 1099, 1225, 1346, 1493, 1614, 1782, 1887, 1987, 2151, 2259, 2398, 2502, 2881, 3001, 3200, 3413, 3697, 3857, 3993, 4098, 4334, 4516, 4795, 5085, 5225, 5368, 5473, 5662, 5774, 5895, 5993, 6124, 6333, 6506, 6620, 6729, 6813};

	// Draws the frame of the action that the tick falls in; returns the next tick, 0 after the last frame
	public static int drawAnimation(Graphics graphics, int anim, int action, int x, int y, int tick)
	{
		byte[] frames = actionList[anim][action];
		byte[] times = playTime[anim][action];
		int total = 0;
		int frame = -1;
		// Sums the frame times and picks the first frame whose running total exceeds the tick;
		// e.g. times {3, 2} and tick 4 give totals 3 then 5, so frame 1.
		for(int i = 0; i < frames.length; i++)
		{
			total += times[i];
			if(frame < 0 && tick < total)
				frame = i;
		}
		// A tick at or past the total, as can happen when the action changes, falls back to the
		// last frame.
		if(frame < 0)
			frame = frames.length - 1;
		short[][] parts = npcItems[anim][frames[frame]];
		for(int i = 0; i < parts.length; i++)
			drawFrame(graphics, PlaneGameCanvas.mapTiles, parts[i][0], x + parts[i][1], y + parts[i][2]);
		// The tick wraps to 0 once it reaches the total, so the action loops; with times {3, 2},
		// tick 4 returns 0.
		return tick + 1 >= total ? 0 : tick + 1;
	}

	// Draws a frameTable row centred on (x, y)
	public static void drawFrame(Graphics graphics, Image[] images, int row, int x, int y)
	{
		// Row layout as read here: {image id, source x, source y, width, height, optional
		// transform}.
		short[] region = Midlet.frameTable[row];
		// Transforms 1 and 3 swap the drawn width and height, so centring uses the swapped sizes;
		// a 20x10 region with transform 1 is centred as 10 wide and 20 tall.
		int turn = region.length > 5 ? region[5] : 0;
		int w = turn == 1 || turn == 3 ? region[4] : region[3];
		int h = turn == 1 || turn == 3 ? region[3] : region[4];
		int image = 0;
		// The row's image id must be present in tileIds, as this search has no bound.
		while(tileIds[image] != region[0])
			image++;
		// Anchor 20 is Graphics.TOP | Graphics.LEFT, so the position passed is the top-left corner
		// worked out from the centre.
		PlaneGameCanvas.drawSprite(graphics, images[image], region[1], region[2], region[3], region[4], x - w / 2, y - h / 2, 20, turn);
	}

	// The last action of an animation is its hit or explosion; the others are directions
	public static int animationIndex(int anim, int state, int direction)
	{
		// State 1 is the exploding state for both PlayerShip and Sprite.
		int last = actionList[anim].length - 1;
		if(state == 1)
			return last;
		// Directions wrap over the direction actions; with four actions last is 3, so direction 3
		// maps to 0 and direction 2 stays 2.
		return direction % last;
	}

	public static boolean intersects(int[] a, int[] b)
	{
		// Boxes are {left, top, right, bottom} with inclusive edges, so boxes that only touch
		// still intersect.
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	public static boolean contains(int x, int y, int x1, int y1, int x2, int y2)
	{
		// Inclusive on all four edges.
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}
}
