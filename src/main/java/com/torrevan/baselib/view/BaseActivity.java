/*
 * Base screen that runs its context and resources through DevUtil, and finds layouts, views,
 * strings and drawables by resource name through GetResUtils instead of by R constants. Its toast
 * goes through ToastUtils, so a subclass may call it from any thread.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

/**
 * Base of the SDK's screens. Subclasses set their content and call initView/initData themselves;
 * the text size does not follow the system font scale.
 */
public abstract class BaseActivity extends Activity {
    protected Activity mActivity;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap has to happen here, before any resource is read, so that every later lookup
        // uses the context DevUtil returns.
        super.attachBaseContext(DevUtil.attachBaseContext(newBase));
    }

    @Override
    public Resources getResources() {
        // Each getResources call hands the superclass's resources to DevUtil and returns its
        // result, so the adjustment applies on every call and not only once.
        return DevUtil.getResources(this, super.getResources());
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void showLoading();

    public abstract void cancelLoading();

    public int findLayoutId(String name) {
        return GetResUtils.getLayoutId(this, name);
    }

    public View findViewId(String name) {
        // findViewById gives null when no view in the current content has that id, so call this
        // only after the content view is set.
        return findViewById(GetResUtils.getId(this, name));
    }

    public int findStringId(String name) {
        return GetResUtils.getStringId(this, name);
    }

    public int findDrawableId(String name) {
        return GetResUtils.getDrawableId(this, name);
    }

    public void toast(String msg) {
        ToastUtils.show(this, msg);
    }
}
