/*
 * Opens the anti-addiction screens. Three dialog fragments are shown through the activity's
 * fragment manager, each with a Bundle of arguments. RealNameActivity is started with an isSignNDA
 * extra that selects the real-name flow or the agreement flow. Only the child-limit dialog guards
 * against repeats, using the shared Constant.isShowChildLimit flag.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrevan.baselib.log.EdfSLSUtils;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.plugin.antiaddiction.view.ChildLimit;
import com.torrevan.plugin.antiaddiction.view.NoticeView;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;
import com.torrevan.plugin.antiaddiction.view.TouristLimit;

import java.util.HashMap;

public class LimitDialogLauncher {
    public LimitDialogLauncher() {
    }

    public static void showChildLimit(Activity context, int type) {
        // Nothing here clears the flag, so after the first show every later call returns early
        // until other code resets it.
        if (Constant.isShowChildLimit) {
            LogUtils.e("EDF", "正在展示未成年人限制弹窗，无需再次展示。");
            return;
        }
        Constant.isShowChildLimit = true;
        ChildLimit childLimit = new ChildLimit();
        Bundle bundle = new Bundle();
        // "TipsType" carries the caller's type. TouristLimitManager always passes 1.
        bundle.putInt("TipsType", type);
        childLimit.setArguments(bundle);

        childLimit.show(context.getFragmentManager(), "child");
        // The view event is logged with Constant.CONTEXT, not with the activity passed in.
        EdfSLSUtils.minor_limit_time_view(Constant.CONTEXT, new HashMap<String, Object>());
    }

    public static void showNoticeView(Activity context, int type) {
        NoticeView noticeView = new NoticeView();
        Bundle bundle = new Bundle();
        bundle.putInt("TipsType", type);
        noticeView.setArguments(bundle);

        noticeView.show(context.getFragmentManager(), "notice");
    }

    public static void startRealNameActivity(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        // Runs before the activity starts. The agreement flow in startSignNdaActivity skips this
        // call and sets isSignNDA to true.
        CommonUtils.sdkRealnameStartV2(context);
        intent.putExtra("isSignNDA", false);
        context.startActivity(intent);
    }

    public static void showTouristLimit(Activity context) {
        // Only this launcher checks for a null activity. The others call getFragmentManager or
        // startActivity on it directly.
        if (context == null) {
            return;
        }
        TouristLimit touristLimit = new TouristLimit();
        Bundle bundle = new Bundle();
        touristLimit.setArguments(bundle);
        touristLimit.show(context.getFragmentManager(), "tourist");
    }

    public static void startSignNdaActivity(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("isSignNDA", true);
        context.startActivity(intent);
    }
}
