/*
 * Sends a Volley request whose result is the raw NetworkResponse, so the caller gets status,
 * headers and body bytes without any parsing. A non-null headers or params map replaces Volley's
 * default. Parsing only adds cache metadata, and delivery hands the same response to the listener.
 */
package com.valbebex.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class NetworkResponseRequest extends Request<NetworkResponse> {

    private Map<String, String> headers;
    private Map<String, String> params;
    private Response.Listener<NetworkResponse> listener;

    public NetworkResponseRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                                  Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers instead of sending a null map.
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's default getParams returns null, so a null map here means no form body is
        // encoded.
        return (params != null) ? params : super.getParams();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The cache entry is built from the response's own cache headers, so Volley's cache can
        // keep the response under those rules.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
