package za.co.minenix.pebble;

/**
 * Builds the UTF text form of a pebble, the text that PebbleInputString reads back. A record is
 * the type char, then "len;arg;...:" and len characters of value. Lengths count characters.
 */
public class PebbleOutputString {

    private boolean includeMeta = true;
    StringBuilder utf = new StringBuilder();

    public PebbleOutputString() {
    }

    public boolean isIncludeMeta() {
        return includeMeta;
    }

    public void setIncludeMeta(boolean includeMeta) {
        this.includeMeta = includeMeta;
    }

    /**
     * Copies only the settings; the text stays this writer's own.
     */
    public void copySettingsFrom(PebbleOutputString from) {
        this.includeMeta = from.includeMeta;
    }

    /**
     * A null key writes "s-1:", a one-char key "A" plus the char, any other "s" record. Returns
     * the number of chars appended.
     */
    public long appendStringKey(String key) {
        if (key == null) {
            utf.append("s-1:");
            return 4;
        }
        if (key.length() == 1) {
            utf.append('A').append(key);
            return 2;
        }
        return toUtfGeneric((byte) 's', key);
    }

    public void append(String s) {
        utf.append(s);
    }

    /**
     * Appends one record. A null value writes "0:" and nothing after it, a null arg an empty
     * field. Returns the number of chars appended.
     */
    public long toUtfGeneric(byte type, String value, String... args) {
        if (value == null) {
            value = "";
        }
        int start = utf.length();
        utf.append((char) type).append(value.length());
        if (args != null) {
            for (String arg : args) {
                utf.append(';').append(arg == null ? "" : arg);
            }
        }
        utf.append(':').append(value);
        return utf.length() - start;
    }

    @Override
    public String toString() {
        return utf.toString();
    }
}
