/*
 * Checks how the OkHttp wrapper routes answers to its callback, against the platform server that
 * Host.prepare brings up. A refused request still arrives through onSuccess as a Response carrying
 * the platform's status and message. A request to an unreachable address arrives through onFailure
 * as an IOException. Both answers land in one blocking queue, so the test reads them in order and
 * with a timeout.
 */
package com.sp.channel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sp.channel.master.Constant;
import com.sp.sdk.entity.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class OkHttpTest {
    /**
     * Both callbacks add to this queue so the test thread can wait for either; poll gives null
     * after ten seconds, which would fail the cast check or the assertions.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final OKHttpCallback<Response> callback = new OKHttpCallback<Response>() {
        @Override
        public void onSuccess(String key, Response data) {
            results.add(data);
        }

        @Override
        public void onFailure(Exception e) {
            results.add(e);
        }
    };

    @Test
    public void aRefusalIsAnAnswerWithItsStatusAndAnUnreachableServerIsAFailure() throws Exception {
        Host.prepare();
        Context context = RuntimeEnvironment.getApplication();
        OkHttpParams params = new OkHttpParams();
        params.put("do", "pwd_up");
        params.put("session_id", "no-such-session");
        OkHttp.getInstance(context).post(Constant.USER_SECURITY, params, callback);
        Response refused = (Response) results.poll(10, TimeUnit.SECONDS);
        assertEquals("2", refused.getStatus());
        assertEquals("未登录或未知操作", refused.getMsg());

        // An absolute address to port 1 on localhost is used here, with no server expected to
        // listen there, so the post should fail with an I/O error rather than give an answer.
        OkHttp.getInstance(context).post("http://localhost:1/" + Constant.LOGIN, params, callback);
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof IOException);
    }
}
