/*
 * Turns a parameter map into a request body with a UTF-8 JSON media type.
 */
package com.prinolix.radar.api.utils;

import com.prinolix.radar.utils.GsonHelper;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The map as a JSON body; null gives "{}".
     */
    public static RequestBody getRequestBody(Map<String, ?> params) {
        // An empty map also serialises to {}, so null and empty send the same body.
        String json = params == null ? "{}" : GsonHelper.object2JsonStr(params);
        return RequestBody.create(JSON, json);
    }
}
