/*
 * Checks what a game receives from SPGameController.pay and which orders reach the platform. On
 * the channel route each pay answers twice: status 7 once the platform made the order, then 404
 * while the HMS pay result stays at its reset value, or 1 when it is 0. A page's pay call goes
 * through the bridge and its fields arrive renamed in the order. A refused order reaches the game
 * with the platform's status and message. On the SDK route pay answers 7 and opens the order's
 * cashier page through a VIEW intent.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.huawei.android.hms.agent.HMSAgent;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.service.PayOrder;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTest extends GameTestBase {
    /**
     * A copy-on-write list so await can read it while the pay callbacks add to it.
     */
    private final List<PayOrder> answers = new CopyOnWriteArrayList<>();

    private void pay(String money) {
        // Product id p1, name gem and extra x-1 stay fixed; only the amount varies.
        SPGameController.getInstance().pay(money, "p1", "gem", "x-1", answers::add);
    }

    @Test
    public void channelPayAnswers7ThenUnpaid404OrPaid1AndAPagePayCarriesItsFields() throws Exception {
        startGame();
        awaitGame();
        pay("12");
        await(() -> answers.size() == 2);
        assertEquals(7, answers.get(0).getStatus());
        // The order id in answer 7 is the one the platform recorded for the first order.
        assertEquals(platform.orders.get(0).get("orderid"), answers.get(0).getOrderid());
        assertEquals("12", answers.get(0).getMoney());
        // the user leaves the pay screen unpaid
        assertEquals(404, answers.get(1).getStatus());
        assertEquals(answers.get(0).getOrderid(), answers.get(1).getOrderid());

        // Result code 0 is taken as paid, so the second answer of this pay is 1 with 支付成功.
        HMSAgent.Pay.resultCode = 0;
        pay("18");
        await(() -> answers.size() == 4);
        assertEquals(7, answers.get(2).getStatus());
        assertEquals(1, answers.get(3).getStatus());
        assertEquals("支付成功", answers.get(3).getMsg());
        assertEquals("18", answers.get(3).getMoney());

        // The page's price, productId, productName and extrainfo arrive as money, productid,
        // productname and extendInfo, with the channel account added.
        callFromPage("pay", new JSONObject().put("data", new JSONObject().put("price", "6")
                .put("productId", "p-6").put("productName", "gem-6").put("extrainfo", "role-1:s1").toString()).toString());
        await(() -> platform.orders.size() == 3);
        Map<String, String> order = platform.orders.get(2);
        assertEquals("6", order.get("money"));
        assertEquals("p-6", order.get("productid"));
        assertEquals("gem-6", order.get("productname"));
        assertEquals("role-1:s1", order.get("extendInfo"));
        assertEquals("huawei_" + HMSAgent.Game.playerId, order.get("account"));
    }

    @Test
    public void refusedOrderReachesTheGameWithItsStatusAndMessage() throws Exception {
        startGame();
        awaitGame();
        // After platform.clear the platform refuses the order as not logged in, status 2, and only
        // that one answer comes.
        platform.clear();
        pay("6");
        await(() -> answers.size() == 1);
        assertEquals(2, answers.get(0).getStatus());
        assertEquals("用户未登录", answers.get(0).getMsg());
    }

    @Test
    public void sdkPayMakesAnOrderAndOpensItsCashierPage() throws Exception {
        config("SDK_CHANNEL", "0");
        startGame();
        sdkLogin("erin", "pw-erin");
        awaitGame();
        pay("30");
        // Answer 7 is already there when pay returns; the platform's order record is awaited
        // afterwards.
        assertEquals(7, answers.get(0).getStatus());
        await(() -> platform.orders.size() == 1);
        assertEquals("30", platform.orders.get(0).get("money"));
        assertEquals("p1", platform.orders.get(0).get("productid"));
        assertEquals("erin", platform.orders.get(0).get("account"));
        // A one-element array lets the lambda keep the intent it found, since the lambda can't
        // assign a local.
        Intent[] cashier = new Intent[1];
        // Other started activities, such as permission requests, are skipped until a VIEW intent
        // appears.
        await(() -> (cashier[0] = startedActivity(i -> Intent.ACTION_VIEW.equals(i.getAction()))) != null);
        assertEquals("http://localhost:18089/cashier?orderid=" + platform.orders.get(0).get("orderid"),
                cashier[0].getDataString());
    }
}
