/*
 * Passes the clicked view and its adapter position to the handler.
 */
package com.syviria.dreambook.model;

import android.view.View;

/**
 * 列表项中按钮的点击回调。
 */
public interface IItemBtnClickListener {

	void onItemBtnClickListener(View view, int position);
}
