/*
 * Two shared MIDP system fonts: a plain medium one and a bold large one.
 */
import javax.microedition.lcdui.Font;

public interface GameFonts
{
	Font MAIN_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	Font RESULT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
}
