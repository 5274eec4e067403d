/*
 * Checks that a GET request built from a RequestModel reaches the stub server with its parameter
 * value intact. The request is fired after init, the test waits for the success callback, and then
 * it reads the query the server recorded.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.example.Host;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.net.DoRequestUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetworkTest extends SdkTestCase {

    @Test
    public void getRequestSendsParameterValuesEncoded() {
        init();
        HashMap<String, Object> params = new HashMap<>();
        // The space, ampersand, equals and plus would split or change the query if the value were
        // sent unencoded.
        params.put("role_name", "勇者 A&B=1+2");
        final List<JSONObject> answers = new ArrayList<>();
        DoRequestUtils.doGetRequest(host, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                answers.add(result);
            }

            @Override
            public void callbackError(String error) {
            }
        }, new RequestModel("https://pushdata.gamevendor.example/get_role", host, params, false));
        Host.waitFor(() -> !answers.isEmpty());

        // Exactly one query parameter shows that the ampersand and equals sign did not create
        // extra pairs.
        assertEquals(1, server.requests("get_role").get(0).query.size());
        assertEquals("勇者 A&B=1+2", server.requests("get_role").get(0).query.get("role_name"));
    }
}
