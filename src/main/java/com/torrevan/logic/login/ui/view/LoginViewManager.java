/*
 * Keeps a stack of login view types for LoginContainerActivity and swaps the one visible view in
 * its container to match the top of that stack. addView pushes a type, removes the old view and
 * builds the new one through getView2ShowByType, which also sets the tail, base-container, back
 * and help visibilities on the activity. back pops the stack and rebuilds the previous type
 * without pushing. The stack is static and the manager a singleton, so every caller shares them,
 * and setContainer must register the activity before any view is added.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.jtly.jtlyanalyticsV2.utils.AliSLS;

import java.util.HashMap;
import java.util.Stack;

/**
 * Description : 所有逻辑View 切换管理
 * Package : com.torrevan.logic.login.ui.view
 */
public class LoginViewManager {
    /**
     * Registered by setContainer; views are built with it as their context and added to its
     * container.
     */
    private LoginContainerActivity mActivity;
    /**
     * The single view currently placed in the activity's container; removeSubViewInStack removes
     * exactly this one.
     */
    private View currentView;
    private boolean isInAKeyView = false;

    public static class LoginViewManagerInstance {
        public static LoginViewManager INSTANCE = new LoginViewManager();

        private LoginViewManagerInstance() {
        }
    }

    public static LoginViewManager getInstance() {
        return LoginViewManagerInstance.INSTANCE;
    }

    /**
     * UI逻辑栈
     */
    private static Stack<Integer> loginStack = new Stack<Integer>();

    private LoginViewManager() {
        // The stack is static, so creating the singleton empties any entries left in it.
        loginStack.clear();
    }

    /**
     * 当前栈，也是当前UI
     */
    public int getCurrentLoginType() {
        // -1 means no view has been pushed yet.
        if (loginStack.isEmpty()) {
            return -1;
        } else {
            return loginStack.peek();
        }
    }

    /**
     * 当前栈，也是当前UI，栈为空时为手机号登录
     */
    public int getTopLoginType() {
        if (loginStack.isEmpty()) {
            return 1;
        } else {
            return loginStack.peek();
        }
    }

    /**
     * 进栈
     *
     * @param type
     */
    public void addView(int type, String examCheckReason) {

        // The push must come first because it removes the old view while currentView still points
        // to it; the next call then overwrites currentView.
        pushInLoginStack(type);//有先后

        addViewWithoutStack(type, examCheckReason);

    }

    private void addViewWithoutStack(int type, String examCheckReason) {
        currentView = getView2ShowByType(type, examCheckReason);

        // The login-start event reports the type's name from LoginType rather than the number.
        String loginTypeName = LoginType.getLoginType(type);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();

        stringObjectHashMap.put("login_type", loginTypeName);
        AliSLS.aliYunSls_loginStart(mActivity, stringObjectHashMap);

        // Needs a registered activity, since getContainer is called on it without a check; the new
        // view fills the container in both directions.
        mActivity.getContainer().addView(currentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * 启动登录容器页面
     */
    public void launchLoginContainerView(Context ctx, int type) {
        Intent loginContainer = new Intent(ctx, LoginContainerActivity.class);
        loginContainer.putExtra("loginType", type);
        // FLAG_ACTIVITY_NEW_TASK lets ctx be a non-Activity context; the type travels in the
        // loginType extra.
        loginContainer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(loginContainer);
    }

    /**
     * Builds the view for a type and sets the activity's chrome to match. Each case starts from
     * visible tails and an invisible base container, and only type 9 keeps those defaults. Type 1
     * and any unlisted value, such as -1, fall to the phone-number view, whose tail is hidden when
     * examCheckReason is non-empty.
     */
    public View getView2ShowByType(int type, String examCheckReason) {
        LogUtils.i("EDF", "getView2ShowByType = " + type);
        View viewToReturn;
        int tailVisibility = View.VISIBLE;
        int allTailVisibility = View.VISIBLE;
        int baseContainerVisibility = View.INVISIBLE;


        switch (type) {
            case 2:
                viewToReturn = getPassWordView(examCheckReason);
                baseContainerVisibility = View.VISIBLE;

                break;
            case 12:
                viewToReturn = getRegisterView(examCheckReason);
                baseContainerVisibility = View.VISIBLE;
                tailVisibility = View.GONE;
                break;
            case 11:
                viewToReturn = getCheckCodeView(examCheckReason);
                if (null != mActivity) {
                    mActivity.invisibleNeedHelpTv(View.VISIBLE);
                }
                baseContainerVisibility = View.VISIBLE;
                tailVisibility = View.GONE;
                allTailVisibility = View.GONE;
                break;
            case 9:
                viewToReturn = getAKeyLoginView(examCheckReason);
                break;
            case 4:
                viewToReturn = getHistoryView(examCheckReason);
                baseContainerVisibility = View.VISIBLE;
                tailVisibility = View.GONE;
                break;
            case 15:
                viewToReturn = getActivationCodeView(examCheckReason);
                baseContainerVisibility = View.VISIBLE;
                tailVisibility = View.GONE;
                allTailVisibility = View.GONE;
                break;
            case 13:
                viewToReturn = getCommonState(examCheckReason);
                baseContainerVisibility = View.VISIBLE;
                tailVisibility = View.GONE;
                allTailVisibility = View.GONE;
                break;
            case 10:
                viewToReturn = getOtherView(examCheckReason);
                baseContainerVisibility = View.VISIBLE;
                tailVisibility = View.GONE;
                allTailVisibility = View.VISIBLE;
                break;
            default:
                // 手机号登录
                tailVisibility = TextUtils.isEmpty(examCheckReason) ? View.VISIBLE : View.GONE;
                viewToReturn = getPhoneNumberView(examCheckReason);
                if (null != mActivity) {
                    mActivity.invisibleNeedHelpTv(View.VISIBLE);
                }
                baseContainerVisibility = View.VISIBLE;
                break;

        }
        // These calls run for every type and need mActivity to be registered.
        mActivity.goneTail(tailVisibility);
        mActivity.goneAllTail(allTailVisibility);
        mActivity.goneBaseContainer(baseContainerVisibility);
        // Only type 1 leaves the need-help text as set above. Every other type ends with it
        // hidden, including 11 and unlisted types that show the phone view.
        if (type != 1) {
            if (null != mActivity) {
                mActivity.invisibleNeedHelpTv(View.GONE);
            }
        }
        return viewToReturn;
    }

    /**
     * 退出当前segmentview,返回上一个
     */
    private void backStack() {
        if (loginStack != null) {
            // Without a registered activity nothing is popped.
            if (mActivity == null) {
                return;
            }
            if (loginStack.isEmpty()) {
                mActivity.finish();
                return;
            }
            LogUtils.e("EDF", " backStack type before: " + loginStack.peek());
            loginStack.pop();
            LogUtils.e("EDF", " backStack type after: " + loginStack.size());
            if (loginStack.isEmpty()) {
                // the only view was left: there is none to go back to
                mActivity.invisibleBack(View.GONE);
                mActivity.finish();
                return;
            }
            if (loginStack.size() == 1) {
                mActivity.invisibleBack(View.GONE);
                mActivity.goneTail(View.VISIBLE);
            }
            int currentTypeFinal = loginStack.peek();
            LogUtils.e("EDF", " backStack type : " + currentTypeFinal);
            removeSubViewInStack();
            // Rebuilds from the top without pushing, so the stack keeps the same size.
            addViewWithoutStack(currentTypeFinal, null);
        }
    }

    /**
     * 弹栈
     */
    public void back() {
        backStack();
    }

    private void removeSubViewInStack() {
        if (currentView == null) {
            return;
        }
        if (mActivity != null) {
            mActivity.getContainer().removeView(currentView);

        }
    }

    /**
     * 栈内多于一个界面时可返回
     */
    public boolean isShowBack() {
        return loginStack.size() > 1;
    }

    /**
     * 维护允许进栈逻辑
     *
     * @param type
     */
    private void pushInLoginStack(int type) {


        if (loginStack.isEmpty()) {//第一个进来的
            if (null != mActivity) {
                mActivity.invisibleBack(View.GONE);
                mActivity.invisibleNeedHelpTv(View.GONE);
            }
        } else {//需要remove掉容器内View
            removeSubViewInStack();
        }
        loginStack.push(type);
        // Back shows from the second entry on, while the first push hides both back and need-help.
        if (loginStack.size() > 1) {
            if (null != mActivity) {
                mActivity.invisibleBack(View.VISIBLE);
            }
        }
    }

    public void setContainer(LoginContainerActivity mActivity) {
        this.mActivity = mActivity;
    }

    public LoginContainerActivity getContainerActivity() {
        return mActivity;
    }


    /**
     * A failure while constructing AliLoginView falls back to the phone-number view, so type 9
     * still yields a view.
     */
    private View getAKeyLoginView(String examCheckReason) {
        View aKeyLoginView;
        try {
            aKeyLoginView = new AliLoginView(mActivity, examCheckReason);
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "AliLoginView exception");
            aKeyLoginView = getPhoneNumberView(examCheckReason);
        }
        return aKeyLoginView;
    }

    private View getPhoneNumberView(String examCheckReason) {
        return new PhoneNumberView(mActivity, examCheckReason);
    }

    private View getHistoryView(String examCheckReason) {
        return new HistoryView(mActivity, examCheckReason);
    }

    private View getPassWordView(String examCheckReason) {
        return new PassWordView(mActivity, examCheckReason);
    }

    private View getRegisterView(String examCheckReason) {
        return new RegisterView(mActivity, examCheckReason);
    }

    private View getCheckCodeView(String examCheckReason) {
        return new CheckCodeView(mActivity, examCheckReason);
    }

    private View getCommonState(String examCheckReason) {
        return new CommonStateView(mActivity, examCheckReason);
    }

    private View getActivationCodeView(String examCheckReason) {
        return new ActivationCodeView(mActivity, examCheckReason);
    }

    private View getOtherView(String examCheckReason) {
        return new OtherView(mActivity, examCheckReason);
    }

    /**
     * Drops the top type without touching the views or the back button; an empty stack is left as
     * it is.
     */
    public void popStack() {
        if (loginStack.isEmpty()) {
            return;
        }
        loginStack.pop();
    }

    /**
     * 插入栈里面
     */
    public void handleUnNormalLogin() {
        // Re-shows the current type as a fresh view. With [1, 2] it pops 2, removes that view and
        // pushes 2 again, ending with the same stack and a new view. With an empty stack the top
        // reads as 1, so the phone-number view is pushed.
        int topView = getTopLoginType();
        if (!loginStack.isEmpty()) {
            loginStack.pop();
            // the push below removes the shown view only while the stack holds another entry
            removeSubViewInStack();
        }
        addView(topView, null);
    }

    public void clear() {
        // The activity is finished even when the stack is already empty; the stack and the one-key
        // flag are reset only when it holds entries.
        if (mActivity != null) {
            mActivity.finish();
        }
        if (loginStack == null) {
            return;
        }
        if (loginStack.isEmpty()) {
            return;
        }
        LogUtils.e("EDF", "loginStackClearSize==" + loginStack.size());
        loginStack.clear();
        LoginViewManager.getInstance().resetIsInAKeyView();
    }

    public void resetIsInAKeyView() {
        isInAKeyView = false;
    }

    public void turnToWeb(String url) {
        // the login screen, or the game's Activity when the privacy dialog is shown without it
        Activity activity = SDKInitManager.getActivity();
        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        // The address travels in the loadUrl extra.
        intent.putExtra("loadUrl", url);
        activity.startActivity(intent);
    }

    public void getThirdPartView(Activity context, String thirdPartTag, String examCheckReason) {
        // Constructing the view is its whole effect here; the reference is not kept.
        new ThirdPartView(context, thirdPartTag, examCheckReason);
    }

    public void getTouristView(Context context, String examCheckReason) {
        // Built on the SDK's current Activity; the context argument is not passed on.
        new TouristView(SDKInitManager.getActivity(), examCheckReason);
    }

    public boolean isPrivacyCheck() {
        // No registered activity counts as not accepted, which makes LoginItemView show the
        // privacy dialog.
        if (null == mActivity) {
            return false;
        }
        return mActivity.getPrivacyCheck();
    }

    public void updatePrivacyCheck() {
        if (null != mActivity) {
            mActivity.updatePrivacyCheck();
        } else {
            LogUtils.e("LoginContainerActivity is null");
        }
    }
}
