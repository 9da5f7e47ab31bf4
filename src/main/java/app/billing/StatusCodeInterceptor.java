/*
 * Turns every response whose status is not exactly 200 into an IOException, so 201 or 204 fail
 * too.
 */
package app.billing;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StatusCodeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        // Example message: "HTTP ERROR: 404 | Message: Not Found".
        if (response.code() != 200)
            throw new IOException("HTTP ERROR: " + response.code() + " | Message: " + response.message());
        return response;
    }
}
