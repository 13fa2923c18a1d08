/*
 * Lists the login types after the first two as icon buttons in rows of three under a fixed title,
 * for the screen reached through OTHER. The types come from SDKInitManager.sLoginArrays, and each
 * row is filled by LoginItemView.setItemViewsOnTop. Attaching and detaching the view record view
 * and exit events with the user id.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.util.Arrays;

public class OtherView extends LinearLayout {
    public OtherView(Context context, String examCheckReason) {
        super(context);
        configItems(context);
    }

    private void addTitleText(Context context, LinearLayout linearLayout) {
        TextView textView = new TextView(context);
        textView.setText("请选择登录方式");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void configItems(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addTitleText(context, linearLayout);
        handleItemView(context, linearLayout);
        addView(linearLayout);
    }

    private void handleItemView(Context context, LinearLayout linearLayout) {
        // With two entries or fewer only the title shows: the first two are on the login screen.
        if (SDKInitManager.sLoginArrays.length <= 2) {
            return;
        }
        String[] loginTypes = Arrays.copyOfRange(SDKInitManager.sLoginArrays, 2, SDKInitManager.sLoginArrays.length);
        // Number of full rows of three. 4 entries leave 2 types, so 0 full rows and one row of 2.
        // 7 entries leave 5 types, so one row of 3 plus a row of 2. 8 entries leave 6 types, so
        // two rows of 3.
        int dataCount = loginTypes.length / 3;
        // Height 0 with weight 1 makes the rows share the height equally; the same params object
        // is reused for every row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        if (dataCount == 0) {
            dataLessThan3(context, linearLayout, layoutParams, loginTypes);
        } else {
            dataMoreThan3(context, linearLayout, layoutParams, loginTypes, dataCount);
        }
    }

    private void dataMoreThan3(Context context, LinearLayout linearLayout, LinearLayout.LayoutParams layoutParams, String[] loginTypes, int dataCount) {
        for (int i = 0; i < dataCount; i++) {
            LinearLayout row = new LinearLayout(context);
            String[] morethan3LoginTypes = Arrays.copyOfRange(loginTypes, i * 3, i * 3 + 3);
            LoginItemView.getInstance().setItemViewsOnTop(row, morethan3LoginTypes);
            // Setting the 15dp top margin on the shared params also gives it to the remainder row
            // added after the loop.
            layoutParams.setMargins(0, AndroidSystemUtils.dp2px(context, 15), 0, 0);
            linearLayout.addView(row, layoutParams);
        }

        int extraDataCount = loginTypes.length % 3;
        if (extraDataCount == 0) {
            return;
        }
        // The last length % 3 types, those not covered by the full rows.
        String[] extraTypes = Arrays.copyOfRange(loginTypes, loginTypes.length - extraDataCount, loginTypes.length);
        dataLessThan3(context, linearLayout, layoutParams, extraTypes);
    }

    private void dataLessThan3(Context context, LinearLayout linearLayout, LinearLayout.LayoutParams layoutParams, String[] loginTypes) {
        LinearLayout firstRow = new LinearLayout(context);
        // setItemViewsOnTop also points LoginItemView's shared container at this row.
        LoginItemView.getInstance().setItemViewsOnTop(firstRow, loginTypes);
        linearLayout.addView(firstRow, layoutParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records a view event on attach and an exit event on detach.
        CommonUtils.doPointClickData(getContext(), "4_000_view", null, String.valueOf(Global.USER_ID));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonUtils.doPointClickData(getContext(), "4_000_exit", null, String.valueOf(Global.USER_ID));
    }
}
