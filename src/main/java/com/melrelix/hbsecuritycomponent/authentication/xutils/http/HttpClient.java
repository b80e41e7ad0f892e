package com.melrelix.hbsecuritycomponent.authentication.xutils.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * JSON requests of the security component, on one Volley queue.
 */
public class HttpClient {

    private static HttpClient instance;

    private final RequestQueue requestQueue;

    private HttpClient(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient(context);
        }
        return instance;
    }

    /** Posts the JSON body; the reply arrives on the main thread. */
    public void post(String url, JSONObject body, Response.Listener<JSONObject> listener,
                     Response.ErrorListener errorListener) {
        requestQueue.add(new JsonObjectRequest(com.android.volley.Request.Method.POST, url, body, listener, errorListener));
    }
}
