package za.co.minenix.pebble;

/**
 * One record read by PebbleInputString.getUtfGeneric: the header args after the length, the
 * value, its length and the number of characters the record took after its type char.
 */
public class UtfGeneric {

    public String[] args;
    public String value;
    public int valueLength;
    public int totalLength;
}
