/*
 * Converts Bundles to and from string maps, and turns alternating key/value varargs into maps.
 */
package net.obrarix.utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class BundleMapUtils {

	public static Map<String, String> bundleToMap(Bundle extras) {
		Map<String, String> map = new HashMap<>();

		if (extras != null) {
			for(String key : extras.keySet()) {
				Logger.info("Bundle param", key+"=>"+map.get(key));
				try {
					// Every value is stringified with String.valueOf, so null becomes "null", and
					// is then URL-decoded; "a%20b+c" becomes "a b c".
					map.put(key, URLDecoder.decode(String.valueOf(extras.get(key)), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Timber.e(e);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Timber.e(e);
				}
				// When decoding failed, for example on a malformed escape such as "%zz", the raw
				// getString value is stored. That value is null for values that are not Strings.
				if (!map.containsKey(key)) {
					map.put(key, extras.getString(key));
				}
			}
		}
		return map;
	}

	public static Bundle mapToBundle(Map<String, String> map) {
		Bundle bundle = new Bundle();
		for (String key : map.keySet()) {
			// Every value is stored as a String extra under the same key.
			bundle.putString(key, map.get(key));
		}
		return bundle;
	}

	/**
	 *
	 * @param params Should be as key-value parameters. Example: <code>paramsToMap( "method",  "share", "v", "1.0.0")</code>
	 * @return map with params
	 * @throws IllegalArgumentException if the number of params is odd
	 */
	public static Map<String, Object> paramsToMap(Object... params) throws IllegalArgumentException {
		// An odd count such as ("a", 1, "b") is rejected before any map is built.
		if (params.length %2 == 1) {
			throw new IllegalArgumentException("Params count should be even");
		} else {
			Map<String, Object> logParams = new HashMap<>(params.length /2);

			for (int i = 0; i<params.length/2; ++i) {
				// Keys go through toString, and a repeated key keeps its last value: ("k", 1, "k",
				// 2) gives {k=2}.
				logParams.put(params[i*2].toString(), params[i*2+1]);
			}

			return logParams;
		}
	}

	public static Map<String, String> paramsToStringMap(Object... params) throws IllegalArgumentException {
		Map<String, Object> map = paramsToMap(params);
		Map<String, String> stringMap = new HashMap<>();

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// A null value throws NullPointerException here.
			stringMap.put(entry.getKey(), entry.getValue().toString());
		}

		return stringMap;
	}

}
