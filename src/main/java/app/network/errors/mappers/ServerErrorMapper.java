/*
 * Maps HTTP errors with status 500 or above to BackendException, with the original as its cause
 * and a fixed Russian server-error message.
 */
package app.network.errors.mappers;

import app.network.errors.ErrorHandlingCallAdapterFactory;

import net.obrarix.common.retrofit.exceptions.BackendException;

import retrofit2.HttpException;

public class ServerErrorMapper implements ErrorHandlingCallAdapterFactory.ExceptionMapper {
  @Override
  public RuntimeException map(Throwable throwable, String method, String url) {
    HttpException httpError = (HttpException) throwable;

    return new BackendException(throwable, method, url, "Ошибка сервера");
  }

  @Override
  public boolean canHandle(Throwable throwable, String method, String url) {
    // The instanceof test runs first, so the cast is reached only for an HttpException.
    return throwable instanceof HttpException && ((HttpException) throwable).code() >= 500;
  }

}
