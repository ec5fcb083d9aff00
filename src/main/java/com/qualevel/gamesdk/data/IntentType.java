package com.qualevel.gamesdk.data;

/**
 * Why the SDK's web screen is opened.
 */
public enum IntentType {
    UPGRADE_TYPE, BROWERS_TYPE
}
