/*
 * Shows a privacy-consent dialog whose text turns the two agreement titles into tappable links
 * that open the matching web pages. Its cancel and confirm buttons finish the dialog and notify an
 * optional listener. The static helper wires confirm to record consent in Global, refresh
 * LoginViewManager's privacy check state, and then continue with the caller's URL.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.view.LoginViewManager;

public class PrivacyCheckDialog extends BaseDialog implements View.OnClickListener{
    private final Activity mActivity;
    private Button cancelBtn,confirmBtn;
    private ConfirmListener mlistener;


    public interface CallbackWithParam<T> {
        void onCallback(T param);
    }

    /**
     * Cancel only closes the dialog. The callback receives url unchanged and runs after
     * Global.clickAgreement is set and the privacy check is refreshed, so the caller sees consent
     * already recorded.
     */
    public static void doNextAfterPrivacyCheckDialog(Activity activity,String url,CallbackWithParam<String> callback){
        new PrivacyCheckDialog(activity, new ConfirmListener() {
            @Override
            public void onConfirmClick() {
                Global.clickAgreement = true;
                LoginViewManager.getInstance().updatePrivacyCheck();
                callback.onCallback(url);
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }
    public PrivacyCheckDialog(Activity activity) {
        // Both constructors pass the tag "privacycheckdialog", which onClick must reuse when
        // finishing the dialog, plus a style resolved by name.
        super(activity,"privacycheckdialog", GetResUtils.getStyleId(activity,"SecondDialogStyle"));
        mActivity = activity;
        setLayoutByName("edf_privacy_check_dialog","edf_privacy_check_dialog");
    }

    private void initContentWithSpan() {
        TextView textView = (TextView) findViewId("edf_privacy_check_dialog_textView");

        String content = mActivity.getString(GetResUtils.getStringId(mActivity,"edf_privacy_check_content"));

        SpannableString spannableContent = new SpannableString(content);

        // 查找服务协议文本在完整内容中的位置
        int startIndex1 = content.indexOf("《服务协议》");
        // The span ends at start plus the marker's length, so the link covers exactly the
        // bracketed title, brackets included.
        int endIndex1 = startIndex1 + "《服务协议》".length();
        spannableContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LoginViewManager.getInstance().turnToWeb(Global.userAgreementUrl);
            }
        }, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range gets a fixed foreground color so the link stands out.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannableContent.setSpan(new ForegroundColorSpan(Color.parseColor("#F29948")), startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 查找隐私政策文本在完整内容中的位置
        int startIndex2 = content.indexOf("《隐私政策》");
        // Computed the same way as the first title's range, against the second bracketed marker.
        int endIndex2 = startIndex2 + "《隐私政策》".length();
        spannableContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LoginViewManager.getInstance().turnToWeb(Global.userPrivacyAgreementUrl);
            }
        }, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableContent.setSpan(new ForegroundColorSpan(Color.parseColor("#F29948")), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableContent);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without
        // this line the titles would be colored but inert.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }
    @Override
    public void initView() {
        cancelBtn = (Button)findViewId("edf_privacy_check_dialog_cancel_btn");
        confirmBtn = (Button)findViewId("edf_privacy_check_dialog_confirm_btn");

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Runs after the buttons are bound and relies on the layout the constructor already set.
        initContentWithSpan();

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Finishes the dialog first, then notifies the listener. The listener is null with the
        // one-argument constructor, so clicks then only close the dialog.
        if (v == cancelBtn){
            DialogManager.getInstance().finishDialog(PrivacyCheckDialog.this,"privacycheckdialog");
            if (mlistener!=null){
                mlistener.onCancelClick();
            }
        }else if (v == confirmBtn){
            DialogManager.getInstance().finishDialog(PrivacyCheckDialog.this,"privacycheckdialog");
            if (mlistener!=null){
                mlistener.onConfirmClick();
            }
        }
    }
    public interface ConfirmListener{
        void onCancelClick();
        void onConfirmClick();
    }

    public PrivacyCheckDialog(Activity activity, ConfirmListener listener) {
        super(activity,"privacycheckdialog", GetResUtils.getStyleId(activity,"SecondDialogStyle"));
        mActivity = activity;
        setLayoutByName("edf_privacy_check_dialog","edf_privacy_check_dialog");
        this.mlistener = listener;
    }
}
