package za.co.minenix.pebble;

/**
 * Thrown when the server has disconnected abnormaly.
 *
 */
public class PebbleDisconnectException extends Exception {

}
