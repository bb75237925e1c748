package com.syviria.mcl;

/**
 * Told by mclCamera when opening the camera succeeds or fails.
 */
public interface IMXRCameraListener
{
	void onCameraOpenCompleted();

	void onCameraOpenFailed(String error);
}
