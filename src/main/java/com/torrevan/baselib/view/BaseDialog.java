package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import com.torrevan.baselib.utils.GetResUtils;

/**
 * Base of the SDK's dialogs. The constructor leaves the content to setLayoutByName, so a subclass
 * can set its own fields first; setLayoutByName then runs initView and initData.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Activity activity, String dialogName) {
        super(activity);
    }

    public BaseDialog(Activity activity, String dialogName, int themeResId) {
        super(activity, themeResId);
    }

    /** Sets the layout for the current orientation (the second one in landscape) and builds the views. */
    public void setLayoutByName(String portraitLayout, String landscapeLayout) {
        boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GetResUtils.getLayoutId(getContext(), landscape ? landscapeLayout : portraitLayout));
        initView();
        initData();
    }

    public View findViewId(String name) {
        return findViewById(GetResUtils.getId(getContext(), name));
    }

    public abstract void initView();

    public abstract void initData();
}
