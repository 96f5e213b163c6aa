/*
 * Callback that receives a Pebble result.
 */
package minenix.app_lib.iAsync;

import za.co.minenix.pebble.Pebble;

public interface IAsyncPebble {
    void result(Pebble result);
}
