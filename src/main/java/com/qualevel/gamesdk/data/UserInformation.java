/*
 * Process-wide holder for the current player's account state and a snapshot of device, app and
 * channel details, reached through a lazily created singleton. initCellPhoneInfo fills the device
 * and app fields once a Context is available, and HttpRequestEntity reads them on every request it
 * builds. updateUserProfile copies an account JSON from the server into the user fields and
 * decides the bind status and display name. The many getters and setters hold no logic of their
 * own, so the values are whatever was last written; fields are not synchronized beyond the
 * singleton creation itself.
 */
package com.qualevel.gamesdk.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ad.sdk.ADManager;
import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.DeviceUUIDFactory;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.MD5Util;
import com.qualevel.gamesdk.util.MacAddressUtil;

import org.json.JSONObject;

public class UserInformation {

    public static final String TAG = UserInformation.class.getSimpleName();

    /**
     * An empty array used only as the monitor for singleton creation.
     */
    private static byte[] lock = new byte[0];

    /**
     * volatile so a thread that sees a non-null instance outside the lock also sees its
     * constructor writes.
     */
    private static volatile UserInformation instance;

    private UserType userType;
    //这两个的用户信息主要是注册或登录的
    private boolean loginStatus;
    private String userName;
    /**
     * Starts as "" while the other account strings start as null, so it is never null before
     * login.
     */
    private String LOGIN_ACCOUNT = "";

    private String ThirdPlatform;
    private boolean isBind;
    private String userEmail;
    private String userId;
    private String timeStamp;
    private String fbuserId;
    private String fbuserName;
    private String versionCode;//应用版本号
    private String roleId; /*游戏角色*/
    private String roleName; /*游戏角色名称*/
    private String serverId;/*服务器ID*/
    private String roleLevel; /*游戏角色等级*/


    //全局参数：主要由SDK收集
    private String DeviceType;//硬件信息：手机型号
    private String ueDeviceID; /*设备的android_id*/
    private String gpid;//设备的唯一标识(GoogleADId)
    /**
     * Stored value is the MD5 of ueDeviceID, computed in initCellPhoneInfo.
     */
    private String DeviceID;//android_id的MD5值
    private String IMEI;// 设备的IMEI
    private String Apps;//AppsFlyer用户身份识别码
    private String NetType;//网络类型
    private String MAC;
    private String packageName;

    private String GameCode;//游戏代码
    private String GameId;
    private String Ptcode;//渠道
    /**
     * Filled from the same PTCODE lookup as Ptcode, so both hold the channel code.
     */
    private String Advertiser;//广告投放标识,取渠道代码
    private String PublishPlatform;//发布平台

    private String customUserId;//用来标识游戏内部用户的唯一ID

    /**
     * Written by both setDeeplinkFlag and setDeeplinkType.
     */
    private int deeplinkFlag;//是否通过deeplink打开游戏

    private String appLanguage;//app语言设置

    private String deepLinkURL;//处理deeplink打开游戏

    private String timeZone; //设备时区
    private String ratio; //屏幕分辨率
    private String battery; //设备电池状态


    /**
     * Stays 0 until setFirstRunFlag is called; sent as the "isFirst" request field.
     */
    private int firstRunFlag;

    private String BINDING_USER;

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getDeepLinkURL() {
        return deepLinkURL;
    }

    public void setDeepLinkURL(String deepLinkURL) {
        this.deepLinkURL = deepLinkURL;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public static UserInformation getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }
        return instance;
    }

    private UserInformation() {
        // Only the login state is reset here; device fields stay null until initCellPhoneInfo is
        // called with a Context.
        initUserInformation();
    }

    /**
     * 重置用户类型和登录状态
     */
    public void initUserInformation() {
        // NULL_TYPE together with loginStatus false marks a logged-out player; calling this again
        // resets both without touching device or profile fields.
        userType = UserType.NULL_TYPE;
        loginStatus = false;
    }

    public void initCellPhoneInfo(Context context) {
        DeviceType = CommonUtils.getDeviceType();
        gpid = ApplicationPrefUtils.getGoogleAdveriseId(context);
        ueDeviceID = CommonUtils.getAndroidID(context);
        // Must follow the assignment of ueDeviceID, because the hash is taken of that value.
        DeviceID = MD5Util.getMd5(ueDeviceID);
        IMEI = CommonUtils.getDeviceId(context);
        MAC = MacAddressUtil.getMacAddress(context);
        Apps = ADManager.getInstance().getAppsFlyerUniqueId(context);
        NetType = NetUtil.getNetWorkType(context);
        GameCode = AtlasGameSDK.reflectSDKConfigValue("GAMECODE");
        //使用UUID算法生成设备标识
        customUserId = new DeviceUUIDFactory(context).getDeviceUUID().toString();
        // Ptcode and Advertiser read the same PTCODE config value.
        Ptcode = AtlasGameSDK.reflectSDKConfigValue("PTCODE");
        Advertiser =  AtlasGameSDK.reflectSDKConfigValue("PTCODE");
        versionCode = CommonUtils.getVersionCode(context);
        GameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
        // Set before the metadata lookup below, which needs the package name.
        packageName = context.getPackageName();

        // The cached value wins; the manifest is read only when nothing is cached.
        PublishPlatform = ApplicationPrefUtils.getPublishPlatform(context);

        // 未缓存时从Manifest的meta-data读取并保存
        if(TextUtils.isEmpty(PublishPlatform)) {
            // A missing meta-data bundle gives null, and that null is what gets written to
            // preferences.
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                PublishPlatform = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("Atlas.PublishPlatform");

                ApplicationPrefUtils.setPublishPlatform(context, PublishPlatform);

            } catch (PackageManager.NameNotFoundException e) {
                // On failure PublishPlatform keeps the empty value read from preferences and
                // nothing is saved.
                e.printStackTrace();
            }
        }

        // Time zone, resolution and battery are captured once here and change afterwards only
        // through their setters.
        timeZone = CommonUtils.getTimeZone();
        ratio = CommonUtils.getScreenResolution(context);
        battery = CommonUtils.getBatteryStatus(context);

    }

    public String getGameCode() {
        return GameCode;
    }

    public void setGameCode(String gameCode) {
        GameCode = gameCode;
    }

    public String getThirdPlatform() {
        return ThirdPlatform;
    }

    public void setThirdPlatform(String thirdPlatform) {
        ThirdPlatform = thirdPlatform;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
        // Logs every bind change, including the ones made by updateUserProfile.
        LogHelper.i(TAG, "obtain current bind status:" + isBind);
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getGameId() {
        return GameId;
    }

    public void setGameId(String gameId) {
        this.GameId = gameId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.DeviceType = deviceType;
    }

    public String getUeDeviceID() {
        return ueDeviceID;
    }

    public void setUeDeviceID(String ueDeviceID) {
        this.ueDeviceID = ueDeviceID;
    }

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        this.DeviceID = deviceID;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getApps() {
        return Apps;
    }

    public void setApps(String apps) {
        this.Apps = apps;
    }

    public String getNetType() {
        return NetType;
    }

    public void setNetType(String netType) {
        this.NetType = netType;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFbuserId() {
        return fbuserId;
    }

    public void setFbuserId(String fbuserId) {
        this.fbuserId = fbuserId;
    }

    public String getFbuserName() {
        return fbuserName;
    }

    public void setFbuserName(String fbuserName) {
        this.fbuserName = fbuserName;
    }

    public String getPtcode() {
        return Ptcode;
    }

    public void setPtcode(String ptcode) {
        this.Ptcode = ptcode;
    }

    public String getAdvertiser() {
        return Advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.Advertiser = advertiser;
    }

    public String getPublishPlatform() {
        return PublishPlatform;
    }

    public void setPublishPlatform(String publishPlatform) {
        this.PublishPlatform = publishPlatform;
    }

    public int getFirstRunFlag() {
        return firstRunFlag;
    }

    public void setFirstRunFlag(int firstRunFlag) {
        this.firstRunFlag = firstRunFlag;
    }

    public int getDeeplinkFlag() {
        return deeplinkFlag;
    }

    public void setDeeplinkFlag(int deeplinkFlag) {
        this.deeplinkFlag = deeplinkFlag;
    }

    public String getBINDING_USER() {
        return BINDING_USER;
    }

    public void setBINDING_USER(String bINDING_USER) {
        BINDING_USER = bINDING_USER;
    }

    public String getLOGIN_ACCOUNT() {
        return LOGIN_ACCOUNT;
    }


    public void setLOGIN_ACCOUNT(String lOGIN_ACCOUNT) {
        LOGIN_ACCOUNT = lOGIN_ACCOUNT;
    }

    public void setDeeplinkType(int deeplinkType) {
        this.deeplinkFlag = deeplinkType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }


    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void updateUserProfile(JSONObject dataObject) throws RuntimeException {

        // A null dataObject fails here with a NullPointerException before any field is changed.
        if (dataObject.optString("ID") == null
            ||
                dataObject.optString("LOGIN_ACCOUNT") == null
            ||
                dataObject.optString("IS_BINDING") == null
                ||
                dataObject.optString("timeStamp")==null){
            throw new RuntimeException("updateUserProfile:important params is null");
        }
        LogHelper.i(TAG,"updateUserProfile ---------------------------dataObject:"+dataObject);

        // optString gives "" for a key that is absent, so missing fields overwrite earlier values
        // with empty strings.
        setUserId(dataObject.optString("ID"));
        setUserEmail(dataObject.optString("EMAIL"));
        setTimeStamp(dataObject.optString("TIMESTAMP"));

        // Both accounts are stored first because the branch below reads them back through the
        // getters to choose the user name.
        setBINDING_USER(dataObject.optString("BINDING_USER"));
        setLOGIN_ACCOUNT(dataObject.optString("LOGIN_ACCOUNT"));
        // 已绑定时使用绑定的账号作为用户名,否则使用登录账号
        if (dataObject.optInt("IS_BINDING") == 1) {
            // IS_BINDING 1 marks the account as bound and shows the bound account as the user
            // name.
            setBind(true);
            setUserName(getBINDING_USER());
        } else {
            // Unbound accounts show the login account; optInt returns 0 for a missing or
            // non-numeric USER_TYPE, so USER_TYPE 0 or absent sets bind true and USER_TYPE 2 sets
            // it false.
            setUserName(getLOGIN_ACCOUNT());
            if (dataObject.optInt("USER_TYPE") == 0) {
                setBind(true);
            } else {
                setBind(false);
            }
        }
    }

}
