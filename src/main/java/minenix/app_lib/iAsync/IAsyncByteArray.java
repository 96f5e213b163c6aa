/*
 * Callback that receives a byte array result.
 */
package minenix.app_lib.iAsync;

public interface IAsyncByteArray {
    public void result(byte[] result);
}
