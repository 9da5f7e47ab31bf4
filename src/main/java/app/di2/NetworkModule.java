/*
 * Builds a second networking stack from a shared base HttpUrl. It makes one OkHttpClient with a
 * disk cache and two Retrofit instances rooted at api/v3/ and oauth/, which share the same
 * converter and call adapter factories. Service proxies come from whichever Retrofit is passed.
 * The call adapter layers response validation, four exception mappers and an error listener over
 * RxJava.
 */
package app.di2;

import android.app.Application;

import app.billing.AuthInterceptor;
import app.billing.CacheControlInterceptor;
import app.billing.VersionHeaderInterceptor;
import app.network.api.FeedbackApi;
import app.network.api.RingtoneApi;
import app.network.api.TrackApi;
import app.network.api.WallpaperApi;
import app.network.errors.ApiErrorMessages;
import app.network.errors.ErrorHandlingCallAdapterFactory;
import app.network.errors.ExceptionWrappingConverterFactory;
import app.network.errors.LoggingErrorListener;
import app.network.errors.ResponseParser;
import app.network.errors.mappers.ApiResponseValidator;
import app.network.errors.mappers.ClientErrorMapper;
import app.network.errors.mappers.NetworkErrorMapper;
import app.network.errors.mappers.ParseErrorMapper;
import app.network.errors.mappers.ServerErrorMapper;

import com.google.gson.Gson;

import net.obrarix.client.api.ClientLocalStore;
import net.obrarix.client.api.ClientRemoteApi;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    OkHttpClient provideHttpClient(List<Interceptor> interceptors, AuthInterceptor authInterceptor, Application application) {
        Interceptor cacheControlInterceptor = new CacheControlInterceptor();
        // Uses the same network_cache directory and 10,485,760-byte limit as
        // ApiModule.provideHttpCache, but this client builds its own Cache instead of taking one.
        File cacheDir = new File(application.getCacheDir(), "network_cache");
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        // AuthInterceptor is the first application interceptor. VersionHeaderInterceptor and
        // CacheControlInterceptor are network interceptors, so they see only requests that reach
        // the network.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addNetworkInterceptor(new VersionHeaderInterceptor())
                .addNetworkInterceptor(cacheControlInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache);
        // interceptors() is the builder's live list, so addAll appends the injected interceptors
        // after authInterceptor in their list order; an empty list adds nothing.
        builder.interceptors().addAll(interceptors);
        return builder.build();
    }

    Retrofit provideApiRetrofit(HttpUrl baseUrl,
                                OkHttpClient httpClient,
                                Converter.Factory converterFactory,
                                CallAdapter.Factory adapterFactory) {
        baseUrl = HttpUrl.get(baseUrl.toString() + "api/v3/");
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(adapterFactory)
                .addConverterFactory(converterFactory)
                .build();
    }

    Converter.Factory provideConverterFactory(Gson gson){
        // Uses the injected Gson instead of a default one, wrapped by
        // ExceptionWrappingConverterFactory.
        return new ExceptionWrappingConverterFactory(GsonConverterFactory.create(gson));
    }

    CallAdapter.Factory provideCallAdapterFactory(Application application, Gson gson) {
        ApiErrorMessages messages = new ApiErrorMessages(application);
        ClientErrorMapper clientErrorMapper = new ClientErrorMapper(messages, new ResponseParser(gson));
        ApiResponseValidator responseValidator = new ApiResponseValidator(messages);
        // Calls made through this factory subscribe on RxJava's io scheduler.
        RxJava2CallAdapterFactory rxAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        ErrorHandlingCallAdapterFactory.Builder builder = new ErrorHandlingCallAdapterFactory.Builder(rxAdapterFactory);
        // Mappers are registered in the order server, parse, client, network. The validator is
        // ApiResponseValidator, not the ApiErrorHandler that ApiModule uses, and a
        // LoggingErrorListener is added.
        builder.addExceptionMapper(new ServerErrorMapper());
        builder.addExceptionMapper(new ParseErrorMapper());
        builder.addExceptionMapper(clientErrorMapper);
        builder.addExceptionMapper(new NetworkErrorMapper());
        builder.addResponseValidator(responseValidator);
        builder.addErrorListener(new LoggingErrorListener());
        return builder.build();
    }

    Retrofit provideOauthRetrofit(HttpUrl baseUrl,
                                  OkHttpClient httpClient,
                                  Converter.Factory converterFactory,
                                  CallAdapter.Factory adapterFactory) {
        baseUrl = HttpUrl.get(baseUrl.toString() + "oauth/");
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(adapterFactory)
                .addConverterFactory(converterFactory)
                .build();
    }

    /**
     * The interface does not fix the host; its relative paths resolve under the base URL of the
     * Retrofit passed in, api/v3/ or oauth/.
     */
    ClientRemoteApi provideAuthService(Retrofit retrofit) {
        return retrofit.create(ClientRemoteApi.class);
    }

    ClientLocalStore provideUserService(Retrofit retrofit) {
        return retrofit.create(ClientLocalStore.class);
    }

    FeedbackApi provideAccountService(Retrofit retrofit) {
        return retrofit.create(FeedbackApi.class);
    }

    TrackApi provideStoreService(Retrofit retrofit) {
        return retrofit.create(TrackApi.class);
    }

    WallpaperApi provideProfileService(Retrofit retrofit) {
        return retrofit.create(WallpaperApi.class);
    }

    RingtoneApi provideAudioService(Retrofit retrofit) {
        return retrofit.create(RingtoneApi.class);
    }
}
