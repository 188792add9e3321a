/*
 * Links the game's native code with Java. getOrder takes a pay code from the native side and posts
 * it as message 10001 to the handler stored by init, so init must run first or getOrder throws
 * NullPointerException. The native methods carry results back as strings, and the native library
 * that implements them must be loaded before any is called.
 */
package com.talderix.xiaochu;

import android.os.Handler;
import android.os.Message;

public class JniTestHelper {

    private static Handler mHandler = null;
    public static void init(Handler handler) {
        mHandler = handler;
    }

    /**
     * The game asks to pay for an item. The answer comes back through getOrderResult.
     */
    public static void getOrder(String paycode) {
        Message msg = mHandler.obtainMessage(10001);
        msg.obj = paycode;
        msg.sendToTarget();
    }

    public static native void playVideoFinished(String iResult);
    
    
    
    public static native void queryUserInfoResult(String iResult);
    public static native void getLoginResult(String iResult);

    // 体力相关.
    public static native void CollectTiliResult(String iResult);
    public static native void CollectAllTiliResult(String iResult);
    public static native void giveTiliResult(String iResult);
    public static native void giveAllTiliResult(String iResult);
    public static native void getTiliInfoResult(String iResult);

    // 邮件相关.
    public static native void getSystemMail(String iResult);
    public static native void getFriendMail(String iResult);
    public static native void dealFriendMailResult(String iResult);
    public static native void sendGiftResult(String iResult);

    // 好友相关.
    public static native void getFriendInfoResult(String iResult);
    public static native void getRecommendFriendInfoResult(String iResult);
    public static native void addFriendResult(String iResult);
    public static native void deleteFriendResult(String iResult);
    public static native void inviteNewUserResult(String iResult);

    /**
     * PayDlg calls this with "100" when its Cancel button is pressed.
     */
    public static native void getOrderResult(String iResult);
    public static native void getRewardResult(String iResult);

    // 排行榜.
    public static native void getGateRank(String iResult);

    // 兑换码.
    public static native void exchangeCdKeyResult(String iResult);
    public static native void exitGame(String iResult);

}
