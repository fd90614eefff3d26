package com.quavilia.www.kbbidaring.Object;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

/**
 * Fetches a page's body through the app's Volley queue. get() blocks, so it is called off the
 * main thread, and it throws on any failure.
 */
public class Connection {
    private String url;
    private Context context;

    public Connection(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public String get() throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        MySingleton.getmInstance(context).addToRequestQueue(new StringRequest(Request.Method.GET, url, future, future));
        return future.get();
    }
}
