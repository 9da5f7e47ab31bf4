/*
 * Validates decoded response bodies: a BaseResponse whose code is 0 passes, and every other case
 * throws. ApiModule registers it as the response validator of its call adapter factory.
 */
package app.di2;

import io.reactivex.exceptions.Exceptions;

import java.io.IOException;

import app.network.errors.ErrorHandlingCallAdapterFactory;

import net.obrarix.client.http.response.BaseResponse;
import net.obrarix.common.retrofit.exceptions.ApiException;

import timber.log.Timber;

public class ApiErrorHandler implements ErrorHandlingCallAdapterFactory.ResponseValidator {

    @Override
    public void validate(Object response, String urlMethod, String url) {
        if (response != null && response instanceof BaseResponse) {
            BaseResponse apiResponse = (BaseResponse) response;
            Timber.d("API response code " + apiResponse.getCode() + " | " + url);
            if (apiResponse.getCode() != 0) {
                String errorMessage = "API ERROR: " + apiResponse.getCode()
                        + " | Message: " + apiResponse.getMessage();

                // A nonzero code on a POST to a URL containing "product" yields an ApiException
                // with HTTP status 200 and the API code. Other nonzero codes throw the IOException
                // wrapped by Exceptions.propagate, e.g. "API ERROR: 3 | Message: ...".
                if (urlMethod.equals("POST") && url.contains("product")) {
                    throw new ApiException(new IOException(errorMessage), urlMethod,
                            url, apiResponse.getMessage(), 200, apiResponse.getCode());
                } else {
                    throw Exceptions.propagate(new IOException(errorMessage));
                }
            }
        } else {
            // Reached for null and for any body that is not a BaseResponse, giving e.g. "HTTP
            // ERROR: null".
            throw Exceptions.propagate(new IOException("HTTP ERROR: " + response));
        }
    }
}
