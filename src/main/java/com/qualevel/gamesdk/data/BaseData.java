package com.qualevel.gamesdk.data;

import com.qualevel.gamesdk.function.AtlasGameSDK;

import java.util.Map;

public class BaseData {

    /**
     * Adds the game id, the channel, the user id and the login account.
     */
    public static void addBaseParams(Map<String, Object> params) {
        params.put(HttpRequestEntity.GAMEID, AtlasGameSDK.reflectSDKConfigValue("PRODUCTID"));
        params.put(HttpRequestEntity.CHANNELID, UserInformation.getInstance().getPublishPlatform());
        params.put(HttpRequestEntity.USERID, UserInformation.getInstance().getUserId());
        params.put(HttpRequestEntity.LOGINACCOUNT, UserInformation.getInstance().getLOGIN_ACCOUNT());
    }
}
