/*
 * Sends a role record from the page through setGameData and checks where it goes on each route. On
 * the channel route it reaches the platform's role records, an enter record for the server set by
 * setServerId, and the HMS player info. On the SDK route the platform gets the page's dataType,
 * times and the logged-in user, with the game name xianxia in place of the page's.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class RoleDataTest extends GameTestBase {

    /**
     * The role JSON the page would send; only dataType varies between tests.
     */
    private String role(String dataType) throws Exception {
        return new JSONObject().put("serviceId", "s1").put("serverName", "East").put("roleName", "Li").put("roleId", "r1")
                .put("roleLevel", "30").put("partyName", "Sword").put("gameName", "xianxia-page").put("vip", "2")
                .put("gamemoney", "100").put("roleType", "mage").put("dataType", dataType).toString();
    }

    @Test
    public void channelRouteGivesTheRoleToChannelAndPlatformAndEntersTheServer() throws Exception {
        startGame();
        awaitGame();
        callFromPage("setServerId", "{\"data\":\"s9\"}");
        // Taken before the call so the roleCTime the app fills in can be checked as not earlier.
        long before = System.currentTimeMillis();
        callFromPage("setGameData", new JSONObject().put("data", role("3")).toString());
        await(() -> platform.roles.size() == 1 && platform.enters.size() == 1);
        // The entered server is s9 from setServerId, not the role's serviceId s1.
        assertEquals("s9", platform.enters.get(0).get("server_id"));
        Map<String, String> sent = platform.roles.get(0);
        assertEquals("s1", sent.get("serverid"));
        assertEquals("East", sent.get("serverName"));
        assertEquals("Li", sent.get("roleName"));
        assertEquals("30", sent.get("level"));
        assertEquals("xianxia-page", sent.get("gameName"));
        assertEquals("mage", sent.get("roleType"));
        assertEquals("3", sent.get("dataType"));
        assertTrue(Long.parseLong(sent.get("roleCTime")) >= before);

        GamePlayerInfo info = HMSAgent.Game.savedPlayerInfo;
        // The channel player info maps serviceId to area, roleLevel to rank and partyName to
        // sociaty.
        assertEquals("s1", info.area);
        assertEquals("30", info.rank);
        assertEquals("Sword", info.sociaty);
    }

    @Test
    public void sdkRouteSendsTheRoleWithThePagesDataType() throws Exception {
        config("SDK_CHANNEL", "0");
        startGame();
        sdkLogin("frank", "pw-frank");
        awaitGame();
        // Times the page supplies are passed through unchanged.
        JSONObject role = new JSONObject(role("2")).put("roleCTime", "1700000000000")
                .put("roleChangeTime", "1700000001000");
        callFromPage("setGameData", new JSONObject().put("data", role.toString()).toString());
        await(() -> platform.roles.size() == 1);
        Map<String, String> sent = platform.roles.get(0);
        assertEquals("2", sent.get("dataType"));
        assertEquals("xianxia", sent.get("game"));
        assertEquals("xianxia", sent.get("gameName"));
        assertEquals("1700000000000", sent.get("roleCTime"));
        assertEquals("frank", sent.get("username"));
    }
}
