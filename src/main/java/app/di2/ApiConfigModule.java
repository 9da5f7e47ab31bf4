package app.di2;

import java.util.Collections;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class ApiConfigModule {
    /**
     * System property naming one host (with trailing slash) for the api/v3/, oauth/ and api/v5/
     * bases, e.g. "http://127.0.0.1:1234/". Unset, the coded hosts are used.
     */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    HttpUrl provideBaseUrl() {
        return HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, "https://api.tone-service.example/"));
    }

    /**
     * Returns an immutable empty list, so no extra interceptors are supplied through this binding.
     */
    List<Interceptor> provideInterceptors() {
        return Collections.emptyList();
    }

}
