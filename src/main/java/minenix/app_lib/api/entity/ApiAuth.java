/*
 * Authenticates against the fitment API and reads token details. getAuth and getAuthPeb post the
 * same credential form to the token request endpoint and parse the CSV reply. getAuth hands back
 * only the auth_token value, while getAuthPeb returns every column of the first row inside a
 * Pebble. view posts a Base64-encoded JSON request carrying a hop value and unwraps a Base64 JSON
 * object from between the [JSON] markers. All three report their result through callbacks supplied
 * by the caller.
 */
package minenix.app_lib.api.entity;

import android.net.TrafficStats;
import android.os.Build;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import minenix.app_lib.api.CSVFile;
import minenix.app_lib.api.Http;
import minenix.app_lib.iAsync.IAsyncJsonObject;
import minenix.app_lib.iAsync.IAsyncPebble;
import minenix.app_lib.iAsync.IAsyncString;
import minenix.app_lib.util.UtilGson;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.utility.developer_classes.Dev;

import za.co.minenix.pebble.Base64;
import za.co.minenix.pebble.Pebble;

public class ApiAuth {

    /**
     * iAptrStr receives whatever the first row holds under auth_token, which may be null or empty,
     * or null when no table is parsed.
     */
    public static void getAuth(String user_name, String user_pass, IAsyncString iAptrStr) {

        try {
            // payload package
            Map<String, String> postMap = new HashMap<>();
            postMap.put("user_name", user_name);
            postMap.put("user_pass", user_pass);
            postMap.put("remote_type", "mobile");
            // Identifies the device as 'brand, model: serial', built from android.os.Build.
            postMap.put("remote_model", Build.BRAND + ", " + Build.MODEL + ": " + Build.SERIAL);
            String url = "https://api.fitment.example//io/api/auth/APIAuthTokenRequest.class";

            // Tags this thread's sockets with 121 for Android traffic accounting before the post
            // is made.
            TrafficStats.setThreadStatsTag(121);
            Http.post(url, postMap, data -> {
                String csvString = null;
                if (data.length > 0) {
                    csvString = new String(data);
                } else {
                    Dev.debug("csvString is Empty!");
                }

                String[][] table = CSVFile.importCsv(csvString);
                if (table != null) {
                    // convert CSV table to array of rows
                    List<LinkedHashMap<String, String>> rows = CSVFile.toTable(table, false, false);
                    // fetch the first (and only) value from the token table (a hashmap)
                    // using the "auth_token" column as the key
                    String token = rows.get(0).get("auth_token");

                    // An empty or missing token is only logged; it is still passed to the callback
                    // below.
                    if (token == null || token.isEmpty()) {
                        Dev.debug("invalid Token");
                    }
                    iAptrStr.result(token);
                } else {
                    iAptrStr.result(null);
                }
            });
        } catch (Exception ex) {
            Toast.makeText(ComponentRoot.getRootContext(), "Please supply valid login details", Toast.LENGTH_LONG).show();
            iAptrStr.result("");
        }
    }

    public static void getAuthPeb(String user_name, String user_pass, IAsyncPebble iAptr) {
        // Created before the request so that the lambda can capture it and the catch block can
        // report the same instance.
        Pebble pebble = new Pebble();
        try {
            // payload package
            Map<String, String> postMap = new HashMap<>();
            postMap.put("user_name", user_name);
            postMap.put("user_pass", user_pass);
            postMap.put("remote_type", "mobile");
            postMap.put("remote_model", Build.BRAND + ", " + Build.MODEL + ": " + Build.SERIAL);
            String url = "https://api.fitment.example//io/api/auth/APIAuthTokenRequest.class";

            TrafficStats.setThreadStatsTag(121);
            Http.post(url, postMap, data -> {
                String csvString = null;
                if (data.length > 0) {
                    csvString = new String(data);
                } else {
                    Dev.debug("csvString is Empty!");
                }

                String[][] table = CSVFile.importCsv(csvString);
                if (table != null) {
                    // convert CSV table to array of rows
                    List<LinkedHashMap<String, String>> rows = CSVFile.toTable(table, false, false);
                    // copy every column of the first (and only) row into the pebble
                    Map<String, String> map = rows.get(0);
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // setString is given the value first and the column name second.
                        pebble.setString(entry.getValue(), entry.getKey());
                    }

                    // The token is read only to log when it is empty or missing; the pebble is
                    // returned either way.
                    String token = map.get("auth_token");

                    if (token == null || token.isEmpty()) {
                        Dev.debug("invalid Token");
                    }
                }
                // Runs for every reply, so a response that yields no table still returns the empty
                // pebble created above.
                iAptr.result(pebble);
            });
        } catch (Exception ex) {
            Toast.makeText(ComponentRoot.getRootContext(), "Please supply valid login details", Toast.LENGTH_LONG).show();
            iAptr.result(pebble);
        }
    }

    /**
     * Unlike the list calls, the request carries only the hop and the task 'view', with no data
     * section and no thread traffic tag.
     */
    public static void view(String hop, IAsyncJsonObject returnJson) {
        JsonObject j = new JsonObject();

        UtilGson.Jset(j, hop,"auth","hop");
        UtilGson.Jset(j, "view","request","task");

        Map<String, String> postMap = new HashMap<>();
        postMap.put("json", Base64.encode(j.toString().getBytes()));

        String controller = "https://api.fitment.example/io/api2/auth_token/API2AuthToken.class?";

        Http.post(controller, postMap, data -> {
            if (data.length > 0) {
                String dataStr = new String(data);
                if (!dataStr.isBlank()) {
                    // the response carries base64-encoded JSON between [JSON] and [/JSON]
                    String prefix = "[JSON]";
                    String suffix = "[/JSON]";
                    int prefixPos = dataStr.indexOf(prefix);
                    // Without both markers, or when the JSON is not an object, returnJson is
                    // given an empty JsonObject.
                    if (prefixPos > -1) {
                        // Example: in 'ok[JSON]QQ[/JSON]', prefixPos is 2, startPos is 8 and
                        // endPos is 10, giving the payload 'QQ'.
                        int startPos = prefixPos + prefix.length();
                        int endPos = dataStr.indexOf(suffix, startPos);
                        if (endPos > -1) {
                            byte[] b64jsonByte = dataStr.substring(startPos, endPos).getBytes();
                            // The text between the markers is decoded as Base64 before it is
                            // parsed as JSON; an empty decode result skips parsing.
                            byte[] jsonByte = android.util.Base64.decode(b64jsonByte, android.util.Base64.NO_PADDING);
                            if (jsonByte.length > 0) {
                                String jsonStr = new String(jsonByte);
                                if (!jsonStr.isBlank()) {
                                    JsonElement je = UtilGson.FromJson(jsonStr);
                                    // Only a JSON object is passed on; arrays and primitives fall
                                    // back to an empty object.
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
