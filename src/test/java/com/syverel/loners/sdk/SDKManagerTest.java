/*
 * Checks SDKManager through SyverelGame's entry points against MzGameCenter, which answers at
 * once. It covers logins, sign-out, account switch, payment, role reports and exit. Each test
 * starts the game screen first so the channel is initialised and attached. Results are read from
 * the "lua" log and the "MzGameCenter" log.
 */
package com.syverel.loners.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.meizu.gamecenter.sdk.MzGameCenter;
import com.syverel.loners.Game;
import com.syverel.loners.SyverelGame;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    @Before
    public void startGameScreen() {
        Game.start();
    }

    @Test
    public void eachLoginReachesOnLoginSuccessWithTheUsersInfo() throws Exception {
        SyverelGame.login("mz");
        SyverelGame.login("mz");
        // MzGameCenter makes the uid once and keeps it, while every login gets a new session.
        JSONObject first = userInfo(0), second = userInfo(1);
        assertEquals("mz", first.getString("loginType"));
        assertEquals(first.getString("uid"), second.getString("uid"));
        assertNotEquals(first.getString("session"), second.getString("session"));
    }

    @Test
    public void loginOutAndSwitchAccountSignOutThenSwitchSignsInAgain() throws Exception {
        SyverelGame.login("mz");
        SyverelGame.loginOut();
        SyverelGame.switchAccount();
        // Entry 0 is the first login. Entries 1 and 2 are the two sign-outs, one from loginOut and
        // one from switchAccount's own loginOut. Entry 3 is the new login.
        assertEquals(asList("onLoginOut()", "onLoginOut()"), Game.log("lua").subList(1, 3));
        assertEquals("mz", userInfo(3).getString("loginType"));
    }

    @Test
    public void payAnswersUnpaidUntilSetToPayAndTextThatIsNotJsonNeverReachesTheChannel() {
        String order = "{\"orderId\":\"o1\",\"productId\":\"gem60\",\"productName\":\"60 gems\",\"amount\":6}";
        // Counted first so the size check proves the non-JSON text added nothing to the channel's
        // log.
        int channel = Game.log("MzGameCenter").size();
        // A bare product id is not JSON, and the parser's message begins with "Value gem60".
        SyverelGame.pay("gem60");
        assertEquals(channel, Game.log("MzGameCenter").size());
        // A valid order while billing is off must answer the unpaid failure.
        SyverelGame.pay(order);
        MzGameCenter.setPayEnabled(true);
        try {
            SyverelGame.pay(order);
        } finally {
            // The flag is static, so it is reset in finally to keep paying from leaking into other
            // tests.
            MzGameCenter.setPayEnabled(false);
        }
        List<String> lua = Game.log("lua");
        assertTrue(lua.get(0).startsWith("onPayCallback(false, Value gem60"));
        assertEquals(asList("onPayCallback(false, unpaid: billing is not available)", "onPayCallback(true, gem60)"),
                lua.subList(1, 3));
    }

    @Test
    public void roleReportsReachTheChannelAsTheirOwnEvents() {
        String role = "{\"roleId\":\"r7\",\"roleName\":\"Lone\",\"roleLevel\":12,\"serverId\":\"s1\",\"serverName\":\"North\"}";
        SyverelGame.createRole(role);
        SyverelGame.sendRoleInfo(role);
        SyverelGame.enterGame(role);
        List<String> channel = Game.log("MzGameCenter");
        // Numbers arrive as strings, and the key order is the Bundle's own rather than the JSON's.
        String fields = " Bundle[{serverName=North, roleId=r7, roleName=Lone, roleLevel=12, serverId=s1}]";
        assertEquals(asList("createRole" + fields, "updateRole" + fields, "enterGame" + fields),
                channel.subList(channel.size() - 3, channel.size()));
    }

    @Test
    public void exitGameEndsOnlyWhenThePlayerConfirms() {
        SyverelGame.exitGame();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Pressing cancel must send nothing to the scripts.
        assertEquals(0, Game.log("lua").size());
        SyverelGame.exitGame();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(asList("onEndGame()"), Game.log("lua"));
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the main looper so the click's effects run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject userInfo(int line) throws Exception {
        String text = Game.log("lua").get(line);
        assertTrue(text, text.startsWith("onLoginSuccess("));
        // Strips "onLoginSuccess(" and the closing parenthesis, then parses the JSON between them.
        return new JSONObject(text.substring("onLoginSuccess(".length(), text.length() - 1));
    }
}
