/*
 * Shows a horizontally scrolling row of menu items as its own window, placed through the
 * WindowManager handed to a constructor. Construction inflates a layout found by resource name,
 * wires every item to this view as click listener and hides a few of them. It then calls
 * doMeasure, which applies the show/hide switches from Global.floatViewConfig and records the
 * row's natural size in width and height. addToWindow picks a window type from the API level and
 * the overlay permission, and removeFromWindow takes the window down again. The static isShow flag
 * guards both calls for all instances, and the static controllerMenu holds the most recently
 * constructed menu.
 */
package com.torrevan.logic.floatview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.proxy.SdkApiProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ControllerMenu extends HorizontalScrollView implements View.OnClickListener {

    /**
     * When set before addToWindow, the menu becomes a sub-window of this activity's window, and
     * the window type chosen from the API level is overridden.
     */
    public Activity mActivity = null;
    public Context mContext;
    public LinearLayout mainView;
    public LinearLayout acctView;
    public LinearLayout modifyAccView;
    public ImageView acctImg;
    public TextView acctTxt;
    public LinearLayout aipaiView;
    public ImageView aipaiImg;
    public TextView aipaiTxt ;
    public LinearLayout noticeView;
    public LinearLayout userCenterView;
    public ImageView userCenterImg;
    public TextView userCenterTxt;
    public LinearLayout bbsView;
    public ImageView bbsImg;
    public TextView bbsTxt;
    public LinearLayout servicesView;
    public ImageView servicesImg;
    public TextView servicesTxt;
    public LinearLayout messageView;
    public ImageView messageImg;
    public LinearLayout wxstoreView;
    public ImageView wxstoreImg;
    public LinearLayout newView;
    public ImageView newImg;
    public LinearLayout gameZoneView;
    public ImageView gameZoneImg;
    public TextView gameZoneTxt;
    /**积分*/
    public LinearLayout rankView;
    /**成就*/
    public LinearLayout achiveView;
    /**分享*/
    public LinearLayout shareView;
    /**礼包*/
    public LinearLayout giftView;
    public LinearLayout redPackageView;
    public ImageView redpackageImg;




    public WindowManager wm;
    /**
     * Reused on every addToWindow call and returned as-is by getWMParams, so a caller who changes
     * the returned object changes what the next addToWindow uses.
     */
    private WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    /**
     * Filled only by doMeasure, and left at 0 if Global.floatViewConfig is null.
     */
    public  int width = 0;       //菜单栏的宽度

    public  int height = 0;                     //菜单栏的高度
    /**
     * Row height in dp, turned into pixels in init; for example, at density 3 the row is 150 px
     * tall.
     */
    public static int ControllerMenuHeightInDip = 50;
    /**
     * Static, so one flag covers every instance. It becomes true only after wm.addView returns and
     * false at the start of removeFromWindow.
     */
    public static boolean isShow = false;       //是否打开 方法 addToWindow() 和 removeFromWindow()

    private boolean aipaiIsShow = false;

    /**
     * Non-null only when the second constructor's view is a FloatControlView; the first
     * constructor never sets it.
     */
    private FloatControlView fView = null;

    /**
     * Each constructor overwrites this, so it points at the last menu built, not necessarily the
     * one on screen.
     */
    public static ControllerMenu controllerMenu = null;

    /**客服*/
    public FloatMenuItem Service;

    /**个人中心*/
    public FloatMenuItem userCenter;

    public ControllerMenu(Context context, WindowManager windowManager, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.wm = windowManager;
        controllerMenu = this;
        init();
    }

    /**
     * Takes its context from the anchor view, so that view must already have a usable context.
     */
    public ControllerMenu(@NonNull View view, WindowManager windowManager) {
        super(view.getContext());
        if (view instanceof  FloatControlView){
            fView = (FloatControlView) view;
        }
        this.mContext = view.getContext();
        this.wm = windowManager;
        controllerMenu = this;
        init();
    }

    /**
     * Every item registers this view as its listener, but onClick acts only on the services and
     * user-center items; clicks on the others do nothing here.
     */
    private void init() {

        mainView = (LinearLayout) LayoutInflater.from(getContext()).inflate(GetResUtils.getLayoutId(mContext,"abc_dragon_menu"),null);
        /*添加布局文件*/

        //账号
        acctView = (LinearLayout)mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_account"));
        acctView.setOnClickListener(this);
        // Account and account-modify items start hidden, and nothing in this class makes them
        // visible again.
        acctView.setVisibility(View.GONE);
        //账号修改
        modifyAccView = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_modify_account"));
        modifyAccView.setOnClickListener(this);
        modifyAccView.setVisibility(View.GONE);
        acctImg = (ImageView) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_account_img"));
        acctTxt = (TextView) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_account_text"));

        //爱拍
        aipaiView = (LinearLayout)mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_aipai"));
        aipaiView.setOnClickListener(this);
        aipaiImg = (ImageView) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_aipai_img"));
        aipaiTxt = (TextView)  mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_aipai_text"));


        // 个人中心
        userCenterView = (LinearLayout)mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_usercentry"));
        userCenterView.setOnClickListener(this);
        userCenterImg = (ImageView) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_usercentry_img"));
        userCenterTxt = (TextView)  mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_usercentry_text"));


        //论坛
        bbsView = (LinearLayout)mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_bbs"));
        bbsView.setOnClickListener(this);
        bbsImg = (ImageView) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_bbs_img"));
        bbsTxt = (TextView)  mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_bbs_text"));


        //客服
        servicesView = (LinearLayout)mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_services"));
        servicesView.setOnClickListener(this);
        servicesImg = (ImageView) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_services_img"));
        servicesTxt = (TextView)  mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_services_text"));

        //消息
        messageView = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_message"));
        messageImg = (ImageView) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_message_img"));
        messageView.setOnClickListener(this);

        //游戏专区
        gameZoneView = (LinearLayout)mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_gamezone"));
        gameZoneView.setOnClickListener(this);
        gameZoneImg = (ImageView) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_gamezone_img"));
        gameZoneTxt = (TextView)  mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_gamezone_text"));

        //公众号
        wxstoreView = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_wxstore"));
        wxstoreImg = (ImageView)  mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_wxstore_img"));
        wxstoreView.setOnClickListener(this);

        //新手
        newView = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_new"));
        newImg = (ImageView)  mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_new_img"));
        newView.setOnClickListener(this);

        //积分
        rankView = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_rank"));
        rankView.setOnClickListener(this);

        //成就
        achiveView = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_achieve"));
        achiveView.setOnClickListener(this);

        // 分享
        shareView = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_share"));
        shareView.setOnClickListener(this);
        // Share starts hidden as well; doMeasure toggles only the services and user-center items.
        shareView.setVisibility(View.GONE);

        //公告
        noticeView  = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_notice"));
        noticeView.setOnClickListener(this);


        //礼包
        giftView = (LinearLayout) mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_gift"));
        giftView.setOnClickListener(this);


        redPackageView  = (LinearLayout)mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_redpackage"));
        redpackageImg = (ImageView)  mainView.findViewById(GetResUtils.getId(mContext,"abc_dragon_item_redpackage_img"));
        redPackageView.setOnClickListener(this);

        // Wrap-content width lets the row grow past the screen and scroll horizontally, while its
        // height stays at the fixed dp value.
        addView(mainView,new LayoutParams(LayoutParams.WRAP_CONTENT, DimensionUtil.dip2px(getContext(),ControllerMenuHeightInDip)));
        // Runs after the row is added, so width and height are known before any caller positions
        // the window.
        doMeasure();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void addToWindow(int x, int y) {

        // A second call while the menu is shown would add the same view twice; this return
        // prevents that.
        if (isShow) {
            return;
        }
        setVisibility(View.VISIBLE);

        // Switches the message icon to its second drawable whenever the message item is visible at
        // show time.
        if (messageView.getVisibility() == View.VISIBLE) { //消息项可见时切换图标
            messageImg.setBackgroundResource(GetResUtils.getDrawableId(mContext,"abc_float_message2"));
        }

        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;

        // On P and later, lets the window extend into a short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                // Reflectively gets the app-ops service and runs checkOp. Only a result equal to
                // MODE_ALLOWED upgrades the type to TYPE_PHONE, and any exception leaves
                // TYPE_TOAST in place.
                try {
                    Class<?> c = Class.forName("android.content.Context");
                    Field f = c.getDeclaredField("APP_OPS_SERVICE");
                    f.setAccessible(true);
                    Object object = f.get(c);
                    if (!(object instanceof String)) {
                        params.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                    String appOpsService = (String) object;
                    // 得到system的getSystemService方法
                    object = c.getMethod("getSystemService", String.class).invoke(getContext(), appOpsService);

                    c = Class.forName("android.app.AppOpsManager");
                    f = c.getDeclaredField("MODE_ALLOWED");
                    f.setAccessible(true);

                    Method checkOp = c.getMethod("checkOp", int.class, int.class, String.class);
                    // 调用OP_SYSTEM_ALERT_WINDOW的checkOp方法，如果等于AppOpsManager.MODE_ALLOWED，则表示有浮窗权限
                    int result = (Integer) checkOp.invoke(object, 24, Binder.getCallingUid(), getContext().getPackageName());
                    if (result == f.getInt(c)) {
                        params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Reached below M and on N_MR1 itself.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input stays with the window underneath. Not touch-modal, so
        // touches outside the menu pass to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        params.x = x;
        params.y = y;

        if (mActivity != null) {
            //作为Activity的子窗口
            params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
            // 获取Activity窗口的Token
            IBinder windowToken = mActivity.getWindow().getDecorView().getWindowToken();
            // 设置浮动窗口的（Token）
            params.token = windowToken;
        }

        wm.addView(this, params);
        // set only once added, so a failed addView leaves the next call free to try again
        isShow = true;

    }


    /**移除当前菜单栏*/
    public void removeFromWindow() {
        if (!isShow) {
            return;
        }
        // The flag is cleared before removal, so a removeView that throws still leaves the menu in
        // the "not shown" state.
        isShow = false;
        setVisibility(View.GONE);
        if (wm != null) {
            try {
                wm.removeView(this);
            } catch (Exception e) {
                // 窗口可能已经被 remove
            }
        }
    }

    /**获得参数*/
    public WindowManager.LayoutParams getWMParams() {
        return params;
    }

    /**
     * Pushes the new params straight to the WindowManager, so the view must already be added;
     * otherwise updateViewLayout throws IllegalArgumentException.
     */
    public void setWMParams(WindowManager.LayoutParams params) {
        this.params = params;
        wm.updateViewLayout(this, params);
    }

    /**动态获取浮标菜单栏的宽高*/
    public void doMeasure() {
        Log.i("EDF","doMeasure() is done");

        // With no config, visibility is left as init set it, and width and height keep their
        // previous values.
        if(Global.floatViewConfig == null)
            return;

        //CustomerServiceSwitch 字段判断显示客服
        if(Global.floatViewConfig.getCustomerServiceSwitch().equals("1")){
            servicesView.setVisibility(View.VISIBLE);
            servicesView.setOnClickListener(this);
        }
        else{
            servicesView.setVisibility(View.GONE);
        }

        //PersonalCenterSwitch 字段判断显示个人中心
        if(Global.floatViewConfig.getPersonalCenterSwitch().equals("1")){
            userCenterView.setVisibility(View.VISIBLE);
            userCenterView.setOnClickListener(this);
        }else{
            userCenterView.setVisibility(View.GONE);
        }



        // Unspecified specs measure the row at its natural size. The width is therefore the full
        // content width, even when that is wider than the screen.
        int wspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int hspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mainView.measure(wspec,hspec);
        height = mainView.getMeasuredHeight();
        width = mainView.getMeasuredWidth();
        setHorizontalScrollBarEnabled(true);
        Log.i("EDF","Dragon Menu height = "+ height + "，Dragon Menu width = "+ width);
    }


    @Override
    public void onClick(View view) {


        if (view == servicesView) {//客服
            SdkApiProxy.getIGameSdk().showGameService(DragonControllerView.getInstance(mContext).mActivity);

        } else if (view == userCenterView) {//个人中心
            SdkApiProxy.getIGameSdk().showUserCenter(DragonControllerView.getInstance(mContext).mActivity);

        }


    }
}
