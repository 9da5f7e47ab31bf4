/*
 * Turns HTTP 4xx errors other than 401 into ApiException. It parses the error body as an
 * ApiResponse and looks up the user message for the server's error code. Both the HTTP status and
 * the server code are kept.
 */
package app.network.errors.mappers;

import app.network.errors.ApiErrorMessages;
import app.network.errors.ErrorHandlingCallAdapterFactory;
import app.network.errors.ResponseParser;

import net.obrarix.client.v3.response.ApiResponse;
import net.obrarix.common.retrofit.exceptions.ApiException;

import retrofit2.HttpException;
import retrofit2.Response;

public class ClientErrorMapper implements ErrorHandlingCallAdapterFactory.ExceptionMapper {
  private ApiErrorMessages errorMessages;
  private ResponseParser responseParser;

  public ClientErrorMapper(ApiErrorMessages errorMessages, ResponseParser responseParser) {
    this.errorMessages = errorMessages;
    this.responseParser = responseParser;
  }

  @Override
  public RuntimeException map(Throwable throwable, String method, String url) {
    // The cast relies on canHandle having accepted only HttpException.
    HttpException httpError = (HttpException) throwable;
    Response<?> errorResponse = httpError.response();
    // If Gson cannot parse the error body, its exception leaves map in place of an ApiException.
    ApiResponse response = responseParser.parse(errorResponse.errorBody());
    int serverErrorCode = response.getErrorCode();
    String userMessage = errorMessages.getErrorMessage(serverErrorCode);

    return new ApiException(throwable,
        method,
        url,
        userMessage,
        httpError.code(),
        serverErrorCode);
  }

  @Override
  public boolean canHandle(Throwable throwable, String method, String url) {
    if (throwable instanceof HttpException) {
      HttpException httpException = (HttpException) throwable;
      int code = httpException.code();
      // Example: 404 and 422 qualify, while 401 and 500 do not and are left to another mapper or
      // pass unmapped.
      return code >= 400 && code < 500 && code != 401;
    } else {
      return false;
    }
  }

}
