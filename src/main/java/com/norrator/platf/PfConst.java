/*
 * Integer codes for the JSON protocol between the game and PfMgr. PfMgr.exeMessage reads a
 * message's "id" and picks a handler by comparing it with these values. Replies and SDK callbacks
 * sent back through Untils.callPf carry one of these values in their own "id" field. SubId values
 * sit one level deeper, in "param.subid" of an OrderId message.
 */
package com.norrator.platf;

public class PfConst {
    // 登录
    public static final int LoginId = 1;
    // 进入游戏
    public static final int EnterId = 2;
    // 上报角色成长信息
    public static final int TriggerLTId = 3;
    // 支付
    public static final int PayId = 4;
    // 登出
    public static final int LogoutId = 5;
    // 退出游戏
    public static final int ExitId = 6;
    // 打开年龄分级界面
    public static final int AgeId = 7;
    // 获取公告信息
    public static final int NoticeId = 8;
    // 请求当前服信息
    public static final int CurSerId = 9;
    // 获取设备信息
    public static final int DevId = 10;
    // 获取所有服信息
    public static final int AllSerId = 11;
    // 获取问卷
    public static  final int SurveysId = 12;
    // 打开问卷
    public static final int OpSurvey = 13;
    // 上报角色信息
    public static final int SRoleId = 31;

    public static final int UAgreement = 23;
    //是否支持客服
    public final static int SupportKf = 24;
    //打开客服
    public static final int OpenKf = 25;
    public static final int SupportCenter = 26;
    //打开个人中心
    public static final int openCenter = 27;
    /**
     * Sent to the game by onLogout.
     */
    public static final int ExitSdk = 28;

    /**
     * Only compared with "param.subid" inside an OrderId (101) message, so they can reuse the
     * values of the top-level ids without clashing; for example, subid 1 is not LoginId.
     */
    public static final int SubId1 = 1;
    public static final int SubId2 = 2;
    public static final int SubId3 = 3;
    public static final int SubId4 = 4;
    public static final int SubId5 = 5;
    public static final int SubId6 = 6;
    public static final int SubId7 = 7;
    public static final int SubId8 = 8;
    public static final int SubId9 = 9;
    public static final int SubId10 = 10;

    /**
     * A message with this id goes to PfMgr.exeOrders, which dispatches further on "param.subid".
     */
    public static final int OrderId = 101;
    public static final int ReqComId = 102;
}
