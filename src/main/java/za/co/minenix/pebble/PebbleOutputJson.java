/*
 * Builds JSON text by appending to a StringBuilder: writeKey places the comma separators, the
 * writeValue methods append literals or quoted, escaped strings, and writeObject wraps another
 * instance's text in braces for nesting. getKeyWithMeta tags a key with '^' and a one-letter
 * suffix that PebbleInputJson reads back, and toStringPretty reindents the finished text with
 * tabs.
 */
package za.co.minenix.pebble;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

public class PebbleOutputJson {

    public boolean includeMetaData = true;
    public boolean includePebbleTypes = true;
    /**
     * Held per instance, so each nested object built in its own PebbleOutputJson starts without a
     * leading comma.
     */
    private boolean firstKey;
    StringBuilder json = new StringBuilder();

    // maps Pebble type codes to JSON editor type suffixes
    public static final HashMap<Byte, Byte> TYPE_MAP = new HashMap<Byte, Byte>();
    static {

        // Many codes share 'N' or 'X', so a round trip need not restore the code: 'i' is written
        // as 'N', which PebbleInputJson.getPebbleTypeClassFromKey reads back as 'v'.
        TYPE_MAP.put((byte) 'B', (byte) 'X');
        TYPE_MAP.put((byte) 'b', (byte) 'N');
        TYPE_MAP.put((byte) 'h', (byte) 'N');
        TYPE_MAP.put((byte) 'i', (byte) 'N');
        TYPE_MAP.put((byte) 'l', (byte) 'N');
        TYPE_MAP.put((byte) 'v', (byte) 'N');
        TYPE_MAP.put((byte) 'd', (byte) 'N');
        TYPE_MAP.put((byte) 'f', (byte) 'N');
        TYPE_MAP.put((byte) 'A', (byte) 'X');
        TYPE_MAP.put((byte) 's', (byte) 'X');
        TYPE_MAP.put((byte) 'S', (byte) 'X');
        TYPE_MAP.put((byte) 'n', (byte) 'X');
        TYPE_MAP.put((byte) 'D', (byte) 'U');
        TYPE_MAP.put((byte) 'H', (byte) 'D');
        TYPE_MAP.put((byte) 'I', (byte) 'T');
        TYPE_MAP.put((byte) 'F', (byte) 'B');
        TYPE_MAP.put((byte) 'o', (byte) 'X');
        TYPE_MAP.put((byte) 'p', (byte) 'N');
        TYPE_MAP.put((byte) 'J', (byte) 'R');
        TYPE_MAP.put((byte) 'j', (byte) 'X');
        TYPE_MAP.put((byte) 'P', (byte) 'X');
        TYPE_MAP.put((byte) 'q', (byte) 'X');
        TYPE_MAP.put((byte) 'Q', (byte) 'X');
        TYPE_MAP.put((byte) 'E', (byte) 'X');
        TYPE_MAP.put((byte) 'M', (byte) 'X');
        TYPE_MAP.put((byte) 'w', (byte) 'X');
        TYPE_MAP.put((byte) 'e', (byte) 'E');
        TYPE_MAP.put((byte) 'C', (byte) 'X');
        TYPE_MAP.put((byte) 'c', (byte) 'X');
        TYPE_MAP.put((byte) 'G', (byte) 'X');
        TYPE_MAP.put((byte) 'm', (byte) 'X');
        TYPE_MAP.put((byte) 't', (byte) 'L');
        TYPE_MAP.put((byte) 'T', (byte) 'X');
        TYPE_MAP.put((byte) 'a', (byte) 'X');
        TYPE_MAP.put((byte) 'N', (byte) 'S');
    }

    public PebbleOutputJson() {
        firstKey = true;
    }

    /**
     * Every key after the first is prefixed with ", ", giving a bare sequence of pairs such as
     * "a": 1, "b": 2 without outer braces. The key is not escaped, and a null or empty key writes
     * nothing and returns 0, so the next value stands without a key.
     */
    public long writeKey(String key){

        if(key == null || key.isEmpty()){
            return 0;
        }
        String buf;
        
        if(firstKey){
            
            buf = "\"" + key + "\": ";
            firstKey = false;            
        } else {
            buf = ", \"" + key + "\": ";
        }
        json.append(buf);
        return buf.length();
    }
    
    /**
     * Appends the text exactly as given, so it must already be a valid JSON literal.
     */
    public long writeValue(String value){
        json.append(value);
        return value.length();
    }
    
    /**
     * Adds braces around the other instance's pairs, giving { "a": 1} for a nested object holding
     * one key.
     */
    public long writeObject(PebbleOutputJson value){
        json.append("{ ");
        String buf = value.json.toString();
        json.append(buf);
        json.append("}");
        return buf.length() + 1;
    }

    /**
     * A null value writes nothing, not null, and returns 0; otherwise the text is quoted and
     * escaped, so a"b becomes "a\"b" with length 6.
     */
    public long writeValueString(String value) {
        String str;
        
        if (value == null) {
            return 0;
        } else {
            str = "\"" +  escape(value)  + "\"";
        }
        json.append(str);
        return str.length();
    }

    public long writeValueNull() {
        return writeValue("null");
    }

    public long writeValueBoolean(boolean value) {
        return writeValue(Boolean.toString(value));
    }

    /**
     * Double.toString switches to exponent form for large or small magnitudes, so ten billion is
     * written as 1.0E10.
     */
    public long writeValueDouble(Double value) {
        return writeValue(Double.toString(value));
    }

    public long writeValueFloat(float value) {
        return writeValue(Float.toString(value));
    }

    public long writeValueLong(long value) {
        return writeValue(Long.toString(value));
    }

    public long writeValueInt(int value) {
        return writeValue(Integer.toString(value));
    }

    public long writeValueShort(short value) {
        return writeValue(Short.toString(value));
    }

    public long writeValueByte(byte value) {
        return writeValue(Byte.toString(value));
    }

    /**
     * Escapes quotes, backslashes and the five named control characters; every other character is
     * copied unchanged.
     */
    private String escape(String s) {
        StringBuilder t = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\"':
                    t.append("\\\"");
                    break;
                case '\\':
                    t.append("\\\\");
                    break;
                case '\b':
                    t.append("\\b");
                    break;
                case '\f':
                    t.append("\\f");
                    break;
                case '\n':
                    t.append("\\n");
                    break;
                case '\r':
                    t.append("\\r");
                    break;
                case '\t':
                    t.append("\\t");
                    break;
                default:
                    if (c != '\"') {
                        t.append(c);
                    }
                    break;
            }
        }
        return t.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Looks up pType.getType() in TYPE_MAP, so a value of type 'i' under key count gives
     * "count^N"; unmapped types keep the key bare.
     */
    public static String getKeyWithMeta(String key, PData pType) {

        if (TYPE_MAP.containsKey(pType.getType())) {
            return key + "^" + (char) TYPE_MAP.get(pType.getType()).byteValue();
        } else {
            return key;
        }
    }
    
    public String tabs(int depth){
        String result = "";
        
        if(depth <= 0){
            return result;
        }
        
        for(int i = 0; i < depth; i++){
            result += "\t";
        }
        
        return result;
    }
    
    /**
     * Reindents with tabs while tracking quoted strings, so braces and commas inside strings are
     * left alone. Outside strings, '{' and '}' change depth and go on their own lines, and commas
     * break lines except inside arrays. Example: {"a":1,"b":2} becomes {, then a tab and "a":1, on
     * the next line, a tab and "b":2 on the next, then } on its own line.
     */
    public String toStringPretty(){
        
        if(json == null){
            return "{}";
        }
        
        char[] jsonArray = json.toString().toCharArray();
        StringBuilder prettyOut = new StringBuilder();
        
        int state = 0;
        char last = ' ';
        int depth = 0;
        char c = 0;    
        int arrayDepth = 0;
        boolean insideArray = false;
        for(int i = 0; i < jsonArray.length; i++){
            c = jsonArray[i];
                       
            //an unescaped double quote opens or closes a double quoted string
            if ((c == '"') && (last != '\\') && (state != 2)) {

                prettyOut.append(c);
                
                //hit the start of a double quoted key
                if (state == 0) {
                    state = 1;
                } else {
                    state = 0;
                }
                continue;
            }
            
            //an unescaped single quote opens or closes a single quoted string
            if ((c == '\'') && (state != 1) && (last != '\\')) {

                prettyOut.append(c);
                
                if (state == 0) {
                    state = 2;
                } else {
                    //hit the end of a single quoted key
                    state = 0;
                }
                continue;
                
            }
                        
            // An object opened inside an array clears insideArray so its own commas break lines;
            // its closing brace sets it back while arrayDepth shows an array is still open.
            if(c == '{' && state == 0){
                depth++; 
                if(depth != 1){
                    prettyOut.append("\n");
                    prettyOut.append(tabs(depth - 1));
                }
                insideArray = false; 
                prettyOut.append(c); 
                prettyOut.append("\n");
                prettyOut.append(tabs(depth));
                
            } else if (c == '}' && state == 0) {
                depth--;
                prettyOut.append("\n");
                prettyOut.append(tabs(depth));                
                prettyOut.append(c);
                if(arrayDepth != 0){
                    insideArray = true;
                }
            } else if( c == ',' && state == 0 && !insideArray){
                prettyOut.append(c);
                prettyOut.append("\n");
                prettyOut.append(tabs(depth));
            } else if( c == '[' && state == 0){
                insideArray = true;
                arrayDepth++;
                prettyOut.append(c);
            } else if( c == ']' && state == 0){
                arrayDepth--;
                // Only the outermost ']' ends array mode, so commas in nested arrays also stay
                // inline.
                if(arrayDepth == 0){
                    insideArray = false;
                }
                prettyOut.append(c);
            } else{
                prettyOut.append(c);
            }
            
            last = (c == '\\' && last == '\\') ? ' ' : c;
            
        }
        
        return prettyOut.toString();
    }

    /**
     * Creates or overwrites the file and writes with the platform default charset, closing the
     * writer even if the write fails.
     */
    public static void saveToFile(String fileName, String string) throws IOException{
        File erdFile = new File(fileName);
        FileWriter fileWriter = new FileWriter(erdFile);
        try {
            fileWriter.write(string);
        } finally {
            fileWriter.close();
        }
    }
    
}
