package com.syviria.mcl;

/**
 * A camera frame size in pixels.
 */
public class mclSize
{
	public int Width  = 0;
	public int Height = 0;

	public void Set(int width, int height)
	{
		Width  = width;
		Height = height;
	}
}
