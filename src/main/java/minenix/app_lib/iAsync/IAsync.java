/*
 * Callback with no value, run when an asynchronous step finishes.
 */
package minenix.app_lib.iAsync;

public interface IAsync {
    void done() throws Exception;

}
