/**
 * rowCount caps the entries at one page and adds a heading row: 12 entries in pages of 10 give 11.
 */
public class ScoreBoard
{
	private int entries;
	private int pageRows;

	public ScoreBoard(int entries, int pageRows)
	{
		this.entries = entries;
		this.pageRows = pageRows;
	}

	// The board's rows: the entries of one page and the heading above them
	public byte rowCount()
	{
		return (byte)(Math.min(entries, pageRows) + 1);
	}
}
