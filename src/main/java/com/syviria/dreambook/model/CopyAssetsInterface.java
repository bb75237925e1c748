/*
 * Callback with one method for a finished asset copy and one for a failed one.
 */
package com.syviria.dreambook.model;

/**
 * 复制内置资源（assets）完成或失败的回调。
 */
public interface CopyAssetsInterface {

	void onFinishCopyAssets();

	void onFailedCopyAssets();
}
