/*
 * Moves, fires and charges the player's ship, keeping all of its state in the stats array that
 * Sprite and the canvas also read. handleInput runs once per frame. It advances the state's frame
 * count, plays out explosion and respawn, and moves the ship and clamps it to the view. It then
 * auto-fires and handles the charge and fire-support keys. damage switches the ship into the
 * exploding state, and draw blinks it while shielded.
 */
import javax.microedition.lcdui.Graphics;

public class PlayerShip
{
	// Ammo rows: each ship has three, one for each firepower level, then the charged shot and the fire support
	private static final int CHARGED_SHOT = 9;
	private static final int FIRE_SUPPORT = 10;
	private static final int SHIELD_FRAMES = 40;
	private static final int EXPLOSION_FRAMES = 20;

	public int[] stats;
	public int maxCharge;
	private int halfWidth;
	private int halfHeight;

	// The ship's state: 0 shielded after a start, 1 exploding, 2 flying, 3 charging, 5 flown by the game
	public void init(int[] params, int firepower)
	{
		stats = new int[params.length];
		System.arraycopy(params, 0, stats, 0, params.length);
		stats[10] = firepower;
		// stats[14] is the time a full charge takes, in milliseconds
		maxCharge = stats[14] / PlaneGameCanvas.frameDelay;
		short[] frame = Midlet.frameTable[LevelData.npcItems[stats[0]][0][0][0]];
		halfWidth = frame[3] / 2;
		halfHeight = frame[4] / 2;
	}

	public void setState(int state)
	{
		stats[3] = state;
		stats[6] = 0;
	}

	// One frame of the ship's own motion: it turns to the direction, and climbs by itself while the game flies it
	public void animate(int direction)
	{
		stats[4] = direction;
		if(stats[3] == 5)
			stats[2] -= stats[9] / 2;
	}

	public void draw(Graphics graphics, int x, int y)
	{
		if(stats[3] == 0 && stats[6] % 2 == 1)
			return;
		stats[5] = LevelData.drawAnimation(graphics, stats[0], LevelData.animationIndex(stats[0], stats[3], stats[4]), x, y, stats[5]);
	}

	public void damage(int points)
	{
		// Negative points heal, capped at the maximum; respawn uses this with the full maximum to
		// refill the hit points.
		stats[15] = Math.min(stats[15] - points, stats[16]);
		if(stats[15] > 0 || stats[3] == 1)
			return;
		stats[15] = 0;
		stats[26] = 0;
		stats[5] = 0;
		setState(1);
	}

	// Returns 1 once the last life is lost
	public int handleInput(int keys)
	{
		stats[6]++;
		if(stats[3] == 1)
		{
			if(stats[6] < EXPLOSION_FRAMES)
				return 0;
			if(stats[13] <= 1)
			{
				stats[13] = 0;
				return 1;
			}
			stats[13]--;
			// Respawns at the view's horizontal centre, 40 pixels above its bottom edge.
			stats[1] = MapView.viewX + 88;
			stats[2] = MapView.viewY + 280;
			damage(-stats[16]);
			setState(0);
			return 0;
		}
		if(stats[3] == 0 && stats[6] > SHIELD_FRAMES)
			setState(2);
		int dx = 0;
		int dy = 0;
		// Bits 256, 1024, 16384 and 0x10000 each appear in two direction sets, acting as
		// diagonals; down wins over up and right over left.
		if((keys & (1 | 512 | 256 | 1024)) != 0)
			dy = -1;
		if((keys & (2 | 32768 | 16384 | 0x10000)) != 0)
			dy = 1;
		if((keys & (4 | 2048 | 256 | 16384)) != 0)
			dx = -1;
		if((keys & (8 | 8192 | 1024 | 0x10000)) != 0)
			dx = 1;
		stats[1] += dx * stats[9];
		stats[2] += dy * stats[9];
		if(MapView.viewY != 0 && MapView.targetY < MapView.mapHeight - 160 && PlaneGameCanvas.frameCounter % PlaneGameCanvas.scrollDivisor == 0)
			stats[2] -= PlaneGameCanvas.scrollSpeed;
		stats[1] = Math.max(MapView.viewX + halfWidth, Math.min(stats[1], MapView.viewX + 176 - halfWidth));
		stats[2] = Math.max(MapView.viewY + halfHeight, Math.min(stats[2], MapView.viewY + 320 - halfHeight));
		animate(dx < 0 ? 2 : dx > 0 ? 3 : 0);
		stats[21]++;
		if(stats[21] >= stats[8])
		{
			stats[21] = 0;
			// Ammo row for this ship and firepower, e.g. ship 1 at firepower 2 uses row 5.
			PlaneGameCanvas.spawnShots(stats[1], stats[2], stats[0] * 3 + stats[10], 0, 100);
		}
		if(stats[3] == 3 && stats[26] < maxCharge)
			stats[26]++;
		// The key toggles charging: the second press fires a charged shot only when the charge is
		// full, then returns to flying.
		if(PlaneGameCanvas.isKeyPressed(4096))
		{
			if(stats[3] != 3)
				stats[3] = 3;
			else
			{
				if(stats[26] == maxCharge)
					PlaneGameCanvas.spawnShots(stats[1], stats[2], CHARGED_SHOT, 0, 100);
				stats[3] = 2;
			}
			stats[26] = 0;
		}
		if(PlaneGameCanvas.isKeyPressed(0x20000) && stats[17] > 0)
		{
			stats[17]--;
			PlaneGameCanvas.flashTime = 10;
			PlaneGameCanvas.spawnShots(stats[1], stats[2], FIRE_SUPPORT, 0, 100);
		}
		return 0;
	}
}
