/*
 * Shows a full-screen notice naming the saved account that is about to log in. After two seconds
 * it checks the stored token and the network before starting a token login. initView copies the
 * account fields out of the AccountBean, and the countdown's onFinish reads them. Each failure
 * path reports through AutoLoginCallback and then dismisses. On the login path, the dialog is
 * dismissed when the CallFinishDialog handed to LoginHelper has its result() invoked.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.util.LoginHelper;

/**
 * description：自动登录弹窗
 */
public class LoginAutoLoginDialog extends BaseDialog {
  private Activity mActivity;
  private TextView mAutoLoginTv;
  private ImageView mAutoImg;
  private int mLoginType;
  private String mTokenStr;
  private String mUserAccountNameStr;
  private String mPsdStr;

  private AutoLoginCallback mAutoLoginCallback;
  private AccountBean mAccountBean;
  private CountDownTimer mCountDownTimer;

  /**
   * Receives -1 with a short reason string when the token is empty or no network is connected.
   */
  public interface AutoLoginCallback {
    void autoLoginFail(int errorCode, String error);
  }

  public LoginAutoLoginDialog(Activity activity, AccountBean accountBean, AutoLoginCallback autoLoginCallback) {
    super(activity, "LoginAutoLoginDialog");
    mActivity = activity;
    mAccountBean = accountBean;
    mAutoLoginCallback = autoLoginCallback;
    setLayoutByName("edf_login_auto_login", "edf_login_auto_login");

    // Pins the window to the top with zero decor padding and stretches it to fill the screen in
    // both directions. setAttributes applies the edited params.
    Window window = getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams localLayoutParams = window.getAttributes();
    localLayoutParams.gravity = Gravity.TOP;
    localLayoutParams.x = 0;
    localLayoutParams.y = 0;
    localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(localLayoutParams);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

  }

  @Override
  public void initView() {
    mAutoLoginTv = findViewById(GetResUtils.getId(mActivity, "login_auto_login_content"));
    mAutoImg = findViewById(GetResUtils.getId(mActivity, "login_auto_img"));

    // With a null bean, no text or icon is set and mTokenStr stays null, so the countdown later
    // takes the empty-token failure path.
    if (mAccountBean != null) {
      mUserAccountNameStr = mAccountBean.mUserName;
      mTokenStr = mAccountBean.mUserToken;
      mPsdStr = mAccountBean.mUserPsd;
      mLoginType = mAccountBean.mLoginType;

      setAutoImageView(mLoginType);

      if (!TextUtils.isEmpty(mUserAccountNameStr)) {
        // phone number and one-key phone login: mask the middle digits
        if (mLoginType == 1 || mLoginType == 9) {
          // Masks each run of eleven digits: 12345678901 becomes 123****8901. A name with no such
          // run is shown unchanged.
          String newName = mUserAccountNameStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
          mAutoLoginTv.setText(String.format(mActivity.getString(GetResUtils.getStringId(mActivity, "login_auto_login_tips")), newName));
        } else {
          mAutoLoginTv.setText(String.format(mActivity.getString(GetResUtils.getStringId(mActivity, "login_auto_login_tips")), mUserAccountNameStr));
        }
      } else if (mLoginType == 8 || mLoginType == 18) {
        // 游客字段后四位用userID
        String userIdStr = String.valueOf(mAccountBean.mUserId);
        // Appends up to the last four digits of the user id: 1234567 gives 4567. A short id such
        // as 42 is used whole, because the start index is clamped to 0.
        String touristName = mActivity.getString(GetResUtils.getStringId(mActivity, "tourist")) + userIdStr.substring(Math.max(0, userIdStr.length() - 4));
        mAutoLoginTv.setText(String.format(mActivity.getString(GetResUtils.getStringId(mActivity, "login_auto_login_tips")), touristName));
      } else {
        // Any other login type with an empty name falls back to the plain "tourist" string.
        mAutoLoginTv.setText(String.format(mActivity.getString(GetResUtils.getStringId(mActivity, "login_auto_login_tips")), mActivity.getString(GetResUtils.getStringId(mActivity, "tourist"))));
      }
    }
    // onFinish fires once after 2000 ms. onTick is empty, so the 1000 ms interval has no visible
    // effect.
    mCountDownTimer = new CountDownTimer(2000, 1000) {
      @Override
      public void onFinish() {
        if (TextUtils.isEmpty(mTokenStr)) {
          if (mAutoLoginCallback != null) {
            mAutoLoginCallback.autoLoginFail(-1, "token异常");
          }
          dismiss();
          return;
        }

        if (!AndroidSystemUtils.isNetworkConnected(mActivity)) {
          ToastUtils.show(mActivity, mActivity.getString(GetResUtils.getStringId(mActivity, "network_disconnect_tips")));
          if (mAutoLoginCallback != null) {
            mAutoLoginCallback.autoLoginFail(-1, "无网络");
          }
          dismiss();
          return;
        }

        // Reads the name and type straight from the bean, so the bean must be non-null here. A
        // null bean never reaches this call, because the empty-token check returns first.
        LoginHelper.tokenLogin(mActivity, mTokenStr, mAccountBean.mUserName, mAccountBean.mLoginType, new CallFinishDialog() {
          @Override
          public void result() {
            if (mCountDownTimer != null) {
              mCountDownTimer.cancel();
            }
            dismiss();
          }
        });
      }

      @Override
      public void onTick(long millisUntilFinished) {

      }
    };
    mCountDownTimer.start();
  }

  public interface CallFinishDialog {
    void result();
  }

  /**
   * Maps the numeric login type to an icon drawable looked up by name. Type 18 chooses between two
   * drawables by a device flag in Global. Unlisted types leave the image unchanged.
   */
  private void setAutoImageView(int loginType) {
    switch (loginType) {
      case 18:
        if (Global.IS_REALME_DEVICE) {
          mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_realme"));
        } else {
          mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_oppo"));
        }
        break;
      case 16:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_xj_league"));
        break;
      case 1:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_phone_number"));
        break;
      case 2:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_password"));
        break;
      case 3:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_email"));
        break;
      case 6:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_wechat"));
        break;
      case 7:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_qq"));
        break;
      case 8:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_tourist"));
        break;
      case 9:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_onekey_phone"));
        break;
      case 17:
        mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_taptap"));
        break;
      default:
        break;
    }

  }

  @Override
  public void initData() {

  }
}
