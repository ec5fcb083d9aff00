package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualevel.gamesdk.data.UserInformation;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class StartTest extends GameTest {

    @Test
    public void startInitsTheSdkAndReportsActivation() throws Exception {
        startGame();

        String init = logs("com.obvifen.platform.PlatformSdk").stream()
                .filter(m -> m.startsWith("----------sqSDKInit")).findFirst().get();
        // The last field must be 36 lowercase hex digits or dashes, the shape of a UUID string, so
        // any freshly made id passes.
        assertTrue(init, init.matches("-+sqSDKInit-+com\\.obvifen\\.x3dgame  :sf  :8 :gmthai :[0-9a-f-]{36}"));

        UserInformation info = UserInformation.getInstance();
        assertEquals("com.obvifen.x3dgame", info.getPackageName());
        assertEquals("googlePlay", info.getPublishPlatform());
        assertEquals("th", info.getAppLanguage());
        assertFalse(info.getCustomUserId().isEmpty());

        Map<String, String> activate = records("/stat/activate", 1).get(0);
        assertEquals("120", activate.get("Gameid"));
        assertEquals("160", activate.get("Ditchid"));
        List<Map<String, String>> lost = records("/stat/lost", 1);
        assertEquals("100", lost.get(0).get("code"));
    }
}
