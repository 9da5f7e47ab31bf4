/*
 * Adds a fixed "version: 28040" header to every request. addHeader appends, so any version header
 * already on the request stays alongside it.
 */
package app.billing;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class VersionHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Request.Builder builder = request.newBuilder();
        builder.addHeader("version", String.valueOf(28040));
        builder.method(request.method(), request.body());
        return chain.proceed(builder.build());
    }
}
