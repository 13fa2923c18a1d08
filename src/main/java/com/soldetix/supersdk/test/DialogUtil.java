/*
 * Shows simulated SDK prompts as Android alert dialogs and reports the user's choice through a
 * Callback. Every method builds a cancelable AlertDialog with a message, maps the positive button
 * to success() and the negative button to fail(), and shows it immediately. The pay dialog also
 * maps a neutral button to abnormal() and lists the fields of the given PayParams. Because the
 * dialogs are cancelable, closing one with the back key runs none of the callbacks, so callers
 * cannot count on exactly one outcome.
 */
package com.soldetix.supersdk.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.ly.sdk.PayParams;

public class DialogUtil {
	/**
	 * The callback is captured by the listeners and fires on the UI thread when a button is
	 * tapped, after this method has already returned.
	 */
	public static void showInitDialog(Activity activity, final Callback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("模拟初始化");
		builder.setCancelable(true);
		builder.setPositiveButton("成功", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.success();
			}
		});
		builder.setNegativeButton("失败", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.fail();
			}
		});
		// show() both creates and displays the dialog, and it returns at once instead of waiting
		// for a choice.
		builder.show();
	}

	public static void showLoginOutDialog(Activity activity, final Callback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("模拟登出");
		builder.setCancelable(true);
		builder.setPositiveButton("成功登出", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.success();
			}
		});
		builder.setNegativeButton("登出失败", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.fail();
			}
		});
		builder.show();
	}

	public static void showExitDialog(Activity activity, final Callback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("模拟退出");
		builder.setCancelable(true);
		builder.setPositiveButton("成功", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.success();
			}
		});
		builder.setNegativeButton("失败", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				callback.fail();
			}
		});
		builder.show();
	}

	public static void showRealDialog(Activity activity, final Callback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("模拟实名认证");
		builder.setCancelable(true);
		builder.setPositiveButton("实名认证成功", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.success();
			}
		});
		builder.setNegativeButton("实名认证失败", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				callback.fail();
			}
		});
		builder.show();
	}

	public static void showQueryRealDialog(Activity activity, final Callback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("模拟查询实名认证信息");
		builder.setCancelable(true);
		builder.setPositiveButton("已实名认证", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.success();
			}
		});
		builder.setNegativeButton("未实名认证", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				callback.fail();
			}
		});
		builder.show();
	}

	/**
	 * params must be non-null, since its getters are read before the dialog is built; the values
	 * are only displayed here, not validated or sent anywhere.
	 */
	public static void showPayDialog(Activity activity, PayParams params, final Callback callback) {
		// The price is printed unconverted under a label in fen, so a price of 600 appears as 600,
		// not as 6.00.
		String msgPrice = "金额（分）: " + params.getPrice();
		String msgProductId = "产品ID: " + params.getProductId();
		String msgOrName = "产品名:）: " + params.getProductName();
		String msgPayNotifyUrl = "支付回调地址: " + params.getPayNotifyUrl();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msgPrice + "\n" + msgProductId + "\n" + msgOrName + "\n" + msgPayNotifyUrl + "\n");
		builder.setCancelable(true);
		builder.setPositiveButton("确认支付", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.success();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.fail();
			}
		});
		// The neutral button is the only path in this class that calls abnormal(), so only the pay
		// dialog can report a payment that ended in an unexpected state.
		builder.setNeutralButton("异常支付", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.abnormal();
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
