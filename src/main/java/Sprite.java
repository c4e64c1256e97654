/*
 * Runs one enemy or item. update moves it along a looping path of timed steps, culls it against
 * the view and resolves contact with the player's ship. It also fires the sprite's patterns
 * through PlaneGameCanvas.spawnShots. hit takes hit points, awards the score, starts the explosion
 * and may drop an item. The caller removes the sprite when update returns 1.
 */
import javax.microedition.lcdui.Graphics;

public class Sprite
{
	// Path directions as directionFromAngle numbers them, and 8 for holding still
	private static final int[] STEP_X = {0, 0, -1, 1, -1, -1, 1, 1, 0};
	private static final int[] STEP_Y = {-1, 1, 0, 0, -1, 1, -1, 1, 0};

	public int slot;
	public int[] data;
	private int[][] path;
	private int[][] patterns;
	private int value;

	// value: the score for destroying it, or for taking it when it is an item
	public void init(int[] params, int[][] path, int[][] patterns, int value)
	{
		data = params;
		this.path = path;
		this.patterns = patterns;
		this.value = value;
	}

	// Returns 1 when the sprite is gone: its explosion is over, it has left the view, or it was taken
	public int update()
	{
		if(data[3] == 1)
		{
			data[6]++;
			return data[6] > (data[7] == 2 ? 40 : 12) ? 1 : 0;
		}
		// Each path step is {direction, frames, elapsed}; the elapsed count lives in the step
		// itself and resets when the step is done.
		int[] step = path[data[15]];
		if(step[0] < 8)
			data[4] = step[0];
		data[1] += STEP_X[step[0]] * data[8];
		data[2] += STEP_Y[step[0]] * data[8];
		step[2]++;
		if(step[2] >= step[1])
		{
			step[2] = 0;
			data[15] = (data[15] + 1) % path.length;
		}
		// The view is widened by half the sprite's box on each side, so the sprite counts as in
		// view while any part of it may show.
		if(!LevelData.contains(data[1], data[2], MapView.viewX - data[11] / 2, MapView.viewY - data[12] / 2, MapView.viewX + 176 + data[11] / 2, MapView.viewY + 320 + data[12] / 2))
		{
			// A sprite never yet in view waits outside it, unless it is more than 320 pixels
			// beyond the view's top or bottom edge.
			if(data[17] == 1 || data[2] > MapView.viewY + 640 || data[2] < MapView.viewY - 320)
				return 1;
			return 0;
		}
		data[17] = 1;
		int[] stats = PlaneGameCanvas.player.stats;
		if(LevelData.intersects(new int[] {
			data[1] - data[11] / 2, data[2] - data[12] / 2, data[1] + data[11] / 2, data[2] + data[12] / 2
		}, new int[] {
			stats[1] - stats[19] / 2, stats[2] - stats[20] / 2, stats[1] + stats[19] / 2, stats[2] + stats[20] / 2
		}))
		{
			if(data[7] == 0 && stats[3] != 1)
			{
				take(stats);
				return 1;
			}
			// Contact with the shielded or exploding ship does nothing; kinds other than 2 destroy
			// themselves by taking their full hit points.
			if(data[7] != 0 && data[22] > 0 && (stats[3] == 2 || stats[3] == 3))
			{
				PlaneGameCanvas.player.damage(data[22]);
				if(data[7] != 2)
					hit(data[9]);
				return 0;
			}
		}
		for(int i = 0; i < patterns.length; i++)
		{
			patterns[i][3]++;
			// Fires at the start delay and every interval after it; {11, 40, 10, 0} fires at
			// counts 10, 50 and 90, and the max guards against an interval of 0.
			if(patterns[i][3] >= patterns[i][2] && (patterns[i][3] - patterns[i][2]) % Math.max(1, patterns[i][1]) == 0)
				PlaneGameCanvas.spawnShots(data[1], data[2], patterns[i][0], 1, slot);
		}
		return 0;
	}

	// An item's effect: 1 more firepower, 2 score alone, 3 one more fire-support call
	private void take(int[] stats)
	{
		stats[22] += value;
		if(data[21] == 1 && stats[10] < 2)
			stats[10]++;
		if(data[21] == 3)
			stats[17]++;
	}

	public void draw(Graphics graphics, int x, int y)
	{
		data[5] = LevelData.drawAnimation(graphics, data[0], LevelData.animationIndex(data[0], data[3], data[4]), x, y, data[5]);
	}

	public void hit(int damage)
	{
		data[9] -= damage;
		if(data[9] > 0)
			return;
		data[3] = 1;
		data[5] = 0;
		data[6] = 0;
		PlaneGameCanvas.player.stats[22] += value;
		if(Math.abs(PlaneGameCanvas.random.nextInt() % 100) < data[13])
			dropItem();
	}

	// Places one of the stage's item entries, chosen at random, where this enemy was destroyed
	private void dropItem()
	{
		short[][] entries = PlaneGameCanvas.levelDataTable[PlaneGameCanvas.stageIndex];
		int items = 0;
		for(int i = 0; i < entries.length; i++)
			if(LevelData.npcData[entries[i][0]][1] == 0)
				items++;
		int pick = items == 0 ? -1 : Math.abs(PlaneGameCanvas.random.nextInt() % items);
		// pick counts down over item entries only; with item entries at 1 and 3 and pick 1, entry
		// 3 spawns, and with no free slot pick is already -1, so nothing drops.
		for(int i = 0; i < entries.length && pick >= 0; i++)
			if(LevelData.npcData[entries[i][0]][1] == 0 && pick-- == 0)
				for(int j = 0; j < PlaneGameCanvas.sprites.length; j++)
					if(PlaneGameCanvas.sprites[j] == null)
					{
						PlaneGameCanvas.spawnSprite(i, j, data[1], data[2]);
						return;
					}
	}
}
