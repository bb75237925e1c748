/*
 * Builds the app's MaterialDialogs with a shared look: centered titles, normal-colored content, a
 * selector-colored confirm button, a muted cancel button and, in most of them, a white background.
 * Some methods return a Builder or an unshown dialog for the caller to fill in and show; others
 * wire button callbacks to app activities and show the dialog themselves. The two download prompts
 * read the same "allow_network_2g3g" flag from the "ecnu" preferences and skip the dialog entirely
 * when it is set. The bind-phone prompt checks MainApplication.isShowBindPoneDailog, which its two
 * callback classes set, so it is offered again only until a button is pressed.
 */
package com.syviria.dreambook.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.adapter.ShelfAdapter;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.MemoryNotEnoughCallback;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.widget.JustifyTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class MaterialDialogUtil {
	
	/**
	 * Returns the styled builder unbuilt, so the caller can add title, content, buttons and
	 * callbacks before building or showing; the back key and outside taps both cancel it.
	 */
	public static MaterialDialog.Builder getDialogBuilder(Context context) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.titleGravity(GravityEnum.CENTER)
		.contentColor(context.getResources().getColor(R.color.text_normal_color))
		.positiveColor(context.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(context.getResources().getColor(R.color.text_assistant_color))
		.backgroundColor(context.getResources().getColor(R.color.white));
		return builder;
	}

	/**
	 * Same settings as getDialogBuilder, but returns the built dialog with no title, content or
	 * buttons set.
	 */
	public static MaterialDialog getDialogCtrlView(Context context) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.cancelable(true)
		.canceledOnTouchOutside(true)
		.titleGravity(GravityEnum.CENTER)
		.contentColor(context.getResources().getColor(R.color.text_normal_color))
		.positiveColor(context.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(context.getResources().getColor(R.color.text_assistant_color))
		.backgroundColor(context.getResources().getColor(R.color.white));
		return builder.build();
	}
	
	/**
	 * Never calls cancelable and turns off outside-touch cancel, so a tap outside does not close
	 * this activation notice; no text or buttons are set here.
	 */
	public static MaterialDialog getSingleActivateDialog(Context context) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
		.canceledOnTouchOutside(false)
		.titleGravity(GravityEnum.CENTER)
		.contentColor(context.getResources().getColor(R.color.text_normal_color))
		.positiveColor(context.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(context.getResources().getColor(R.color.text_assistant_color))
		.backgroundColor(context.getResources().getColor(R.color.white));
		return builder.build();
	}
	
	public static MaterialDialog getDialogDownload(Context context, String content) {

		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.titleGravity(GravityEnum.CENTER)
		.customView(R.layout.justify_text_view_layout, false)
		.positiveColor(context.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(context.getResources().getColor(R.color.text_assistant_color))
		.backgroundColor(context.getResources().getColor(R.color.white));
		// The custom layout is added without a scroll wrapper, and its view exists only after
		// build, so the text is set afterwards; a layout without jt_content would leave textView
		// null and make setText throw.
		final MaterialDialog dialog = builder.build();
		JustifyTextView textView = (JustifyTextView) dialog.getCustomView().findViewById(R.id.jt_content);
		textView.setText(content);
		return dialog;
	}
	
	/**
	 * 删除绘本dialog
	 * @param mContext
	 * @param mBook
	 * @return
	 */
	public static MaterialDialog getBookDeleteDialog(final Context mContext, final Book mBook) {
		// Fills a blank name on the caller's Book from the database record with the same GUID, so
		// the passed object is changed; a null book skips this and leaves the confirm button
		// without effect.
		if(mBook != null) {
			//如果传入book的BookName为空，查找数据库，设置bookName
			if(TextUtils.isEmpty(mBook.getBookName())) {
				Book storedBook = MXRDBManager.getInstance(mContext).getBook(mBook.getGUID());
				if(storedBook != null) {
					mBook.setBookName(storedBook.getBookName());
				}
			}
		}
		MaterialDialog.Builder builder =new MaterialDialog.Builder(mContext)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.content(R.string.new_delete_message)
		.contentColor(mContext.getResources().getColor(R.color.text_normal_color))
		.positiveText(mContext.getResources().getString(R.string.delete_yes))
		.positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.onPositive(new SingleButtonCallback() {
			
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				if(mBook != null) {
					// Deletion happens only when the dialog was created from MainManageActivity;
					// from any other context, confirming does nothing.
					if(mContext instanceof MainManageActivity) {
						MainManageActivity activity = (MainManageActivity)mContext;
						activity.deleteBookByPosition(mBook.getGUID());
					}
				}
			}
		})
		.negativeText(mContext.getResources().getString(R.string.delete_no))
		.negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
		.onNegative(new SingleButtonCallback() {
			
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		});
		return builder.build();
	}
	
	/**
	 * 删除加页
	 * @param mContext
	 * @return
	 */
	public static MaterialDialog getAddPageDeleteDialog(final Context mContext) {
		MaterialDialog.Builder builder =new MaterialDialog.Builder(mContext)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.content(R.string.delete_add_page)
		.contentColor(mContext.getResources().getColor(R.color.text_normal_color))
		.positiveText(mContext.getResources().getString(R.string.delete))
		.positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.onPositive(new SingleButtonCallback() {
			
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// As with the book delete dialog, confirming acts only when the context is a
				// BaseARActivity.
				if(mContext instanceof BaseARActivity) {
					BaseARActivity activity = (BaseARActivity) mContext;
					activity.responseDeleteAddPage();
				}
			}
		})
		.negativeText(mContext.getResources().getString(R.string.cancel_message))
		.negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
		.onNegative(new SingleButtonCallback() {
			
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		});
		return builder.build();
	}
	
	/**
	 * 绘本激活提示
	 * @param mContext
	 * @return
	 */
	public static MaterialDialog getBookActivationDialog(final Context mContext, String msgConetent) {
		MaterialDialog.Builder builder =new MaterialDialog.Builder(mContext)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.content(msgConetent)
		.contentColor(mContext.getResources().getColor(R.color.text_normal_color))
		.positiveText(mContext.getResources().getString(R.string.confirm_message))
		.positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.onPositive(new SingleButtonCallback() {
			
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
			}
		})
		.negativeText(mContext.getResources().getString(R.string.cancel_message))
		.negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
		.onNegative(new SingleButtonCallback() {
			
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// Cancel, not confirm, is the button that calls MsgEnableTrackWhenGame, and only
				// when the context is a BaseARActivity.
				if (mContext instanceof BaseARActivity) {
					((BaseARActivity) mContext).MsgEnableTrackWhenGame();
				}
			}
		});
		return builder.build();
	}
	/**
	 * Base for the no-Wi-Fi prompt, holding only cancel behavior and button colors; the overload
	 * below adds content and buttons.
	 */
	public static MaterialDialog getNoWifiDownloadDialog(Context context) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.contentColor(
				context.getResources().getColor(R.color.text_normal_color))
		.positiveColor(
				context.getResources().getColorStateList(
						R.color.dialog_button_color_selector))
		.negativeColor(
				context.getResources().getColor(
						R.color.text_assistant_color));
		return builder.build();
	}

	/**
	 * 显示非wifi环境下载提示框
	 * 
	 * @param context
	 * @param listener
	 *            确认点击listener
	 */
	public static void getNoWifiDownloadDialog(final Context context,
			final SingleButtonCallback listener) {
		// Reads the user's mobile-network download setting. When it is set, the listener runs at
		// once with a null dialog and a null action, so listeners must not dereference either.
		boolean allowNetWork2g3g = context.getSharedPreferences("ecnu",
				Activity.MODE_MULTI_PROCESS).getBoolean(
				"allow_network_2g3g", false);
		if (allowNetWork2g3g) {
			listener.onClick(null, null);
			return;
		}

		final MaterialDialog dialog = getNoWifiDownloadDialog(context);

		// Adds text, colors and buttons through the built dialog's builder and shows from there.
		// Continue dismisses and then forwards to the listener with the real dialog and action;
		// cancel only dismisses.
		dialog.getBuilder()
				.content(context.getString(R.string.no_wifi_entry_book))
				.positiveColor(context.getResources().getColor(R.color.dialog_button_color_selector))
				.negativeColor(context.getResources().getColor(R.color.text_assistant_color))
				.neutralColor(context.getResources().getColor(R.color.text_assistant_color))
				.positiveText(context.getString(R.string.continues_read))
				.onPositive(new SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction which) {
						dialog.dismiss();
						listener.onClick(dialog, which);
					}
				})
				.negativeText(context.getString(R.string.cancle_read))
				.onNegative(new SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction which) {
						dialog.dismiss();
					}
				}).show();// 展示dialog
	}

	/**
	 * New-message prompt with a red centered title and a scroll-wrapped custom layout. Its buttons
	 * have labels but no callbacks, so callers attach their own.
	 */
	public static MaterialDialog getNewMessageDialog(Context context) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
				.cancelable(true)
				.canceledOnTouchOutside(true)
				.title(R.string.new_message)
				.titleGravity(GravityEnum.CENTER)
				.titleColor(
						context.getResources().getColor(R.color.red))
				.customView(R.layout.material_content_layout, true)
				.contentColor(
						context.getResources().getColor(
								R.color.text_normal_color))
				.positiveText(
						context.getResources().getString(R.string.go_ahead))
				.positiveColor(
						context.getResources().getColorStateList(
								R.color.dialog_button_color_selector))
				.negativeText(
						context.getResources().getString(R.string.see_later))
				.negativeColor(
						context.getResources().getColor(
								R.color.text_assistant_color));
		return builder.build();

	}

	public static MaterialDialog getNeedEntityBookDialog(final Context context,
			String content) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
				.cancelable(true).canceledOnTouchOutside(true)
				.customView(R.layout.material_needentity_dialog, true)
				.contentColor(
						context.getResources().getColor(
								R.color.text_normal_color))
				.positiveText(
						context.getResources().getString(
								R.string.direct_download))
				.positiveColor(
						context.getResources().getColorStateList(
								R.color.dialog_button_color_selector))
				.negativeText(
						context.getResources()
								.getString(R.string.buying_entity))
				.negativeColor(
						context.getResources().getColor(
								R.color.text_assistant_color));

		// The close icon in the custom layout dismisses the dialog, and the content goes into
		// txt_content. Both lookups need those ids in material_needentity_dialog.
		final MaterialDialog materialDialog = builder.build();
		ImageView btn_close = (ImageView) materialDialog.getCustomView()
				.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		TextView mTxt_content = (TextView) materialDialog.getCustomView()
				.findViewById(R.id.txt_content);
		mTxt_content.setText(content);
		return materialDialog;
	}

	/**
	 * Confirm and cancel each get their own MemoryNotEnoughCallback, but both share the caller's
	 * checked flag. The row toggles that flag, so either callback sees the user's choice at the
	 * moment of the click.
	 */
	public static MaterialDialog getBookNotEnoughMemDialog(Context context,
			final AtomicBoolean checked) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
				.cancelable(true)
				.canceledOnTouchOutside(true)
				.customView(R.layout.material_not_enough_book_layout, true)
				.contentColor(
						context.getResources().getColor(
								R.color.text_normal_color))
				.positiveText(
						context.getResources().getString(
								R.string.confirm_message))
				.onPositive(new MemoryNotEnoughCallback(context, checked))

				.positiveColor(
						context.getResources().getColorStateList(
								R.color.dialog_button_color_selector))
				.negativeText(
						context.getResources().getString(
								R.string.cancel_message))

				.onNegative(new MemoryNotEnoughCallback(context, checked))
				.negativeColor(
						context.getResources().getColor(
								R.color.text_assistant_color));
		final MaterialDialog materialDialog = builder.build();
		final ImageView ivCheck = (ImageView) materialDialog.getCustomView()
				.findViewById(R.id.iv_check);
		LinearLayout llNotTip = (LinearLayout) materialDialog.getCustomView()
				.findViewById(R.id.ll_not_tip);
		// Sets the message size to the login_register_14 dimension in pixels. Any failure here,
		// such as a missing tv_content, is swallowed, and the dialog is returned with the layout's
		// own size.
		try {
			TextView tvContent = (TextView) materialDialog.getCustomView()
					.findViewById(R.id.tv_content);
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimensionPixelSize(R.dimen.login_register_14));
		} catch (Exception e) {
		}

		llNotTip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the shared flag and swaps the icon to match: false shows continue_select,
				// true shows continue_selected.
				if (checked.get()) {
					checked.set(false);
					ivCheck.setBackgroundResource(R.drawable.continue_select);
				} else {
					checked.set(true);
					ivCheck.setBackgroundResource(R.drawable.continue_selected);
				}

			}
		});
		return materialDialog;
	}

	/**
	 * 获取带有一个button的MaterialDialog
	 * 
	 * @param context
	 * @return
	 */
	public static MaterialDialog getSingleButton(Context context) {
		// Only the confirm label is set; callers supply the content and any handlers.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
				.cancelable(true)
				.canceledOnTouchOutside(true)
				.contentColor(
						context.getResources().getColor(
								R.color.text_normal_color))
				.positiveText(
						context.getResources().getString(
								R.string.confirm_message))
				.positiveColor(
						context.getResources().getColorStateList(
								R.color.dialog_button_color_selector))
				.negativeColor(
						context.getResources().getColor(
								R.color.text_assistant_color));
		return builder.build();

	}

	/**
	 * Activation result with a single go_shelf button and no handler attached; outside taps do not
	 * close it.
	 */
	public static MaterialDialog getMultiActivateDialog(Context context) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
				.canceledOnTouchOutside(false)
				.contentColor(
						context.getResources().getColor(
								R.color.text_normal_color))
				.positiveText(
						context.getResources().getString(R.string.go_shelf))

				.positiveColor(
						context.getResources().getColorStateList(
								R.color.dialog_button_color_selector));
		return builder.build();
	}

	/**
	 * Titled require_link with a scroll-wrapped edit_layout; no button labels are set here.
	 */
	public static MaterialDialog getEditDialog(Context context) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
				.cancelable(true).canceledOnTouchOutside(true)
				.title(R.string.require_link).titleGravity(GravityEnum.CENTER)
				.customView(R.layout.edit_layout, true)
				.positiveColor(
						context.getResources().getColorStateList(
								R.color.dialog_button_color_selector)).negativeColor(
						context.getResources().getColor(R.color.text_assistant_color));
		return builder.build();
	}
	/**
	 * @category 扫图
	 * @param context
	 * @return
	 */
	public static MaterialDialog.Builder getScanSingleButtonBuilder(Context context){
		// Scan-screen builder: outside taps do not close it, and only the confirm button color is
		// set.
		return new MaterialDialog.Builder(context)
		.canceledOnTouchOutside(false)
		.contentColor(context.getResources().getColor(R.color.text_normal_color))
		.positiveColor(context.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.backgroundColor(context.getResources().getColor(R.color.white));
	}
	/**
	 * Differs from the single-button scan builder only by also setting the cancel button color.
	 */
	public static MaterialDialog.Builder getScanTwoButtonBuilder(Context context){
		return new MaterialDialog.Builder(context)
		.canceledOnTouchOutside(false)
		.contentColor(context.getResources().getColor(R.color.text_normal_color))
		.positiveColor(context.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(context.getResources().getColor(R.color.text_assistant_color))
		.backgroundColor(context.getResources().getColor(R.color.white));
	}
	/**
	 * Shortcut with no cancel callback, so "later" only dismisses.
	 */
	public static void getScanTwoButtonBuilder(final Context context,final SingleButtonCallback callback){
		getScanTwoButtonBuilder(context, callback, null);
	}
	public static void getScanTwoButtonBuilder(final Context mContext, final SingleButtonCallback callback,final SingleButtonCallback negativeCallback){
		// Same preference check as getNoWifiDownloadDialog: when mobile downloads are allowed,
		// callback runs at once with nulls and nothing is shown.
		boolean allowNetWork2g3g = mContext.getSharedPreferences("ecnu",
				Activity.MODE_MULTI_PROCESS).getBoolean(
				"allow_network_2g3g", false);
		if (allowNetWork2g3g) {
			callback.onClick(null, null);
		}else{
			MaterialDialog.Builder mbuilder = getScanTwoButtonBuilder(mContext);
			// Offers three buttons. Download now dismisses and then runs callback. Later dismisses
			// and runs negativeCallback if one was given. Settings dismisses and opens
			// SettingActivity.
			MaterialDialog dialog = mbuilder.content(mContext.getString(R.string.network_2g_3g))
				.positiveColor(mContext.getResources().getColor(R.color.text_assistant_color))
				.negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
				.neutralColor(mContext.getResources().getColor(R.color.text_assistant_color))
				.positiveText(mContext.getString(R.string.download_now))				
				.onPositive(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
						callback.onClick(dialog, which);
					}
				})
				.negativeText(mContext.getString(R.string.download_later))
				.onNegative(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
						if (negativeCallback != null) {
							negativeCallback.onClick(dialog, which);
						}
					}
				})
				.neutralText(R.string.download_setting)
				.onNeutral(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
						mContext.startActivity(new Intent(mContext, SettingActivity.class));
					}
				}).build();
			
			dialog.show();
		}
	}
	
	/**
	 * @category 通用两个按钮
	 * @param context
	 * @return
	 */
	public static MaterialDialog.Builder getCommonTwoButtonBuilder(Context context){
		// Same styling as getDialogBuilder; showBindPhoneDialog builds its prompt from it.
		return new MaterialDialog.Builder(context)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.titleGravity(GravityEnum.CENTER)
		.contentColor(context.getResources().getColor(R.color.text_normal_color))
		.positiveColor(context.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(context.getResources().getColor(R.color.text_assistant_color))
		.backgroundColor(context.getResources().getColor(R.color.white));
	}
	
	/**
	 * 登录用户未绑定手机且本次运行未问过时弹出绑定提示, 返回false(调用方不再继续); 否则返回true
	 */
	public static boolean showBindPhoneDialog(final Context context) {
		User user = MXRDBManager.getInstance(context).getUserIfExist();
		// Any one of these means no prompt: no network, already asked, no stored user, not logged
		// in, or a phone already bound. Only the button callbacks set the asked flag, so closing
		// with back or an outside tap lets the prompt appear on the next call.
		if (ConnectServerFacade.getInstance().checkNetwork(context) == null || MainApplication.isShowBindPoneDailog
				|| user == null || !MethodUtil.getInstance().isUserLogin(context) || !TextUtils.isEmpty(user.getBindPhone())) {
			return true;
		}
		getCommonTwoButtonBuilder(context).title(R.string.layout_bind_phone).content(R.string.layout_bind_phone_prompt)
				.positiveText(R.string.bind_account_now).negativeText(R.string.cancel)
				.onPositive(new MaterialDialogUtilPhoneNoRelationCallback(context, user))
				.onNegative(new MaterialDialogUtilPhoneNoCancelCallback(context)).show();
		return false;
	}
	
	/**
	 * mContext must be an Activity: the positive handler casts it to start LoginActivity. requestCode
	 * comes back in onActivityResult.
	 */
	public static void showLoginDialog(final Context mContext, final int requestCode, String title ){
		final MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.contentColor(mContext.getResources().getColor(R.color.text_normal_color))
		.positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
		.build();
		materialDialog.getBuilder().title(title).positiveText(R.string.goto_login)
								.onPositive(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction which) {
						// Opens LoginActivity for a result with the slide-up enter animation, then
						// cancels the dialog.
						Intent intent = new Intent(mContext,LoginActivity.class);
						((Activity) mContext).startActivityForResult(intent,requestCode);
						((Activity) mContext).overridePendingTransition(R.anim.anim_login_up,0);
						materialDialog.cancel();
					}
				}).negativeText(R.string.cancel).onNegative(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						materialDialog.cancel();
					}
				}).show();
	}
	
	/**
	 * Unlike the titled overload, this one cannot be closed by the back key or an outside tap, so
	 * the user must pick a button; cancel also calls listener with a null View.
	 */
	public static void showLoginDialog(final Context mContext, final int requestCode,final OnClickListener listener ){
		final MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
		.cancelable(false)
		.canceledOnTouchOutside(false)
		.contentColor(mContext.getResources().getColor(R.color.text_normal_color))
		.positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
		.build();
		materialDialog.getBuilder().title(R.string.need_login_dati).positiveText(R.string.goto_login)
								.onPositive(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction which) {
						Intent intent = new Intent(mContext,LoginActivity.class);
						((Activity) mContext).startActivityForResult(intent,requestCode);
						((Activity) mContext).overridePendingTransition(R.anim.anim_login_up,0);
						materialDialog.cancel();
					}
				}).negativeText(R.string.cancel).onNegative(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						materialDialog.cancel();
						listener.onClick(null);
					}
				}).show();
	}
	
	/**
	 * Both buttons only cancel the dialog; requestCode is not read.
	 */
	public static void showGotioMyTaskDialog(final Context mContext, final int requestCode){
		final MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.contentColor(mContext.getResources().getColor(R.color.text_normal_color))
		.positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
		.title(R.string.need_task)
		.build();
		materialDialog.getBuilder().positiveText(R.string.goto_task)
								.onPositive(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction which) {
						materialDialog.cancel();
					}
				}).negativeText(R.string.cancel).onNegative(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						materialDialog.cancel();
					}
				}).show();
	}
	
	/**
	 * Titled need_to_share; of the two handlers, only cancel closes the dialog itself.
	 */
	public static void showPopularNoEnoughDialog(final Context mContext){
		final MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
		.cancelable(true)
		.canceledOnTouchOutside(true)
		.contentColor(mContext.getResources().getColor(R.color.text_normal_color))
		.positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector))
		.negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
		.title(R.string.need_to_share)
		.build();
		materialDialog.getBuilder().positiveText(R.string.invite)
								.onPositive(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction which) {
					}
				}).negativeText(R.string.cancel).onNegative(new SingleButtonCallback() {
					
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						materialDialog.cancel();
					}
				}).show();
	}

	/**
	 * Returns false without reading its arguments or showing anything.
	 */
	public static boolean showBookStatusDialogIfNeed(Context context, Book book, ShelfAdapter.EditListener listener) {
		return false;
	}
}
