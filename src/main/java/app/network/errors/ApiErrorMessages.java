/*
 * Maps server error codes to a user-facing message and to a fixed key string. Codes 20001 to
 * 20003, 20005 and 20006 share one payment message, and any other code gets a generic retry
 * message.
 */
package app.network.errors;

import android.content.Context;

public class ApiErrorMessages {
  public ApiErrorMessages(Context context) {
    context.getResources();
  }

  public String getErrorMessage(int errorCode) {
    switch (errorCode) {
      case 20001:
      case 20002:
      case 20003:
      case 20005:
      case 20006:
        return "Can't process your payment. Please contact Tonebox support";
      default:
        return "Unexpected error. Please try again later";
    }
  }

  /**
   * Each of the five known codes has its own key, and every other code, including 20004, gives
   * "unknown".
   */
  public static String getErrorKey(int errorCode) {
    switch (errorCode) {
      case 20001:
        return "cannot_find_payment";
      case 20002:
        return "purchase_overdue";
      case 20003:
        return "payment_already_exists";
      case 20005:
        return "cannot_find_sku_for_product_or_offer";
      case 20006:
        return "cannot_find_payment_owner";
      default:
        return "unknown";
    }
  }
}
