/*
 * Holds the real-name settings and tip texts. parseRealNameConfig copies server settings into
 * static Constant fields. parseRealNameText caches the text bean in memory and writes each tip to
 * the "reName" SharedPreferences file. switchCode turns a charge-limit code into a tip read back
 * from that file, with placeholders filled in, and records which limit matched in the public
 * static limitType, so callers read limitType only after calling it. Tips come from the
 * preferences file, which persists across runs, so texts stored in an earlier run still serve
 * switchCode before parseRealNameText runs again.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;

public class ParseTextUtils {

    /**
     * Set only by parseRealNameText and null until that runs in this process, even when texts from
     * an earlier run are still stored.
     */
    private static RealNameTextBean sRealNameTextBean;
    private static final String REALNAMETEXT = "reName";
    /**
     * Set by switchCode to 1 through 5 for codes 4406 through 4410. Any other code leaves the
     * previous value as it was.
     */
    public static int limitType;

    public static RealNameTextBean getsRealNameTextBean() {
        return sRealNameTextBean;
    }

    /**
     * Removes every stored text, "version" included. The in-memory bean is kept, so
     * getsRealNameTextBean still returns it afterwards.
     */
    public static void clear(Context context) {
        getSp(context).edit().clear().apply();
    }


    private static SharedPreferences getSp(Context context) {
        // Uses the application context, so every caller opens the same "reName" file whatever
        // context it passes.
        return context.getApplicationContext().getSharedPreferences(REALNAMETEXT, Context.MODE_PRIVATE);
    }

    /**
     * Overwrites thirteen global Constant settings in one pass, and each call replaces all of
     * them. A null bean throws at the first getter, before any field changes.
     */
    public static void parseRealNameConfig(RealNameConfigBean realNameConfigBean) {
        Constant.GAMETIMELIMIT = realNameConfigBean.isOpenGameTimeLimit();
        Constant.NEEDLOGINAUTH = realNameConfigBean.isOpenLoginRealName();
        Constant.NEEDPAYAUTH = realNameConfigBean.isOpenChargeRealName();
        Constant.RESTTOURISTLIMIT = realNameConfigBean.isResetNoAuthLimit();
        Constant.AUTHTIPSTIME = realNameConfigBean.getPreTipsGameTime();
        Constant.NONAGELIMITTIME = realNameConfigBean.getMinorLimitGameTime();
        Constant.NONAGEPROHIBITTIME = realNameConfigBean.getMinorAntiAddictionTime();
        Constant.AUTHURL = realNameConfigBean.getRealNamePageUrl();
        // REPORTINTERVAL is read as seconds by TouristLimitManager.startTimer, which restarts with
        // it after each report.
        Constant.REPORTINTERVAL = realNameConfigBean.getReportingInterval();
        Constant.UNAUTHLIMITTIME = realNameConfigBean.getNoAuthLimitGameTime();
        Constant.FLOATINTERVAL = realNameConfigBean.getShowFloatInterval();
        Constant.TOURISTTIPSSHOW = realNameConfigBean.isOpenShowFloat();
        Constant.GAME_TIME_LIMIT_TYPE = realNameConfigBean.getGameTimeLimitType();
        LogUtils.e("TimerUtils", " TimerUtils details ==== " + realNameConfigBean.toString());
    }

    /**
     * Keeps the bean in memory and stores each text under a fixed key, with version saved as
     * "version". apply() writes to disk asynchronously, but reads see the new values at once. A
     * null getter result removes that key.
     */
    public static void parseRealNameText(Context context, String version, RealNameTextBean realNameTextBean) {
        sRealNameTextBean = realNameTextBean;
        // The keys written here are the ones switchCode and getRealnametext read, for example
        // "ChargeLimitTipsUnder12Age" and its parent-limit counterpart
        // "ParentLimitTipsChargeUnder12Age".
        getSp(context).edit().putString("version", version)
                .putString("ChargeLimitTip", realNameTextBean.getChargeLimitTip())
                .putString("ChargeLimitTipsAge12_16Single", realNameTextBean.getChargeLimitTipsAge12_16Single())
                .putString("ChargeLimitTipsAge12_16Month", realNameTextBean.getChargeLimitTipsAge12_16Month())
                .putString("ChargeLimitTipsAge16_18Month", realNameTextBean.getChargeLimitTipsAge16_18Month())
                .putString("ChargeLimitTipsAge16_18Single", realNameTextBean.getChargeLimitTipsAge16_18Single())
                .putString("ChargeLimitTipsNoRealName", realNameTextBean.getChargeLimitTipsNoRealName())
                .putString("ChargeLimitTipsUnder12Age", realNameTextBean.getChargeLimitTipsUnder12Age())
                .putString("NoRealNameTips", realNameTextBean.getNoRealNameTips())
                .putString("NoRealNameTipsExpires", realNameTextBean.getNoRealNameTipsExpires())
                .putString("NoRealNameTipsRemaining10Minutes", realNameTextBean.getNoRealNameTipsRemaining10Minutes())
                .putString("RealNameTips", realNameTextBean.getRealNameTips())
                .putString("RealNameTipsUnderAge", realNameTextBean.getRealNameTipsUnderAge())
                .putString("UnderAgeExpires", realNameTextBean.getUnderAgeExpires())
                .putString("agreement", realNameTextBean.getAgreement())
                .putString("UnderAgeNonGameHours", realNameTextBean.getUnderAgeNonGameHours())
                .putString("ParentLimitTipsLoginLimit", realNameTextBean.getParentLimitTipsLoginLimit())
                .putString("ParentLimitTipsLoginUnderAge", realNameTextBean.getParentLimitTipsLoginUnderAge())
                .putString("ParentLimitTipsChargeUnder12Age", realNameTextBean.getParentLimitTipsChargeUnder12Age())
                .putString("ParentLimitTipsChargeAge12_16Single", realNameTextBean.getParentLimitTipsChargeAge12_16Single())
                .putString("ParentLimitTipsChargeAge16_18Single", realNameTextBean.getParentLimitTipsChargeAge16_18Single())
                .putString("ParentLimitTipsChargeAge12_16Month", realNameTextBean.getParentLimitTipsChargeAge12_16Month())
                .putString("ParentLimitTipsChargeAge16_18Month", realNameTextBean.getParentLimitTipsChargeAge16_18Month())
                .apply();
    }

    public static String getRealnametext(Context context, String key) {
        // Returns null for a key that was never stored or that clear removed. switchCode turns
        // that null into "".
        return getSp(context).getString(key, null);
    }

    /**
     * Maps a limit code to its stored tip. For codes 4406–4410 the parent-limit text is chosen
     * only when ANTIADDICT_SOURCE_Pay is 1; a null or other value picks the regular text. For code
     * 4405, unknown codes and a text that is not stored the tip is "".
     */
    public static String switchCode(Context context, int code, int monthMoney) {
        String tips = "";
        switch (code) {
            case 4406: {
                // ANTIADDICT_SOURCE_Pay is an Integer, so the null check has to come before
                // intValue(); without it a null source would throw instead of falling back to the
                // regular text.
                Integer paySource = Constant.ANTIADDICT_SOURCE_Pay;
                if (paySource != null && 1 == paySource.intValue()) {
                    tips = getRealnametext(context, "ParentLimitTipsChargeUnder12Age");
                } else {
                    tips = getRealnametext(context, "ChargeLimitTipsUnder12Age");
                }
                limitType = 1;
                break;
            }
            case 4407: {
                Integer paySource = Constant.ANTIADDICT_SOURCE_Pay;
                if (paySource != null && 1 == paySource.intValue()) {
                    tips = getRealnametext(context, "ParentLimitTipsChargeAge12_16Single");
                } else {
                    tips = getRealnametext(context, "ChargeLimitTipsAge12_16Single");
                }
                limitType = 2;
                break;
            }
            case 4408: {
                Integer paySource = Constant.ANTIADDICT_SOURCE_Pay;
                if (paySource != null && 1 == paySource.intValue()) {
                    tips = getRealnametext(context, "ParentLimitTipsChargeAge16_18Single");
                } else {
                    tips = getRealnametext(context, "ChargeLimitTipsAge16_18Single");
                }
                limitType = 3;
                break;
            }
            case 4409: {
                Integer paySource = Constant.ANTIADDICT_SOURCE_Pay;
                if (paySource != null && 1 == paySource.intValue()) {
                    tips = getRealnametext(context, "ParentLimitTipsChargeAge12_16Month");
                } else {
                    tips = getRealnametext(context, "ChargeLimitTipsAge12_16Month");
                }
                limitType = 4;
                break;
            }
            case 4410: {
                Integer paySource = Constant.ANTIADDICT_SOURCE_Pay;
                if (paySource != null && 1 == paySource.intValue()) {
                    tips = getRealnametext(context, "ParentLimitTipsChargeAge16_18Month");
                } else {
                    tips = getRealnametext(context, "ChargeLimitTipsAge16_18Month");
                }
                limitType = 5;
                break;
            }
            // 4405 shows the notice dialog with type 2 and then falls through to default, so tips
            // stays "" and limitType is left as it was. The cast needs the context to be an
            // Activity, or it throws ClassCastException.
            case 4405:
                LimitDialogLauncher.showNoticeView((Activity) context, 2);
            default:
                break;
        }

        if (tips == null) {
            return "";
        }
        String target;
        String monthMoneyText = String.valueOf(monthMoney);
        if (tips.contains("minorRechargeLimitDesc")) {
            target = tips.replace("minorRechargeLimitDesc", "https://minorRechargeLimitDesc");
        } else {
            target = tips;
        }

        // Every placeholder is filled only when monthMoney is zero or more. With 200, "limit
        // ${monthMoney}" becomes "limit 200"; with -1 the text is returned with the placeholder
        // still in it.
        if (target.contains("${monthMoney}") && monthMoney >= 0) {
            return target.replace("${monthMoney}", monthMoneyText);
        } else {
            return target;
        }
    }
}
