/*
 * Callback that receives an FPebble when work is done.
 */
package minenix.app_lib.iAsync;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

public interface IAsyncFPebble {
    void done(FPebble fpObj) throws Exception;

}
