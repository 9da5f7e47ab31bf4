/*
 * Rejects responses that the server marked as failed even though the HTTP call succeeded. An
 * ApiResponse whose isSuccessful() is false becomes an ApiException carrying the server's error
 * code and its user message. A BaseResponse with a nonzero code becomes an IOException that
 * carries that code and the message.
 */
package app.network.errors.mappers;

import app.network.errors.ApiErrorMessages;
import app.network.errors.ErrorHandlingCallAdapterFactory;

import io.reactivex.exceptions.Exceptions;

import java.io.IOException;

import net.obrarix.client.http.response.BaseResponse;
import net.obrarix.client.v3.response.ApiResponse;
import net.obrarix.common.retrofit.exceptions.ApiException;

public class ApiResponseValidator implements ErrorHandlingCallAdapterFactory.ResponseValidator {
  private ApiErrorMessages errorMessages;

  public ApiResponseValidator(ApiErrorMessages errorMessages) {
    this.errorMessages = errorMessages;
  }

  @Override
  public void validate(Object response, String method, String url) {
    if (response instanceof ApiResponse) {
      ApiResponse apiResponse = (ApiResponse) response;
      if (!apiResponse.isSuccessful()) {
        // There is no cause, since no exception occurred, and the HTTP status is passed as a fixed
        // 200.
        throw new ApiException(null,
            method,
            url,
            errorMessages.getErrorMessage(apiResponse.getErrorCode()),
            200,
            apiResponse.getErrorCode());
      }
    }

    if (response instanceof BaseResponse) {
      BaseResponse baseResponse = (BaseResponse) response;
      if (0 != baseResponse.getCode()) {
        // IOException is checked, so Exceptions.propagate wraps it in an unchecked exception that
        // validate can throw.
        throw Exceptions.propagate(new IOException("API ERROR: " + baseResponse.getCode() + " | Message: " + baseResponse.getMessage()));
      }
    }
  }
}
