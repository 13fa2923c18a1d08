/*
 * Counts a player's unverified play time in whole minutes and shows the tourist-limit dialog,
 * which offers real-name verification, more unverified play or an account switch. One static
 * Handler on the main looper runs TICK once a minute. Each tick saves the played count in
 * SharedPreferences and, when the limit is reached, opens the limit dialog through
 * LimitDialogLauncher; it may also show a toast near the end. Pressing "now" or "later" restarts
 * the minute chain. pauseCounting and resumeCounting keep the unplayed part of the current minute
 * while the game is in the background, and sShowing holds the count still while a dialog is up.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.LimitDialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.util.TouristLimitManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import wendu.dsbridge.DWebView;

/**
 * 游客（未实名）限制弹窗。While tourist time is left (Constant.UNAUTHLIMITTIME minutes per account,
 * per day when RESTTOURISTLIMIT is on) the player may go on unverified; once it is used up only
 * real-name verification or another account remain. From the player's first choice the time is
 * counted once a minute until the account is verified or clear() turns touristEnabled off.
 */
public class TouristLimit extends DialogFragment implements View.OnClickListener {
    /**
     * Length of one counted minute in milliseconds, used both as the tick interval and as the full
     * delay after startCounting.
     */
    private static final long MINUTE = 60 * 1000;
    /**
     * Created by startCounting and null until then, which is why pauseCounting and resumeCounting
     * do nothing before the first button press in the dialog.
     */
    private static Handler sHandler;
    /**
     * The dialog last shown through show(). While it is non-null, ticks add no minutes but keep
     * rescheduling, so counting continues once it is dismissed.
     */
    private static TouristLimit sShowing;
    /** When the pending tick is due, in uptime; and what was left of its minute while the game is paused (0 while it plays). */
    private static long sTickAt;
    private static long sLeftWhilePaused;
    /**
     * A single shared Runnable, so removeCallbacks(TICK) always finds and cancels the one pending
     * tick before another is posted.
     */
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private Button nowButton;
    private Button laterButton;
    private Button switchButton;

    /**
     * Adds one played minute per call and reschedules itself. When it returns early without
     * postTick, the chain stops until startCounting runs again.
     */
    private static void tick() {
        Activity activity = Constant.CONTEXT;
        // With counting switched off or no Activity in Constant.CONTEXT, no tick is reposted, so
        // the count stays where it is.
        if (!TouristLimitManager.touristEnabled || activity == null) {
            return;
        }
        // If the account became verified during play, counting ends for good and any open limit
        // dialog is closed.
        if (!isUnverified()) { //已实名
            TouristLimitManager.touristEnabled = false;
            if (sShowing != null) {
                sShowing.dismissAllowingStateLoss();
            }
            return;
        }
        if (sShowing == null) {
            // Read, increment and write back. Example: 29 stored with a limit of 30 stores 30,
            // leaves remaining at 0 and opens the dialog; a count above the limit gives a negative
            // remaining and opens it too.
            int played = getPlayed(activity) + 1;
            getSp(activity).edit().putInt(playedKey(), played).apply();
            int remaining = Constant.UNAUTHLIMITTIME - played;
            if (remaining <= 0) {
                LimitDialogLauncher.showTouristLimit(activity);
            } else if (Constant.TOURISTTIPSSHOW && remaining <= Constant.AUTHTIPSTIME
                    && (Constant.AUTHTIPSTIME - remaining) % Math.max(1, Constant.FLOATINTERVAL) == 0) {
                // Reached only in the last AUTHTIPSTIME minutes and only every FLOATINTERVAL
                // minutes from the start of that window. Example: with AUTHTIPSTIME 10 and
                // FLOATINTERVAL 5, remaining 10 and 5 give a toast and 9 does not; Math.max(1, …)
                // turns a zero or negative interval into every minute instead of a division by
                // zero.
                String tips = ParseTextUtils.getRealnametext(activity, "NoRealNameTipsRemaining10Minutes");
                // A missing or empty text shows no toast; Html.fromHtml strips the text's markup
                // for the plain toast.
                if (!TextUtils.isEmpty(tips)) {
                    ToastUtils.show(activity, Html.fromHtml(tips).toString());
                }
            }
        }
        // Reached on every path past the verification check, including while the dialog is open,
        // so one tick is always pending during tourist play.
        postTick(MINUTE);
    }

    /**
     * Cancels any queued tick first so at most one is pending, and keeps the due time on the
     * uptime clock in sTickAt so pauseCounting can work out what is left of the minute.
     */
    private static void postTick(long delay) {
        sHandler.removeCallbacks(TICK);
        sTickAt = SystemClock.uptimeMillis() + delay;
        sHandler.postAtTime(TICK, sTickAt);
    }

    /** The game is in the background: its time there is no play time; what was played of the minute stays. */
    public static void pauseCounting() {
        // The zero check makes a second pause before a resume a no-op, so the remainder saved by
        // the first pause is not overwritten.
        if (sHandler != null && sLeftWhilePaused == 0) {
            sHandler.removeCallbacks(TICK);
            // At least 1, because 0 means "not paused". Example: tick due at uptime 100,000 and a
            // pause at 70,000 keeps 30,000 ms; an overdue tick keeps 1 ms.
            sLeftWhilePaused = Math.max(1, sTickAt - SystemClock.uptimeMillis());
        }
    }

    /** The next tick comes once the rest of the paused minute has been played. */
    public static void resumeCounting() {
        // A remainder is only reposted while counting is still on; after verification or an
        // account switch it is simply dropped.
        if (sHandler != null && TouristLimitManager.touristEnabled && sLeftWhilePaused > 0) {
            postTick(sLeftWhilePaused);
        }
        // Cleared in every case so the next pause records a fresh remainder.
        sLeftWhilePaused = 0;
    }

    /**
     * Removes the tick pending on the old Handler before replacing it, so two chains never run.
     * The part of a minute already played is dropped, and the next tick is a full minute away.
     */
    private static void startCounting() {
        if (sHandler != null) {
            sHandler.removeCallbacks(TICK);
        }
        sHandler = new Handler(Looper.getMainLooper());
        TouristLimitManager.touristEnabled = true;
        sLeftWhilePaused = 0;
        postTick(MINUTE);
    }

    /** Same test as antiStart: an empty status, THIRD_NOT or NPPA_NOT. */
    private static boolean isUnverified() {
        InitBean info = AntiAddictionManager.getInstance().getRealNameInfo();
        String status = info == null ? null : info.getRealNameStatus();
        return TextUtils.isEmpty(status) || "THIRD_NOT".equals(status) || "NPPA_NOT".equals(status);
    }

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences("antiTourist", Context.MODE_PRIVATE);
    }

    /**
     * Without the daily reset there is one counter per USERID that never resets. With it the key
     * ends in the current yyyyMMdd date at UTC+8, so the count starts again from 0 at midnight
     * there; keys of earlier days stay in the file.
     */
    private static String playedKey() {
        if (!Constant.RESTTOURISTLIMIT) {
            return "played_" + Constant.USERID;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        day.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return "played_" + Constant.USERID + "_" + day.format(new Date());
    }

    /** Tourist minutes played so far. */
    private static int getPlayed(Context context) {
        return getSp(context).getInt(playedKey(), 0);
    }

    /**
     * The dialog cannot be closed by the back key or an outside touch, so the player leaves it
     * only through one of the buttons. Layout and view ids are looked up by name through
     * GetResUtils.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        Context context = getDialog().getContext();
        View contentView = inflater.inflate(GetResUtils.getLayoutId(context, "antiaddiction_tourist"), container, false);
        DWebView contentWebView = (DWebView) contentView.findViewById(GetResUtils.getId(context, "addction_tourist_content"));
        nowButton = (Button) contentView.findViewById(GetResUtils.getId(context, "addction_tourist_now"));
        laterButton = (Button) contentView.findViewById(GetResUtils.getId(context, "addction_tourist_later"));
        switchButton = (Button) contentView.findViewById(GetResUtils.getId(context, "addction_tourist_switch"));
        nowButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        // 游客时长用完：只能实名或切换账号
        boolean expired = Constant.UNAUTHLIMITTIME - getPlayed(context) <= 0;
        // Once played minutes reach the limit (for example 60 of 60), "later" is hidden and
        // "switch" is shown; before that it is the other way round.
        laterButton.setVisibility(expired ? View.GONE : View.VISIBLE);
        switchButton.setVisibility(expired ? View.VISIBLE : View.GONE);
        String tips = ParseTextUtils.getRealnametext(context, expired ? "NoRealNameTipsExpires" : "NoRealNameTips");
        // A fixed 100% zoom keeps the HTML text at its own size whatever the system font scale is.
        contentWebView.getSettings().setTextZoom(100);
        if (!TextUtils.isEmpty(tips)) {
            contentWebView.loadDataWithBaseURL(null, tips, "text/html", "utf-8", null);
        }
        return contentView;
    }

    /**
     * "Switch" ends counting and reports code 201 with the switch-account string to the game's
     * callback, if one is set. "Now" and "later" both restart counting from a full minute, and
     * "now" also opens verification; if the time had run out and the player stays unverified, the
     * next tick opens the dialog again. Every button dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == switchButton) {
            TouristLimitManager.touristEnabled = false;
            AntiAddictionManager.AntiCallBack callBack = AntiAddictionManager.getInstance().getAntiCallback();
            if (callBack != null) {
                callBack.state(201, GetResUtils.getString(getActivity(), "antiaddiction_switch_account"));
            }
        } else {
            startCounting();
            if (v == nowButton) {
                LimitDialogLauncher.startRealNameActivity(getActivity());
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only clears the reference if it is still this instance, so a late dismissal of an older
        // dialog does not hide a newer one from tick().
        if (sShowing == this) {
            sShowing = null;
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Set before the commit, so a tick running right after show() already treats the dialog as
        // open. commitAllowingStateLoss lets the dialog be added even after the Activity has saved
        // its state.
        sShowing = this;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
