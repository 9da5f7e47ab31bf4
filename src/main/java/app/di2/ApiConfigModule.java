package app.di2;

import java.util.Collections;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class ApiConfigModule {

    HttpUrl provideBaseUrl() {
        return HttpUrl.r("https://api.tone-service.example/");
    }

    /**
     * Returns an immutable empty list, so no extra interceptors are supplied through this binding.
     */
    List<Interceptor> provideInterceptors() {
        return Collections.emptyList();
    }

}
