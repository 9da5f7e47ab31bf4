/*
 * Reads a response body as JSON with Gson into an ApiResponse, as ClientErrorMapper does for error
 * bodies.
 */
package app.network.errors;

import com.google.gson.Gson;

import net.obrarix.client.v3.response.ApiResponse;

import okhttp3.ResponseBody;

public class ResponseParser {
  private Gson gson;

  public ResponseParser(Gson gson) {
    this.gson = gson;
  }

  public ApiResponse parse(ResponseBody body) {
    return gson.fromJson(body.charStream(), ApiResponse.class);
  }
}
