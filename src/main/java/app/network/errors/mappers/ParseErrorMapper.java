/*
 * Maps JsonConvertException, as thrown by the wrapping response converter, to a
 * NetworkRequestException with a fixed Russian message saying the server has problems and to try
 * later.
 */
package app.network.errors.mappers;

import app.network.errors.ErrorHandlingCallAdapterFactory;

import net.obrarix.common.retrofit.exceptions.JsonConvertException;
import net.obrarix.common.retrofit.exceptions.NetworkRequestException;

public class ParseErrorMapper implements ErrorHandlingCallAdapterFactory.ExceptionMapper {
  @Override
  public RuntimeException map(Throwable throwable, String method, String url) {
    return new NetworkRequestException(throwable, method, url, "Проблемы на сервере, все починим. Попробуйте позже");
  }

  @Override
  public boolean canHandle(Throwable throwable, String method, String url) {
    return throwable instanceof JsonConvertException;
  }

}
