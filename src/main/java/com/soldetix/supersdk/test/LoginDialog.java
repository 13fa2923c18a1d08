/*
 * Builds a simulated login dialog entirely in code and reports the entered credentials through a
 * LoginCallback. The factory calls the private constructor, which runs initViews to lay out a
 * title, a divider line, the user and password fields and a row of two buttons. isSwitch only
 * decides which account values are prefilled. The login button passes the trimmed field texts to
 * success() and the cancel button calls fail(), and both then close the dialog. The caller must
 * still call show(), because nothing here displays it.
 */
package com.soldetix.supersdk.test;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginDialog extends  AlertDialog {
	private EditText etUser;
	private EditText etPsw;
	private Button btnLogin;
	private Button btnCancel;
	private boolean isSwitch;

	private LoginDialog(Context context, LoginCallback callback, boolean isSwitch) {
		super(context);
		initViews(context, callback, isSwitch);
	}

	public static LoginDialog createLoginDialog(Context context, LoginCallback callback, boolean isSwitch) {
		return new LoginDialog(context, callback, isSwitch);
	}

	public void cancle() {
		cancel();
	}

	public void initViews(Context context, final LoginCallback callBack, boolean isSwitch) {
		LinearLayout dl = new LinearLayout(context);
		LinearLayout.LayoutParams autoLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		dl.setLayoutParams(autoLP);
		dl.setOrientation(LinearLayout.VERTICAL);
		// The empty layout is attached first; children added later still appear because the dialog
		// holds this same LinearLayout.
		this.setView(dl);

		TextView tvTopTitle = new TextView(context);
		tvTopTitle.setText("模拟用户登录");
		tvTopTitle.setTextSize(16);
		tvTopTitle.setTextColor(Color.BLACK);
		tvTopTitle.setGravity(Gravity.CENTER);
		autoLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins set through LayoutParams are in pixels, not dp, so the spacing changes with
		// screen density.
		autoLP.setMargins(0, 40, 0, 30);
		tvTopTitle.setLayoutParams(autoLP);

		View view = new View(context);
		LinearLayout.LayoutParams lineAuto = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		lineAuto.setMargins(0, 20, 0, 10);
		view.setLayoutParams(lineAuto);
		view.setBackgroundColor(Color.GRAY);

		etUser = new EditText(context);
		autoLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		autoLP.setMargins(0, 50, 0, 20);
		etUser.setLayoutParams(autoLP);
		etUser.setHint("输入用户名");

		etPsw = new EditText(context);
		autoLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		autoLP.setMargins(0, 10, 0, 0);
		etPsw.setLayoutParams(autoLP);
		etPsw.setHint("输入密码");

		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams llAuto = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(llAuto);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		btnLogin = new Button(context);
		btnLogin.setText("登录");
		btnLogin.setTextColor(Color.BLACK);
		btnLogin.setBackgroundColor(Color.GRAY);
		// A width of 0 with weight 1.0 splits the row's width evenly, and the same params object
		// is reused for the cancel button so that both halves match.
		LinearLayout.LayoutParams autoBtn = new LinearLayout.LayoutParams(0, 120, 1.0f);
		autoBtn.setMargins(10, 40, 10, 20);
		btnLogin.setLayoutParams(autoBtn);
		ll.addView(btnLogin);

		btnCancel = new Button(context);
		btnCancel.setText("取消");
		btnCancel.setTextColor(Color.BLACK);
		btnCancel.setBackgroundColor(Color.GRAY);
		btnCancel.setLayoutParams(autoBtn);
		ll.addView(btnCancel);

		dl.addView(tvTopTitle);
		dl.addView(view);
		dl.addView(etUser);
		dl.addView(etPsw);
		dl.addView(ll);

		// A switch login prefills a second account, so it differs from the one shown on a normal
		// login.
		if (isSwitch) {
			etUser.setText("account654321");
			etPsw.setText("pwd654321");
		} else {
			etUser.setText("account123456");
			etPsw.setText("pwd123456");
		}

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// trim() strips surrounding spaces; empty fields are not checked and reach
				// success() as empty strings.
				String username = etUser.getText().toString().trim();
				String pwd = etPsw.getText().toString().trim();

				// 登录接口回调

				callBack.success(username, pwd);
				cancle();
			}
		});
		// Only this button reports fail(); closing the dialog with the back key cancels it without
		// calling either callback.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.fail();
				cancle();
			}
		});
	}
}
