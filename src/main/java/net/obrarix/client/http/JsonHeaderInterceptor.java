/*
 * Makes OkHttp send every request with a JSON Content-Type header, then passes the rewritten
 * request down the chain.
 */
package net.obrarix.client.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class JsonHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder rb = chain.request().newBuilder();
        // header() replaces any Content-Type already on the request instead of adding a second
        // value.
        rb.header("Content-Type", "application/json");
        return chain.proceed(rb.build());
    }
}
