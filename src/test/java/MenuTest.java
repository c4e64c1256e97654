/*
 * Walks the main menu and each of its screens on one running game, checking the menu index, the
 * subState, and the strings and images one paint draws. Name order fixes the run order. Each test
 * starts from the menu position the previous one left, and g_ ends the MIDlet last.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameDriver
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		start("TOM");
	}

	static void toMenuItem(final int item) throws Exception
	{
		// Stops after seven presses, so a menu that never reaches the item fails the assertions
		// that follow instead of looping.
		for(int i = 0; i < 7 && ((Integer)field("menuIndex")).intValue() != item; i++)
			press(RIGHT);
	}

	@Test
	public void a_splashThenMenu() throws Exception
	{
		waitFor("the menu", new Condition()
		{
			public boolean holds() throws Exception
			{
				return ((Integer)field("screenState")).intValue() == 1 && PlaneGameCanvas.subState == -1;
			}
		});
		assertTrue("the splash lasts about 20 frames", PlaneGameCanvas.frameCounter < 5);
		Recorder screen = record();
		assertEquals(2, screen.count(field("logoImage")));
		assertTrue(screen.strings.contains("\u4EFB\u52A1\u5F00\u59CB"));
	}

	@Test
	public void b_menuCyclesAndSkipsContinueWithoutSave() throws Exception
	{
		assertEquals(0, ((Integer)field("menuIndex")).intValue());
		// With no save in the fresh in-memory store, RIGHT skips index 1 and lands on 2.
		press(RIGHT);
		assertEquals(2, ((Integer)field("menuIndex")).intValue());
		press(UP);
		assertEquals(0, ((Integer)field("menuIndex")).intValue());
		press(LEFT);
		assertEquals(6, ((Integer)field("menuIndex")).intValue());
		// 56, 53 and 50 are the keypad codes for 8, 5 and 2; here 8 steps from 6 round to 0.
		press(56);
		assertEquals(0, ((Integer)field("menuIndex")).intValue());
		press(DOWN);
		press(50);
		assertEquals(0, ((Integer)field("menuIndex")).intValue());
		assertTrue(record().strings.contains("\u4EFB\u52A1\u5F00\u59CB"));
	}

	@Test
	public void c_settingsToggleMusic() throws Exception
	{
		toMenuItem(2);
		press(FIRE);
		assertEquals(2, PlaneGameCanvas.subState);
		assertTrue(record().strings.contains("\u97F3\u4E50\u8BBE\u7F6E\uFF1A\u5F00"));
		press(53);
		assertEquals(0, PlaneGameCanvas.musicOn);
		assertTrue(record().strings.contains("\u97F3\u4E50\u8BBE\u7F6E\uFF1A\u5173"));
		press(FIRE);
		assertEquals(1, PlaneGameCanvas.musicOn);
		press(SOFT_RIGHT);
		assertEquals(-1, PlaneGameCanvas.subState);
	}

	@Test
	public void d_helpPagesStopAtBothEnds() throws Exception
	{
		toMenuItem(3);
		press(53);
		assertEquals(3, PlaneGameCanvas.subState);
		Recorder screen = record();
		int pages = canvas.infoCount;
		assertTrue(screen.strings.contains("<1/" + pages + ">"));
		// One RIGHT more than there are pages checks that the last page holds.
		press(LEFT);
		assertEquals(0, canvas.infoIndex);
		for(int i = 0; i < pages + 1; i++)
			press(RIGHT);
		assertEquals(pages - 1, canvas.infoIndex);
		assertTrue(record().strings.contains("<" + pages + "/" + pages + ">"));
		press(SOFT_RIGHT);
		assertEquals(-1, PlaneGameCanvas.subState);
	}

	@Test
	public void e_aboutShowsTheVendorsTextInLines() throws Exception
	{
		// The vendor TOM passed to start is expected to put the Midlet in vendor mode 3.
		assertEquals(3, Midlet.vendorMode);
		toMenuItem(4);
		press(SOFT_LEFT);
		assertEquals(4, PlaneGameCanvas.subState);
		Recorder screen = record();
		assertTrue(screen.strings.contains("PUBLISHER D "));
		assertTrue(screen.strings.contains("www.publisher-d.example"));
		press(SOFT_RIGHT);
		assertEquals(-1, PlaneGameCanvas.subState);
	}

	@Test
	public void f_scoresShowTenEmptyRows() throws Exception
	{
		toMenuItem(5);
		press(FIRE);
		assertEquals(5, PlaneGameCanvas.subState);
		assertEquals("___", canvas.scoreTable[9][1]);
		assertEquals("0", canvas.scoreTable[9][2]);
		Recorder screen = record();
		assertEquals("three letters in each of ten rows", 30, screen.count(canvas.fontImage));
		assertEquals("a digit in each of ten rows", 10, screen.count(PlaneGameCanvas.numberImage));
		press(SOFT_RIGHT);
		assertEquals(-1, PlaneGameCanvas.subState);
	}

	@Test
	public void g_exitEndsTheMidlet() throws Exception
	{
		toMenuItem(6);
		// Called without press(), as no frames follow once the MIDlet has ended.
		canvas.keyPressed(FIRE);
		assertNull(Midlet.instance);
		assertFalse(((Boolean)field("running")).booleanValue());
	}
}
