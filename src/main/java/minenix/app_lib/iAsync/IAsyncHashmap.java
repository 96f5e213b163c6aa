/*
 * Callback that receives an insertion-ordered map of results.
 */
package minenix.app_lib.iAsync;

import java.util.LinkedHashMap;

public interface IAsyncHashmap {
    void done(LinkedHashMap<String,Object> result) throws Exception;

}
