/*
 * Checks against the test server's launch endpoint that the parameters buildSignedParams returns
 * carry a sign that the server accepts, and that the sign covers both the parameter values and the
 * session's token. launch sends a map as it is and returns the whole JSON reply, so tests can read
 * resultCode and message as well as data. signed wraps one key and value for signing.
 */
package com.dalredor.pedigree.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.core.AppState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign that buildSignedParams makes, as the stand-in server checks it. */
@RunWith(RobolectricTestRunner.class)
public class PedigreeApi2Test {

    private static JSONObject launch(Map<String, Object> params) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(StandIn.baseUrl() + "api/p/launch").newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    private static LinkedHashMap<String, Object> signed(String key, String value) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(key, value);
        // The returned map can carry keys beyond the one given, such as u when a session is set.
        return PedigreeApi2.Companion.getInstance().buildSignedParams(params);
    }

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void noSession() throws Exception {
        // Runs before each test so that a session one test sets, as
        // aSessionSignsWithItsTokenWhichIsNotSent does, does not carry over into the next.
        StandIn.noSession();
    }

    @Test
    public void theServerAcceptsTheSignAndRefusesAChangedParameter() throws Exception {
        // addQueryParameter escapes the space, the Chinese characters and the &, so the server
        // receives the value exactly as it was signed.
        LinkedHashMap<String, Object> params = signed("name", "张 三&1");
        assertFalse(params.containsKey("app_secret"));
        assertEquals(0, launch(params).getIntValue("resultCode"));

        // Changing the value after signing leaves the old sign in place, which the server refuses
        // with resultCode 2.
        params.put("name", "张 三&2");
        JSONObject refused = launch(params);
        assertEquals(2, refused.getIntValue("resultCode"));
        assertEquals("签名错误", refused.getString("message"));
    }

    @Test
    public void aSessionSignsWithItsTokenWhichIsNotSent() throws Exception {
        AppState.Companion.getInstance().setUsign("u1001");
        AppState.Companion.getInstance().setToken("tok-1001-local");
        LinkedHashMap<String, Object> params = signed("page", "1");
        assertEquals("u1001", params.get("u"));
        assertFalse(params.containsKey("token"));
        assertEquals(1001, launch(params).getJSONObject("data").getJSONObject("myInfo").getIntValue("uid"));

        // With a new token, a freshly signed request is refused, while the params signed earlier
        // still pass: the server checks the sign against the token it holds for u1001, not the
        // app's current one.
        AppState.Companion.getInstance().setToken("another-token");
        assertEquals(2, launch(signed("page", "1")).getIntValue("resultCode"));
        assertTrue(launch(params).getIntValue("resultCode") == 0);
    }
}
