/*
 * Constants shared with the broadcast receiver: the Intent extra key names, the integer codes it
 * switches on, and init message strings.
 */
package com.prinolix.radar.open;

public class MKSDKResultCode {

    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 0;

    public static final String SUCCESS_MSG = "初始化成功";
    public static final String CONFIG_FAIL_MSG = "请在游戏所在的Activity中初始化此配置";

    /**
     * Intent extra key names: the receiver reads the int result code under CODE and the JSON
     * payload under JSON_DATA.
     */
    public static final String CODE = "code";
    public static final String JSON_DATA = "data";

    public static final int ON_DESTORY = 17;
    public static final int ON_RESTART = 18;

}
