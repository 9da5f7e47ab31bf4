/*
 * Maps any IOException or NoInternetException to a RequestConnectionException, with the original
 * as its cause and a fixed Russian message asking the user to check the connection.
 */
package app.network.errors.mappers;

import app.network.errors.ErrorHandlingCallAdapterFactory;

import java.io.IOException;

import net.obrarix.common.retrofit.exceptions.NoInternetException;
import net.obrarix.common.retrofit.exceptions.RequestConnectionException;

public class NetworkErrorMapper implements ErrorHandlingCallAdapterFactory.ExceptionMapper {
  @Override
  public RuntimeException map(Throwable throwable, String method, String url) {
    // Keeping the original as cause lets LoggingErrorListener skip logging when that cause is a
    // NoInternetException.
    return new RequestConnectionException(throwable, method, url, "Проверьте интернет соединение");
  }

  @Override
  public boolean canHandle(Throwable throwable, String method, String url) {
    return throwable instanceof IOException ||
        throwable instanceof NoInternetException;
  }
}
