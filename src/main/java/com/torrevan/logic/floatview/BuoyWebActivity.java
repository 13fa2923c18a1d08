/*
 * Hosts a full-screen DWebView whose address comes from the "url" extra, and lets that address's
 * display_mode values set the screen orientation and place a back/forward/refresh bar at the top,
 * at the bottom, or hide it. Each in-page navigation goes through shouldOverrideUrlLoading: links
 * with an "outside" query are handed to another app through ACTION_VIEW, display_mode links re-lay
 * out the views, other links dock the bar at the bottom, and then http(s) addresses load in the
 * view. mLoadUrlStr tracks the page to reload on refresh or rotation, and a rotation tears down
 * and rebuilds the whole view tree. File uploads pass through a storage-permission check and
 * startActivityForResult, and each pending upload callback is answered and then cleared.
 */
package com.torrevan.logic.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidBug5497Workaround;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.utils.WebviewTool;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.dialog.LoadingDialog;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.SDKInitManager;

import wendu.dsbridge.DWebView;

/**
 * Serves as the click listener for the toolbar views and as the JSBridgeBase.JSInterface handed to
 * FloatJsBridge in initwebView.
 */
public class BuoyWebActivity extends BaseActivity implements View.OnClickListener, JSBridgeBase.JSInterface {

    private DWebView mDWebView;
    private LinearLayout mWebUtilsBarLl;
    private ImageView mWebBackIv, mWebForwardIv, mWebRefreshIv;
    private LinearLayout mWebBackGameLl;
    private LoadingDialog waitingDialog = null;
    private FloatJsBridge mJSbridge;
    /**
     * Holds the http(s) address that refresh and rotation reload; it is updated by navigation and
     * by history moves in getBackForwardUrl.
     */
    private String mLoadUrlStr;
    /**
     * Set to true by a rotation to portrait and to false by one to landscape; only
     * getBackForwardUrl reads it.
     */
    private boolean isServicePage;
    /**
     * Kept from onShowFileChooser so that showFileChooser can still build the picker intent after
     * an asynchronous permission result.
     */
    private WebChromeClient.FileChooserParams mFileChooserParams;
    /**
     * Chooses which bundled error page onReceivedError shows: index2.html when the bar is hidden,
     * index.html when it is shown.
     */
    private boolean isWebUtilsBarHidden;
    private String mStartLoadUrl;

    /**
     * Pending single-Uri callback set by the openFileChooser overloads; onActivityResult answers
     * it only when mUploadCallbackAboveL is null.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;



    /**
     * Request code shared by every chooser launch, so onActivityResult cannot tell which launcher
     * started it and falls back on which callback is pending.
     */
    private int FILE_CHOOSER_RESULT_CODE = 12;

    /**
     * Passed to FloatJsBridge; a message with code 100 shows the floating view the same way
     * exitWebToGame does, but does not finish this activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                DragonControllerView.getInstance(SDKInitManager.getMainActivity()).showDragon(0, 100);
            }
        }
    };

    /**
     * Puts the address under the "url" extra, which is the only key onCreate reads.
     */
    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setClass(activity, BuoyWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature inside it throws once
        // content has been added.
        fullScreenAdaptor();
        mActivity = this;
        // Both fields start from the same extra: mStartLoadUrl stays fixed, while mLoadUrlStr
        // follows navigation.
        mStartLoadUrl = mLoadUrlStr = getIntent().getStringExtra("url");
        Log.e("EDF", "FloatWebActivity==" + getClass().getName());
        setContentView(findLayoutId("edf_float_web_layout"));
        // initView runs before initwebView because initwebView uses mDWebView and the toolbar
        // views that initView looks up.
        initView();
        initData();
        initwebView();
        AndroidBug5497Workaround.assistActivity(mActivity);
    }

    private void fullScreenAdaptor() {
        // On API 28 and above, the window may draw into the display cutout along the short edges,
        // and the system UI flags hide both the status bar and the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //延伸显示区域到刘海区
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            //设置内容全屏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE//布局占满全屏
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // The fullscreen flag is applied on every API level, including those below the cutout
        // branch.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void initView() {
        mDWebView = (DWebView) findViewId("float_web_webview");
        mWebUtilsBarLl = (LinearLayout) findViewId("login_user_web_ll");
        mWebBackIv = (ImageView) findViewId("login_user_web_back");
        mWebBackIv.setOnClickListener(this);
        mWebForwardIv = (ImageView) findViewId("login_user_web_forward");
        mWebForwardIv.setOnClickListener(this);
        mWebRefreshIv = (ImageView) findViewId("login_user_web_refresh");
        mWebRefreshIv.setOnClickListener(this);
        mWebBackGameLl = (LinearLayout) findViewId("login_user_web_back_game");
        mWebBackGameLl.setOnClickListener(this);
        // Applies the starting URL's display_mode layout at once; setWebViewPosition returns
        // without changes when no bean comes back.
        setWebViewPosition(AndroidSystemUtils.setDisplayModeValue(mLoadUrlStr));
    }

    @Override
    public void updataNoticeView(int noticeNum) {

    }

    @Override
    public void initData() {

    }

    /**
     * Configures the view, installs the clients, then loads mLoadUrlStr; both onCreate and
     * refreshView call it after initView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initwebView() {
        WebSettings settings = mDWebView.getSettings();
        // JavaScript has to stay on for the DSBridge object registered below to be callable from
        // pages.
        settings.setJavaScriptEnabled(true);
        // A fixed 100 percent text zoom stops the system font-size setting from rescaling page
        // text.
        settings.setTextZoom(100);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //用于设置webview放大、缩小
        settings.setSupportZoom(true); // 是否支持缩放
        settings.setBuiltInZoomControls(true); // 设置出现缩放工具
        settings.setDisplayZoomControls(false); // 设置不显示缩放按钮

        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes every load, including refresh, fetch from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge receives this activity, the view, the user id as a string and mHandler, so
        // that JavaScript calls can reach the loading dialog and the floating view.
        mJSbridge = new FloatJsBridge(this, mDWebView, this, String.valueOf(Global.USER_ID), mHandler);
        // The bridge object is registered with a null namespace.
        mDWebView.addJavascriptObject(mJSbridge, null);
        mDWebView.setHorizontalScrollBarEnabled(false);
        mDWebView.setBackgroundColor(0);// 设置背景色
        mDWebView.setWebViewClient(new WebViewClient() {

            //加载报错时显示本地错误页，解决白页问题
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only these three error codes swap in a bundled page; any other error leaves the
                // WebView's own handling in place.
                if (errorCode == ERROR_CONNECT // = -6
                        || errorCode == ERROR_HOST_LOOKUP // = -2;
                        || errorCode == ERROR_TIMEOUT // = -8;
                ) {
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                    if (isWebUtilsBarHidden) {
                        view.loadUrl("file:///android_asset/local_edf/index2.html");
                    } else {
                        view.loadUrl("file:///android_asset/local_edf/index.html");
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//遇到证书认证错误时，拒绝加载
            }

            // Checked in order: an outside value of "1" opens the link in another app and keeps
            // this page, and "2" does the same and then closes the activity. If starting the other
            // app throws, control falls through to the shared load step at the end. A display_mode
            // link re-lays out the views, and any other link docks the toolbar at the bottom. The
            // method always returns true, so the WebView never navigates by itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断链接中是否跳外链
                if ("1".equals(getOutsideState(url))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        LogUtils.e(e, "EDF", "EDF Exception");
                    }
                } else if ("2".equals(getOutsideState(url))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                        exitWebToGame();
                        return true;
                    } catch (Exception e) {
                        LogUtils.e(e, "EDF", "EDF Exception");
                    }
                } else if (url.contains("display_mode")) {
                    Log.e("EDF", " mLoadUrlStr shouldOverrideUrlLoading = " + url);
                    // Only http(s) addresses are recorded, so a later refresh never reloads a
                    // custom scheme.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        mLoadUrlStr = url;
                    }
                    WebViewPositionBean positionBean = AndroidSystemUtils.setDisplayModeValue(url);
                    setWebViewPosition(positionBean);
                } else {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        mLoadUrlStr = url;
                    }
                    // Fresh LayoutParams drop any earlier top placement, so after visiting a
                    // top-bar page the bar moves back to the bottom.
                    mWebUtilsBarLl.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams webUtilsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Passing 0 as the subject clears a rule; the bar is pinned to the bottom, and
                    // the web view is placed above it by the bar's resource id.
                    webUtilsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    webUtilsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    webViewParams.addRule(RelativeLayout.BELOW, 0);
                    webViewParams.addRule(RelativeLayout.ABOVE, GetResUtils.getId(mActivity, "login_user_web_ll"));
                    mWebUtilsBarLl.setLayoutParams(webUtilsParams);
                    mDWebView.setLayoutParams(webViewParams);
                }

                // http(s) addresses load through WebviewTool. Any other scheme, such as "tel:123",
                // goes to ACTION_VIEW and then the activity closes; a failed launch is only
                // logged.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    WebviewTool.webviewLoadUrlInHandler(view, url);
                } else {
                    //处理非http和https开头的URL
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        exitWebToGame();
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }

                return true;
            }
        });
        mDWebView.setWebChromeClient(new FloatWebChromeClient());
        // When offline, a toast is shown and nothing loads, but both clients are already
        // installed, so refresh can retry later.
        boolean isConnected = AndroidSystemUtils.isNetworkConnected(mActivity);
        if (!isConnected) {
            toast(mActivity.getString(findStringId("network_disconnect")));
            return;
        }
        LogUtils.i("FloatWeb mLoadUrlStr== " + mLoadUrlStr);
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            //判断是否跳外链
            if ("2".equals(getOutsideState(mLoadUrlStr))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mLoadUrlStr));
                    mActivity.startActivity(intent);
                    exitWebToGame();
                } catch (Exception e) {
                    LogUtils.e(e, "EDF", "EDF Exception");
                }
            } else {
                // The dialog opened here closes when FloatWebChromeClient sees progress reach 100.
                showLoading();
                WebviewTool.webviewLoadUrlInHandler(mDWebView, mLoadUrlStr);
            }
        } else {
            // An empty or missing extra leaves the view blank; the toolbar still works, and
            // refresh also does nothing until a URL is recorded.
            Log.e("EDF", "floatWeb url is null");
        }
    }

    /**
     * Updates the toolbar icons from the history once a page finishes, and turns the page's
     * file-input requests into system picker launches.
     */
    public class FloatWebChromeClient extends WebChromeClient {//继承WebChromeClient

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100, each arrow is set to its normal or grey drawable according to canGoBack and
            // canGoForward, then the loading dialog closes.
            if (newProgress == 100) {//进度完成
                if (view.canGoBack()) {
                    mWebBackIv.setImageResource(findDrawableId("web_back"));
                } else {
                    mWebBackIv.setImageResource(findDrawableId("web_back_grey"));
                }
                if (view.canGoForward()) {
                    mWebForwardIv.setImageResource(findDrawableId("web_forward"));
                } else {
                    mWebForwardIv.setImageResource(findDrawableId("web_forward_grey"));
                }
                cancelLoading();
            }
            super.onProgressChanged(view, newProgress);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadCallbackBelow = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_RESULT_CODE);
        }

        /**
         * A callback still pending from an earlier request is answered with null before being
         * replaced, so only one upload request waits at a time.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }

            mUploadCallbackAboveL = filePathCallback;
            mFileChooserParams = fileChooserParams;
            // The method returns true even when no picker opens; the callback stays stored until a
            // later request or a result answers it.
            if (mActivity == null) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //向系统申请存储权限
                boolean firstRequestPermission = SharedPreferencesUtils.getBooleanValueFormXML(mActivity, "EDF_AGREEMENT_FILE", "EDF_NOT_FIRST_REQUEST_PERMISSION");
                boolean grantedPermission = DevUtil.checkPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (!grantedPermission) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                            firstRequestPermission) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                        ToastUtils.show(mActivity, GetResUtils.getString(mActivity, "not_authorized_ask_no_more"));
                    } else {
                        // Code 101 must match the check in onRequestPermissionsResult, which then
                        // opens the chooser or answers null.
                        ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                    }
                } else {
                    showFileChooser();
                }
            } else {
                showFileChooser();
            }
            // Returning true tells the WebView that this activity owns the callback and will
            // answer it.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadCallbackBelow = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_RESULT_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadCallbackBelow = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
        }
    }

    private void showFileChooser() {
        // The picker is built from the page's own FileChooserParams, so its accepted types follow
        // the page's input element. If no app can handle the intent, the request is answered with
        // null so the page is not left waiting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mFileChooserParams != null) {
            Intent intent = mFileChooserParams.createIntent();
            try {
                startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            } catch (ActivityNotFoundException e) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
                Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant opens the chooser. A denial answers null, records the flag that
        // onShowFileChooser reads, and shows a toast.
        if (101 == requestCode) {//获取写入权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mActivity != null) {
                LogUtils.i("EDF", "已获取写入权限");
                showFileChooser();
            } else {
                //权限请求失败
                if (mActivity != null && mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                    SharedPreferencesUtils.saveValueToXML(mActivity, "EDF_AGREEMENT_FILE", "EDF_NOT_FIRST_REQUEST_PERMISSION", true);
                    ToastUtils.show(mActivity, GetResUtils.getString(mActivity, "not_authorized_write_tips"));
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // getBackForwardUrl runs before goBack or goForward, because it reads the current index
        // before the history moves.
        if (v == mWebBackGameLl) {
            exitWebToGame();
        } else if (v == mWebBackIv) {
            if (mDWebView.canGoBack()) {
                getBackForwardUrl(mDWebView, true);
                mDWebView.goBack();
            }
        } else if (v == mWebForwardIv) {
            if (mDWebView.canGoForward()) {
                getBackForwardUrl(mDWebView, false);
                mDWebView.goForward();
            }
        } else if (v == mWebRefreshIv) {
            // Refresh reloads the recorded mLoadUrlStr rather than calling WebView.reload, so a
            // non-http page that is on screen is replaced by the last http(s) address.
            setWebviewLoadUrl();
        }
    }

    /**
     * finish is called first; the floating view is then shown through the main activity's
     * instance.
     */
    private void exitWebToGame() {
        finish();
        //通知显示浮标
        DragonControllerView.getInstance(SDKInitManager.getMainActivity()).showDragon(0, 100);
    }

    /**
     * Sets mLoadUrlStr to the URL of the entry about to be shown, and re-applies its display_mode
     * layout if it has one. Example: with history [start, page2] at index 1 after a rotation to
     * portrait, going back targets index 0. If the starting URL has display_mode, the starting
     * layout is restored and the method returns early. Any exception, such as an index out of
     * range, is only logged.
     */
    private void getBackForwardUrl(WebView mDWebView, boolean isBack) {
        try {
            WebBackForwardList backForwardList = mDWebView.copyBackForwardList();
            if (backForwardList != null && backForwardList.getSize() != 0) {
                int currentIndex = backForwardList.getCurrentIndex();
                mLoadUrlStr =  backForwardList.getItemAtIndex(isBack ? currentIndex - 1 : currentIndex + 1).getUrl();
                LogUtils.e(" getBackForwardUrl  loadUrl mLoadUrlStr: " + mLoadUrlStr);
                WebHistoryItem historyItem = null;
                Log.e("EDF", "mLoadUrlStr currentIndex =" + currentIndex + " backForwardListSize=" + backForwardList.getSize());
                if (isBack) {
                    if (1 == currentIndex && isServicePage && !TextUtils.isEmpty(mStartLoadUrl) && mStartLoadUrl.contains("display_mode")) {
                        mLoadUrlStr = mStartLoadUrl;
                        WebViewPositionBean webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(mLoadUrlStr);
                        setWebViewPosition(webViewPositionBean);
                        return;
                    } else {
                        historyItem = backForwardList.getItemAtIndex(currentIndex -1);
                    }
                } else {
                    historyItem = backForwardList.getItemAtIndex(currentIndex + 1);
                }
                if (historyItem != null) {
                    String loadUrl = historyItem.getUrl();
                    LogUtils.e(" backOrForwardUrl  loadUrl mLoadUrlStr: " + loadUrl);
                    if (loadUrl.contains("display_mode")) {
                        WebViewPositionBean positionBean = AndroidSystemUtils.setDisplayModeValue(loadUrl);
                        setWebViewPosition(positionBean);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log");
        }
    }


    /**
     * Orientation is chosen in this order: on API 26, SCREEN_ORIENTATION_BEHIND always. Otherwise
     * a gameScreenOrientation of 0 follows Global.GAME_SCREEN_ORIENTATION (1 portrait, 2 sensor
     * landscape, 0 behind, any other value unchanged). Otherwise screenOrientation 1 gives
     * portrait and every other value gives landscape. A null bean leaves everything unchanged.
     */
    private void setWebViewPosition(WebViewPositionBean webViewPositionBean) {
        if (webViewPositionBean == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (webViewPositionBean.getGameScreenOrientation() == 0) {
            switch (Global.GAME_SCREEN_ORIENTATION) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 0:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                    break;
            }
        } else if (1 == webViewPositionBean.getScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Orientation is applied even when the views are not yet looked up; only the bar's
        // visibility and position below need them.
        if (mWebUtilsBarLl == null) {
            return;
        }
        if (1 == webViewPositionBean.getWebUtilsBarVisible()) {
            mWebUtilsBarLl.setVisibility(View.VISIBLE);
            isWebUtilsBarHidden = false;
        } else {
            mWebUtilsBarLl.setVisibility(View.GONE);
            isWebUtilsBarHidden = true;
        }
        RelativeLayout.LayoutParams webUtilsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Position 0 pins the bar to the top with the web view below it; any other value pins it
        // to the bottom with the web view above it. The bar's rules apply even when it is GONE.
        if (webViewPositionBean.getWebUtilsBarPosition() == 0) {
            webUtilsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            webUtilsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webViewParams.addRule(RelativeLayout.ABOVE, 0);
            webViewParams.addRule(RelativeLayout.BELOW, GetResUtils.getId(mActivity, "login_user_web_ll"));
        } else {
            webUtilsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            webUtilsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            webViewParams.addRule(RelativeLayout.BELOW, 0);
            webViewParams.addRule(RelativeLayout.ABOVE, GetResUtils.getId(mActivity, "login_user_web_ll"));
        }
        mWebUtilsBarLl.setLayoutParams(webUtilsParams);
        mDWebView.setLayoutParams(webViewParams);
    }

    /**
     * Portrait sets isServicePage to true and landscape sets it to false; both rebuild the page
     * through refreshView. Any other orientation value changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)  {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isServicePage = true;
            refreshView();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isServicePage = false;
            refreshView();
        }
    }


    /**
     * Tears down the current WebView, inflates the layout again and reruns initView and
     * initwebView, so the page reloads from mLoadUrlStr and its back/forward history is lost.
     */
    private void refreshView() {
        if (mDWebView != null) {
            // The view loads empty content and clears its history, then is detached from its
            // parent before destroy, because a WebView should leave the view hierarchy before it
            // is destroyed.
            mDWebView.clearCache(true);
            mDWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                    null);
            mDWebView.clearHistory();
            ((ViewGroup) mDWebView.getParent()).removeView(mDWebView);
            mDWebView.destroy();
        }
        setContentView(findLayoutId("edf_float_web_layout"));
        initView();
        initwebView();
    }

    /**
     * Can be called at any time; the field is nulled even when the dialog was already hidden.
     */
    @Override
    public void cancelLoading() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
    }

    @Override
    public void showLoading() {
        // Any earlier dialog is closed first, so at most one loading dialog is shown at once.
        cancelLoading();
        if (mActivity != null) {
            waitingDialog = new LoadingDialog(mActivity);
            waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("=========onResume ========= ");
        // Resume and pause are forwarded to the WebView, guarded because onDestroy nulls the
        // field.
        if (mDWebView != null) {
            mDWebView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("=========onStop ========= ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("=========onPause ========= ");
        if (mDWebView != null) {
            mDWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Same teardown as refreshView, but the field is then nulled so later lifecycle callbacks
        // skip the view.
        if (mDWebView != null) {
            mDWebView.clearCache(true);
            mDWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                    null);
            mDWebView.clearHistory();
            ((ViewGroup) mDWebView.getParent()).removeView(mDWebView);
            mDWebView.destroy();
            mDWebView = null;
        }
        super.onDestroy();
        LogUtils.e("=========onDestroy ========= ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With no pending callback there is nothing to answer. A cancelled result or a missing
        // intent gives a null Uri. The array callback takes precedence over the single-Uri one.
        if (FILE_CHOOSER_RESULT_CODE == requestCode) {
            if (null == mUploadCallbackBelow && null == mUploadCallbackAboveL) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            //Android L以上机型
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadCallbackBelow != null) {//以下机型
                mUploadCallbackBelow.onReceiveValue(result);
                mUploadCallbackBelow = null;
            }
        }
    }

    /**
     * Builds the answer for the array callback and clears it, so each request is answered exactly
     * once.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result fills one entry per ClipData item; example: three picked
                // files with no data string give three Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When a data string is present it replaces any ClipData list with a one-element
                // array. A cancel leaves results null, and null is passed on.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * When offline, a toast is shown and nothing reloads; an empty mLoadUrlStr also loads nothing
     * and opens no dialog.
     */
    private void setWebviewLoadUrl() {
        boolean isConnected = AndroidSystemUtils.isNetworkConnected(mActivity);
        if (!isConnected) {
            toast(mActivity.getString(findStringId("network_disconnect")));
            return;
        }
        LogUtils.e("setWebviewLoadUrl mLoadUrlStr " + mLoadUrlStr);
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            showLoading();
            WebviewTool.webviewLoadUrlInHandler(mDWebView, mLoadUrlStr);
        }
    }

    //判断跳外链的状态
    public static String getOutsideState(String url) {
        // Returns the "outside" query value, or null when the parameter is absent or the URI is
        // opaque; for example "tel:123" is not hierarchical and gives null.
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri.getQueryParameter("outside") : null;
    }
}
