/*
 * Shows a full-screen page that asks the signed-in player to confirm a login started by a scanned
 * QR code, then reports that confirmation for the scanned uuid. onCreate sets the window flags,
 * inflates the layout by name and applies cutout handling. It then calls initView, which binds the
 * views and reads the "uuid" extra, and then initData, which fills in the tip text. initView must
 * run first because initData writes into mContentTipsTv. The display name that initData stores in
 * mUserName is reused by the success and failure toasts after the confirm request returns.
 */
package com.torrevan.logic.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.plugin.point.utils.GUtils;

public class QrCodeConfirmActivity extends Activity implements View.OnClickListener {


    private LinearLayout mRootView;
    private ImageView mBackImg;
    private TextView mTitleTv;
    private TextView mContentTipsTv;
    private TextView mOtherLoginTv;
    private Button mConfirmLoginBtn;
    /**
     * Display name shown to the player; stays null when no account is found or when the name comes
     * out empty.
     */
    private String mUserName;
    /**
     * Taken from the launching intent's "uuid" extra; null when the extra is absent, in which case
     * confirming only logs an error.
     */
    private String mUUIDStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is looked up by resource name at runtime, so a layout with this name must
        // exist in the packaged resources.
        setContentView(GetResUtils.getLayoutId(QrCodeConfirmActivity.this,
                "edf_activity_scanner_confirm"));
        setonFullscreen();
        initView();
        initData();
    }

    private void initView() {
        mRootView = findViewById(GetResUtils.getId(this, "scanner_confirm_rootview"));
        Intent intent = getIntent();
        mUUIDStr = intent.getStringExtra("uuid");
        mTitleTv = findViewById(GetResUtils.getId(this, "scanner_toolbar_title"));
        mTitleTv.setText("登录");
        mBackImg = findViewById(GetResUtils.getId(this, "scanner_toolbar_back"));
        mBackImg.setOnClickListener(this);
        mContentTipsTv = findViewById(GetResUtils.getId(this, "scanner_confirm_content"));
        mOtherLoginTv = findViewById(GetResUtils.getId(this, "scanner_confirm_other_login"));
        mOtherLoginTv.setOnClickListener(this);
        mConfirmLoginBtn = findViewById(GetResUtils.getId(this, "scanner_confirm_btn"));
        mConfirmLoginBtn.setOnClickListener(this);
        //配置刘海屏适配
        SdkTools.getNotchParams(this, mRootView);
    }

    private void initData() {
        try {
            AccountBean account = AccountHelper.initAccount(SDKInitManager.getAppContext());
            // With no stored account the tip text keeps whatever the layout defines, and mUserName
            // stays null.
            if (account == null) {
                ToastUtils.show(this, GetResUtils.getString(this, "edf_qrcodescan_not_login"));
                LogUtils.i("EDF", "没有任何玩家信息");
                return;
            }
            String uName = account.mUserName;
            int loginType = account.mLoginType;
            //获取app名称
            String appName = GUtils.getAppName(this);
            String loginScanTips = getResources().getString(GetResUtils.getStringId(this,
                    "edf_qrcodescan_login_tips"));
            // For login types 1 and 9 the name is masked: an 11-digit number such as 13812345678
            // keeps its first three and last four digits and becomes 138****5678. A name that
            // doesn't match the pattern is left unchanged.
            if (loginType == 1 || loginType == 9) {
                if (!TextUtils.isEmpty(uName)) {
                    String targetStr = uName.replaceAll("(\\d{3})\\d{4}(\\d{4})",
                            "$1" + "****" + "$2");
                    mContentTipsTv.setText(String.format(loginScanTips, targetStr, appName));
                    mUserName = targetStr;
                }
            } else if (loginType == 8) {
                // Example: id 1234567 becomes the "tourist" label followed by 4567, while id 42
                // stays 42.
                String userId = String.valueOf(account.mUserId);
                if (!TextUtils.isEmpty(userId)) {
                    // The last four digits, or the whole id when it is shorter.
                    String userIds = getString(GetResUtils.getStringId(QrCodeConfirmActivity.this,
                            "tourist")) + userId.substring(Math.max(0, userId.length() - 4));
                    mContentTipsTv.setText(String.format(loginScanTips, userIds, appName));
                    mUserName = userIds;
                }
            } else {
                // Any other login type shows the stored user name without masking.
                mUserName = uName;
            }
            // This final check overrides the text set in the branches above: it shows the same tip
            // when both values are present, and otherwise falls back to the default tip.
            if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(appName)) {
                String targetString = String.format(loginScanTips, mUserName, appName);
                mContentTipsTv.setText(targetString);
            } else {
                //如果用户名或者appName为空，展示默认的文案
                mContentTipsTv.setText(GetResUtils.getStringId(this,
                        "edf_qrcodescan_login_default_tips"));
            }
        } catch (Exception e) {
            // Any failure while reading the account is logged and swallowed, so the page still
            // opens with its default text.
            LogUtils.e(e, "EDF", "test log");
        }
    }

    /**
     * 全屏模式适配
     */
    private void setonFullscreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Cutout modes only exist from API 28, so older devices keep just the fullscreen flag set
        // in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //兼容刘海屏手机
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 扫码结果确认；
     */
    private void updateQrCodeResult(String uuidValue) {
        // Three guards run in order (empty uuid, no network, empty Global.USER_TOKEN), and each
        // one returns before any request is sent.
        if (TextUtils.isEmpty(uuidValue)) {
            LogUtils.e("扫码结果uuid为空");
            return;
        }
        //判断手机网络是否连接
        if (!AndroidSystemUtils.isNetworkConnected(this)) {
            ToastUtils.show(this, getString(GetResUtils.getStringId(this,
                    "network_disconnect_tips")));
            return;
        }
        //防止token被清除，再次做登录态丢失处理；
        if (TextUtils.isEmpty(Global.USER_TOKEN)) {
            ToastUtils.show(this, getString(GetResUtils.getStringId(this,
                    "login_user_logout_state")));
            return;
        }
        // Reports the "CONFIRM" state for the scanned uuid and delivers the result through the
        // callback below.
        LoginHelper.updateQrCodeState(this, "CONFIRM", uuidValue,
                new IGameCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String loginScanTips = getResources().getString(GetResUtils.getStringId(QrCodeConfirmActivity.this,
                                "edf_qrcodescan_login_success"));
                        ToastUtils.show(QrCodeConfirmActivity.this, String.format(loginScanTips, mUserName));
                        // The page closes only on success. On failure it stays open, so the player
                        // can tap confirm again.
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        String loginScanTips = getResources().getString(GetResUtils.getStringId(QrCodeConfirmActivity.this,
                                "edf_qrcodescan_login_fail"));
                        ToastUtils.show(QrCodeConfirmActivity.this, String.format(loginScanTips, mUserName));
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing the view with the bound fields, so a view that is not
        // one of these three is ignored.
        if (view == mBackImg) {
            finish();
        } else if (view == mConfirmLoginBtn) {
            updateQrCodeResult(mUUIDStr);
        } else if (view == mOtherLoginTv) {
            // Choosing another account logs out with mode 2 and closes the page without confirming
            // the scan.
            LoginManager.getInstance().doLogout(this, 2);
            finish();
        }
    }
}
