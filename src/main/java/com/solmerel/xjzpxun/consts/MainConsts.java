package com.solmerel.xjzpxun.consts;

/**
 * 全局状态
 */
public class MainConsts {
    /**
     * 当前回放的 id（取离线缩略图时用）
     */
    public static String PlayBackID = "";

    /**
     * 网络是否连接（由 NetworkChangeReceiver 更新）
     */
    private static boolean isConnected = true;

    public static void setIsConnected(boolean connected) {
        isConnected = connected;
    }
}
