/*
 * Shows a login screen for accounts stored in the local account database, sorted newest login
 * first, with the selected account in a header row and a popup list of all accounts that opens
 * when the header is tapped. The constructor inflates the layout, binds the header views, then
 * loads and sorts the accounts and picks a selection. The popup, its ListView and its footer are
 * built only the first time the popup opens. The field accountList, the adapter's list and the
 * selection mAccountBean are shared: picking or deleting in the popup changes them, and closing
 * the popup redraws the header. The login button checks the network and privacy consent, then
 * tries a token login for the selected account.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.dialog.ConfirmDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyCheckDialog;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.AliyunSLSTools;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class HistoryView extends LinearLayout implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private AccountsAdapter mAccountsAdapter;
    private Button mLoginBtn;
    private TextView mOtherLoginTv;
    /**
     * The adapter keeps this same list object, so removing an entry here also removes its popup
     * row once notifyDataSetChanged runs.
     */
    private List<DBHelper.SdkAccount> accountList = new ArrayList<>();
    private Context mContext;
    /**
     * The account shown in the header and used for token login; null means nothing is selected and
     * the empty-state text is shown.
     */
    private DBHelper.SdkAccount mAccountBean;
    /**
     * Header row: tapping it opens the popup, and the popup takes its width from it.
     */
    private View itemLayout;
    private TextView mAccountName, mAccountLoginTime;
    private ImageView mLoginTypeIcon, mCurrentAccountImg;
    private ImageView mLoginExpandImg, mDeleteImg;
    /**
     * Footer views of the popup list; they stay null until initListView runs on the first popup
     * open.
     */
    private View addAccountView, delAccountView, midView, completeTv;

    public HistoryView(Context context, String examCheckReason) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_account_list_dialog"), null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        // initView must run before initData, because initData calls updateCurrentAccount, which
        // writes into the header views bound here.
        initView(rootView, context);
        initData();
        addView(rootView, lp);
    }

    private boolean checkNetWorkConnect() {
        // Returns false and shows a tip when offline; callers stop their action on false.
        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
            return false;
        }
        return true;
    }

    /**
     * 通过登录类型获取对应的图片
     */
    private int getLoginLogoByType(int type) {
        int drawableId;
        // Maps a stored login type to its icon. For example, type 18 gives the realme icon when
        // Global.IS_REALME_DEVICE is set and the oppo icon otherwise, while an unlisted type such
        // as 9 falls through to the default icon.
        switch (type) {
            case 1:
                drawableId = GetResUtils.getDrawableId(mContext, "login_phone_number");
                break;
            case 2:
                drawableId = GetResUtils.getDrawableId(mContext, "login_password");
                break;
            case 3:
                drawableId = GetResUtils.getDrawableId(mContext, "login_email");
                break;
            case 6:
                drawableId = GetResUtils.getDrawableId(mContext, "login_wechat");
                break;
            case 7:
                drawableId = GetResUtils.getDrawableId(mContext, "login_qq");
                break;
            case 8:
                drawableId = GetResUtils.getDrawableId(mContext, "login_tourist");
                break;
            case 16:
                drawableId = GetResUtils.getDrawableId(mContext, "login_xj_league");
                break;
            case 17:
                drawableId = GetResUtils.getDrawableId(mContext, "login_taptap");
                break;
            case 18:
                if (Global.IS_REALME_DEVICE) {
                    drawableId = GetResUtils.getDrawableId(mContext, "login_realme");
                } else {
                    drawableId = GetResUtils.getDrawableId(mContext, "login_oppo");
                }
                break;
            default:
                drawableId = GetResUtils.getDrawableId(mContext, "login_onekey_phone");
                break;
        }
        return drawableId;
    }

    /**
     * 初始化账号列表信息
     */
    private void initData() {
        try {
            accountList = AccountHelper.getDbAccountsList(mContext);
            // 按最近登录时间降序
            Collections.sort(accountList, new Comparator<DBHelper.SdkAccount>() {
                @Override
                public int compare(DBHelper.SdkAccount lhs, DBHelper.SdkAccount rhs) {
                    return Long.compare(rhs.lastLoginTime, lhs.lastLoginTime);
                }
            });
            // Picks the newest account as the selection, because mAccountBean is still null at
            // this point.
            updateCurrentAccount();
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log");
        }
    }

    private void initListView(View parentView) {
        ListView lv = (ListView) parentView.findViewById(GetResUtils.getId(mContext, "account_list_lv"));
        mAccountsAdapter = new AccountsAdapter(accountList);
        int resId = GetResUtils.getLayoutId(mContext, "edf_account_listview_footview");
        View footView = LayoutInflater.from(mContext).inflate(resId, null);
        addAccountView = footView.findViewById(GetResUtils.getId(mContext, "footview_add_account_layout"));
        delAccountView = footView.findViewById(GetResUtils.getId(mContext, "footview_del_account_layout"));
        midView = footView.findViewById(GetResUtils.getId(mContext, "footview_add_account_mid_view"));
        completeTv = footView.findViewById(GetResUtils.getId(mContext, "footview_edit_complete"));
        setFootViewClickListener();             // 底部视图的按钮监听
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one to one to adapter positions because the footer is added after the
                // list rows, so the position indexes the list directly.
                mAccountBean = (DBHelper.SdkAccount) mAccountsAdapter.getItem(position);
                // Closing the popup fires its dismiss listener, which calls updateCurrentAccount
                // and so redraws the header with the account just picked.
                mPopupWindow.dismiss();
            }
        });
        // The footer is added before setAdapter. ListView before API 19 throws if addFooterView is
        // called after an adapter is set. It is not selectable: only its own buttons answer taps.
        lv.addFooterView(footView, null, false);
        lv.setAdapter(mAccountsAdapter);
    }

    private void initView(View view, Context context) {
        mLoginBtn = (Button) view.findViewById(GetResUtils.getId(context, "login_account_login_btn"));
        mOtherLoginTv = (TextView) view.findViewById(GetResUtils.getId(context, "account_other_login"));
        mLoginBtn.setOnClickListener(this);
        mOtherLoginTv.setOnClickListener(this);
        itemLayout = view.findViewById(GetResUtils.getId(context, "login_account_list_commonly_used"));
        itemLayout.setOnClickListener(this);

        mAccountName = (TextView) view.findViewById(GetResUtils.getId(context, "login_account_name_tv"));
        mAccountLoginTime = (TextView) view.findViewById(GetResUtils.getId(context, "login_account_lasttime_tv"));
        mLoginTypeIcon = (ImageView) view.findViewById(GetResUtils.getId(context, "login_type_logo_img"));
        mCurrentAccountImg = (ImageView) view.findViewById(GetResUtils.getId(context, "login_account_commonly_used_tv"));
        mLoginExpandImg = (ImageView) view.findViewById(GetResUtils.getId(context, "login_account_list_expand"));
        mDeleteImg = (ImageView) view.findViewById(GetResUtils.getId(context, "login_account_list_delete"));
    }

    private void setAccountItemData(AccountViewHolder holder, DBHelper.SdkAccount account, boolean isShowDelete) {
        // Fills one popup row. The expand arrow is always hidden in rows, and the delete icon
        // shows only in edit mode.
        int loginType = account.loginType;
        String userId = String.valueOf(account.userId);
        String userName = account.userName;
        setLoginTypeCommon(holder.accountName, loginType, userId, userName);
        holder.accountName.setVisibility(View.VISIBLE);
        long loginTime = account.lastLoginTime;
        String lastLoginTime = LoginUtils.getLastLoginTimeText(mContext, loginTime);
        holder.accountLoginTime.setText(lastLoginTime);
        holder.loginTypeIcon.setImageResource(getLoginLogoByType(account.loginType));
        holder.expandImg.setVisibility(View.GONE);
        holder.deleteImg.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
    }

    /**
     * 构建登录类型为手机号或者用户名登录
     */
    private String setAccountJson(int type, String phoneOrName) {
        try {
            // Type 1 gives {"phoneNumber": value} and type 2 gives {"accountName": value}. Any
            // other type gives an empty JSON object, and null is returned only if building the
            // JSON throws.
            JSONObject jsonObject = new JSONObject();
            if (1 == type) {
                jsonObject.put("phoneNumber", phoneOrName);
            } else if (2 == type) {
                jsonObject.put("accountName", phoneOrName);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log");
        }
        return null;
    }

    private void setAccountMsgNull() {
        // Clearing the selection makes the next updateCurrentAccount pick the head of the list, or
        // show this empty state again if the list is empty.
        mAccountBean = null;
        mAccountName.setText(GetResUtils.getStringId(mContext, "login_no_account_tips"));
        mAccountLoginTime.setVisibility(View.INVISIBLE);
        mLoginTypeIcon.setVisibility(View.GONE);
        mCurrentAccountImg.setVisibility(View.INVISIBLE);
        mLoginExpandImg.setVisibility(View.INVISIBLE);
    }

    private void setAccountOtherItemData(AccountViewHolder holder, final List<DBHelper.SdkAccount> accountLists, final int position) {
        // Position 0 holds the most recent login, because the list is sorted by last login time in
        // descending order, so the marker goes on the top row.
        if (position == 0) {
            holder.currentAccountImg.setVisibility(View.VISIBLE);
        } else {
            holder.currentAccountImg.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled row always captures the list and
        // position it currently shows.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.doPointClickData(mContext, "13_002_click", null, String.valueOf(Global.USER_ID));
                showConfirmDialog(accountLists, position);
            }
        });
    }

    private void setAccountViews() {
        // Needs a non-null mAccountBean; callers check or assign it first.
        int loginType = mAccountBean.loginType;
        String userId = String.valueOf(mAccountBean.userId);
        String userName = mAccountBean.userName;
        mAccountName.setVisibility(View.VISIBLE);
        String lastLoginTime = LoginUtils.getLastLoginTimeText(mContext, mAccountBean.lastLoginTime);
        mAccountLoginTime.setText(lastLoginTime);
        mLoginTypeIcon.setImageResource(getLoginLogoByType(mAccountBean.loginType));
        mCurrentAccountImg.setVisibility(View.VISIBLE);
        mDeleteImg.setVisibility(View.GONE);
        setLoginTypeCommon(mAccountName, loginType, userId, userName);
    }

    /**
     * Leaves edit mode: the add, delete and middle footer views come back, the done button hides,
     * and the rows redraw without delete icons.
     */
    private void setCompleteAccountView() {
        setFootViewVisible(VISIBLE, VISIBLE, VISIBLE, GONE);
        mAccountsAdapter.setShowDeleteImg(false);
        mAccountsAdapter.notifyDataSetChanged();
    }

    private void setDeleteAccountView() {
        // Enters edit mode: only the done button stays in the footer, and each row redraws with
        // its delete icon.
        setFootViewVisible(GONE, GONE, GONE, VISIBLE);
        mAccountsAdapter.setShowDeleteImg(true);
        mAccountsAdapter.notifyDataSetChanged();
    }

    private void setFootViewClickListener() {
        addAccountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkNetWorkConnect()) {
                    return;
                }
                CommonUtils.doPointClickData(mContext, "13_009_click", null, String.valueOf(Global.USER_ID));
                showMainLoginType();
            }
        });
        delAccountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.doPointClickData(mContext, "13_002_click", null, String.valueOf(Global.USER_ID));
                setDeleteAccountView();
            }
        });
        completeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.doPointClickData(mContext, "13_012_click", null, String.valueOf(Global.USER_ID));
                setCompleteAccountView();
            }
        });
    }

    private void setFootViewVisible(int addView, int delView, int midView, int completeView) {
        // Before the popup is first built the footer fields are null, so the call does nothing.
        if (addAccountView == null || delAccountView == null || this.midView == null || this.completeTv == null) {
            return;
        }
        addAccountView.setVisibility(addView);
        delAccountView.setVisibility(delView);
        this.midView.setVisibility(midView);
        this.completeTv.setVisibility(completeView);
    }

    /**
     * 设置最近使用账号栏和列表的值
     */
    private void setLoginTypeCommon(TextView name, int loginType, String userId, String userName) {
        // Types 8 and 18 show the tourist label plus the last four characters of the user id, so
        // the id must have at least four digits. Types 1 and 9 show the phone number in masked
        // form, and every other type shows the stored user name.
        if (loginType == 8 || loginType == 18) {
            name.setText(mContext.getString(GetResUtils.getStringId(mContext, "tourist")) + userId.substring(userId.length() - 4));
        } else if (loginType == 1 || loginType == 9) {
            name.setText(LoginUtils.replacePhoneNum(userName));
        } else {
            name.setText(userName);
        }
    }

    /**
     * 显示账号列表视图
     */
    private void showAccountListView(View anchorView) {
        // The popup is built once and reused; later opens only resize it and show it again.
        if (mPopupWindow == null) {
            int resId = GetResUtils.getLayoutId(mContext, "edf_account_listview");
            View contentView = LayoutInflater.from(mContext).inflate(resId, null);
            initListView(contentView);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateCurrentAccount();
                    if (mAccountsAdapter != null) {
                        mAccountsAdapter.setShowDeleteImg(false);
                        setFootViewVisible(VISIBLE, VISIBLE, VISIBLE, GONE);
                    }
                }
            });
            // A background drawable with outside touch enabled lets a tap outside the popup close
            // it. On older Android versions a background is needed for this.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
        // Closing an open popup first runs the dismiss listener, which resets edit mode and the
        // header before the popup opens again.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow.setWidth(itemLayout.getWidth());
        // A y offset equal to minus the anchor's height lines the popup's top up with the header's
        // top, so the list covers the header row.
        mPopupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight());
    }

    /**
     * 显示删除账号记录弹窗
     */
    private void showConfirmDialog(final List<DBHelper.SdkAccount> accountLists, final int position) {
        // The confirm dialog needs an Activity; with any other context, tapping delete shows
        // nothing.
        if (mContext instanceof Activity) {
            ConfirmDialog mConfirmDialog = new ConfirmDialog((Activity) mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    CommonUtils.doPointClickData(mContext, "13_010_click", null, String.valueOf(Global.USER_ID));
                    // accountLists here is the adapter's list, which is the same object as
                    // accountList. The record is deleted from the database by user id first, and a
                    // failure there is only logged before the entry is removed from memory.
                    long userId = accountLists.get(position).userId;
                    LogUtils.d("delete_userId=" + userId);
                    try {
                        AccountHelper.deleteAccountMsg(mContext, String.valueOf(userId));
                    } catch (Exception e) {
                        LogUtils.e(e, "EDF", "test log");
                    }
                    accountList.remove(accountLists.get(position));
                    mAccountsAdapter.notifyDataSetChanged();
                    if (accountLists.isEmpty()) {
                        // The header is reset before dismissing redraws it, so the offline return
                        // leaves no deleted account shown.
                        setAccountMsgNull();
                        mPopupWindow.dismiss();
                        if (!checkNetWorkConnect()) {
                            return;
                        }
                        showMainLoginType();
                    }
                    // Deleting the top row or the selected account moves the selection to the
                    // next newest account.
                    if ((position == 0 || mAccountBean.userId == userId) && accountLists.size() > 0) {
                        mAccountBean = accountLists.get(0);
                    }
                    // Once the list is empty, the header shows the no-account state.
                    if (accountList.size() <= 0) {
                        setAccountMsgNull();
                    }
                }

                @Override
                public void onCancelClick() {
                    CommonUtils.doPointClickData(mContext, "13_011_click", null, String.valueOf(Global.USER_ID));
                }
            });
            mConfirmDialog.show();
        }
    }

    private void showMainLoginType() {
        // Opens the screen for the SDK's default login type, then closes the popup if it is open.
        LoginViewManager.getInstance().addView(SDKInitManager.sLoginType, null);
        if (mPopupWindow == null) {
            return;
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示选中账号的登录方式
     */
    private void showSelectAccountLoginType(DBHelper.SdkAccount selectAccountBean) {
        int selectLoginType = selectAccountBean.loginType;
        // Phone (1) and password (2) accounts open their own screen with the stored name filled in
        // through the JSON parameter. All other types open the default login type screen.
        if (1 == selectLoginType || 2 == selectLoginType) {        // 手机号或账号密码
            String param = setAccountJson(selectLoginType, selectAccountBean.userName);
            LoginViewManager.getInstance().addView(selectLoginType, param);
        } else {        // 其它登录类型
            LoginViewManager.getInstance().addView(SDKInitManager.sLoginType, null);
        }
        if (mPopupWindow == null) {
            return;
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 账号登录方式
     */
    private void tokenLoginForHistory() {
        if (mContext == null) {
            LogUtils.e("loginByPhoneCode mContext is null");
            return;
        }
        // The privacy dialog needs an Activity, so any other context goes straight to the checked
        // path. That path still refuses to log in without consent.
        if (!(mContext instanceof Activity)) {
            tokenLoginForHistoryAfterCheck();
            return;
        }
        if (LoginViewManager.getInstance().isPrivacyCheck()) {
            tokenLoginForHistoryAfterCheck();
        } else {
            // Confirming records consent and continues the login. Cancelling leaves the user on
            // this screen with nothing else done.
            PrivacyCheckDialog mPrivacyCheckDialog = new PrivacyCheckDialog((Activity) mContext, new PrivacyCheckDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Global.clickAgreement = true;
                    LoginViewManager.getInstance().updatePrivacyCheck();
                    tokenLoginForHistoryAfterCheck();
                }

                @Override
                public void onCancelClick() {
                }
            });
            mPrivacyCheckDialog.show();
        }
    }

    private void tokenLoginForHistoryAfterCheck() {
        // Order of checks: network, then consent, then analytics reports, then the token login.
        // Each check that fails ends the call with a tip.
        if (!checkNetWorkConnect()) {
            return;
        }
        if (LoginViewManager.getInstance().isPrivacyCheck() == false) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_user_terms_tips")));
            return;
        }
        CommonUtils.doPointClickData(mContext, "13_003_click", null, String.valueOf(Global.USER_ID));
        AliyunSLSTools.reportAliSLSLoginClick(mContext, "token", 0);
        // With no stored accounts mAccountBean has nothing to point to, so the token login is
        // skipped.
        if (accountList.size() > 0) {
            // The callback shows a tip, writes the account back to the database with the false
            // flag and the current time, and then, if the device is online, opens the login screen
            // that matches this account's type.
            LoginHelper.tokenLoginForHistory(mContext, mAccountBean, new HistoryAccountCallBack() {
                @Override
                public void result() {
                    ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_account_token_invalid")));
                    try {
                        AccountHelper.updateAccount(SDKInitManager.getAppContext(), mAccountBean.userName, mAccountBean.userId,
                                mAccountBean.userToken, mAccountBean.loginType, false, System.currentTimeMillis());
                    } catch (Exception e) {
                        LogUtils.e(e);
                        e.printStackTrace();
                    }
                    if (!checkNetWorkConnect()) {
                        return;
                    }
                    showSelectAccountLoginType(mAccountBean);
                }
            });
        }
    }

    private void updateCurrentAccount() {
        // Keeps an existing selection. If there is none, it selects the newest account, or shows
        // the empty state when there are no accounts.
        if (mAccountBean != null) {
            setAccountViews();
        } else {
            if (accountList.size() <= 0) {
                setAccountMsgNull();
            } else {
                mAccountBean = accountList.get(0);
                setAccountViews();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sends the view event when the screen is attached; onDetachedFromWindow sends the
        // matching exit event.
        CommonUtils.doPointClickData(this.getContext(), "13_000_view", null, String.valueOf(Global.USER_ID));
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the clicked view with the stored views.
        if (v == mLoginBtn) {
            tokenLoginForHistory();
        } else if (v == itemLayout) {
            // The popup opens only when there is at least one account to list.
            if (accountList.size() > 0) {
                CommonUtils.doPointClickData(mContext, "13_001_click", null, String.valueOf(Global.USER_ID));
                showAccountListView(itemLayout);
            }
        } else if (v == mOtherLoginTv) {
            CommonUtils.doPointClickData(mContext, "13_004_click", null, String.valueOf(Global.USER_ID));
            showMainLoginType();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonUtils.doPointClickData(this.getContext(), "13_000_exit", null, String.valueOf(Global.USER_ID));
    }

    /**
     * Backs the popup ListView with the shared account list. setShowDeleteImg changes edit mode,
     * which takes effect on the next notifyDataSetChanged.
     */
    public class AccountsAdapter extends BaseAdapter {
        public List<DBHelper.SdkAccount> accountLists = null;
        public AccountViewHolder mViewHolder = null;
        public boolean isShowDelete = false;

        public AccountsAdapter(List<DBHelper.SdkAccount> accountList) {
            accountLists = accountList;
        }

        @Override
        public int getCount() {
            return accountLists.size();
        }

        @Override
        public Object getItem(int position) {
            return accountLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id because entries have no stable key; the id changes
            // whenever a row above is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a holder kept as the view's tag, so recycled rows skip the lookups.
            if (null == convertView) {
                int resId = GetResUtils.getLayoutId(mContext, "edf_account_list_item");
                view = LayoutInflater.from(mContext).inflate(resId, parent, false);
                mViewHolder = new AccountViewHolder();
                if (Build.VERSION.SDK_INT > 21) {
                    // Removes the row's elevation so it draws flat inside the popup.
                    view.setElevation(0);
                }
                mViewHolder.accountName = (TextView) view.findViewById(GetResUtils.getId(mContext, "login_account_name_tv"));
                mViewHolder.accountLoginTime = (TextView) view.findViewById(GetResUtils.getId(mContext, "login_account_lasttime_tv"));
                mViewHolder.loginTypeIcon = (ImageView) view.findViewById(GetResUtils.getId(mContext, "login_type_logo_img"));
                mViewHolder.currentAccountImg = (ImageView) view.findViewById(GetResUtils.getId(mContext, "login_account_commonly_used_tv"));
                mViewHolder.expandImg = (ImageView) view.findViewById(GetResUtils.getId(mContext, "login_account_list_expand"));
                mViewHolder.deleteImg = (ImageView) view.findViewById(GetResUtils.getId(mContext, "login_account_list_delete"));
                view.setTag(mViewHolder);
            } else {
                view = convertView;
                // mViewHolder keeps only the holder of the row bound most recently.
                mViewHolder = (AccountViewHolder) view.getTag();
            }
            setAccountItemData(mViewHolder, accountLists.get(position), isShowDelete);
            setAccountOtherItemData(mViewHolder, accountLists, position);
            return view;
        }

        public void setShowDeleteImg(boolean isShow) {
            isShowDelete = isShow;
        }
    }

    /**
     * Caches the child views of one popup row so they are looked up only once per inflated view.
     */
    public class AccountViewHolder {
        public TextView accountName;
        public TextView accountLoginTime;
        public ImageView loginTypeIcon;
        public ImageView currentAccountImg;
        public ImageView expandImg;
        public ImageView deleteImg;
    }

    /**
     * Passed to LoginHelper.tokenLoginForHistory; result() takes no arguments and runs the
     * fallback described above.
     */
    public interface HistoryAccountCallBack {
        public void result();
    }
}
