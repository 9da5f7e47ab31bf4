/*
 * Resolves a short link by requesting it with OkHttp and reading the final URL reached after
 * redirects. It reports either a ringtone id or a captured interceptor chain through
 * ResolveCallback. pendingChain is static state shared by every call: resolveUrl clears it,
 * ChainInterceptor sets it, and dispatchUrl reads it. Calls that overlap therefore see each
 * other's chain.
 */
package net.obrarix.ui.deep_link;

import java.io.IOException;

import net.obrarix.utils.Logger;
import net.obrarix.utils.LongParser;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class DeepLinkResolver {

    private static ChainHolder pendingChain;

    public static void resolveUrl(String url, ResolveCallback callback) {
        // The chain is reset so that one captured by an earlier call is not reported for this URL.
        pendingChain = null;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(loggingInterceptor);
        // A network interceptor runs for each redirect hop, whereas an application interceptor
        // sees only the original request. This is what lets ChainInterceptor inspect the
        // intermediate URLs.
        clientBuilder.addNetworkInterceptor(new ChainInterceptor());

        OkHttpClient client = clientBuilder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response body without ever reading it.
                try (ResponseBody responseBody = response.body()) {
                    // response.request() is the last request in the redirect sequence, so this is
                    // the final URL rather than the short link.
                    HttpUrl redirectedUrl = response.request().url();
                    for (String segment : redirectedUrl.pathSegments()) {
                        Logger.info("DeepLink url segment", segment);
                    }
                    dispatchUrl(redirectedUrl, callback);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }
        });
    }

    private static void dispatchUrl(HttpUrl redirectedUrl, ResolveCallback callback) {
        Logger.info("DeepLink url", redirectedUrl.url().toString());
        // Example: a final URL ending in "?ring=42" reports 42L. Without a parameter that parses
        // to a nonzero value, the captured chain is reported if one exists, and 0L otherwise.
        String encodedQuery = redirectedUrl.queryParameter("ring");
        Long ringtoneId = LongParser.parseLongOrZero(encodedQuery);
        if (ringtoneId != 0) {
            callback.onResult(ringtoneId);
        } else {
            if (pendingChain != null) {
                callback.onResult(pendingChain);
            } else {
                callback.onResult(ringtoneId);
            }
        }
    }

    private static class ChainInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            System.out.println("OKHTTP 3 " + chain.request().url());
            // This runs for every matching hop, so when several hops carry "ring", the last one is
            // the one kept.
            if (chain.request().url().queryParameterNames().contains("ring")) {
                pendingChain = new InterceptedChain(chain);
            }
            return chain.proceed(chain.request());
        }
    }

    /**
     * onResult receives either a Long id or a ChainHolder, so receivers must check the type.
     */
    public interface ResolveCallback {
        void onResult(Object object);

        void onError(Throwable e);
    }
}
