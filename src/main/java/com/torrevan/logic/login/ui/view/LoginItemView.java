/*
 * Builds the row of login-type buttons and routes their clicks to a login view. setItemViews or
 * setItemViewsOnTop stores the target LinearLayout in the singleton's container field. Each then
 * adds one TextView per login type through getItemView, which looks up the icon and text through
 * ItemText and tags the view with its type. A click maps the tag to a show type and passes through
 * the privacy dialog unless it is the OTHER item. It then either opens a third-party or tourist
 * view or hands the type to LoginViewManager, which launches LoginContainerActivity when none is
 * registered or pushes the type onto its stack.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.thirdparty.XJLeagueLogin;
import com.torrevan.logic.login.ui.dialog.PrivacyCheckDialog;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginUtils;

import java.util.Arrays;

public class LoginItemView {
    /**
     * Values of the mode argument: 1 puts the icon left of the text and 2 puts it above; any other
     * value leaves the item without an icon.
     */
    private static final int LEFTDRAWABLEDIRECTION = 1;
    private static final int TOPDRAWABLEDIRECTION = 2;
    /**
     * Last array passed to setItemViews; it is stored before the null checks, so it can hold null.
     */
    private String[] mLoginTypes;
    /**
     * Shared by every item of the singleton and holds whichever LinearLayout setItemViews or
     * setItemViewsOnTop was last given. It must be set before getItemView runs, and showItem casts
     * its context to Activity when no LoginContainerActivity is registered.
     */
    private LinearLayout container;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty stack reads as type 1, so clicks on the first screen are reported against
            // phone-number login.
            int topLoginType = LoginViewManager.getInstance().getTopLoginType();
            LogUtils.e("EDF ", "TopView== " + topLoginType + " LoginItemView tag  " + v.getTag());
            LoginUtils.doClickPointUpdate(v.getContext(), topLoginType, (String) v.getTag());
            // Tags with no mapping, such as EMAIL, give -1 and take the second branch like any
            // other type.
            int showType = getTypeInShow(v);
            // "other" view opens without the privacy check
            if (10 == showType) {
                showItem(v, showType);
            } else {
                // Uses the SDK's current Activity rather than the view's context; the privacy
                // dialog is shown only when that context is an Activity.
                showItemAfterClick(SDKInitManager.getActivity(), v, showType);
            }
        }
    };

    public static LoginItemView getInstance() {
        return ITEMVIEW.INSTANCE;
    }

    private LoginItemView() {
    }

    // maps the item tag to the login view type, -1 when unsupported
    private int getTypeInShow(View view) {
        int showType = -1;
        // The tag is the login-type string set in getItemView; a null tag matches nothing and
        // yields -1.
        if ("VISITOR".equals(view.getTag())) {
            showType = 8;
        } else if ("WECHAT".equals(view.getTag())) {
            showType = 6;
        } else if ("QQ".equals(view.getTag())) {
            showType = 7;
        } else if ("EMAIL".equals(view.getTag())) {
            // no view for email login
        } else if ("ONE_KEY".equals(view.getTag())) {
            showType = 9;
        } else if ("OTHER".equals(view.getTag())) {
            showType = 10;
        } else if ("MOBILE".equals(view.getTag())) {
            showType = 1;
        } else if ("CUSTOMER".equals(view.getTag())) {
            showType = 2;
        } else if ("XJ_LEAGUE".equals(view.getTag())) {
            showType = 16;
        } else if ("TAP_TAP".equals(view.getTag())) {
            showType = 17;
        } else if ("OPPO".equals(view.getTag())) {
            showType = 18;
        }
        return showType;
    }

    /**
     * Builds one button with width 0 and weight 1, so all items in the row share its width
     * equally. The login type is its tag for the click listener, and the icon and label come from
     * ItemText. The context argument supplies resources, while the TextView itself is created from
     * container's context.
     */
    public TextView getItemView(Context context, String logintype, int drawBoundConfig, int mode) {
        ItemText itemText = new ItemText(logintype);
        TextView itemView = new TextView(container.getContext());
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        itemView.setTag(logintype);
        itemView.setLayoutParams(itemParams);
        // drawBoundConfig is the icon's side in pixels; the callers pass 26dp for the left layout
        // and 40dp for the top layout, converted by dp2px.
        letDrawableSetting(context, drawBoundConfig, itemText, itemView, mode);
        itemView.setCompoundDrawablePadding(10);
        itemView.setTextSize(12);
        itemView.setTextColor(Color.BLACK);
        // An unknown login type leaves textName null, so the resource lookup receives null.
        itemView.setText(GetResUtils.getStringId(context, itemText.getTextName()));
        itemView.setOnClickListener(itemClickListener);

        return itemView;
    }


    /**
     * Sizes the icon to a square of drawBoundConfig pixels and places it by mode;
     * setCompoundDrawables uses the bounds already set on the drawable, so setBounds must come
     * first.
     */
    private void letDrawableSetting(Context context, int drawBoundConfig, ItemText itemText, TextView itemView, int mode) {
        Drawable drawable = context.getResources().getDrawable(GetResUtils.getDrawableId(context, itemText.getDrawableName()));
        // When no drawable comes back, the gravity is left unchanged as well.
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawBoundConfig, drawBoundConfig);
        if (LEFTDRAWABLEDIRECTION == mode) {
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setCompoundDrawables(drawable, null, null, null);
        } else if (TOPDRAWABLEDIRECTION == mode) {
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Holder whose static field creates the single LoginItemView when the class is first
     * initialised; getInstance reads it.
     */
    public static class ITEMVIEW {
        public static LoginItemView INSTANCE = new LoginItemView();

        private ITEMVIEW() {
        }
    }

    /**
     * Maps a login-type string to the names of its drawable and string resources; types not listed
     * keep both names null.
     */
    public static class ItemText {
        public String loginType;
        public String drawableName = null;
        public String textName = null;

        /**
         * loginType must be non-null, since initParams calls equals on it.
         */
        public ItemText(String loginType) {
            this.loginType = loginType;
            initParams();
        }

        /**
         * The checks are independent ifs, but the types are distinct strings, so at most one block
         * assigns.
         */
        private void initParams() {
            if (loginType.equals("VISITOR")) {
                drawableName = "login_tourist";
                textName = "login_tourist";
            }
            if (loginType.equals("WECHAT")) {
                drawableName = "login_wechat";
                textName = "login_wechat";
            }
            if (loginType.equals("QQ")) {
                drawableName = "login_qq";
                textName = "login_qq";
            }
            if (loginType.equals("CUSTOMER")) {
                drawableName = "login_password";
                textName = "login_password_login";
            }
            if (loginType.equals("MOBILE")) {
                drawableName = "login_phone_number";
                textName = "login_mobile_login";
            }
            if (loginType.equals("ONE_KEY")) {
                drawableName = "login_onekey_phone";
                textName = "login_onekey_phone";
            }
            if (loginType.equals("OTHER")) {
                drawableName = "login_other";
                textName = "login_other_login";
            }

            // APPLE uses the same icon and label as OTHER.
            if(loginType.equals("APPLE")) {
                drawableName = "login_other";
                textName = "login_other_login";
            }

            if (loginType.equals("XJ_LEAGUE")) {
                drawableName = "login_xj_league";
                textName = "login_xj_league_login";
            }

            if (loginType.equals("TAP_TAP")) {
                drawableName = "login_taptap";
                textName = "login_tap_tap_login";
            }

            if (loginType.equals("OPPO")) {
                // Realme devices get their own icon and label for the same OPPO type.
                if (Global.IS_REALME_DEVICE) {
                    drawableName = "login_realme";
                    textName = "login_realme_login";
                } else {
                    drawableName = "login_oppo";
                    textName = "login_oppo_login";
                }
            }
        }

        public String getDrawableName() {
            return drawableName;
        }

        public String getTextName() {
            return textName;
        }
    }

    /**
     * Fills the main login row with 26dp icons on the left. With more than two types, only the
     * first two are kept and the third slot becomes OTHER, so [MOBILE, WECHAT, QQ, TAP_TAP] shows
     * MOBILE, WECHAT, OTHER and the remaining types appear in OtherView. Two types or fewer are
     * shown as given.
     */
    public void setItemViews(ViewGroup mContainer, String[] mLoginTypes) {
        this.mLoginTypes = mLoginTypes;
        if (mContainer == null || mLoginTypes == null) return;
        if (mLoginTypes.length == 0) return;
        // A container that is not a LinearLayout leaves the field as it was, and the items go to
        // whatever it held before.
        if (mContainer instanceof LinearLayout) {
            container = (LinearLayout) mContainer;
        }

        String[] mLoginTypesTemple = mLoginTypes;
        if (mLoginTypes.length > 2) {
            // copyOf returns a new array, so writing OTHER into it does not alter the caller's
            // array.
            mLoginTypesTemple = Arrays.copyOf(mLoginTypes, 3);
            mLoginTypesTemple[2] = "OTHER";
        }

        for (String logintype : mLoginTypesTemple) {
            container.addView(getItemView(mContainer.getContext(), logintype, AndroidSystemUtils.dp2px(mContainer.getContext(), 26), LEFTDRAWABLEDIRECTION));
        }

    }

    /**
     * Fills one OtherView row with 40dp icons above their labels. The array is used as given, with
     * no OTHER slot and without updating mLoginTypes.
     */
    public void setItemViewsOnTop(ViewGroup mContainer, String[] mLoginTypesTemple) {
        if (mContainer == null || mLoginTypesTemple == null) return;
        if (mLoginTypesTemple.length == 0) return;
        if (mContainer instanceof LinearLayout) {
            container = (LinearLayout) mContainer;
        }

        for (String logintype : mLoginTypesTemple) {
            container.addView(getItemView(mContainer.getContext(), logintype, AndroidSystemUtils.dp2px(mContainer.getContext(), 40), TOPDRAWABLEDIRECTION));
        }

    }

    /**
     * Shows the privacy dialog before opening the view unless privacy was already accepted.
     * isPrivacyCheck is false whenever no LoginContainerActivity is registered, so the dialog
     * appears then. A non-Activity context skips the dialog and opens the view directly.
     */
    private void showItemAfterClick(Context mContext, View v, int showType) {

        //隐私协议
        if (null == mContext) {
            LogUtils.e("loginByPhoneCode mContext is null");
            return;
        }

        boolean isPrivacyCheck = LoginViewManager.getInstance().isPrivacyCheck();
        if (mContext instanceof Activity && !isPrivacyCheck) {
            PrivacyCheckDialog mPrivacyCheckDialog = new PrivacyCheckDialog((Activity) mContext, new PrivacyCheckDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    // Accepting records the agreement globally and on the container before the
                    // view opens; cancelling opens nothing.
                    Global.clickAgreement = true;
                    LoginViewManager.getInstance().updatePrivacyCheck();
                    showItem(v, showType);
                }

                @Override
                public void onCancelClick() {
                }
            });
            mPrivacyCheckDialog.show();

        } else {
            showItem(v, showType);
        }
    }

    /**
     * With no registered LoginContainerActivity, the container's Activity starts a new one for the
     * type; otherwise the type is pushed onto the existing activity's view stack.
     */
    private void showItem(View v, int showType) {
        if (LoginViewManager.getInstance().getContainerActivity() == null) {
            showItem((Activity) container.getContext(), true, showType, v.getTag());
        } else {
            showItem(LoginViewManager.getInstance().getContainerActivity(), false, showType, v.getTag());
        }
    }


    /**
     * Third-party and tourist types construct their own views. Every other type, including 1, 2,
     * 9, 10 and the -1 for unmapped tags, goes to the final branch.
     */
    private void showItem(Activity context, boolean isDefaultView, int showType, Object tag) {
        if (showType == 8) {
            LoginViewManager.getInstance().getTouristView(context, null);
        } else if (showType == 7) {
            // QQ is opened on the SDK's current Activity, not on the passed context.
            LoginViewManager.getInstance().getThirdPartView(SDKInitManager.getActivity(), "QQ", null);

        } else if (showType == 6) {
            LoginViewManager.getInstance().getThirdPartView(context, "WECHAT", null);
            // The WeChat flow finishes the hosting Activity right after starting.
            context.finish();

        } else if (showType == 16) {
            LoginViewManager.getInstance().getThirdPartView(context, "XJ_LEAGUE", null);
            // The Activity is finished and the view stack cleared only when the XJ app is reported
            // as installed.
            if (!XJLeagueLogin.getInstance().isXJAppUninstall) {
                context.finish();
                LoginViewManager.getInstance().clear();
            }

        } else if (showType == 17) {
            LoginViewManager.getInstance().getThirdPartView(context, "TAP_TAP", null);
        } else if (showType == 18) {
            LoginViewManager.getInstance().getThirdPartView(context, "OPPO", null);
        } else {
            if (isDefaultView) {
                LoginViewManager.getInstance().launchLoginContainerView(context, showType);
            } else {
                LoginViewManager.getInstance().addView(showType, null);
            }
        }
    }
}
