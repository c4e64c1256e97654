// Stand-in for Nokia UI's FullCanvas, which no registry serves: a MIDP 2.0 Canvas in full-screen mode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	/**
	 * Commands can still be added here, unlike Nokia's FullCanvas, which throws on addCommand.
	 */
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
