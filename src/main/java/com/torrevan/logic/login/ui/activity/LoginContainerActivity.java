package com.torrevan.logic.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.thirdparty.QQLogin;
import com.torrevan.logic.login.ui.view.LoginItemView;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.impl.SDKInitManager;

/**
 * The login screen. LoginViewManager stacks the login views in its container; below them sit the
 * login ways' items (the tail) and the agreement checkbox. Started with the extra "loginType" (the
 * first view) and, for a view that takes one, "examCheckReason".
 */
public class LoginContainerActivity extends Activity implements View.OnClickListener {
    private ViewGroup mContainer, mTail;
    private View mBack, mNeedHelp, mBaseContainer, mAllTail;
    private CheckBox mPrivacyCheck;

    public static void launch(Context context, int type, String examCheckReason) {
        Intent intent = new Intent(context, LoginContainerActivity.class);
        intent.putExtra("loginType", type);
        intent.putExtra("examCheckReason", examCheckReason);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GetResUtils.getLayoutId(this, "edf_login_container"));
        mContainer = findViewById(GetResUtils.getId(this, "login_container_content"));
        mBack = findViewById(GetResUtils.getId(this, "login_container_back"));
        mNeedHelp = findViewById(GetResUtils.getId(this, "login_container_need_help"));
        mBaseContainer = findViewById(GetResUtils.getId(this, "login_container_base"));
        mTail = findViewById(GetResUtils.getId(this, "login_container_tail"));
        mAllTail = findViewById(GetResUtils.getId(this, "login_container_all_tail"));
        mPrivacyCheck = findViewById(GetResUtils.getId(this, "login_container_privacy_check"));
        mBack.setOnClickListener(this);
        mNeedHelp.setOnClickListener(this);
        mPrivacyCheck.setChecked(Global.clickAgreement);
        mPrivacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Global.clickAgreement = isChecked;
            }
        });
        LoginViewManager.getInstance().setContainer(this);
        LoginItemView.getInstance().setItemViews(mTail, SDKInitManager.sLoginArrays);
        LoginViewManager.getInstance().addView(getIntent().getIntExtra("loginType", SDKInitManager.sLoginType),
                getIntent().getStringExtra("examCheckReason"));
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void invisibleBack(int visibility) {
        mBack.setVisibility(visibility);
    }

    public void invisibleNeedHelpTv(int visibility) {
        mNeedHelp.setVisibility(visibility);
    }

    /** The login ways' items. */
    public void goneTail(int visibility) {
        mTail.setVisibility(visibility);
    }

    /** The items together with the agreement checkbox. */
    public void goneAllTail(int visibility) {
        mAllTail.setVisibility(visibility);
    }

    /** The panel behind the views. */
    public void goneBaseContainer(int visibility) {
        mBaseContainer.setVisibility(visibility);
    }

    public boolean getPrivacyCheck() {
        return mPrivacyCheck.isChecked();
    }

    public void updatePrivacyCheck() {
        mPrivacyCheck.setChecked(Global.clickAgreement);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            LoginViewManager.getInstance().back();
        } else if (v == mNeedHelp) {
            CaptchaLimitingManager.getInstance().toWebServer(this);
        }
    }

    /** Back goes to the previous view; on the first one the screen stays until a login ends it. */
    @Override
    public void onBackPressed() {
        if (LoginViewManager.getInstance().isShowBack()) {
            LoginViewManager.getInstance().back();
        }
    }

    /** QQ's sign-in, started from this screen, answers here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQLogin.getInstance().activityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a screen closed otherwise than by clear() leaves no stale views for the next one
        if (LoginViewManager.getInstance().getContainerActivity() == this) {
            LoginViewManager.getInstance().clear();
            LoginViewManager.getInstance().setContainer(null);
        }
    }
}
