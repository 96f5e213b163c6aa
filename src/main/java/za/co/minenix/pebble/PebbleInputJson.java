/*
 * Walks JSON text held as a char array with one cursor, pointer, that every read and peek starts
 * from. A caller pulls the next quoted key with readKey, picks a Pebble type from the key's '^'
 * suffix or from the value text, then takes the value up to the next delimiter with a readValue
 * method. Each call begins where the previous one left the cursor, so calls must follow the text
 * in order.
 */
package za.co.minenix.pebble;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import za.co.minenix.pebble.data.PBoolean;
import za.co.minenix.pebble.data.PDouble;
import za.co.minenix.pebble.data.PNull;
import za.co.minenix.pebble.data.PString;

public class PebbleInputJson {

    public char[] json;
    public String arrayKey = "";
    /**
     * Starts at -1, before the first character. readChar reads json[pointer] and then steps on,
     * while readKey and readValueString step first and then read, so afterwards pointer rests on
     * the last character they examined.
     */
    public int pointer;
    // maps JSON editor type suffixes to Pebble type codes
    public static final HashMap<Byte, Byte> TYPE_MAP = new HashMap<Byte, Byte>();
    static {
        TYPE_MAP.put((byte) 'O', (byte) 's');
        TYPE_MAP.put((byte) 'B', (byte) 'F');
        TYPE_MAP.put((byte) 'C', (byte) 's');
        TYPE_MAP.put((byte) 'D', (byte) 'H');
        TYPE_MAP.put((byte) 'T', (byte) 'I');
        TYPE_MAP.put((byte) 'E', (byte) 'e');
        TYPE_MAP.put((byte) 'U', (byte) 'D');
        TYPE_MAP.put((byte) 'M', (byte) 's');
        TYPE_MAP.put((byte) 'N', (byte) 's');
        TYPE_MAP.put((byte) 'R', (byte) 's');
        TYPE_MAP.put((byte) 'L', (byte) 't');
        TYPE_MAP.put((byte) 'W', (byte) 'w');
        TYPE_MAP.put((byte) 'X', (byte) 's');
        TYPE_MAP.put((byte) 'n', (byte) 's');
        TYPE_MAP.put((byte) 'd', (byte) 's');
        TYPE_MAP.put((byte) 'm', (byte) 's');
        TYPE_MAP.put((byte) 'o', (byte) 's');
        TYPE_MAP.put((byte) 'h', (byte) 's');
        TYPE_MAP.put((byte) 'c', (byte) 's');
        TYPE_MAP.put((byte) 's', (byte) 'u');
        TYPE_MAP.put((byte) 'p', (byte) 's');
        TYPE_MAP.put((byte) 'g', (byte) 's');
        TYPE_MAP.put((byte) 'S', (byte) 'N');
    }
    

    public PebbleInputJson(String json) throws Exception {
        if (json == null || json.isEmpty()) {
            json = "{}";
        }
        this.json = json.toCharArray();
        pointer = -1;
    }

    public void advance() {
        if (!endOfJson()) {
            pointer++;
        }
    }

    public void rewind() {
        pointer--;
    }

    /**
     * Consumes up to and including c, then steps back one so the next readChar returns c again;
     * without a match it stops at the end of the text and still steps back.
     */
    public void advanceTo(char c) {
        while (readChar() != c && !endOfJson()) {
        }
        pointer--;
    }

    /**
     * Leaves the cursor just after c: for "a:b" from pointer 0, advancePast(':') stops with
     * pointer 2, on 'b'.
     */
    public void advancePast(char c) {
        while (readChar() != c && !endOfJson()) {
        }
    }

    /**
     * Out of range, including the start value -1, yields a space instead of throwing, but pointer
     * still advances.
     */
    public char readChar() {
        int idx = pointer++;
        if (idx > -1 && idx < json.length) {
            return json[idx];
        }
        return ' ';
    }

    public boolean endOfJson() {
        if (json == null) {
            return true;
        }
        return !(pointer < (json.length - 1));
    }

    public boolean startOfJson() {
        return pointer == -1;
    }

    /**
     * Returns the next quoted key without its quotes, leaving pointer on the closing quote;
     * commas, colons and whitespace outside quotes are skipped, and escapes inside the key are
     * kept as written. An empty result means a brace came before any key. Example: from the '{' of
     * {"a": 1} it returns "a".
     */
    public String readKey() throws Exception {

        // Nothing is read from the start value, so the cursor must first be moved onto the opening
        // brace.
        if (pointer == -1) {
            return "";
        }

        int state = 0;
        char last = ' ';
        String str = "";
        char c;
        while (pointer < json.length - 1) {
            c = json[++pointer];
            
            //if it's a whitespace character and we're not in a string eat it
            if (Character.isWhitespace(c) && state == 0) {
                continue;
            }
            //if we've reached the end of a double quoted string, exit
            if (c == '"' && last != '\\' && state == 1) {
                return str;
            }
            //if we've reached the end of a single quoted string, exit
            if (c == '\'' && last != '\\' && state == 2) {
                return str;
            }
            //an opening brace outside a string means there is no key
            if (c == '{' && state == 0) {
                //rewind the pointer - so the next call will end right away and return an empty string
                pointer--;
                return "";
            }

            if (c == '}' && state == 0) {
                return "";
            }
            
            //if we're now inside a string, record the characters and move on
            if (state != 0) {
                str += c;
            }
            
            //track entering and leaving quoted strings on unescaped quotes
            if ((c == '"' || c == '\'') && last != '\\') {

                //hit the start of a double quoted key
                if (state == 0 && c == '"') {
                    state = 1;
                } else if (state == 1 && c == '"') {
                    state = 0;
                } //hit the start of a single quoted key
                else if (state == 0 && c == '\'') {
                    state = 2;
                } //hit the end of a single quoted key
                else if (state == 2 && c == '\'') {
                    state = 0;
                }
            }

            // A backslash after a backslash resets last, so the quote in "a\\" still counts as
            // unescaped and closes the key.
            last = (c == '\\' && last == '\\') ? ' ' : c;
        }

        return str;

    }

    /**
     * Collects raw value text up to an unquoted ',', '}' or ']', dropping whitespace outside
     * quotes and leaving pointer on that delimiter. Every other character is kept, so the cursor
     * must already be past the colon: from just after the colon in "n": 12, it returns "12".
     */
    public String readValueString() throws Exception {
        int state = 0;
        char last = ' ';
        String str = "";
        char c;
        while (pointer < json.length - 1) {
            c = json[++pointer];

            if (Character.isWhitespace(c) && state == 0) {
                continue;
            }

            if ((c == ',' || c == '}' || c == ']') && state == 0) {
                break;
            }

            if (c == '}' && state == 0) {
                return null;
            }

            str += c;

            //track entering and leaving quoted strings on unescaped quotes
            if ((c == '"' || c == '\'') && last != '\\') {

                //hit the start of a double quoted value
                if (state == 0 && c == '"') {
                    state = 1;
                } else if (state == 1 && c == '"') {
                    state = 0;
                } //hit the start of a single quoted value
                else if (state == 0 && c == '\'') {
                    state = 2;
                } //hit the end of a single quoted value
                else if (state == 2 && c == '\'') {
                    state = 0;
                }
            }

            last = (c == '\\' && last == '\\') ? ' ' : c;
        }

        // A value opening and closing with double quotes, or opening with a single quote, loses
        // its outer quotes and has its escapes decoded, so "a\"b" becomes a"b; numbers, true,
        // false and null come back as written.
        if ((str.startsWith("\"") || str.startsWith("'")) && (str.endsWith("\"") || str.startsWith("'"))) {
            return unescape(removeQuotes(str));
        } else {
            return str;
        }
    }

    /**
     * Empty text, null or any non-numeric value throws NumberFormatException; a quoted number
     * parses because its quotes are already gone.
     */
    public long readValueLong() throws Exception {
        return Long.parseLong(readValueString());
    }

    public Double readValueDouble() throws Exception {

        return Double.parseDouble(readValueString());
    }

    public float readValueFloat() throws Exception {
        return Float.parseFloat(readValueString());
    }

    public boolean readValueBoolean() throws Exception {
        // Only "true" in any case gives true; any other text gives false without an error.
        return Boolean.parseBoolean(readValueString());
    }

    public char readValueChar() throws Exception {
        String str = readValueString();
        return str.charAt(0);
    }

    public void readValueNull() throws Exception {
        readValueString();
    }

    /**
     * Without a '^' suffix the type is guessed from the value text, which must then be non-null:
     * "" gives 's', null gives 'B', true or false gives 'F', else the first quote, digit, '{' or
     * '[' gives 's', 'd', 'u' or 'O'. Other characters are passed over, so "-3" reaches the '3'
     * and gives 'd', and text with no match gives 's'. With a suffix, the key's last character is
     * used as the type code itself, except 'N', which becomes 'v'.
     */
    public static Class<PData> getPebbleTypeClassFromKey(String key, String value) {

        if (key == null || key.isEmpty()) {
            return null;
        }

        if (!key.contains("^")) {

            if (value.equals("\"\"")) {
                return Pebble.getTypeClass((byte) 's');
            }

            if (value.equalsIgnoreCase("null")) {
                return Pebble.getTypeClass((byte) 'B');
            }

            if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                return Pebble.getTypeClass((byte) 'F');
            }

            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (Character.isWhitespace(c)) {
                    continue;
                }
                if (c == '\"') {
                    return Pebble.getTypeClass((byte) 's');
                } else if (Character.isDigit(c)) {
                    return Pebble.getTypeClass((byte) 'd');
                } else if (c == '{') {
                    return Pebble.getTypeClass((byte) 'u');
                } else if (c == '[') {
                    return Pebble.getTypeClass((byte) 'O');
                }
            }

            return Pebble.getTypeClass((byte) 's');

        } else {
            String suffix = key.substring(key.length() - 1);
            if (suffix.equals("N")) {
                return Pebble.getTypeClass((byte) 'v');
            }
            return Pebble.getTypeClass((byte) suffix.charAt(0));
        }        
        
    }

    /**
     * Unlike the static form, the suffix goes through TYPE_MAP, so "when^D" gives the class for
     * 'H'; 'N' still gives 'v', keys without '^' give null, and a suffix missing from the map
     * throws NullPointerException on unboxing.
     */
    public Class<PData> getPebbleTypeClassFromKey(String key) {

        if (key == null || key.isEmpty()) {
            return null;
        }

        if (!key.contains("^")) {
            return null;
        } else {

            String suffix = key.substring(key.length() - 1);
            if (suffix.equals("N")) {
                return Pebble.getTypeClass((byte) 'v');
            }

            return Pebble.getTypeClass(TYPE_MAP.get((byte) suffix.charAt(0)).byteValue());
        }

    }
    
    /**
     * Maps the first character after the first '^', with no special case for 'N', so "n^N" gives
     * "s" here; no '^' gives null.
     */
    public String translateFromJsonEditorType(String key){
        if (key == null || key.isEmpty()) {
            return null;
        }
        
        int pos = key.indexOf("^");
        if(pos > -1){
            String suffix = key.substring(pos + 1);
            return ""+ (char) TYPE_MAP.get((byte)suffix.charAt(0)).byteValue();
        }
        
        return null;
        
    }
    
    /**
     * Cuts the last two characters, taking the meta part to be '^' plus one letter at the end:
     * "age^N" becomes "age".
     */
    public static String getKeyWithoutMeta(String key){
        if(key.contains("^")){
            return key.substring(0, key.length() - 2);
        }
        return key;
    }

    /**
     * Trims, then drops at most one leading and one trailing quote of either kind, checked
     * separately, so 'abc" becomes abc.
     */
    public static String removeQuotes(String str) {
        if (str == null || str.isEmpty() || str.equals("\"\"") || str.equals("''")) {
            return "";
        }

        String buf = str.trim();
        if (buf.startsWith("\"") || buf.startsWith("'")) {
            buf = buf.substring(1);
        }
        if (buf.endsWith("\"") || buf.endsWith("'")) {
            buf = buf.substring(0, buf.length() - 1);
        }
        return buf;
    }

    public static String unescape(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return s.replace("\\t", "\t")
                .replace("\\f", "\f")
                .replace("\\n", "\n")
                .replace("\\b", "\b")
                .replace("\\\"", "\"")
                .replace("\\'", "'")
                .replace("\\r", "\r")
                .replace("\\\\", "\\");
    }

    /**
     * Does not move the cursor; pointer must be 0 or more and a non-whitespace character must
     * remain, or the array index goes out of bounds.
     */
    public boolean peekChar(char to_match) {
        int count = pointer;
        while ((count < json.length) && (Character.isWhitespace(json[count]))) {
            count++;
        }
        return json[count] == to_match;
    }

    /**
     * Classifies the next value without moving the cursor, skipping whitespace and colons from the
     * character at pointer itself: a sign, dot or digit gives 'd', '{' gives 'u', '[' gives 'O', t
     * or f gives 'F', n gives 'B', '}' gives -1 for no further value, and anything else gives 's'.
     * From the ':' of ": -4" it returns 'd'.
     */
    public byte peekType() {
        int count = pointer;

        while (Character.isWhitespace(json[count]) || json[count] == ':') {
            count++;
        }

        char ch = Character.toLowerCase(json[count]);

        if (Character.isDigit(ch) || ch == '-' || ch == '+' || ch == '.') {
            return (byte) 'd';
        }

        switch (ch) {
            case '{':
                return (byte) 'u';
            case '}':
                return -1;
            case '[':
                return (byte) 'O';
            case 't':
            case 'f':
                return (byte) 'F';
            case 'n':
                return (byte) 'B';
        }

        return (byte) 's';

    }

    /**
     * Double.parseDouble also accepts forms such as " 7 ", "1e3" and "NaN", so these become
     * PDouble rather than PString; null and "null" in any case both give PNull.
     */
    public PData getDefaultPebbleType(String value) {
        if (value == null) {
            return new PNull();
        }

        if (value.isEmpty()) {
            return new PString("");
        }

        if (value.equalsIgnoreCase("null")) {
            return new PNull();
        }

        if (value.equalsIgnoreCase("true")) {
            return new PBoolean(true);
        }

        if (value.equalsIgnoreCase("false")) {
            return new PBoolean(false);
        }

        try {
            Double d = Double.parseDouble(value);
            return new PDouble(d);
        } catch (Exception e) {
        }

        return new PString(value);
    }
    
    /**
     * Every line, the last included, ends with the platform line separator whatever endings the
     * file had; FileReader decodes with the platform default charset, and the reader is closed
     * even if reading fails.
     */
    public static String readFileContents(String fileName) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        try {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append(System.getProperty("line.separator"));
                line = br.readLine();
            }
            return sb.toString();
        } finally {
            br.close();
        }
    }
    
}
