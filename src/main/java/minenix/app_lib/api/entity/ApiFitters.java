/*
 * Requests a page of entries under a parent token from the api2 user controller and delivers the
 * reply as a Gson JsonObject. The request is nested JSON, Base64-encoded into one form field. The
 * Base64 payload in the reply, between [JSON] and [/JSON], is decoded and parsed, and an empty
 * object is given whenever a step yields nothing usable.
 */
package minenix.app_lib.api.entity;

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

public class ApiFitters {

    /**
     * Unlike ApiAsset2.list, the caller supplies the FlowcomToken whose token becomes
     * parent_token, and no thread traffic tag is set.
     */
    public static void list(FlowcomToken fToken, String search, int limit, int offset, IAsyncJsonObject returnJson) {

        MainActivity ma = MainActivity.get();
        // auth_hop is read from settings as a raw JsonElement and set at auth.hop.
        JsonElement auth_hop = ma.getSettings().get("auth_hop");
        JsonObject j = new JsonObject();

        UtilGson.Jset(j, auth_hop,"auth","hop");
        UtilGson.Jset(j, "list","request","task");
        // The token, search, limit and offset are all set under request.data.
        UtilGson.Jset(j, fToken.token,"request","data","parent_token");
        UtilGson.Jset(j, search,"request","data","search");
        UtilGson.Jset(j, limit,"request","data","limit");
        UtilGson.Jset(j, offset,"request","data","offset");

        Map<String, String> postMap = new HashMap<>();
        postMap.put("json", Base64.encode(j.toString().getBytes()));

        String controller = "https://api.fitment.example/io/api2/user/API2User.class?";

        Http.post(controller, postMap, data -> {
            if (data.length > 0) {
                String dataStr = new String(data);
                if (!dataStr.isBlank()) {
                    // the response carries base64-encoded JSON between [JSON] and [/JSON]
                    String prefix = "[JSON]";
                    String suffix = "[/JSON]";
                    int prefixPos = dataStr.indexOf(prefix);
                    // If the prefix or the closing marker is missing, or the decoded JSON is not
                    // an object, the callback is given an empty JsonObject.
                    if (prefixPos > -1) {
                        // Example: for 'x[JSON]QQ[/JSON]', startPos is 7 and endPos is 9, so 'QQ'
                        // is decoded; the search for the suffix begins after the prefix.
                        int startPos = prefixPos + prefix.length();
                        int endPos = dataStr.indexOf(suffix, startPos);
                        if (endPos > -1) {
                            byte[] b64jsonByte = dataStr.substring(startPos, endPos).getBytes();
                            byte[] jsonByte = android.util.Base64.decode(b64jsonByte, android.util.Base64.NO_PADDING);
                            // An empty decode result or blank JSON text skips parsing and returns
                            // an empty object.
                            if (jsonByte.length > 0) {
                                String jsonStr = new String(jsonByte);
                                if (!jsonStr.isBlank()) {
                                    JsonElement je = UtilGson.FromJson(jsonStr);
                                    // Only a JSON object reaches the caller; any other element is
                                    // swapped for an empty object.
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
