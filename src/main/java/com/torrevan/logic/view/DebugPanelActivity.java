/*
 * A full-screen debug panel listing SDK facts, two toggles and a set of diagnostic actions.
 * initData builds a fixed list of PanelType rows, each with a display kind (0 text, 1 switch, 2
 * action) and an actionType code. PanelContentAdapter picks a row layout from the kind, and the
 * ListView item click handler dispatches on actionType. Each action appends to one StringBuilder
 * that lives as long as the activity and is shown in a selectable TextView, so repeated taps add
 * new blocks rather than replacing old ones. Toggling the switches persists the gray-version flag
 * to preferences and passes the log flag to DebugHelper.
 */
package com.torrevan.logic.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.jtly.jtlyanalyticsV2.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 调试面板
 *
 */
public class DebugPanelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCloseImg;
    private ListView mListView;
    private TextView mOutputLogTv;
    /**
     * List position is the adapter position, which the click handler uses to find the tapped row's
     * actionType.
     */
    private List<PanelType> mTypeList = new ArrayList<>();
    /**
     * Never cleared; each handled tap appends a block ending in a blank line, and the whole text
     * is redisplayed.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Key of the stored device id, read from the XML_FILE_NAME preferences file for the
     * device-info output.
     */
    private static final String DEVICE_ID = "deviceId";
    /**
     * Key of the persisted gray-version switch state in the same preferences file.
     */
    private static final String GRAY_VERSION = "grayversion";
    private static final String XML_FILE_NAME = "edfdeviceids";
    private PanelContentAdapter mPanelContentAdaper;

    @Override
    public void initView() {
        mCloseImg = (ImageView) findViewId("edf_panel_close");
        mCloseImg.setOnClickListener(this);
        mListView = (ListView) findViewId("edf_panel_listview");
        mOutputLogTv = (TextView) findViewId("edf_panel_output_log");
        // Selectable so the accumulated output can be copied from the panel.
        this.mOutputLogTv.setTextIsSelectable(true);
    }

    @Override
    public void initData() {
        // Kind 0 rows render as plain text; codes 10 and 11 match no case in the click switch, so
        // tapping them only re-renders the current output.
        mTypeList.add(new PanelType(0, "SDK版本号：" + "1.31.0", 10));
        mTypeList.add(new PanelType(0, "SDK构建号：" + "202501061147", 11));
        // Kind 1 rows render as switches; 100 and 101 are the codes the switch binding and its
        // listener check.
        mTypeList.add(new PanelType(1, "灰度开关", 100));
        mTypeList.add(new PanelType(1, "日志上报开关", 101));
        // Codes 201 to 207 are the cases handled by the item click switch.
        mTypeList.add(new PanelType(2, "服务器地址", 201));
        mTypeList.add(new PanelType(2, "设备信息", 202));
        mTypeList.add(new PanelType(2, "渠道信息", 203));
        mTypeList.add(new PanelType(2, "账号信息", 204));
        mTypeList.add(new PanelType(2, "包信息", 205));
        mTypeList.add(new PanelType(2, "SDK信息", 206));
        mTypeList.add(new PanelType(2, "获取UUID", 207));

        mPanelContentAdaper = new PanelContentAdapter(mTypeList);
        mListView.setAdapter(mPanelContentAdaper);

        //ListView条目点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Codes with no case fall through, and the TextView is still refreshed with the
                // accumulated text.
                int mtype = mTypeList.get(position).actionType;
                switch (mtype) {
                    case 201:
                        // 输出服务地址
                        String productBaseUrl = URLConstant.BASE_URL_HOST;
                        String dmpBaseUrl = Constant.BASEPREFIX;
                        String comBaseUrl = URLConstant.BASE_URL_HOST;
                        // With debug on, all three addresses become fixed test hosts; otherwise
                        // only the third is replaced and the first two keep the URLConstant and
                        // Constant values.
                        if (DebugHelper.getInstance().isDebugOn()) {
                            productBaseUrl = "https://sdktest.sdkhost.example";
                            dmpBaseUrl = "https://sdktest.sdkhost.example";
                            comBaseUrl = "https://dmptest.sdkhost.example/server/sdk/online?";
                        } else {
                            comBaseUrl = "https://dmp.sdkhost.example/server/sdk/online?";
                        }
                        stringBuilder.append("服务器地址：");
                        stringBuilder.append("\n");
                        stringBuilder.append(productBaseUrl).append("\n");
                        stringBuilder.append(dmpBaseUrl).append("\n");
                        stringBuilder.append(comBaseUrl).append("\n\n");
                        break;
                    case 202:
                        // 输出设备信息
                        if (mActivity == null) {
                            return;
                        }
                        String deviceDesc;
                        try {
                            int stringId = GetResUtils.getStringId(mActivity, "panel_device_info");
                            String deviceFormat = mActivity.getResources().getString(stringId);
                            String deviceId = SharedPreferencesUtils.getStringValueFormXML(mActivity, XML_FILE_NAME, DEVICE_ID);
                            // The format resource is filled with seven values in this order:
                            // system version, brand, model, IMEI, Android ID, the fixed text
                            // "MSA_OAID", and the stored device id; any failure leaves an empty
                            // description, so only blank lines are appended.
                            deviceDesc = String.format(deviceFormat, AndroidSystemUtils.getSystemVersion(), Build.BRAND, Build.MODEL, AndroidSystemUtils.getCurrentImei(mActivity), AndroidSystemUtils.getAndroidId(mActivity), "MSA_OAID", deviceId);
                        } catch (Exception e) {
                            LogUtils.e(e, "EDF", "test log");
                            deviceDesc = "";
                        }
                        stringBuilder.append(deviceDesc).append("\n\n");
                        break;
                    case 203:
                        // 输出渠道信息
                        if (mActivity == null) {
                            return;
                        }
                        int channelSortId = AssetsUtils.getChannelSortId(mActivity);
                        stringBuilder.append("channelSortId= " + channelSortId);
                        stringBuilder.append("\n\n");
                        break;
                    case 204:
                        // 账号信息
                        if (mActivity == null) {
                            return;
                        }
                        try {
                            List<DBHelper.SdkAccount> sdkAccounts = AccountHelper.getDbAccountsList(mActivity);
                            // 按最近登录时间倒序
                            Collections.sort(sdkAccounts, new Comparator<DBHelper.SdkAccount>() {
                                @Override
                                public int compare(DBHelper.SdkAccount lhs, DBHelper.SdkAccount rhs) {
                                    return Long.compare(rhs.lastLoginTime, lhs.lastLoginTime);
                                }
                            });

                            // An empty account list makes get(0) throw; the catch logs it and
                            // nothing is appended for this tap.
                            DBHelper.SdkAccount sdkAccount = sdkAccounts.get(0);
                            String sb = "UserId=" + sdkAccount.userId + ", token= " + sdkAccount.userToken
                                    + ", loginType= " + sdkAccount.loginType
                                    + ", userName= " + sdkAccount.userName;
                            stringBuilder.append(sb);
                            stringBuilder.append("\n\n");
                        } catch (Exception e) {
                            LogUtils.e(e, "EDF", "test log");
                        }
                        break;
                    case 205:
                        // 输出包信息
                        if (mActivity == null) {
                            return;
                        }
                        // The version and build numbers here are literals and must be kept in step
                        // with the two text rows added in initData.
                        String sb = "PackageName=" + mActivity.getPackageName() + " , sdkVersion= 1.31.0 , sdkBuildVersion= 202501061147";
                        stringBuilder.append(sb);
                        stringBuilder.append("\n\n");
                        break;
                    case 206:
                        // 输出SDK信息
                        String serverType = "sdkServerType=GP";
                        String language = "";
                        // From API 24 the first entry of the default LocaleList is used, before
                        // that Locale.getDefault(); either way the result is language-country,
                        // e.g. "zh-CN".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            language = LocaleList.getDefault().get(0).getLanguage() + "-" + LocaleList.getDefault().get(0).getCountry();
                        } else {
                            language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                        }
                        stringBuilder.append(serverType);
                        stringBuilder.append(", language= " + language);
                        stringBuilder.append("\n\n");
                        break;
                    case 207:
                        stringBuilder.append("uuid=" + Point.getLocalUUID(mActivity));
                        stringBuilder.append("\n\n");
                        break;
                }
                // Shows the full accumulated text after every handled tap.
                mOutputLogTv.setText(stringBuilder.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mCloseImg) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before content is attached, as requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The orientation follows the activity behind except on API 26, where it is left at its
        // default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        // The adapter and click handler read mActivity, so it is assigned before initView and
        // initData run.
        mActivity = this;
        setContentView(findLayoutId( "edf_panel_layout"));
        initView();
        initData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    /**
     * Cached text view of a text or action row, stored as the row view's tag.
     */
    public static class PanelViewHolder {
        public TextView contentName;
    }

    /**
     * Cached label of a switch row; its text is also compared to decide whether a recycled switch
     * view fits a row.
     */
    public static class SwitchViewHolder {
        public TextView switchName;
    }

    /**
     * panelType picks the row layout (0 text, 1 switch, 2 action, anything else text); actionType
     * tells the click handler or switch listener what to do.
     */
    public static class PanelType {
        public int panelType;
        public String contentName;
        public int actionType;

        public PanelType(int panelType, String contentName, int actionType) {
            this.panelType = panelType;
            this.contentName = contentName;
            this.actionType = actionType;
        }
    }

    public class PanelContentAdapter extends BaseAdapter {
        /**
         * Replaced by the constructor with the activity's own mTypeList instance, not a copy.
         */
        public List<PanelType> mList = new ArrayList<>();
        /**
         * These holder fields only hold whichever holder was bound last; each getView call
         * reassigns the one it uses.
         */
        public PanelViewHolder mPanelViewHolder = null;
        public SwitchViewHolder mSwitchViewHolder = null;
        public PanelViewHolder mShowBtnHolder = null;

        public final int TYPE_TEXT = 0;
        public final int TYPE_SWITCH = 1;
        public final int TYPE_ACTION = 2;

        public PanelContentAdapter(List<PanelType> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Must equal the number of TYPE_ constants: ListView keeps a separate recycle pool per
         * type, so convertView always comes from a row of the same kind.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * An empty list returns TYPE_TEXT without indexing; an unknown panelType also renders as
         * text.
         */
        @Override
        public int getItemViewType(int position) {
            if (mList.size() > 0) {
                int panelType = mList.get(position).panelType;
                switch (panelType) {
                    case 0:
                        return TYPE_TEXT;
                    case 1:
                        return TYPE_SWITCH;
                    case 2:
                        return TYPE_ACTION;
                    default:
                        return TYPE_TEXT;
                }
            }
            return TYPE_TEXT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // TYPE_TEXT and TYPE_ACTION share the tv_item layout; TYPE_SWITCH uses the switch layout.
            int layoutId = findLayoutId("edf_panel_layout_tv_item");
            int switchLayoutId = findLayoutId("edf_panel_layout_item");
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case TYPE_TEXT:
                    // Because recycle pools are separate per view type, the transparent,
                    // non-clickable settings made here never reach a view reused by an action row.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
                        mPanelViewHolder = new PanelViewHolder();
                        mPanelViewHolder.contentName = (TextView) convertView.findViewById(GetResUtils.getId(mActivity, "edf_panel_tv_content"));
                        // Info rows are shown as plain, non-clickable text. Action rows (TYPE_ACTION)
                        // keep the layout's defaults.
                        mPanelViewHolder.contentName.setBackgroundColor(Color.TRANSPARENT);
                        mPanelViewHolder.contentName.setClickable(false);
                        convertView.setTag(mPanelViewHolder);
                    } else {
                        mPanelViewHolder = (PanelViewHolder) convertView.getTag();
                    }
                    if (mPanelViewHolder != null) {
                        mPanelViewHolder.contentName.setText(mList.get(position).contentName);
                        // Text colour is reapplied on every bind, whether the view is new or
                        // recycled.
                        mPanelViewHolder.contentName.setTextColor(Color.parseColor("#000000"));
                    }
                    break;
                case TYPE_SWITCH:
                    // The tag cast holds because this pool only contains switch views; e.g. a view
                    // built for "灰度开关" (100) offered to the "日志上报开关" (101) row fails the label
                    // check, so a new view is inflated with 101's state and listener.
                    if (convertView == null || !mList.get(position).contentName.contentEquals(((SwitchViewHolder) convertView.getTag()).switchName.getText())) {
                        convertView = LayoutInflater.from(mActivity).inflate(switchLayoutId, parent, false);
                        mSwitchViewHolder = new SwitchViewHolder();
                        mSwitchViewHolder.switchName = (TextView) convertView.findViewById(GetResUtils.getId(mActivity, "edf_panel_switch_name"));
                        Switch mSwitch = (Switch) convertView.findViewById(GetResUtils.getId(mActivity, "edf_panel_switch"));
                        // The checked state and listener are bound only when the row view is
                        // created, so a view is reused only for the row it was made for.
                        boolean grayVersionValue = SharedPreferencesUtils.getBooleanValueFormXML(mActivity, XML_FILE_NAME, GRAY_VERSION);
                        if (100 == mList.get(position).actionType) {
                            mSwitch.setChecked(grayVersionValue);
                        } else if (101 == mList.get(position).actionType) {
                            mSwitch.setChecked(DebugHelper.getInstance().isLogOn());
                        }
                        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                                // position is captured when the view is built, so the listener
                                // always acts on the row that view was made for.
                                int actionType = mList.get(position).actionType;
                                if (100 == actionType) {
                                    // The gray flag updates the in-memory ConstantUtils value and
                                    // is also persisted, so it is restored next time; the log flag
                                    // only goes to DebugHelper.
                                    ConstantUtils.isGrayVersion = isOn;
                                    SharedPreferencesUtils.saveValueToXML(mActivity, XML_FILE_NAME, GRAY_VERSION, isOn);
                                } else if (101 == actionType) {
                                    DebugHelper.getInstance().setLogOn(isOn);
                                }
                            }
                        });
                        convertView.setTag(mSwitchViewHolder);
                    } else {
                        mSwitchViewHolder = (SwitchViewHolder) convertView.getTag();
                    }
                    if (mSwitchViewHolder != null) {
                        // The label is set on every bind, including reuse of a matching view.
                        mSwitchViewHolder.switchName.setText(mList.get(position).contentName);
                    }
                    break;
                case TYPE_ACTION:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
                        mShowBtnHolder = new PanelViewHolder();
                        mShowBtnHolder.contentName = (TextView) convertView.findViewById(GetResUtils.getId(mActivity, "edf_panel_tv_content"));
                        convertView.setTag(mShowBtnHolder);
                    } else {
                        mShowBtnHolder = (PanelViewHolder) convertView.getTag();
                    }
                    if (mShowBtnHolder != null) {
                        // Action rows only show their label; what a tap does is decided by the
                        // item click handler from the row's actionType.
                        mShowBtnHolder.contentName.setText(mList.get(position).contentName);
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }
}
