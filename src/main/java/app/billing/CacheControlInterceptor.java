package app.billing;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheControlInterceptor implements Interceptor {
    public static final String CACHE_CONTROL = "Cache-Control";
    public static final String PRAGMA        = "Pragma";

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // A "@" request header of the form "Cache...=<seconds>" sets the response's cache time
        for (String cacheHeader : request.headers("@")) {
            if (cacheHeader.contains("Cache")) {
                // Example: "Cache-Time=300" gives "max-age=300"; a value with no "=" or with a
                // non-number after it throws here instead.
                int cacheTimeout = Integer.parseInt(cacheHeader.split("=")[1]);
                final Response originalResponse = chain.proceed(request);
                CacheControl cacheControl = new CacheControl.Builder().maxAge(cacheTimeout, TimeUnit.SECONDS).build();
                return originalResponse.newBuilder()
                        .header(CACHE_CONTROL, cacheControl.toString())
                        .removeHeader(PRAGMA)
                        .build();
            }
        }

        return chain.proceed(request);
    }
}
