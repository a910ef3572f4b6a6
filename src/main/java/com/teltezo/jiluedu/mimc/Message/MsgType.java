/*
 * Int codes for user roles (USER_TYPE_) and message kinds (MSG_TYPE_), held in public static
 * fields that are not final and so can be reassigned. Values 200 and 300 occur in both groups, so
 * a code only has meaning next to the field it is compared with.
 */
package com.teltezo.jiluedu.mimc.Message;

public class MsgType {
    public static int USER_TYPE_SYS_ADMIN = 100;
    public static int USER_TYPE_TEACHER = 200;
    public static int USER_TYPE_TEACHER_AIDE = 201;
    public static int USER_TYPE_STUDENT = 300;

    public static int MSG_TYPE_TEXT = 200;
    public static int MSG_TYPE_SYS = 102;
    public static int MSG_TYPE_NOTICE = 103;
    public static int MSG_TYPE_VOTE = 400;
    public static int MSG_TYPE_LIVE_STATUS = 300;
    public static int MSG_TYPE_LIVE_MASTER_STATUS = 301;
    public static int MSG_TYPE_LIVE_USER_SILENT = 302;//用户禁言
    public static int MSG_TYPE_LIVE_USER_BEHAVIOR = 303;//用户行为信息
    public static int MSG_TYPE_LIVE_REVOKE_MSG = 304;//消息撤回
}
