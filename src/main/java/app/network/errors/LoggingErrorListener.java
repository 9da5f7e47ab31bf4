/*
 * Logs each error it is given at error level through Timber, except a RequestConnectionException
 * whose cause is a NoInternetException.
 */
package app.network.errors;

import timber.log.Timber;

import net.obrarix.common.retrofit.exceptions.NoInternetException;
import net.obrarix.common.retrofit.exceptions.RequestConnectionException;

public class LoggingErrorListener implements ErrorHandlingCallAdapterFactory.ErrorListener {
  /**
   * Only the direct cause is checked, so a NoInternetException nested deeper is still logged.
   */
  private boolean shouldReport(Throwable e) {
    if (e instanceof RequestConnectionException) {
      if (e.getCause() instanceof NoInternetException) {
        return false;
      } else {
        return true;
      }
    } else {
      return true;
    }
  }

  @Override
  public void onError(Throwable error) {
    if (shouldReport(error)) {
      Timber.e(error, "");
    }
  }
}
