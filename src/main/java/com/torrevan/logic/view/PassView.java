/*
 * Shows a row of four single-digit boxes and, when any box is tapped, a numeric keyboard in a
 * popup at the bottom that fills the boxes from left to right. currentIndex is the state shared by
 * the key handler, getPass and clearall: it points at the last filled box, with -1 meaning none.
 * The keyboard is built on the first showKeyboard call. A watcher on the fourth box joins the four
 * digits and closes the popup once that box gets a digit. setOnFinishInput has to run before the
 * keyboard opens, since both showing and hiding report to its listener.
 */
package com.torrevan.logic.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.util.HashMap;

public class PassView extends LinearLayout implements View.OnClickListener {
    private TextView[] tvList;
    private TextView[] tv;
    private View view;
    private OnPasswordInputFinish listener;
    private Context context;
    /**
     * Stays null until the fourth box has been filled after setOnFinishInput; clearall does not
     * reset it.
     */
    private String strPassword; //获取密码
    private LinearLayout psw_content_ll;
    private ImageView iv_del; // 清除密码
    private PopupWindow popupWindow;
    private int currentIndex = -1; // 用于记录当前输入密码格位置
    private View popupView; // 自定义键盘
    private TranslateAnimation animation;
    /**
     * Maps each key's resource id to the text it enters, "0" to "9" or "del". initKeyid fills it
     * on the first showKeyboard call; the key handler and getKeyid read it.
     */
    private HashMap<Integer, String> keymap = new HashMap<Integer, String>();

    /**
     * 初始化
     */

    public PassView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化键盘ID
     */
    private void initKeyid() {
        keymap.put(GetResUtils.getId(context, "pay_keyboard_zero"), "0" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_one"), "1" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_two"), "2" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_three"), "3" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_four"), "4" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_five"), "5" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_sex"), "6" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_seven"), "7" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_eight"), "8" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_nine"), "9" );
        keymap.put(GetResUtils.getId(context, "pay_keyboard_del"), "del" );
    }

    /**
     * 初始化控件
     */
    private void init(Context context) {
        this.context = context;
        int edf_verificationcode_item_code = GetResUtils.getLayoutId(context,"edf_verificationcode_item_code");
        view = View.inflate(context, edf_verificationcode_item_code, null);
        // 获取按钮


        tvList = new TextView[4];

        tvList[0] = (TextView) view.findViewById(GetResUtils.getId(context,"text_box1"));
        tvList[1] = (TextView) view.findViewById(GetResUtils.getId(context,"text_box2"));
        tvList[2] = (TextView) view.findViewById(GetResUtils.getId(context,"text_box3"));
        tvList[3] = (TextView) view.findViewById(GetResUtils.getId(context,"text_box4"));

        // All four boxes share one handler, so tapping any of them opens the keyboard; where a
        // digit lands depends on currentIndex, not on which box was tapped.
        for (int i = 0; i <= 3; i++)
            tvList[i].setOnClickListener(this);
        this.addView(view);


    }

    /**
     * 弹出自定义数字键盘
     */
    public void showKeyboard() {
        // keymap, the key views, their listeners and the slide-in animation are created only on
        // the first call; later calls reuse them.
        if (popupWindow == null) {
            initKeyid();
            int edf_verificationcode_input_keyboard = GetResUtils.getLayoutId(context,"edf_verificationcode_input_keyboard");
            popupView = LayoutInflater.from(context).inflate(edf_verificationcode_input_keyboard, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // setOnFinishInput must be called before the keyboard is first shown, because
                    // listener is used here and in onshow without a null check.
                    listener.onHide();
                }
            });
            // The background drawable, with focusable and outside-touchable, lets a touch outside
            // the keyboard close the popup, which runs the dismiss listener above.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);


            // Slot i holds the key for digit i, because getKeyid looks each key up by its digit
            // text.
            tv = new TextView[10];
            tv[0] = (TextView) popupView.findViewById(getKeyid("0"));
            tv[1] = (TextView) popupView.findViewById(getKeyid("1"));

            tv[2] = (TextView) popupView.findViewById(getKeyid("2"));
            tv[3] = (TextView) popupView.findViewById(getKeyid("3"));

            tv[4] = (TextView) popupView.findViewById(getKeyid("4"));
            tv[5] = (TextView) popupView.findViewById(getKeyid("5"));

            tv[6] = (TextView) popupView.findViewById(getKeyid("6"));
            tv[7] = (TextView) popupView.findViewById(getKeyid("7"));
            tv[8] = (TextView) popupView.findViewById(getKeyid("8"));
            tv[9] = (TextView) popupView.findViewById(getKeyid("9"));
            iv_del = (ImageView) popupView.findViewById(getKeyid("del"));
            //为键盘按键设置监听器
            OnClickListener keylistener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = keymap.get(v.getId());
                    if (number.equals("del") == true) {
                        // The test holds only when currentIndex is 0 or more, so delete does
                        // nothing on empty boxes; e.g. with two digits entered, currentIndex 1
                        // clears tvList[1] and drops to 0.
                        if (currentIndex - 1 >= -1) {
                            tvList[currentIndex--].setText("");  //清除退格
                        }
                    } else {
                        getPass(number);  //录入密码
                    }

                }
            };
            for (int i = 0; i <= 9; i++)
                tv[i].setOnClickListener(keylistener);
            iv_del.setOnClickListener(keylistener);

            // Slides the keyboard up over 200 ms, speeding up as it goes, from one parent height
            // below its place to its final position.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);


        }
        // A popup that is already showing is dismissed first, which fires onHide, so a repeated
        // call reports onHide and then onshow.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
        listener.onshow();
    }


    /**
     * 清除输入信息
     */
    public void clearall() {
        // Empties every box and sets currentIndex back to -1 so the next digit goes to the first
        // box.
        for (TextView textView : tvList) {
            textView.setText("");
            currentIndex = -1;
        }
    }


    /**
     * 根据按键值获取按键控件ID
     */
    public int getKeyid(String number) {
        // Scans every entry for a matching value and returns 0 when no key has that text; keymap
        // is empty until showKeyboard has run initKeyid.
        int keyId = 0;
        for (int id : keymap.keySet()) {
            if (keymap.get(id).equals(number))
                keyId = id;
        }
        return keyId;
    }

    /**
     * 输入密码
     */
    public void getPass(String number) {
        // Takes a digit only while currentIndex is -1 to 2, moving it to the next box first; e.g.
        // at 2 the digit goes to tvList[3], and at 3 more digits are ignored until a delete.
        if (currentIndex >= -1 && currentIndex < 3) {
            tvList[++currentIndex].setText(number);
        }

    }

    /**
     * 返回密码信息
     */
    public String getStrPassword() {
        return strPassword;
    }

    @Override
    public void onClick(View v) {
        if(context != null){
            // 事件打点
            CommonUtils.doPointClickData(context, "3_004_click", null, String.valueOf(Global.USER_ID));
        }
        showKeyboard();
    }

    /**
     * 设置输入完成的回调
     */
    public void setOnFinishInput(final OnPasswordInputFinish listener) {
        this.listener = listener;
        // Only the fourth box is watched: getPass fills boxes strictly in order, so text there
        // means all four hold a digit.
        tvList[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 means a digit was just set; a delete sets this box to empty and does
                // not reach the finish path.
                if (s.toString().length() == 1) {
                    strPassword = "";//每次触发都要先将strPassword置空，再重新获取，避免由于输入删除再输入造成混乱
                    for (int i = 0; i <= 3; i++) {
                        strPassword += tvList[i].getText().toString().trim();
                    }
                    // Dismissing also triggers the popup's dismiss listener and so onHide;
                    // strPassword is already joined when inputFinish is called.
                    popupWindow.dismiss();
                   listener.inputFinish();
                }
            }
        });
    }

    public PassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public PassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
