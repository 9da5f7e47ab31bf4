/*
 * Builds OkHttp request bodies as UTF-8 JSON. fromMap serializes a map with one shared Gson
 * instance, and fromValues first turns a flat name/value argument list into a map, then hands it
 * to fromMap.
 */
package net.obrarix.client.http;

import com.google.gson.Gson;

import java.util.Map;

import net.obrarix.utils.BundleMapUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBody {
    private static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    private static Gson gson;

    public static RequestBody fromMap(Map<String, Object> params) {
        return RequestBody.create(mediaType, getGson().toJson(params));
    }

    /**
     * The signature declares IllegalArgumentException. Arguments go straight to
     * BundleMapUtils.paramsToMap, and the resulting map is sent as JSON.
     */
    public static RequestBody fromValues(Object... nameValuePairs) throws IllegalArgumentException {
        return fromMap(BundleMapUtils.paramsToMap(nameValuePairs));
    }

    /**
     * Creates the Gson on the first call and returns that same instance on every later call.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }
}
