/*
 * Builds a networking stack for the api/v5/ endpoints. It makes an OkHttpClient with header,
 * status, auth and debugging interceptors and a disk cache. A Retrofit over that client uses a
 * default Gson converter and an error-handling Rx call adapter. Service proxies and repositories
 * are made from a given Retrofit. Each method takes its dependencies as parameters, so the cache
 * and AuthInterceptor come first, then the client and adapter factory, then Retrofit, then the
 * APIs.
 */
package app.di2;

import android.app.Application;

import app.auth2.BillingRepository;
import app.billing.AuthInterceptor;
import app.billing.StatusCodeInterceptor;
import app.billing.VersionHeaderInterceptor;
import app.network.api.GaInfoApi;
import app.network.api.ProductApi;
import app.network.api.RingtoneListApi;
import app.network.api.AuthApi;
import app.network.api.SubscriptionServiceRepository;
import app.network.errors.ApiErrorMessages;
import app.network.errors.ErrorHandlingCallAdapterFactory;
import app.network.errors.ResponseParser;
import app.network.errors.mappers.ClientErrorMapper;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.http.JsonHeaderInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {

    OkHttpClient provideOkHttpClient(Cache cache, AuthInterceptor authInterceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but makes it log nothing; raising
        // it to BODY would log every request and response in full.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added: logging, version header, status code,
        // then auth. The Stetho and JSON header network interceptors run only when a request goes
        // to the network, not for cache hits.
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .addInterceptor(new VersionHeaderInterceptor())
                .addInterceptor(new StatusCodeInterceptor())
                // An application interceptor: its retry after a token refresh calls proceed a
                // second time, which OkHttp refuses in a network interceptor.
                .addInterceptor(authInterceptor)
                .addNetworkInterceptor(new StethoInterceptor())
                .addNetworkInterceptor(new JsonHeaderInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
                .build();
    }

    Retrofit provideRetrofit(OkHttpClient httpClient, CallAdapter.Factory adapterFactory) {
        // Hard-coded base URL with the trailing slash Retrofit requires, unless the api.base.url
        // setting names one host for all bases. Relative endpoint paths resolve under api/v5/.
        String host = System.getProperty(ApiConfigModule.BASE_URL_PROPERTY);
        return new Retrofit.Builder().baseUrl(host != null ? host + "api/v5/" : "https://api.ringtones.example/api/v5/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(adapterFactory)
                .client(httpClient)
                .build();
    }

    Cache provideHttpCache(Application application) {
        File cacheDir = new File(application.getCacheDir(), "network_cache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp keeps under network_cache before
        // evicting entries.
        int cacheSize = 10 * 1024 * 1024;
        return new Cache(cacheDir, cacheSize);
    }

    /**
     * The AuthPreferences argument, named request here, becomes the fourth constructor argument;
     * RepositoryFactory passes its session provider's value into it.
     */
    BillingRepository provideRepository(ProductApi dataSource, GaInfoApi api, AppPreferences settings, AuthPreferences request) {
        return new BillingRepository(dataSource, api, settings, request);
    }

    RingtoneListApi provideRequestService(Retrofit retrofit) {
        return retrofit.create(RingtoneListApi.class);
    }

    CallAdapter.Factory provideRxAdapterFactory(Application application, Gson gson) {
        ApiErrorMessages messages = new ApiErrorMessages(application);
        // The io scheduler makes calls through this adapter subscribe on RxJava's io pool rather
        // than on the caller's thread.
        RxJava2CallAdapterFactory toResponseObservable = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        ClientErrorMapper clientErrorMapper = new ClientErrorMapper(messages, new ResponseParser(gson));
        // Wraps the Rx factory with ApiErrorHandler as the body validator and ClientErrorMapper as
        // its only exception mapper.
        ErrorHandlingCallAdapterFactory.Builder builder = new ErrorHandlingCallAdapterFactory.Builder(toResponseObservable);
        builder.addResponseValidator(new ApiErrorHandler());
        builder.addExceptionMapper(clientErrorMapper);
        return builder.build();
    }

    /**
     * Each service proxy is created from whichever Retrofit is passed in, so its relative paths
     * resolve under that Retrofit's base URL.
     */
    AuthApi provideSearchService(Retrofit retrofit) {
        return retrofit.create(AuthApi.class);
    }

    ProductApi provideUserDataService(Retrofit retrofit) {
        return retrofit.create(ProductApi.class);
    }

    GaInfoApi provideAuthService(Retrofit retrofit) {
        return retrofit.create(GaInfoApi.class);
    }

    SubscriptionServiceRepository provideDataStore(AuthApi dataSource) {
        return new SubscriptionServiceRepository(dataSource);
    }

    AuthInterceptor provideAuthInterceptor(AuthPreferences session, Application application) {
        return new AuthInterceptor(application, session);
    }
}
