/*
 * Simulates a channel SDK for testing. Each public entry point shows a local dialog or a fixed
 * account list, then reports the outcome back through the LYSDK singleton's callbacks
 * (onLoginResult, onSwitchAccount, onRealNameResult, onExit, onLogout, onResult). Every dialog's
 * Activity comes from LYSDK.getInstance().getContext(), so LYSDK must already hold a context
 * before any method here runs. Payment goes from a confirmation dialog to PayTask, which sends a
 * GET to the server's simulated pay callback and turns the reply into result code 10 or 11. The
 * static yourChoice is shared by both account-list dialogs and is reset to -1 each time one opens.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.soldetix.supersdk.test.Callback;
import com.soldetix.supersdk.test.DialogUtil;
import com.soldetix.supersdk.test.FloatView;
import com.soldetix.supersdk.test.LoginCallback;
import com.soldetix.supersdk.test.LoginDialog;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.IActivityCallback;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CSSuperSDKManager {
	/**
	 * Request code passed to startActivityForResult for the overlay-permission settings screen.
	 */
	private int REQUEST_DIALOG_PERMISSION = 2004;
	/**
	 * Set by submitExtraData when a matching data type arrives; together with the two flags below,
	 * they only become true here and are never cleared.
	 */
	private boolean bCreateData = false;
	private boolean bEntryGame = false;
	private boolean bSelectServer = false;
	private static CSSuperSDKManager instance;

	/**
	 * Index of the row picked in whichever account-list dialog is open; -1 means no row is picked
	 * yet.
	 */
	static int yourChoice;

	public CSSuperSDKManager() {
	}

	/**
	 * Lazily creates the shared instance, locking on the class on every call so that two threads
	 * can't create two instances.
	 */
	public static CSSuperSDKManager getInstance() {
		synchronized (CSSuperSDKManager.class) {
			if (instance == null) {
				instance = new CSSuperSDKManager();
			}
			return instance;
		}
	}

	/**
	 * Below API 23 nothing happens. From API 23 on, it shows a toast and opens the
	 * overlay-permission settings screen, but only while the app can't draw overlays.
	 */
	private void requestSettingCanDrawOverlays(Activity context) {
		if (Build.VERSION.SDK_INT >= 23) {
			boolean settingCanDraw = Settings.canDrawOverlays(context);

			if (!settingCanDraw) {
				showMessage("请打开显示悬浮窗开关!");
				int currentapiVersion = Build.VERSION.SDK_INT;
				// On O and above the intent carries no package URI. On M through N it targets this
				// package through the "package:" data URI.
				if (currentapiVersion >= Build.VERSION_CODES.O) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
					context.startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);

				} else if (currentapiVersion >= Build.VERSION_CODES.M) {
					Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
					intent.setData(Uri.parse("package:" + context.getPackageName()));
					context.startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
				}
			}
		}
	}

	/**
	 * Toasts may be shown only from the UI thread, so the toast is posted there through the LYSDK
	 * activity.
	 */
	private void showMessage(String msg) {
		Activity activity = LYSDK.getInstance().getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Lets a tester log in as one of ten fixed users; items and userids are parallel arrays, so an
	 * index picks both a label and an id.
	 */
	private void showSingleChoiceDialog(final Activity activity) {
		final String[] items = new String[] { "测试用户1", "测试用户2", "测试用户3", "测试用户4", "测试用户5", "测试用户6", "测试用户7",
				"测试用户8", "测试用户9", "测试用户10" };
		final String[] userids = new String[] { "userid123450", "userid123451", "userid123452", "userid123453",
				"userid123454", "userid123455", "userid123456", "userid123457", "userid123458", "userid123459" };
		yourChoice = -1;
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(activity);
		singleChoiceDialog.setTitle("模拟登录");
		// 第二个参数是默认选项，此处设置为-1（不选中）
		singleChoiceDialog.setSingleChoiceItems(items, yourChoice, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				yourChoice = which;
			}
		});
		singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Pressing OK with no row picked closes the dialog without reporting any result.
				if (yourChoice != -1) {
					Toast.makeText(activity, "你选择了" + items[yourChoice], Toast.LENGTH_SHORT).show();
					try {
						JSONObject res = new JSONObject();
						// For example, picking the third row (which = 2) sends userid123452 along
						// with the shared token.
						res.put("userid", userids[yourChoice]);
						res.put("token", "token123456");
						LYSDK.getInstance().onLoginResult(res.toString());
					} catch (Exception e) {
						LYSDK.getInstance().onResult(5, "login failed");
					}
				}
			}
		});
		singleChoiceDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LYSDK.getInstance().onResult(5, "login failed");
			}
		});
		singleChoiceDialog.show();

	}

	/**
	 * Success reports real-name verification with age 18; failure reports unverified with age 0;
	 * abnormal reports nothing.
	 */
	public void callRealName() {
		DialogUtil.showRealDialog(LYSDK.getInstance().getContext(), new Callback() {
			@Override
			public void abnormal() {
			}

			@Override
			public void success() {
				LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, 18));
			}

			@Override
			public void fail() {
				LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, 0));
			}
		});
	}

	public void checkRealName() {
		DialogUtil.showQueryRealDialog(LYSDK.getInstance().getContext(), new Callback() {
			@Override
			public void abnormal() {
			}

			@Override
			public void success() {
				LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, 18));
			}

			@Override
			public void fail() {
				LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, 0));
			}
		});
	}

	/**
	 * The two dialog outcomes map to exit codes 36 and 37.
	 */
	public void exit() {
		DialogUtil.showExitDialog(LYSDK.getInstance().getContext(), new Callback() {
			@Override
			public void abnormal() {
			}

			@Override
			public void success() {
				LYSDK.getInstance().onExit(36);
			}

			@Override
			public void fail() {
				LYSDK.getInstance().onExit(37);
			}
		});
	}

	/**
	 * Registers activity lifecycle hooks and then reports initialisation as successful right away,
	 * without waiting for any other setup.
	 */
	public void initSDK(Activity activity, SDKParams params) {
		Log.e("LYSDK", "this appid is:" + params.getString("LY_APPID"));
		LYSDK.getInstance().setActivityCallback(new IActivityCallback() {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {

			}

			@Override
			public void onSaveInstanceState(Bundle outState) {

			}

			@Override
			public void onRestoreInstanceState(Bundle savedInstanceState) {

			}

			@Override
			public void onRestart() {

			}

			// Every resume shows the floating view again at position 126, 126 of the current LYSDK
			// activity.
			@Override
			public void onResume() {
				FloatView.getInstance(LYSDK.getInstance().getContext()).show(LYSDK.getInstance().getContext(), 126,
						126);

			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onPause() {

			}

			@Override
			public void onNewIntent(Intent intent) {

			}

			@Override
			public void onDestroy() {

			}

			@Override
			public void onCreate() {

			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {

			}

			@Override
			public void onBackPressed() {

			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

			}

			@Override
			public void onStop() {

			}
		});
		// Failure (code 2) is reported only if the success callback itself throws.
		try {
			LYSDK.getInstance().onResult(1, "CODE_INIT_SUCCESS");
		} catch(Exception e) {
			e.printStackTrace();
			LYSDK.getInstance().onResult(2, "CODE_INIT_FAIL");
		}
	}

	public void login() {
		LoginDialog dialog = LoginDialog.createLoginDialog(LYSDK.getInstance().getContext(), new LoginCallback() {
			@Override
			public void fail() {
				LYSDK.getInstance().onResult(5, "login failed");
			}

			@Override
			public void success(String userId, String token) {
				// Login succeeds only for one fixed account and password, compared ignoring case.
				// The reported userid and token are fixed values, not the ones typed in.
				if(userId.equalsIgnoreCase("account123456") && token.equalsIgnoreCase("pwd123456")) {
					try {
						JSONObject res = new JSONObject();
						res.put("userid", "userid123456");
						res.put("token", "token123456");
						LYSDK.getInstance().onLoginResult(res.toString());
					} catch (Exception e) {
						LYSDK.getInstance().onResult(5, "login failed");
					}
				} else {
					LYSDK.getInstance().onResult(5, "login failed");
				}
			}
		}, false);
		dialog.show();

	}

	public void loginmoreAccount() {
		showSingleChoiceDialog(LYSDK.getInstance().getContext());

	}

	public void logout() {
		DialogUtil.showLoginOutDialog(LYSDK.getInstance().getContext(), new Callback() {
			@Override
			public void abnormal() {
			}

			@Override
			public void success() {
				LYSDK.getInstance().onLogout();
			}

			@Override
			public void fail() {
			}
		});

	}

	/**
	 * Runs the simulated server notification off the UI thread, as an AsyncTask.
	 */
	public void notifyPay(PayParams data) {
		new PayTask(data).execute();
	}

	public void pay(final PayParams data) {
        DialogUtil.showPayDialog(LYSDK.getInstance().getContext(), data, new Callback() {
            @Override
            public void abnormal() {
            	// Multiplies the price on the caller's own PayParams object before notifying, so a
            	// price of 6 is sent as 600, and the caller then sees 600 too.
            	data.setPrice(data.getPrice() * 100);
				notifyPay(data);
            }

            @Override
            public void success() {
            	notifyPay(data);
            }

            @Override
            public void fail() {
            	// Declining in the dialog reports pay failure (11) without contacting the server.
            	LYSDK.getInstance().onResult(11, "sdk pay fail");
            }
        });
	}

	// Reports a simulated payment to the server's test callback
	class PayTask extends AsyncTask<Void, Void, String> {
		/**
		 * Created in onPreExecute on the UI thread before doInBackground starts, and hidden in
		 * onPostExecute.
		 */
		private Dialog processTip;
		private PayParams data;

		public PayTask(PayParams data) {
			this.data = data;
		}

		@Override
		public String doInBackground(Void... unused) {
			String retcode = null;
			try {
				Map<String, String> par = new HashMap<String, String>();
				par.put("orderId", data.getOrderID());
				par.put("appID", LYSDK.getInstance().getAppID() + "");
				par.put("amount", data.getPrice() + "");
				// A unique marker made of the package name, an underscore and the current epoch
				// milliseconds.
				par.put("SimulateTestOrder", LYSDK.getInstance().getContext().getPackageName() + "_" + System.currentTimeMillis());
				// Sends the request to the simulate endpoint under the proxy's server URL; if it
				// throws, retcode stays null.
				retcode = LYHttpUtils.httpGet(LYProxy.getLYServerUrl() + "/pay/simulate/payCallback", par);

				com.ly.sdk.log.Log.e("LYSDK", retcode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return retcode;
		}

		@Override
		public void onPostExecute(String result) {
			if (processTip.isShowing()) {
				SDKTools.hideProgressTip(processTip);
			}
			// Only a reply of "success", compared ignoring case, counts as paid. A null result
			// from a failed request falls through to code 11.
			if ("success".equalsIgnoreCase(result)) {
				LYSDK.getInstance().onResult(10, "sdk pay success");
			} else {
				LYSDK.getInstance().onResult(11, "sdk pay fail");
			}
		}

		@Override
		public void onPreExecute() {
			processTip = SDKTools.showProgressTip(LYSDK.getInstance().getContext(), "正在支付，请稍后...",
					SDKTools.WattingDailogType.PAY);
		}
	}

	/**
	 * Data types 1, 2 and 3 set the select-server, create-role and enter-game flags; other types
	 * leave all three flags unchanged.
	 */
	public void submitExtraData(UserExtraData data) {
		if (2 == data.getDataType()) {
			bCreateData = true;
		}
		if (1 == data.getDataType()) {
			bSelectServer = true;
		}
		if (3 == data.getDataType()) {
			bEntryGame = true;
		}
	}

	public void switchLogin() {
		LoginDialog dialog = LoginDialog.createLoginDialog(LYSDK.getInstance().getContext(), new LoginCallback() {
			@Override
			public void fail() {
				LYSDK.getInstance().onResult(5, "login failed");
			}

			@Override
			public void success(String userId, String token) {
				// Like login, but it accepts a different fixed credential pair and reports through
				// onSwitchAccount instead of onLoginResult.
				if(userId.equalsIgnoreCase("account654321") && token.equalsIgnoreCase("pwd654321")) {
					try {
						JSONObject res = new JSONObject();
						res.put("userid", "userid654321");
						res.put("token", "token654321");
						LYSDK.getInstance().onSwitchAccount(res.toString());
					} catch (Exception e) {
						LYSDK.getInstance().onResult(5, "login failed");
					}
				} else {
					LYSDK.getInstance().onResult(5, "login failed");
				}
			}
		}, true);
		dialog.show();
	}

	/**
	 * Same list and selection rules as showSingleChoiceDialog, but an OK with a picked row reports
	 * through onSwitchAccount; it reuses the static yourChoice, so both dialogs must not be open
	 * at once.
	 */
	public void switchLoginv2() {
		final Activity activity = LYSDK.getInstance().getContext();
		final String[] items = new String[] { "测试用户1", "测试用户2", "测试用户3", "测试用户4", "测试用户5", "测试用户6", "测试用户7",
				"测试用户8", "测试用户9", "测试用户10" };
		final String[] userids = new String[] { "userid123450", "userid123451", "userid123452", "userid123453",
				"userid123454", "userid123455", "userid123456", "userid123457", "userid123458", "userid123459" };
		yourChoice = -1;
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(activity);
		singleChoiceDialog.setTitle("模拟切换账号");
		// 第二个参数是默认选项，此处设置为-1（不选中）
		singleChoiceDialog.setSingleChoiceItems(items, yourChoice, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				yourChoice = which;
			}
		});
		singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (yourChoice != -1) {
					Toast.makeText(activity, "你选择了" + items[yourChoice], Toast.LENGTH_SHORT).show();
					try {
						JSONObject res = new JSONObject();
						res.put("userid", userids[yourChoice]);
						res.put("token", "token123456");
						LYSDK.getInstance().onSwitchAccount(res.toString());
					} catch (Exception e) {
						LYSDK.getInstance().onResult(5, "login failed");
					}
				}
			}
		});
		singleChoiceDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel reports a failed login (code 5) even though this dialog switches
				// accounts.
				LYSDK.getInstance().onResult(5, "login failed");
			}
		});
		singleChoiceDialog.show();
	}
}
