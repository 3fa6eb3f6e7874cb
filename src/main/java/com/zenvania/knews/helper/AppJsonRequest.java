package com.zenvania.knews.helper;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON-object request to the news server: the body, when there is one, is sent as JSON and the
 * answer comes back as a JSONObject.
 */
public class AppJsonRequest extends JsonObjectRequest {

    public AppJsonRequest(int method, String url, JSONObject jsonRequest,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Everything is passed straight to JsonObjectRequest; with a null jsonRequest, no body is
        // sent.
        super(method, url, jsonRequest, listener, errorListener);
    }
}
