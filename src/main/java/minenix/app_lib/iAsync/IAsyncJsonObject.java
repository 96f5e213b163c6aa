/*
 * Callback that receives a Gson JsonObject result.
 */
package minenix.app_lib.iAsync;

import com.google.gson.JsonObject;

public interface IAsyncJsonObject {
    public void result(JsonObject result);
}
