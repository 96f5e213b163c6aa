/*
 * Callback that receives a String result.
 */
package minenix.app_lib.iAsync;

public interface IAsyncString {
    void result(String result);
}
