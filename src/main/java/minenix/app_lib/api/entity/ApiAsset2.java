/*
 * Requests a page of assets from the api2 asset controller and delivers the reply as a Gson
 * JsonObject. list builds a nested JSON request, Base64-encodes it into one form field and posts
 * it with Http.post. The response handler cuts the Base64 payload out from between the markers,
 * decodes it and parses it. Each branch of the handler that completes passes exactly one
 * JsonObject to the callback.
 */
package minenix.app_lib.api.entity;

import android.net.TrafficStats;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import minenix.app_lib.api.Http;
import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.app_lib.iAsync.IAsyncJsonObject;
import minenix.app_lib.util.UtilGson;
import minenix.fitmentmanager.MainActivity;

import za.co.minenix.pebble.Base64;

public class ApiAsset2 {

    public static void list(String search, int limit, int offset, IAsyncJsonObject returnJson) {

        MainActivity ma = MainActivity.get();
        JsonElement auth_hop = ma.getSettings().get("auth_hop");
        String account_hash = ma.getFromSettings("account_hash");
        // The account hash is wrapped with the fixed values 'account' and 'state_static.1', and
        // the resulting token field becomes the request's parent_token.
        FlowcomToken fToken = new FlowcomToken(account_hash, "account", "state_static.1");
        JsonObject j = new JsonObject();

        // Each Jset call places a value at the key path named by its trailing arguments, giving
        // auth.hop, request.task and request.data with parent_token, search, limit and offset.
        UtilGson.Jset(j, auth_hop,"auth","hop");
        UtilGson.Jset(j, "list","request","task");
        UtilGson.Jset(j, fToken.token,"request","data","parent_token");
        UtilGson.Jset(j, search,"request","data","search");
        UtilGson.Jset(j, limit,"request","data","limit");
        UtilGson.Jset(j, offset,"request","data","offset");

        Map<String, String> postMap = new HashMap<>();
        // The JSON text is Base64-encoded so that the whole request travels as one form field
        // named json.
        postMap.put("json", Base64.encode(j.toString().getBytes()));

        String controller = "https://api.fitment.example/io/api2/asset/API2Asset.class?";

        // Tags sockets opened by the current thread with 121 for Android network usage accounting;
        // the tag stays on this thread until it is changed.
        TrafficStats.setThreadStatsTag(121);
        Http.post(controller, postMap, data -> {
            if (data.length > 0) {
                String dataStr = new String(data);
                if (!dataStr.isBlank()) {
                    // the response carries base64-encoded JSON between [JSON] and [/JSON]
                    String prefix = "[JSON]";
                    String suffix = "[/JSON]";
                    int prefixPos = dataStr.indexOf(prefix);
                    // If either marker is missing, or the JSON is not an object, the callback is
                    // given an empty JsonObject.
                    if (prefixPos > -1) {
                        // Example: for 'x[JSON]QQ[/JSON]', prefixPos is 1, startPos is 7 and
                        // endPos is 9, so the payload is 'QQ'. Searching from startPos keeps a
                        // suffix that appears before the prefix from matching.
                        int startPos = prefixPos + prefix.length();
                        int endPos = dataStr.indexOf(suffix, startPos);
                        if (endPos > -1) {
                            byte[] b64jsonByte = dataStr.substring(startPos, endPos).getBytes();
                            byte[] jsonByte = android.util.Base64.decode(b64jsonByte, android.util.Base64.NO_PADDING);
                            if (jsonByte.length > 0) {
                                String jsonStr = new String(jsonByte);
                                if (!jsonStr.isBlank()) {
                                    JsonElement je = UtilGson.FromJson(jsonStr);
                                    // Only a JSON object is passed through; an array or primitive
                                    // is replaced by an empty object, as in the other fallbacks.
                                    if (je != null && je.isJsonObject()) {
                                        returnJson.result(je.getAsJsonObject());
                                    } else {
                                        returnJson.result(new JsonObject());
                                    }
                                } else {
                                    returnJson.result(new JsonObject());
                                }
                            } else {
                                returnJson.result(new JsonObject());
                            }
                        } else {
                            returnJson.result(new JsonObject());
                        }
                    } else {
                        returnJson.result(new JsonObject());
                    }
                } else {
                    returnJson.result(new JsonObject());
                }
            } else {
                returnJson.result(new JsonObject());
            }
        });
    }

}
