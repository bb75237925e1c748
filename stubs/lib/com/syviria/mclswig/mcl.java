package com.syviria.mclswig;

/**
 * Stand-in for the camera module's native (SWIG/JNI) library, which hands each camera frame to the Unity renderer.
 * There is no native renderer here, so a frame handed on is not drawn.
 */
public class mcl
{
	public static void mclTransferCamImg(int width, int height, int desiredWidth, int desiredHeight, byte[] data)
	{
	}
}
