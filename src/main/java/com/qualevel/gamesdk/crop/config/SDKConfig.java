/*
 * Compile-time constants for the game code, product id, channel code, keys and third-party service
 * ids bundled with the game build. The strings "GAMECODE", "PTCODE" and "PRODUCTID" that
 * UserInformation and HttpRequestEntity pass to AtlasGameSDK.reflectSDKConfigValue match field
 * names here, so renaming those fields or those strings must be done together.
 */
package com.qualevel.gamesdk.crop.config;

/**
 * SDK中涉及到各个第三方平台所需的参数
 * 这些参数跟当前打包的游戏相关
 */
public class SDKConfig {
    /**
     * 当前游戏项目配置,应该唯一
     */
    public static  final String GAMECODE = "sf";
    /**
     * 渠道商创建项目的项目ID,每个游戏应该唯一
     */
    public static  final String PRODUCTID = "8";
    /**
     * 渠道信息,每个渠道商应该唯一
     */
    public static  final String PTCODE = "gmthai";
    /**
     * 密钥,保证传输数据的安全，应该唯一
     */
    public static  final String SECRETKEY = "YOUR_SECRET_KEY";
    /**
     * 游戏服务器与SDK通信的密钥,需要与服务器端一一对应
     */
    public static  final String PASSPORTKEY = "YOUR_PASSPORT_KEY";

    /********************************All Country通用 Start*************************************************/
    //facebook参数
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    //googleplay参数
    public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    //GA参数
    public static final String GA_USER_ID = "";

    //Chartboost参数
    public static final String CHARTBOOST_APP_ID = "";
    public static final String CHARTBOOST_APP_SIGNATURE = "";

    //Appflyer
    public static final String APPFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";

    //ADWords
    public static final String ADWORDS_APP_ID = "YOUR_ADWORDS_CONVERSION_ID";
    /**
     * The install and purchase labels below are used alongside ADWORDS_APP_ID, one label per
     * tracked event.
     */
    public static final String ADWORDS_APP_INSTALL_LABEL = "YOUR_ADWORDS_INSTALL_LABEL";
    /**
     * Held as a decimal string rather than a number, so any code that needs arithmetic on it must
     * parse it first.
     */
    public static final String ADWORDS_APP_INSTALL_VALUE = "0.00";
    public static final String ADWORDS_PURCHASE_LABEL = "YOUR_ADWORDS_PURCHASE_LABEL";

    public static final String LOCATION = "";

    //inmobi参数
    public static final String INMOBI_APP_ID = "";
    /********************************All Country通用 End*************************************************/
}
