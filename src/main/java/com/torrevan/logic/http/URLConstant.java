/*
 * Holds the server hosts and endpoint paths for the SDK's requests. There is a live host and a
 * test host, plus relative paths for init, the login variants, privacy agreement, activation and
 * role reports, SMS codes, binding and payment. Relative paths end in '?', so a query string can
 * follow host plus path with no extra separator. The verification-report entry is a full URL with
 * no '?'. Fields without final can be reassigned at runtime, and every reader sees the new value.
 */
package com.torrevan.logic.http;

/**
 * @description: 接口URL
 */
public class URLConstant {
    /**
     * BaseUrl
     */
        public static String BASE_URL_HOST="https://sdkapi.gamesdk.example";//线上环境
    /**
     * Final, unlike the live host above it, so it cannot be swapped in place. Choosing between the
     * two hosts happens wherever the base host is read or assigned.
     */
    public static final String TEST_BASE_URL_HOST = "https://sdktest.gamesdk.example"; //测试环境

    /*******接口*********/

    /**
     * sdk 初始化接口
     */
    public static final String SDK_INIT = "/login/user/init?";

    /**
     * 试玩登录
     */
    public static final String TOURIST_LOGIN = "/login/user/login/visitor?";

    /**
     * 微信登录
     */
    public static final String WECHAT_LOGIN = "/login/user/login/wechat?";

    /**
     * xjLeague登录
     */
    public static final String XJ_LEAGUE_LOGIN = "/login/user/login/xjLeague?";

    /**
     * OPPO登录
     */
    public static final String OPPO_LOGIN = "/login/user/login/third/oppo?";

    /**
     * 字节跳动登录
     */
    public static final String BYTE_DANCE_DOUYIN_LOGIN = "/login/user/login/third/byte_dance?";

    /**
     * TapTap登录
     */
    public static final String TAP_TAP_LOGIN = "/login/user/login/third/tap_tap?";

    /**
     * 账号密码登录
     */
    public static final String ACCOUNT_PSD_LOGIN = "/login/user/login/customer?";

    /**
     * 账号密码注册
     */
    public static final String ACCOUNT_PSD = "/login/user/register/customer?";

    /**
     * 手机号验证码登录
     */
    public static final String PHONE_VERIFY_CODE_LOGIN = "/login/user/login/mobile?";

    /**
     * 一键登录
     */
    public static final String ONE_KEY_LOGIN = "/login/user/login/onekey?";

    /**
     * QQ登录
     */
    public static final String QQ_LOGIN = "/login/user/login/qq?";


    /**
     * 获取隐私协议
     */
    public static String GET_PRIVACY_TEXT = "/login/user/getTipsAgreement?";
    /**
     * Non-final like the privacy-text path above, so either path can be replaced at runtime.
     */
    public static String UPDATE_AGREE_PRIVACY = "/login/user/agreement/save?";
    /**
     * 首次激活上报
     */
    public static String FIRST_ACTIVATION_REPORT = "/login/user/activation/report?";
    /**
     * 获取浮标配置
     */
    public static final String GET_BUOY_CONFIGS = "/login/other/buoy?";


    /**
     * Ends in '?' like the other relative paths, so parameters are appended directly.
     */
    public static final String TOKEN_LOGIN = "/login/token/login?";
    /**
     * Starts empty and is non-final, so a value has to be assigned at runtime before it carries
     * anything.
     */
    public static String PAY_REFERER = ""; //支付的Referer值

    /**
     * 获取发送短信验证码
     */
    public static final String SEND_VERIFY_CODE = "/login/verifyCode/send?";

    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE_NUM = "/login/user/bind/mobile?";

    /**
     * 预下单
     */
    public static final String PRE_ORDER_PAY = "/charge/pay/preOrder?";

    /**
     * 获取字节跳动游戏code
     */
    public static final String BYTE_DANCE_GET_GAME_CODE = "/login/user/login/byte_dance/gameCode?";

    /**
     * 获取阿里云日志服务token
     */
    public static final String GET_ALIYUN_SLS_TOKEN = "/login/other/slsToken?";
    /**
     * Non-final, so the scan-code pre-order path can be reassigned while the SDK runs.
     */
    public static String UPDATE_PC_SCAN_CODE_PAY = "/charge/pay/pc/scanCode/preOrder?"; // pc扫码预下单
    /**
     * 验证上报
     */
    public static final String PAY_MEDIAREPORT_INIT = "https://bireport.gamesdk.example/api/sdk/report_verification";

    /**
     * Non-final, like the scan-code pay path above it.
     */
    public static String UPDATE_PC_SCAN_CODE_LOGIN = "/login/pc/scanCode/login?"; //PC扫码登录
    /**
     * Final relative path; a query string goes straight after the '?'.
     */
    public static final String ROLE_INFO_REPORT="/login/roleInfo/event/report?";  //角色上报

    /**
     * Non-final, so it can be reassigned at runtime.
     */
    public static String BIND_ACTIVATION_CODE = "/login/activeCode/bind?";

    /**
     * These four are final relative paths, each ending in '?' for a query string appended after
     * host plus path.
     */
    public static final String REPORT_CLICK_USER="/login/click/user?"; //点击用户上报
    public static final String GET_OAID_CHECK="/login/other/oaidCheck?";  //oaid校验
    public static final String PAY_CONSULT="/charge/pay/queryResult?";  //支付结果查询
    public static final String INIT_PAY="/charge/pay/payInit?";  //支付初始化
}
