/*
 * Builds the key-value body of an SDK network request as a HashMap that first receives device, app
 * and channel fields from the UserInformation singleton and then the caller's own parameters.
 * Callers supply their parameters as a Bundle, a Map or a JSON string, and the matching
 * constructor merges them over the common fields. The filled map is sent either as a JSON string
 * through toString or getBytes, or as a string-only map through buildRequestEntityForSend. setPath
 * must be called before getPath, which combines the stored directory with an MD5 of the file name
 * for cache storage.
 */
package com.qualevel.gamesdk.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送网络请求的请求体，key-value形式需要发送到服务器端的消息内容
 * 通过buildRequestEntityForSend方法返回的Map，能够适应大部分的请求体
 */
public class HttpRequestEntity extends HashMap<String, Object> implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The public constants below are the wire key names callers use when they build request
     * parameters.
     */
    public static final String REQUESTID = "requestId";

    /**
     * SDK版本
     */
    public static final String SDKVERSION = "sdkVersion";

    /**
     * 渠道标识
     */
    public static final String PTCODE = "ptCode";

    /**
     * 平台
     */
    public static final String DEVICEPLATE = "devicePlate";

    /**
     * 游戏服务器
     */
    public static final String SERVERID = "serverId";

    /**
     * 游戏角色
     */
    public static final String ROLEID = "roleId";

    /**
     * 游戏角色名称
     */
    public static final String ROLENAME = "roleName";

    /**
     * 游戏服代码
     */
    public static final String SERVERCODE = "gameServerId";

    /**
     * 游戏角色等级
     */
    public static final String ROLELEVEL = "roleLevel";

    /**
     * 游戏id
     */
    public static final String GAMEID = "gameId";

    /**
     * 渠道id
     */
    public static final String CHANNELID = "channelId";

    /**
     * 成就id
     */
    public static final String ACHIEVEMENTID = "achievementId";

    public static final String STONE = "stone";

    /**
     * 用户id
     */
    public static final String USERID = "userId";

    /**
     *  订单号
     */
    public static final String ORDERID = "orderId";

    /**
     * 游戏订单id
     */
    public static final String CPORDERID = "cpOrderId";

    /**
     *产品代码
     */
    public static final String PRODUCTID = "productId";

    /**
     * 金币数量
     */
    public static final String GAMEPAY = "gamePay";

    /**
     * 本地货币金额
     */
    public static final String LOCALMONEY = "localMoney";

    /**
     * 本地货币单位
     */
    public static final String LOCALCURRENCY = "localCurrency";



    public static final String POST_ID = "postId";

    /**
     * 邀请我的人
     */
    public static final String INVITEES = "invitees";

    public static final String DATA = "data";

    public static final String TYPE = "type";

    /**
     * 补签分享类型
     */
    public static final String SHARE_TYPE = "shareType";

    /**
     * 补签天数
     */
    public static final String DIFFERENCE = "difference";

    /**
     * 记录类型
     */
    public static final String RECORD_LIST = "record_list";

    /**
     * 奖励id
     */
    public static final String REWARD_ID = "rewardId";

    /**
     * 领取类型
     */
    public static final String REWARD_TYPE = "rewardType";

    /**
     * 奖励列表
     */
    public static final String REWARD_LIST = "reward_list";



    /**
     * 授权码
     */
    public static final String AUTHCODE = "code";

    /**
     * 认证解绑信息传递用户信息
     */
    public static final String BUSINESSTOKEN = "businessToken";

    // 登录信息
    public static final String LOGINPWD = "loginPwd";
    public static final String LOGINNAME = "loginName";
    public static final String LOGINACCOUNT = "loginAccount";

    /**
     * 系统发布平台
     */
    public static final String PUBLISHPLATFORM = "publishPlatForm";

    /**
     * AppsFlyer用户身份识别
     */
    public static final String APPS = "apps";


    /**
     * 第三方平台名称
     */
    public static final String THIRDPLATFORM = "thirdPlatForm";



    /**
     * 用来标识游戏内部用户的唯一ID,通过UUID算法生成
     */
    public static final String CUSTOMUSERID = "customUserId";

    /**
     * 语言
     */
    public static final String LANGUAGE = "language";

    /**
     * 国家
     */
    public static final String COUNTRY = "country";

    /**
     * Google广告ID
     */
    public static final String GPID = "gpid";

    /**
     * 设备序列号(android_id)
     */
    public static final String ANDROIDID = "androidid";
    /**
     * 设备序列号
     */
    public static final String UEANDROIDID = "ueAndroidId";

    /**
     * 设备的IMEI
     */
    public static final String IMEI = "imei";
    /**
     * 网络类型
     * */
    public static final String NETTYPE = "netType";

    /**
     * 设备MAC地址
     */
    public static final String MAC = "mac";

    /**
     * 应用版本号
     */
    public static final String PACKAGEVERSION = "packageVersion";

    /**
     * 设备操作系统版本号
     */
    public static final String OSVERSION = "osVersion";

    /**
     * 用于标识广告投放
     */
    public static final String ADVERTISER = "advertiser";

    /**
     * 签名
     */
    public static final String SIGN = "sign";

    /**
     * TOKEN and PushToken share the same key string "token", so putting both into one entity keeps
     * only the value put last.
     */
    public static final String TOKEN = "token";

    /**
     * 数据签名
     */
    public static final String DATASIGNATURE = "dataSignature";

    /**
     * 推送token
     */
    public static final String PushToken = "token";

    /**
     * AppId区分application
     */
    public static final String APPID = "appId";

    /**
     * 时间戳
     */
    public static final String TIMESTAMP = "timeStamp";

    /**
     * 包名
     */
    public static final String PACKAGENAME = "packageName";

    /**
     * IP地址
     */
    public static final String IP = "ip";

    /**
     * 手机型号
     */
    public static final String PHONEMODEL = "phoneModel";

    /**
     * 设备型号
     */
    public static final String DEVICEMODEL = "deviceModel";

    /**
     * 访问令牌
     */
    public static final String ACCESSTOKEN = "accessToken";

    /**
     * 用于区分googleplay里面的购买订单
     */
    public static final String PURCHASEDATA = "purchaseData";

    /**
     * 用于区分邮箱
     */
    public static final String EMAIL = "email";

    /**
     * 用于区分游戏备注
     */
    public static final String REMARK = "remark";

    /**
     * 游戏代码
     */
    public static final String GAMECODE = "gameCode";

    /**
     * 时间戳
     */
    public static final String FB_TIMESTAMP = "timestamp";

    /**
     * 设备电量
     */
    private static final String BATTERY = "battery";


    /**
     * 屏幕分辨率
     */
    private static final String RATIO = "ratio";

    /**
     * 设备时区
     */
    private static final String TIMEZONE = "timeZone";

    /**
     * Cache directory and file name used only by getPath; both stay null until setPath is called.
     */
    private String path;
    private String fileName;


    /**
     * 自动根据接口提供的请求参数构造请求体
     * @param requestBundle 请求参数加上Key-Value的形式封装的Bundle
     */
    public HttpRequestEntity(final Bundle requestBundle) {
        // The common fields go in first so that any caller key with the same name, such as
        // "language", overwrites the SDK value.
        putPublicParams();
        Set<String> keySet = requestBundle.keySet();
        for (String key : keySet) {
            Object value = requestBundle.get(key);
            // A null value or one whose string form is empty is stored as "" instead; for example
            // a bundle entry roleId=null is sent as "roleId":"".
            if (value != null && !String.valueOf(value).isEmpty()) {
                put(key, value);
            }else{
                put(key, "");
            }
        }
    }

    /**
     * 自动根据接口提供的请求参数构造请求体
     * @param requestParams 自定义的请求参数
     */
    public HttpRequestEntity(final Map<String, Object> requestParams) {
        // Same merge as the Bundle constructor: common fields first, then caller entries with null
        // or empty values turned into "".
        putPublicParams();
        Set<String> keySet = requestParams.keySet();
        for (String key : keySet) {
            Object value = requestParams.get(key);
            if (value != null && !String.valueOf(value).isEmpty()) {
                put(key, value);
            }else{
                put(key, "");
            }
        }

    }

    /**
     * 自动根据接口提供的请求参数构造请求体,来自Json类型的参数
     * @param requestJsonParam 自定义的请求参数,Json格式
     */
    public HttpRequestEntity(final String requestJsonParam) {

        // Unlike the other constructors, values are copied as parsed with no empty-value
        // normalization, and if the JSON cannot be parsed the stack trace is printed and the
        // entity keeps only the common fields.
        putPublicParams();
        try {
            final JSONObject json = new JSONObject(requestJsonParam);
            JSONArray array = json.names();
            // names() returns null for an empty object such as "{}", so count becomes 0 and
            // nothing is added.
            int count = array == null ? 0 : array.length();
            for (int i = 0; i < count; i++) {
                String name = array.get(i).toString();
                Object value = json.opt(name);
                put(name, value);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK内部自带参数
     */
    private void putPublicParams() {
        // Every value is read from the UserInformation singleton when the entity is built; device
        // fields are null until UserInformation.initCellPhoneInfo has run.
        put("isFirst", UserInformation.getInstance().getFirstRunFlag());
        put("Isdblink", UserInformation.getInstance().getDeeplinkFlag());
        put("deepLinkURL", UserInformation.getInstance().getDeepLinkURL());

        put("appLanguage", UserInformation.getInstance().getAppLanguage());
        put(PACKAGENAME, UserInformation.getInstance().getPackageName());
        put(GPID, UserInformation.getInstance().getGpid());
        put(MAC, UserInformation.getInstance().getMAC());
        put(PACKAGEVERSION, UserInformation.getInstance().getVersionCode());
        put(ADVERTISER, UserInformation.getInstance().getAdvertiser());
        put(PUBLISHPLATFORM, UserInformation.getInstance().getPublishPlatform());
        //SDK内部信息，动态收集参数
        put(PHONEMODEL, UserInformation.getInstance().getDeviceType());
        put(ANDROIDID, UserInformation.getInstance().getDeviceID());
        put(UEANDROIDID, UserInformation.getInstance().getUeDeviceID());
        put(IMEI, UserInformation.getInstance().getIMEI());
        put(NETTYPE, UserInformation.getInstance().getNetType());
        put(APPS, UserInformation.getInstance().getApps());

        put(THIRDPLATFORM, UserInformation.getInstance().getThirdPlatform());
        put(CUSTOMUSERID, UserInformation.getInstance().getCustomUserId());

        put(LANGUAGE, CommonUtils.getSystemLanguage());
        put(COUNTRY, CommonUtils.getSystemCountry());
        put(OSVERSION, CommonUtils.getOSVersion());

        //SDK内部不变信息
        put(SDKVERSION, "3.0");
        // The channel code is looked up by the field name "PTCODE" rather than referenced
        // directly.
        put(PTCODE, AtlasGameSDK.reflectSDKConfigValue("PTCODE"));
        put(DEVICEPLATE, "android");

        // Fixed channel id sent with every request.
        put(CHANNELID, "googlePlay");
        // These three keys are private, so callers cannot name them, but they are still sent with
        // every request.
        put(TIMEZONE,UserInformation.getInstance().getTimeZone());
        put(BATTERY,UserInformation.getInstance().getBattery());
        put(RATIO,UserInformation.getInstance().getRatio());
    }

    /**
     * 缓存文件的路径和名称
     * @param path
     * @param fileName
     */
    public void setPath(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    /**
     * 自动根据传递的参数形式构造json字符串
     * 为了适应后期变化的请求数组
     * @param keyvalues 一系列的Key-Value的标识对,数量必须为偶数,否则返回空json.
     *                  比如:String eks = createJson("cpOrderId","432365","orderId","463564");
     * @return 构造好的json字符串
     */
    protected static String createJson(Object... keyvalues) {
        // Arguments are read as alternating key, value pairs:
        // createJson("cpOrderId","432365","orderId","463564") puts index 0 as key with index 1 as
        // value, then index 2 with index 3.
        final int len = keyvalues.length;
        final JSONObject json = new JSONObject();
        // An odd count such as ("a","1","b") yields "{}" rather than a partial object.
        if (len % 2 != 0) {
            return json.toString();
        }
        try {
            for (int i = 0; i < len / 2; i++) {
                // putOpt skips a pair whose value is null, so that key is missing from the output
                // rather than written as null.
                json.putOpt(String.valueOf(keyvalues[i * 2]), keyvalues[i * 2 + 1]);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 重写HashMap的toString方法,生成json-value格式字符串
     *
     * @return 返回json的字符串
     */
    public String toString() {
        // Used for logging and by getBytes to produce the request body as JSON text.
        String json;

        // An empty map gives "{}", the same text an empty JSONObject would print.
        if (this.isEmpty()) {
            json = "{}";
        } else {
            final JSONObject Json = new JSONObject();
            String key;
            Object value;
            for (Entry<String, Object> stringObjectEntry : this.entrySet()) {
                key = stringObjectEntry.getKey();
                value = stringObjectEntry.getValue();
                try {
                    // JSONObject.put with a null value removes the key rather than writing null,
                    // so fields the SDK has not collected yet are absent from this output.
                    Json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            json = Json.toString();
        }
        return json;
    }

    /**
     * 得到字符数组
     * @return byte数组
     */
    public byte[] getBytes() {
        // toString always returns at least "{}", so the empty check passes and a byte array is
        // returned.
        String json = toString();
        byte[] bytes = null;
        if (!TextUtils.isEmpty(json)) {
            // Encoded with the platform default charset because no charset is given.
            bytes = json.getBytes();
        }
        return bytes;
    }

    /**
     * 得到缓存地址
     * @return 路径加上文件名的MD5值
     */
    public String getPath() {
        // No separator is inserted, so the path passed to setPath must already end with one; for
        // directory "/cache/" the result is "/cache/" followed by the 32-character hex digest of
        // the file name.
        return path + CommonUtils.getMd5EncryptionStr(fileName);
    }

    /**
     * 将本对象处理一下，变成发送给服务器的请求数据
     * @return 发送的数据
     */
    public Map<String, String> buildRequestEntityForSend() {
        // Every value goes through String.valueOf, so an Integer 1 becomes "1", a Boolean becomes
        // "true" and a null becomes the text "null", whereas toString drops null keys.
        Map<String, String> requestMap = new HashMap<String, String>();
        String key;
        Object value;
        for (Entry<String, Object> stringObjectEntry : this.entrySet()) {
            key = stringObjectEntry.getKey();
            value = stringObjectEntry.getValue();
            requestMap.put(key, String.valueOf(value));
        }
        return requestMap;
    }


}
