/*
 * Builds the signed login-redirect URLs that the SDK's web pages open, with one parameter set per
 * WebType. URLWrapperUtils drives the flow: getParamsMap picks a per-type builder, whose map is
 * merged into the caller's params; wrapperForwardRequestURL turns that map into a query URL; and
 * wrapperSessionRequestURL wraps the result as the forward target of the passport dirLogin
 * endpoint. Most builders already return a dirLogin map whose forward is their own page URL, so
 * those pages end up nested two logins deep. Each signature is an MD5 of login account, a
 * timestamp from CommonUtils and the configured passport key, read from UserInformation and
 * AtlasGameSDK at call time.
 */
package com.qualevel.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.BaseData;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.function.AtlasGameSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewUtil {
    public static final String TAG = WebViewUtil.class.getSimpleName();

    /**
     * @param type FAQ submit results .etc
     * @return all the Params which will append to url
     */
    public static Map<String, Object> getParamsMap(Activity activity, WebType type) {
        // CUSTOM and any unmatched type leave this null, and URLWrapperUtils then merges nothing.
        Map<String, Object> map = null;
        switch (type) {
            case AUTOCHAT:
                map = getAutoOnlineChatInfo(activity);
                break;
            case SUBMIT:
                // Outside the case labels, SUBMIT, RESULTS, FAQ and CONTACT resolve to the private
                // String constants below, so getCSMap receives values such as "submit" or "FAQ",
                // not enum constants.
                map = getCSMap(SUBMIT);
                break;
            case RESULTS:
                map = getCSMap(RESULTS);
                break;
            case FAQ:
                map = getCSMap(FAQ);
                break;
            case CONTACT:
                map = getCSMap(CONTACT);
                break;
            case OFFICIAL:
                map = getOFFICIALMap();
                break;
            case RECHARGE:
                map = getRechargeMap(activity);
                break;
            case ACCOUNT:
                map = getAccountMap();
                break;
            case UPDATE:
                map = getUpdateMap();
                break;
            default:
                break;
        }
        return map;
    }

    public static String getViewTitle(Activity activity, WebType type) {
        String titlename = null;
        switch (type) {
            case SUBMIT:
                break;
            case RESULTS:
                break;
            case FAQ:
                break;
            case CONTACT:
                break;
            case OFFICIAL:
                break;
            case RECHARGE:
                break;
            case CUSTOM:
                break;
            case ACCOUNT:
                break;
            case UPDATE:
                break;
            default:
                break;

        }
        return titlename;
    }

    /**
     * Append Forward Param To the BaseURL
     */
    private static String wrapperSessionRequestURL(String forwardURL) {
        StringBuilder sessionRedirectURL = new StringBuilder();
        String loginName = UserInformation.getInstance().getLOGIN_ACCOUNT();
        String time = CommonUtils.getSystemTimeMillis();
        String passportKey = AtlasGameSDK.reflectSDKConfigValue("PASSPORTKEY");
        // The same time and token go into the outer query and, as mtimestamp and mtoken, into the
        // forward URL, so both levels carry one signature.
        String token = CommonUtils.getMd5EncryptionStr(loginName + time + passportKey);
        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put(URLParamsKey.LOGINNAME, UserInformation.getInstance().getLOGIN_ACCOUNT());
        userInfo.put(URLParamsKey.TOKEN, token);
        userInfo.put(URLParamsKey.TIMESTAMP, time);
        String version = "1";
        // Returns "1" from API 21 upward and "0" below, e.g. API 19 gives "0"; the value is
        // appended only to the forward URL.
        if(Build.VERSION.SDK_INT < 21){
        	version = "0";
        }
        try {
            // The whole forward URL, including its own ? and & separators, is UTF-8 encoded into
            // one value so it stays a single forward parameter; on failure the method returns null
            // instead of a URL with no forward.
            forwardURL = URLEncoder.encode(forwardURL+"&mtimestamp="+time+"&mtoken="+token+"&version="+version, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        userInfo.put(URLParamsKey.FORWARD, forwardURL);
        sessionRedirectURL.append(Constant.PHP_PASSPORT_URL + "login/dirLogin").append("?");
        // HashMap order is unspecified, so these parameters may appear in any order; only forward
        // was encoded, and the other values are appended as they are.
        for (Map.Entry<String, String> keyValue : userInfo.entrySet()) {
            sessionRedirectURL.append(keyValue.getKey())
                    .append("=")
                    .append(keyValue.getValue())
                    .append("&");
        }
        // Drops the trailing '&' left by the loop, e.g. "...?a=1&b=2&" becomes "...?a=1&b=2".
        sessionRedirectURL.delete(sessionRedirectURL.length() - 1, sessionRedirectURL.length());
        // the full URL carries the login token, so only the base is logged
        LogHelper.d(TAG, "getUserSession loadUrl:" + Constant.PHP_PASSPORT_URL + "login/dirLogin");
        return sessionRedirectURL.toString();
    }

    /**
     * Append Params To the forwardURL
     *
     * @param params The Params Which Send To Server By GET Method
     * @return forwardURL
     */
    private static String wrapperForwardRequestURL(Map<String, Object> params) {
        // Null or empty params give null, while a map without a url entry gives an empty string,
        // so callers see two different results for the case of no URL.
        if (params == null || params.isEmpty()) {
            return null;
        } else {
            Object url = params.get(URLParamsKey.URL);
            if (url == null) {
                LogHelper.w(TAG, "wrapperForwardRequestURL the url is empty!");
                return "";
            } else {
                StringBuffer urlSb = new StringBuffer();
                urlSb.append(url.toString()).append("?");
                // Removing url changes the caller's map so that the base address is not repeated
                // as a query parameter.
                params.remove(URLParamsKey.URL);
                parseMap2URL(urlSb, params);
                // Strips parseMap2URL's trailing '&', or the '?' itself when url was the only
                // entry, e.g. {url=X} yields "X".
                urlSb.delete(urlSb.length() - 1, urlSb.length());
                return urlSb.toString();
            }
        }
    }

    /**
     * params must be non-null whenever the type yields a map, because putAll is called on it; type
     * entries overwrite caller entries with the same key, and the map is changed in place (merged,
     * then stripped of url).
     */
    public static String URLWrapperUtils(final Activity activity, final WebType type, final Map<String, Object> params) {
        Map<String, Object> typeParams = getParamsMap(activity, type);
        if (typeParams != null) {
            params.putAll(typeParams);
        }
        String forwardURL = wrapperForwardRequestURL(params);
        return wrapperSessionRequestURL(forwardURL);
    }

    /**
     * Query-parameter names that the builders use as map keys and that parseMap2URL writes
     * verbatim into URLs.
     */
    private static final class URLParamsKey {
        public static final String URL = "url";
        public static final String LOGINACCOUNT = "loginAccount";
        public static final String GAMEID = "gameId";
        public static final String LANG = "lang";
        public static final String DOMAIN = "domain";
        public static final String SDKTOKEN = "sdkToken";
        public static final String SDKTOKENDATA = "sdkTokenData";
        public static final String LOGINNAME = "loginName";
        public static final String TOKEN = "token";
        public static final String TIMESTAMP = "timeStamp";
        public static final String ZONE = "zone";
        public static final String FORWARD = "forward";
        public static final String INCLUDENAME = "includeName";
        public static final String USERNAME = "userName";
        public static final String DEVICEPLATE = "devicePlate";
        public static final String PARAMS = "params";
        public static final String COUNTRY = "country";
        public static final String REVIEWSTATE = "reviewState";
        public static final String ROLENAME = "roleName";
        public static final String ROLELEVEL = "roleLevel";
        public static final String ROLEID = "roleId";
        public static final String SERVERID = "serverId";
        public static final String LANGUAGE = "language";
        public static final String GAMECODE = "gameCode";
    }

    /**
     * Builds the chat-page map without a login signature; its values stay raw here and are
     * URL-encoded later by parseMap2URL. domain and sdkToken are fixed literals, and sdkTokenData
     * joins the app package name with Constant.REQUEST_CHAT_TOKEN.
     */
    private static Map<String, Object> getAutoOnlineChatInfo(final Activity activity) {
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        String domain = "3";
        String gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
        String serverId = UserInformation.getInstance().getServerId();
        String packageName = activity.getPackageName();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(URLParamsKey.URL, Constant.REQUEST_CHAT_URL);
        params.put(URLParamsKey.LOGINACCOUNT, loginAccount);
        params.put(URLParamsKey.GAMEID, gameId);
        params.put(URLParamsKey.LANG, UserInformation.getInstance().getAppLanguage());
        params.put(URLParamsKey.DOMAIN, domain);
        params.put(URLParamsKey.SDKTOKEN, "android-app");
        params.put(URLParamsKey.SDKTOKENDATA, packageName + Constant.REQUEST_CHAT_TOKEN);
        params.put(URLParamsKey.SERVERID, serverId);

        return new HttpRequestEntity(params);
    }

    /**
     * Holds only the site URL and gameId, and unlike the other builders returns a bare HashMap
     * rather than an HttpRequestEntity.
     */
    private static Map<String, Object> getOFFICIALMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(URLParamsKey.URL, Constant.PHP_SERVER_URL + "gameSite");
        params.put(URLParamsKey.GAMEID, AtlasGameSDK.reflectSDKConfigValue("PRODUCTID"));
        return params;
    }

    /**
     * Two-stage build that reuses one map: first the customer-service page query is rendered into
     * forward_url, then the map is cleared and refilled as a dirLogin request that carries that
     * URL as forward; includeName selects the page, e.g. "FAQ".
     */
    private static Map<String, Object> getCSMap(final String includeName) {
        Map<String, Object> params = new HashMap<String, Object>();
        String gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
        String language = CommonUtils.getSystemLanguage();
        String country = CommonUtils.getSystemCountry();
        String passportKey = AtlasGameSDK.reflectSDKConfigValue("PASSPORTKEY");
        String serverId = UserInformation.getInstance().getServerId();
        String timeStamp = CommonUtils.getSystemTimeMillis();
        String devicePlate = CommonUtils.getDevicePlate();
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();

        // forward_url keeps the trailing '&' from parseMap2URL; it is not trimmed here.
        StringBuffer forwardSb = new StringBuffer(Constant.PHP_CS_URL + "?");

        //拼接 forward
        params.put(URLParamsKey.DEVICEPLATE, devicePlate);
        params.put(URLParamsKey.GAMEID, gameId);
        params.put(URLParamsKey.SERVERID, serverId);
        // zone here takes the system language, whereas the account and update builders use the app
        // language.
        params.put(URLParamsKey.ZONE, language);
        params.put(URLParamsKey.COUNTRY, country);
        params.put(URLParamsKey.INCLUDENAME, includeName);
        params.put(URLParamsKey.USERNAME, loginAccount);

        // Must run before params.clear(), because forward_url is rendered from this same map.
        String forward_url = parseMap2URL(forwardSb, params);

        //清空 重新拼接
        String sign = CommonUtils.getMd5EncryptionStr(loginAccount + timeStamp + passportKey);
        params.clear();

        params.put(URLParamsKey.URL, Constant.PHP_PASSPORT_URL + "login/dirLogin");
        params.put(URLParamsKey.LOGINNAME, loginAccount);
        params.put(URLParamsKey.TOKEN, sign);
        params.put(URLParamsKey.TIMESTAMP, timeStamp);
        params.put(URLParamsKey.ZONE, language);
        params.put(URLParamsKey.FORWARD, forward_url);
        params.put(URLParamsKey.GAMEID, gameId);
        params.put(URLParamsKey.SERVERID, serverId);

        return new HttpRequestEntity(params);
    }

    /**
     * Follows the same two-stage pattern as getCSMap, targeting index/account and adding a params
     * entry and a reviewState of 1.
     */
    private static Map<String, Object> getAccountMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        String gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
        String language = UserInformation.getInstance().getAppLanguage();
        String country = CommonUtils.getSystemCountry();
        String serverId = UserInformation.getInstance().getServerId();
        String timeStamp = CommonUtils.getSystemTimeMillis();
        String devicePlate = CommonUtils.getDevicePlate();
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        String passportKey = AtlasGameSDK.reflectSDKConfigValue("PASSPORTKEY");

        // Star-joined triple, e.g. account "abc", game "101", server "7" gives "abc*101*7"; '*'
        // passes URLEncoder unchanged.
        String paramsData = loginAccount + "*" + gameId + "*" + serverId;

        StringBuffer forwardSb = new StringBuffer(Constant.PHP_PASSPORT_URL + "index/account?");

        //拼接 forward
        params.put(URLParamsKey.DEVICEPLATE, devicePlate);
        params.put(URLParamsKey.GAMEID, gameId);
        params.put(URLParamsKey.SERVERID, serverId);
        params.put(URLParamsKey.ZONE, language);
        params.put(URLParamsKey.COUNTRY, country);
        params.put(URLParamsKey.USERNAME, loginAccount);
        params.put(URLParamsKey.PARAMS, paramsData);

        String forward_url = parseMap2URL(forwardSb, params);

        //清空 重新拼接
        String sign = CommonUtils.getMd5EncryptionStr(loginAccount + timeStamp + passportKey);
        params.clear();

        params.put(URLParamsKey.URL, Constant.PHP_PASSPORT_URL + "login/dirLogin");
        params.put(URLParamsKey.LOGINNAME, loginAccount);
        params.put(URLParamsKey.TOKEN, sign);
        params.put(URLParamsKey.TIMESTAMP, timeStamp);
        params.put(URLParamsKey.ZONE, language);
        params.put(URLParamsKey.FORWARD, forward_url);
        // Integer value, rendered through toString as "1" when the map becomes a query string.
        params.put(URLParamsKey.REVIEWSTATE, 1);
        params.put(URLParamsKey.SERVERID, serverId);
        params.put(URLParamsKey.GAMEID, gameId);

        return new HttpRequestEntity(params);
    }

    /**
     * Mirrors getAccountMap against index/bind, without the params and reviewState entries.
     */
    private static Map<String, Object> getUpdateMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        String gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
        String language = UserInformation.getInstance().getAppLanguage();
        String country = CommonUtils.getSystemCountry();
        String serverId = UserInformation.getInstance().getServerId();
        String timeStamp = CommonUtils.getSystemTimeMillis();
        String devicePlate = CommonUtils.getDevicePlate();
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        String passportKey = AtlasGameSDK.reflectSDKConfigValue("PASSPORTKEY");

        StringBuffer forwardSb = new StringBuffer(Constant.PHP_PASSPORT_URL + "index/bind?");

        //拼接 forward
        params.put(URLParamsKey.DEVICEPLATE, devicePlate);
        params.put(URLParamsKey.GAMEID, gameId);
        params.put(URLParamsKey.SERVERID, serverId);
        params.put(URLParamsKey.ZONE, language);
        params.put(URLParamsKey.COUNTRY, country);
        params.put(URLParamsKey.USERNAME, loginAccount);

        String forward_url = parseMap2URL(forwardSb, params);

        //清空 重新拼接
        String sign = CommonUtils.getMd5EncryptionStr(loginAccount + timeStamp + passportKey);
        params.clear();

        params.put(URLParamsKey.URL, Constant.PHP_PASSPORT_URL + "login/dirLogin");
        params.put(URLParamsKey.LOGINNAME, loginAccount);
        params.put(URLParamsKey.TOKEN, sign);
        params.put(URLParamsKey.TIMESTAMP, timeStamp);
        params.put(URLParamsKey.ZONE, language);
        params.put(URLParamsKey.FORWARD, forward_url);
        params.put(URLParamsKey.SERVERID, serverId);
        params.put(URLParamsKey.GAMEID, gameId);

        return new HttpRequestEntity(params);
    }

    /**
     * Role and server details come from the UpgradeAppBillingCache preferences rather than
     * UserInformation; a key that was never written yields an empty string, so the forward query
     * still carries that parameter with no value.
     */
    private static Map<String, Object> getRechargeMap(final Activity activity) {
        Map<String, Object> params = new HashMap<String, Object>();
        SharedPreferences sp = activity.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE);
        String passportKey = AtlasGameSDK.reflectSDKConfigValue("PASSPORTKEY");
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        String gameCode = AtlasGameSDK.reflectSDKConfigValue("GAMECODE");

        String serverCode = sp.getString("serverId", "");
        String timeStamp = CommonUtils.getSystemTimeMillis();
        String gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");

        StringBuffer forwardSb = new StringBuffer(Constant.PHP_STORE_URL + "mobile?");

        // Entries put below replace any entry with the same key already in the map.
        BaseData.addBaseParams(params);
        params.put(URLParamsKey.GAMECODE, gameCode);
        params.put(URLParamsKey.LANGUAGE, UserInformation.getInstance().getAppLanguage());
        // devicePlate is the fixed string "android" here, not CommonUtils.getDevicePlate() as in
        // the other builders.
        params.put(URLParamsKey.DEVICEPLATE, "android");
        params.put(URLParamsKey.ROLENAME, sp.getString("roleName", ""));
        params.put(URLParamsKey.ROLELEVEL, sp.getString("roleLevel", ""));
        params.put(URLParamsKey.ROLEID, sp.getString("roleId", ""));
        params.put(URLParamsKey.SERVERID, serverCode);

        String forward_url = parseMap2URL(forwardSb, params);

        //清空 重新拼接
        String sign = CommonUtils.getMd5EncryptionStr(loginAccount + timeStamp + passportKey);
        params.clear();

        params.put(URLParamsKey.URL, Constant.PHP_PASSPORT_URL + "login/dirLogin");
        params.put(URLParamsKey.LOGINNAME, loginAccount);
        params.put(URLParamsKey.TOKEN, sign);
        params.put(URLParamsKey.TIMESTAMP, timeStamp);
        params.put(URLParamsKey.ZONE, UserInformation.getInstance().getAppLanguage());
        params.put(URLParamsKey.FORWARD, forward_url);
        // The outer dirLogin map also uses the cached serverCode, so both levels name the same
        // server.
        params.put(URLParamsKey.SERVERID, serverCode);
        params.put(URLParamsKey.GAMEID, gameId);

        return new HttpRequestEntity(params);
    }

    /**
     * Appends key=value& for every entry, encoding values but not keys and writing null values as
     * empty, e.g. {zone="en US"} adds "zone=en+US&"; the trailing '&' is left for callers to
     * strip. It both changes the given buffer and returns its contents, and creates a buffer when
     * given null.
     */
    private static String parseMap2URL(StringBuffer buffer, Map<String, Object> map) {
        if (buffer == null) {
            buffer = new StringBuffer();
        }

        for (Map.Entry<String, Object> keyValue : map.entrySet()) {
            try {
                buffer.append(keyValue.getKey())
                        .append("=")
                        .append(keyValue.getValue() == null ? "" : URLEncoder.encode(keyValue.getValue().toString(), "UTF-8"))
                        .append("&");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                e.printStackTrace();
            }

        }
        return buffer.toString();
    }

    /**
     * Values of includeName for getCSMap, used by getParamsMap for the four customer-service
     * types.
     */
    private static final String SUBMIT = "submit";
    private static final String RESULTS = "results";
    private static final String FAQ = "FAQ";
    private static final String CONTACT = "contact";

    /**
     * Selects the builder in getParamsMap; CUSTOM has none there and so adds no parameters.
     */
    public enum WebType {
        SUBMIT,
        RESULTS,
        FAQ,
        CONTACT,
        OFFICIAL,//官方网站
        RECHARGE,//充值
        CUSTOM,
        ACCOUNT,
        UPDATE,
        AUTOCHAT
    }

}
