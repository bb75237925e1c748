package me.nereo.multi_image_selector.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.util.MaterialDialogUtil;

/**
 * The picker's dialogs share the app's dialog look.
 */
public class MaterDialogUtil {

	/**
	 * A built dialog with the app's look and nothing in it yet; callers fill it through
	 * getBuilder().
	 */
	public static MaterialDialog getBasicMaterialDialog(Context context) {
		return MaterialDialogUtil.getDialogCtrlView(context);
	}
}
