/*
 * Holds a JSON object as an insertion-ordered map from key to value and converts it between JSON
 * text, files and Pebble structures. JSON text is cleaned and checked for balanced braces and
 * brackets, then scanned once, character by character. Each finished key and value goes to
 * addItemFromJson, which builds new JsonObject or JsonArray instances from nested text and uses
 * asObject or asPData for scalars. A key may end in the meta delimiter plus one character that
 * picks a Pebble data type, and a key that starts with the delimiter carries meta data for an item
 * stored earlier under the same name. toString writes these typed keys and meta entries back,
 * toPebble builds a Pebble tree, and getValue walks a path of keys through nested objects, arrays
 * and structs.
 */
package za.co.minenix.json;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import za.co.minenix.pebble.Base64;
import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PArray;
import za.co.minenix.pebble.data.PBinary;
import za.co.minenix.pebble.data.PBinaryMime;
import za.co.minenix.pebble.data.PBitmask;
import za.co.minenix.pebble.data.PBoolean;
import za.co.minenix.pebble.data.PByte;
import za.co.minenix.pebble.data.PChar;
import za.co.minenix.pebble.data.PCurrency;
import za.co.minenix.pebble.data.PDate;
import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PDouble;
import za.co.minenix.pebble.data.PEmail;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PFloat;
import za.co.minenix.pebble.data.PGeoCoordinates;
import za.co.minenix.pebble.data.PGeoOrientation;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PId;
import za.co.minenix.pebble.data.PInputOutput;
import za.co.minenix.pebble.data.PInt;
import za.co.minenix.pebble.data.PLevel;
import za.co.minenix.pebble.data.PLong;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PNull;
import za.co.minenix.pebble.data.PNumber;
import za.co.minenix.pebble.data.PPassword;
import za.co.minenix.pebble.data.PPercentage;
import za.co.minenix.pebble.data.PReference;
import za.co.minenix.pebble.data.PShort;
import za.co.minenix.pebble.data.PSignature;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PStruct;
import za.co.minenix.pebble.data.PTel;
import za.co.minenix.pebble.data.PTime;
import za.co.minenix.pebble.data.PToken;
import za.co.minenix.pebble.data.PUrl;

public class JsonObject{

    static final char JSON_OBJECT_START     = '{';
    static final char JSON_OBJECT_END       = '}';
    static final String JSON_OBJECT_NULL    = "{}";

    static final char JSON_ARRAY_START      = '[';
    static final char JSON_ARRAY_END        = ']';
    static final String JSON_ARRAY_NULL     = "[]";

    static final char JSON_STRING_DELIMITER = '"';
    static final char JSON_KEY_DELIMITER = ':';
    static final char JSON_ELEMENT_DELIMITER = ',';
    /**
     * Used in two ways: after a key name it is followed by one type character, as in "age^i". At
     * the start of a key it marks a meta entry, as in "^age", whose object value is attached to
     * the item "age".
     */
    static final char JSON_META_DELIMITER   = '^';

    /**
     * Both flags only affect toString output. toString(int) copies them into nested JsonObjects
     * before printing them, so the outer object's settings win.
     */
    public boolean includeMetaData = true, includePebbleTypes = true;
    /**
     * Values may be String, Boolean, Null, boxed numbers, PData, JsonObject, JsonArray or Java
     * null (from the Pebble constructor). A repeated key overwrites the value but keeps its first
     * position in the order.
     */
    private Map<String, Object> items = new LinkedHashMap<>();

    public JsonObject(){}

    /**
     * Resolves the canonical path once for the error message and once for reading. The whole file
     * is read into memory before parsing.
     */
    public JsonObject(File jsonFile) throws Exception{
        if(!jsonFile.exists()){
            throw new Exception("File \"" +  jsonFile.getCanonicalPath() + "\" does not exist");
        }
        parse(readFileContents(jsonFile.getCanonicalPath()));
    }

    /**
     * "{}" and "" skip the parser and leave the map empty; any other text goes through parse,
     * which may throw a syntax error. The argument must not be null, since equals is called on it.
     */
    public JsonObject(String json) throws Exception{
        if(!(json.equals(JSON_OBJECT_NULL) || json.equals(""))){
            parse(json);
        }
    }

    /**
     * Keeps a reference to the given map rather than copying it, so later changes through either
     * side are visible to both. A null map leaves the empty map in place.
     */
    public JsonObject(Map<String, Object> items) throws Exception{
        if(items != null){
            this.items = items;
        }
    }

    /**
     * Converts each Pebble entry by its data type. A nested pebble becomes a JsonObject through
     * this same constructor, an array becomes a JsonArray of its PData items, and every other
     * value is stored as the PData itself. A null value is kept as a key mapped to Java null, so
     * size() still counts it.
     */
    public JsonObject(Pebble pebble)throws Exception{
        // A pebble with no key array yields an empty object.
        String[] keys = pebble.getKeys();
        if(keys != null){
            for(String key : keys){
                PData data = pebble.getValue(key);
                if(data != null){
                    switch (data.getType()){
                        case 117: // nested pebble
                            Pebble peb = pebble.getPebble(key);
                            JsonObject jo = new JsonObject(peb);
                            items.put(key, jo);
                            break;
                        case 79: // array
                            PData[] pdArr = pebble.getArrayItems(key);
                            JsonArray ja = new JsonArray(PDataArrayToArrayList(pdArr));
                            items.put(key, ja);
                            break;
                        default:
                            items.put(key, data);
                    }
                }else{
                    items.put(key, null);
                }
            }
        }
    }

    /**
     * A null array gives an empty list instead of failing, so an array entry with no items becomes
     * an empty JsonArray.
     */
    private ArrayList<Object> PDataArrayToArrayList(PData[] pData){
        ArrayList<Object> objects = new ArrayList<>();
        if(pData != null){
            objects.addAll(Arrays.asList(pData));
        }
        return objects;
    }

    /**
     * Appends the platform line separator after every line, including the last. These separators
     * are later collapsed by clean together with the surrounding whitespace.
     */
    private String readFileContents(String filePath) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        StringBuilder stringBuilder = new StringBuilder();
        String ls = System.getProperty("line.separator");

        try {
            String line;
            while((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append(ls);
            }
            return stringBuilder.toString();
        } finally {
            // Closing in finally releases the file handle even when readLine throws.
            reader.close();
        }
    }

    /**
     * Counts top-level entries only; nested objects count as one entry each.
     */
    public int size(){
        return items.size();
    }

    /**
     * Applies each key to the result of the previous step, starting from this object. For example,
     * getValue("list", "0", "name") reads "list", then index 0 of that array, then "name" of that
     * element. With no keys it returns this object itself.
     */
    public Object getValue(String... keys) throws Exception {
        Object obj = this;

        if(keys != null && keys.length>0){
            for(String key : keys){
                obj = getValue(obj, key);
            }
        }

        return obj;
    }

    /**
     * Resolves one step of a path. A null or empty key, a null container, or a container that is
     * not an object, struct or array gives null, so a path that runs past a scalar yields null
     * instead of throwing.
     */
    private Object getValue(Object obj, String key) throws Exception{
        if(key != null) if(!key.isEmpty()){
            if(obj != null){
                if(obj instanceof JsonObject){
                    JsonObject jo = ((JsonObject)obj);
                    if(jo.items.containsKey(key)){
                        return jo.items.get(key);
                    }else{
                        // Unlike a struct, a JsonObject reports a missing key as an exception, so
                        // callers can tell an absent key from a key stored with a null value.
                        throw new Exception("Key \"" +  key + "\" does not exist.");
                    }
                }else if(obj instanceof PStruct){
                    PStruct ps = (PStruct)obj;
                    // A struct field that is missing or null falls through to the final return
                    // null.
                    if(ps.getData(key) != null){
                        return ps.getData(key);
                    }
                }else if(obj instanceof JsonArray){
                    // Array steps need a decimal index; text such as "x" makes Integer.valueOf
                    // throw NumberFormatException.
                    int index = Integer.valueOf(key);
                    JsonArray arr = (JsonArray)obj;
                    if(index > -1 && index < arr.size()){
                        return arr.getValue(index);
                    }else{
                        throw new Exception("Array index \"" +  index + "\" out out of bounds.");
                    }
                }else if(obj instanceof PArray){
                    int index = Integer.valueOf(key);
                    PArray arr = (PArray)obj;
                    PData[] pdArr = arr.getItemArray();
                    if(index > -1 && index < pdArr.length){
                        return pdArr[index];
                    }else{
                        throw new Exception("Array index \"" +  index + "\" out out of bounds.");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs on the whole text before parsing. The regex turns any run of two or more whitespace
     * characters into one space, so "a \n  b" becomes "a b", including inside string values.
     */
    private String clean(String string){
        return string.trim().replace("\n\t\f\r", "").replaceAll("\\s{2,}", " ").trim();
    }

    /**
     * Counts every occurrence, including those inside quoted strings.
     */
    private static int countCharInstances(String string, char c){
        char[] chars = string.toCharArray();
        int i = 0;
        for(int r = 0; r < chars.length; r++){
            if(chars[r] == c){
                i++;
            }
        }
        return i;
    }

    /**
     * Only compares totals of opening and closing braces and brackets, so order is not checked.
     * "}{" passes, while a string value holding a lone "{" fails. Braces are checked before
     * brackets, so only the brace error is reported when both are off.
     */
    public static void syntaxCheck(String data) throws Exception{
        int numOpenBraces = countCharInstances(data, JSON_OBJECT_START);
        int numCloseBraces = countCharInstances(data, JSON_OBJECT_END);
        int numOpenBrackets = countCharInstances(data, JSON_ARRAY_START);
        int numCloseBrackets = countCharInstances(data, JSON_ARRAY_END);

        if(numOpenBraces > numCloseBraces){
            throw new Exception("JSON Syntax Error - " + (numOpenBraces-numCloseBraces) + " brace(s) missing: \"}\" in: \n" + data);
        }else if(numOpenBraces < numCloseBraces){
            throw new Exception("JSON Syntax Error - " + (numCloseBraces-numOpenBraces) + " brace(s) missing: \"{\" in: \n" + data);
        }
        if(numOpenBrackets > numCloseBrackets){
            throw new Exception("JSON Syntax Error - " + (numOpenBrackets-numCloseBrackets) + " bracket(s) missing: \"]\" in: \n" + data);
        }else if(numOpenBrackets < numCloseBrackets){
            throw new Exception("JSON Syntax Error - " + (numCloseBrackets-numOpenBrackets) + " bracket(s) missing: \"[\" in: \n" + data);
        }
    }

    /**
     * Turns a scalar value's text into a Java value. The key only matters when it carries a type
     * suffix.
     */
    private Object asObject(String key, String val){
        try{
            // asPData's result is returned as is, even when it is null: a bad "c" coordinate pair
            // or an "N" key stores null. Any exception from asPData, such as a
            // NumberFormatException for "i" with "abc", is swallowed, and the value falls through
            // to plain inference.
            if(key.contains(JSON_META_DELIMITER + "")){
                return asPData(key, val);
            }
        }catch(Exception e){}

        // Matching ignores case, so "TRUE" and "Null" are recognised. The JSON null literal
        // becomes a Null marker, not Java null.
        if(val.equalsIgnoreCase("false")){
            return false;
        }else if(val.equalsIgnoreCase("true")){
            return true;
        }else if(val.equalsIgnoreCase("null")){
            return new Null();
        }

        // Numbers take the smallest type that parses: "100" gives Byte, "200" Short, "40000"
        // Integer, "3000000000" Long, "1.5" Float and "0.1" Double: a decimal is a Float only when
        // the Float holds it exactly. Quotes are stripped before this point, so a quoted "42" also
        // becomes a Byte.
        try{
            return Byte.valueOf(val).byteValue();
        }catch(Exception e2){
            try{
                return Short.valueOf(val).shortValue();
            }catch(Exception e3){
                try{
                    return Integer.valueOf(val).intValue();
                }catch(Exception e4){
                    try{
                        return Long.valueOf(val).longValue();
                    }catch(Exception e5){
                        try{
                            float f = Float.valueOf(val).floatValue();
                            // Comparing against the double parse detects precision loss. "NaN"
                            // also fails here, because NaN never equals itself, so it is returned
                            // as a Double.
                            if(f != Double.valueOf(val).doubleValue()) throw new NumberFormatException(val);
                            return f;
                        }catch(Exception e6){
                            try{
                                return Double.valueOf(val).doubleValue();
                            }catch(Exception e7){
                                // Text that parses as no number is kept as the raw string; escape
                                // sequences in it are not undone.
                                return val;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps values that asObject produced to Pebble data. All integer widths become PNumber, and
     * Float and Double both become PDouble. Any other non-null type fails the final cast with
     * ClassCastException, while Java null matches no branch and becomes a PString built from null.
     */
    public static PData inferPDataType(Object value){

        if(value instanceof String){
            return new PString((String)value);
        }else if(value instanceof Boolean){
            return new PBoolean((Boolean)value);
        }else if(value instanceof Null){
            return new PNull();
        }else if(value instanceof Byte){
            return new PNumber((Byte)value);
        }else if(value instanceof Short){
            return new PNumber((Short)value);
        }else if(value instanceof Integer){
            return new PNumber((Integer)value);
        }else if(value instanceof Long){
            return new PNumber((Long)value);
        }else if(value instanceof Float){
            return new PDouble((Float)value);
        }else if(value instanceof Double){
            return new PDouble((Double)value);
        }

        return new PString((String)value);
    }

    public static String unescape(String str){
        if(str != null){
            if(!str.isEmpty()){
                str = str.replace("\\t", "\t");
                str = str.replace("\\f", "\f");
                str = str.replace("\\n", "\n");
                str = str.replace("\\b", "\b");
                str = str.replace("\\\"", "\"");
                str = str.replace("\\r", "\r");
                str = str.replace("\\\\", "\\");
            }
        }

        return str;
    }

    /**
     * Returns null for an empty key, a key with no meta delimiter, or a meta key that starts with
     * the delimiter. Otherwise the character after the last delimiter picks the type, and any
     * parse failure is thrown to the caller.
     */
    public static PData asPData(String key, String val) throws Exception{
        PData pd = null;

        if(key.isEmpty()){return pd;}
        if(!key.contains(JSON_META_DELIMITER+"")){return pd;}

        if(key.charAt(0) == JSON_META_DELIMITER){
            return pd;
        }

        // the last character of the key names the pebble data type
        switch (key.charAt(key.length()-1)){
            case 'M':
                pd = new PReference(unescape(val));
                break;
            case 'A':
                // An empty value gives a space character, and only the first character of a longer
                // value is kept.
                char c = ' ';
                if(val.length() != 0){
                    c = val.charAt(0);
                }
                pd = new PChar(c);
                break;
            case 'n':
                byte[] bin = Base64.decode(val);
                pd = new PBinary(bin);
                break;
            case 'm':
                // Expects "name - mimetype - base64". With fewer than three parts, all three
                // fields stay empty. A name that itself contains " - " shifts the fields.
                String[] arr = val.split(" - ");
                String mimeType = "", name = "";
                bin = new byte[0];
                if(!val.isEmpty() && val.contains(" - ")){
                    if(arr != null){
                        if(arr.length > 2){
                            name = arr[0];
                            mimeType = arr[1];
                            bin = Base64.decode(arr[2]);
                        }
                    }
                }
                pd = new PBinaryMime(name, mimeType, bin);
                break;
            case 'a':
                pd = new PBitmask();
                // Reads "0x" followed by hex digit pairs and needs an even number of digits; an
                // odd count reads one past the end. Pairs are reversed, so "0x0102" gives bytes
                // {1, 2} and then {2, 1}. Without the prefix the bitmask stays empty.
                if(val.startsWith("0x")){
                    String bitString = val.substring(2);
                    int numBytes = bitString.length()/2;
                    byte[] bitmaskBytes = new byte[numBytes];
                    int i = 0;
                    for(int r = 0; r < bitString.length(); r++){
                        if(r % 2 == 0){
                            // parseInt gives 0 to 255, and the cast wraps values above 127, so
                            // "ff" becomes -1.
                            bitmaskBytes[i] = (byte)Integer.parseInt(
                                    Character.toString(bitString.charAt(r)) + Character.toString(bitString.charAt(r + 1)),
                            16);
                            i++;
                        }
                    }
                    byte[] inverted = new byte[numBytes];
                    for(int r = 0; r < numBytes; r++){
                        inverted[r] = bitmaskBytes[(numBytes-r)-1];
                    }
                    ((PBitmask)pd).fromByteArray(inverted);
                }
                break;
            case 'F':
                // The sign carries the truth value and the magnitude the boolean type, matching
                // PDataAsString. For example, "3" gives type 3 and true, "-3" type 3 and false,
                // and "0" type 0 and false. The value must fit in a byte, or Byte.valueOf throws
                // first.
                byte bb = Byte.valueOf(val);
                byte bb2 = (byte) Math.abs(Integer.valueOf(val));
                pd = new PBoolean(bb2,bb > 0);
                break;
            case 'b':
                pd = new PByte(Byte.valueOf(val));
                break;
            case 'P':
                pd = new PPassword(unescape(val));
                break;
            case 'C':
                // Splits at the first space: for "EUR 12.5" the amount text is " 12.5", which
                // Double.valueOf accepts despite its leading space, and the code is "EUR". A value
                // without a space makes substring throw.
                String amountStr = val.substring(val.indexOf(" "));
                String currencyStr = val.substring(0, val.indexOf(amountStr)).trim();
                pd = new PCurrency(currencyStr, Double.valueOf(amountStr));
                break;
            case 'H':
                pd = new PDate(Integer.valueOf(val));
                break;
            case 'D':
                pd = new PDateTime(Long.valueOf(val));
                break;
            case 'd':
                pd = new PDouble(Double.valueOf(val));
                break;
            case 'e':
                pd = new PEmail(unescape(val));
                break;
            case 'o':
                pd = new PEnum(unescape(val));
                break;
            case 'f':
                pd = new PFloat(Float.valueOf(val));
                break;
            case 'c':
                // Needs "lat, lon". Anything else, including numbers that do not parse, leaves pd
                // null instead of throwing.
                if(!val.isEmpty() && val.contains(", ")){
                    String[] latLonArr = val.split(", ");
                    if(latLonArr.length > 1){
                        try{
                            Double lat = Double.valueOf(latLonArr[0]);
                            Double lon = Double.valueOf(latLonArr[1]);
                            pd = new PGeoCoordinates(lat, lon);
                        }catch(Exception e){}
                    }
                }
                break;
            case 'G':
                // Reads "lat, lon[, speed m/s][, dir degrees], time", the form PDataAsString
                // writes. The time is always the last part. Fewer than three parts keep zero
                // position and time with speed and direction unset as NaN.
                String[] latLonDirSpeedTime = val.split(", ");
                Double lat = 0.0, lon = 0.0;
                Float speed = Float.NaN;
                Float dir = Float.NaN;
                Long time = 0L;
                if(latLonDirSpeedTime.length > 2){
                    lat = Double.valueOf(latLonDirSpeedTime[0]);
                    lon = Double.valueOf(latLonDirSpeedTime[1]);
                    time = Long.valueOf(latLonDirSpeedTime[latLonDirSpeedTime.length-1]);

                    // With four parts the third is a direction or a speed, told apart by its unit,
                    // e.g. "1.0, 2.0, 90.0 degrees, 1000". With five parts, speed and then
                    // direction are both present.
                    if(latLonDirSpeedTime.length == 4){
                        if(latLonDirSpeedTime[2].toLowerCase().contains(" degrees")){
                            String dirStr = latLonDirSpeedTime[2];
                            dir = Float.valueOf(dirStr.substring(0, dirStr.indexOf(" ")));
                        }else if(latLonDirSpeedTime[2].toLowerCase().contains(" m/s")){
                            String speedStr = latLonDirSpeedTime[2];
                            speed = Float.valueOf(speedStr.substring(0, speedStr.indexOf(" ")));
                        }
                    }else if(latLonDirSpeedTime.length == 5){
                        String speedStr = latLonDirSpeedTime[2];
                        speed = Float.valueOf(speedStr.substring(0, speedStr.indexOf(" ")));
                        String dirStr = latLonDirSpeedTime[3];
                        dir = Float.valueOf(dirStr.substring(0, dirStr.indexOf(" ")));
                    }
                }
                pd = new PGeoOrientation(lat, lon, speed, dir, time);
                break;
            case 'Q':
                pd = new PHash(unescape(val));
                break;
            case 'q':
                pd = new PId(Long.valueOf(val));
                break;
            case 'j':
                // Reads "kind : level". "input" gives type 1, "serial" keeps type 5, and anything
                // else gives type 0. A level of "low" in any case gives 0, and any other text
                // gives 1. A value without " : " gives type 0 and level 0.
                String[] parts = val.split(" : ");
                int type = 5;
                byte pdType = 0;
                if(parts.length > 1){
                    if(parts[0].equalsIgnoreCase("input")){
                        type = 1;
                    }else if(parts[0].equalsIgnoreCase("output") || !parts[0].equalsIgnoreCase("serial")){
                        type = 0;
                    }
                    if(parts[1].equalsIgnoreCase("low")){
                        pdType = 0;
                    }else{
                        pdType = 1;
                    }
                }else{
                    type = 0;
                }
                pd = new PInputOutput(pdType, (byte) type);
                break;
            case 'i':
                pd = new PInt(Integer.valueOf(val));
                break;
            case 'J':
                Float value = 0f, valueMax = 0f, valueMin = 0f;
                // Reads "value, min, max", the order PDataAsString writes. Parts that are missing
                // or do not parse stop the reads and keep zeros, so "5, 1" gives value 5, min 1
                // and max 0.
                if(!val.isEmpty() && val.contains(", ")){
                    String[] levelParts = val.split(", ");
                    try{
                        value = Float.valueOf(levelParts[0]);
                        valueMin = Float.valueOf(levelParts[1]);
                        valueMax = Float.valueOf(levelParts[2]);
                    }catch(Exception e){}

                }
                pd = new PLevel(value, valueMin, valueMax);
                break;
            case 'l':
                pd = new PLong(Long.valueOf(val));
                break;
            case 'E':
                pd = new PName(unescape(val));
                break;
            case 'N':
                // signatures are built from arrays in addItemFromJson
                break;
            case 'B':
                // The value text is ignored.
                pd = new PNull();
                break;
            case 'v':
                pd = new PNumber(Long.valueOf(val));
                break;
            case 'p':
                pd = new PPercentage(Float.valueOf(val));
                break;
            case 'h':
                pd = new PShort(Short.valueOf(val));
                break;
            case 's':
                pd = new PString(unescape(val));
                break;
            case 't':
                // Unlike the other string types, the number is stored without unescaping.
                pd = new PTel(val);
                break;
            case 'I':
                pd = new PTime(Integer.valueOf(val));
                break;
            case 'T':
                pd = new PToken(unescape(val));
                break;
            case 'w':
                String url = val;
                String linkName = "";
                // A trailing "[name]" is split off as the link name and the text before it is
                // trimmed; the last brackets are used, so earlier brackets stay in the address.
                // Without both brackets the whole value is the address and the name is empty.
                int linkStartChar = val.lastIndexOf("[");
                int linkEndChar = val.lastIndexOf("]");
                if(linkStartChar != -1 && linkEndChar != -1){
                    linkName = val.substring(linkStartChar+1, linkEndChar);
                    url = val.substring(0, linkStartChar).trim();
                }
                pd = new PUrl(url, linkName);
                break;
            default:
                // An unknown type character still yields a string instead of failing.
                pd = new PString(unescape(val));
                break;
        }
        return pd;
    }

    /**
     * Adds quotes only; callers escape the content first where needed.
     */
    private static String quote(String val){
        return "\"" + val + "\"";
    }

    /**
     * Escapes the double quote, the backslash and the five control characters that unescape
     * reverses, and copies every other character, including other control characters, unchanged.
     * For example, the text a"b becomes a\"b.
     */
    public static String escape(String str){
        StringBuilder output = new StringBuilder();
        char[] chars = str.toCharArray();
        char curChar;
        for(int r = 0; r < chars.length; r++){
            curChar = chars[r];
            switch(curChar){
                case JSON_STRING_DELIMITER:
                    output.append("\\\"");
                    break;
                case '\\':
                    output.append("\\\\");
                    break;
                case '\b':
                    output.append("\\b");
                    break;
                case '\f':
                    output.append("\\f");
                    break;
                case '\n':
                    output.append("\\n");
                    break;
                case '\r':
                    output.append("\\r");
                    break;
                case '\t':
                    output.append("\\t");
                    break;
                default:
                    if(curChar != '"'){
                        output.append(curChar);
                    }
            }
        }
        return output.toString();
    }

    /**
     * Produces the JSON value text for one PData, quoted for text-like types and bare for numeric
     * ones. The formats here are the ones asPData reads back for the matching type character. With
     * the flag set, booleans use the signed byte form that the "F" type reads.
     */
    public static String PDataAsString(PData pData, boolean useAbreviatedType){
        if(pData instanceof PBinary){
            return quote(Base64.encode(((PBinary)pData).getValue()));
        }else if(pData instanceof PBinaryMime){
            PBinaryMime pm = (PBinaryMime)pData;
            return quote(pm.getName() + " - " + pm.getMimeType() + " - " + Base64.encode(pm.getValue()));
        }else if(pData instanceof PLevel){
            PLevel pl = (PLevel)pData;
            return quote(pl.getValue() + ", " + pl.getValueMin() + ", " + pl.getValueMax());
        }else if(pData instanceof PTime){
            PTime pt = (PTime)pData;
            return pt.getValue() + "";
        }else if(pData instanceof PUrl){
            PUrl url = (PUrl)pData;
            return quote((url.getValue() != null ? url.getValue() : "null")
                    + (url.getMimeType() != null ? " [" + url.getMimeType() + "]" : ""));
        }else if(pData instanceof PBitmask){
            byte[] bytes = ((PBitmask)pData).toByteArray();
            String out = "0x";
            boolean bitSet = false;
            // Bytes are written in toByteArray order and leading zero bytes are skipped. So {0, 1,
            // -1} gives "0x01ff", and an all-zero mask gives just "0x".
            for(byte bite : bytes){
                bitSet = bitSet | (bite != 0);
                if(bitSet){
                    // two hex digits per byte, leading zero bytes are skipped
                    String hex = "00" + Integer.toHexString((int)bite);
                    out += hex.substring(hex.length() - 2);
                }
            }
            return quote(out);
        }else if(pData instanceof PSignature){
            PSignature ps = (PSignature)pData;
            // Written as a JSON array, not a quoted string, which is why a signature key is
            // rebuilt from an array in addItemFromJson.
            return ps.toArrayString();
        }

        // Built before the type checks so the many text types below can share it.
        String pDataStr = quote(JsonObject.escape(pData.toPrint()));

        if(pData instanceof PChar){
            return pDataStr;
        }else if(pData instanceof PCurrency){
            return pDataStr;
        }else if(pData instanceof PEmail){
            return pDataStr;
        }else if(pData instanceof PEnum){
            return pDataStr;
        }else if(pData instanceof PGeoCoordinates){
            return pDataStr;
        }else if(pData instanceof PHash){
            return pDataStr;
        }else if(pData instanceof PInputOutput){
            return pDataStr;
        }else if(pData instanceof PName){
            return pDataStr;
        }else if(pData instanceof PPassword){
            // Uses getValue rather than toPrint, so the stored password text itself is written.
            return quote(JsonObject.escape(((PPassword)pData).getValue()));
        }else if(pData instanceof PReference){
            return pDataStr;
        }else if(pData instanceof PString){
            return pDataStr;
        }else if(pData instanceof PTel){
            return pDataStr;
        }else if(pData instanceof PToken){
            return pDataStr;
        }else if(pData instanceof PDate){
            PDate pd = (PDate)pData;
            return Integer.toString(pd.getValue());
        }else if(pData instanceof PDateTime){
            PDateTime pdt = (PDateTime)pData;
            return Long.toString(pdt.getValue());
        }else if(pData instanceof PDouble){
            PDouble pd = (PDouble)pData;
            return Double.toString(pd.getValue());
        }else if(pData instanceof PFloat){
            PFloat pf = (PFloat)pData;
            return Float.toString(pf.getValue());
        }else if(pData instanceof PPercentage){
            PPercentage pdt = (PPercentage)pData;
            return Float.toString(pdt.getValue());
        }else if(pData instanceof PBoolean){
            if(useAbreviatedType){
                PBoolean boolD = (PBoolean)pData;
                int byt = 0;
                // -128 marks an unset value
                if(boolD.getValue() != -128){
                    // Maps value 1 to +type and value 0 to -type. With type 3, true gives "3" and
                    // false gives "-3", which the "F" case in asPData decodes back.
                    byt = (boolD.getValue()*2-1)*boolD.getBoolType();
                    return Byte.toString((byte)byt);
                }else{
                    return "0";
                }
            }else{
                // Without type suffixes the result is a bare true or false, which a later parse
                // reads back as a Java Boolean, not a PBoolean.
                return Boolean.toString(((PBoolean)pData).getValue() == 1);
            }
        }else if(pData instanceof PGeoOrientation){
            PGeoOrientation pgo = (PGeoOrientation)pData;
            Float speed = pgo.getSpeedMetersSec();
            Float dir = pgo.getDir();
            // Speed and direction are left out when they are NaN, giving the three-, four- or
            // five-part forms the "G" case reads.
            return quote( pgo.getY() + ", "
                    + pgo.getX()
                    + (Float.isNaN(speed) ? "" : (", " + speed + " m/s"))
                    + (Float.isNaN(dir) ? "" : (", " + dir + " degrees"))
                    + ", " + pgo.getTime());
        }

        // Remaining types, such as the integer types, are written unquoted from toPrint.
        String defaultValue = pData.toPrint();
        // type 'B' is the pebble null type
        if(pData.getType() == 66){
            defaultValue = "null";
        }
        return defaultValue;
    }

    /**
     * Fills items from one object's text in a single pass, handing each finished key and value to
     * addItemFromJson. Nested objects and arrays are captured as raw text and parsed by new
     * instances.
     */
    private void parse(String data) throws Exception{
        data = clean(data);

        syntaxCheck(data);

        if(data == null){return;}
        if(data.equals("")){return;}
        if(data.equals("{}")){return;}

        char[] chars = data.toCharArray();
        String key = "";
        String dataPart = "";

        // openQuote marks an open quoted key or scalar value. openAttrBraces and openAttrBrackets
        // are nesting depths counted outside quotes, and the outer object itself is depth 1.
        // startedParsing marks the capture of a nested value, and waitingForEndBrackets shows it
        // is an array. capturing decides whether characters go into dataPart, and colonReached
        // separates key text from value text.
        int openQuote = 0;
        int openAttrBraces = 0;
        int openAttrBrackets = 0;
        int startedParsing = 0;
        char lastCharNonSpace = ' ';
        int waitingForEndBrackets = 0;
        char secondLastCharNonSpace = ' ';
        int capturing = 0;
        int colonReached = 0;

        // Depths change before the switch, so each case sees the depth including the current
        // character. The outer "{" raises the depth to 1, which is why the object case skips it.
        for(char c : chars){

            if(c == '{'){ if(openQuote == 0){ openAttrBraces++; } }
            else if(c == '}'){ if(openQuote == 0){ openAttrBraces--; } }
            else if(c == '['){ if(openQuote == 0){ openAttrBrackets++; } }
            else if(c == ']'){ if(openQuote == 0){ openAttrBrackets--; } }

            switch(c){
                case JSON_STRING_DELIMITER:
                    if(startedParsing == 0){
                        // A quote right after a backslash, when that backslash is not itself
                        // escaped, stays part of the text. The escape sequence is kept raw for
                        // unescape or asObject to handle later.
                        if(lastCharNonSpace == '\\' && secondLastCharNonSpace != '\\'){
                            //intentional escape
                        }else{
                            // Quote handling only runs outside nested captures. Inside a nested
                            // value, quotes are copied verbatim and left to the recursive parse.
                            if(openQuote == 0){
                                openQuote = 1;
                                capturing = 1;
                            }else if(colonReached == 0){
                                if(dataPart.isEmpty() || dataPart.equals(JSON_STRING_DELIMITER + "")){
                                    throw new Exception("JSON Syntax Error - Key may not be empty.");
                                }else{
                                    // substring(1) drops the opening quote that the capture step
                                    // stored. Setting capturing to 0 keeps the closing quote out
                                    // of dataPart.
                                    key = dataPart.trim().substring(1);
                                    openQuote = 0;
                                    capturing = 0;
                                    colonReached = 0;
                                }
                            }else{
                                // A closing quote after the colon ends a string value. Capturing
                                // stops, so the following comma adds nothing more.
                                addItemFromJson(key, dataPart.trim().substring(1), null);
                                dataPart = "";
                                openQuote = 0;
                                capturing = 0;
                            }
                        }
                    }
                    break;
                case JSON_KEY_DELIMITER:
                    // Clears whatever was captured, such as spaces, so dataPart holds only the
                    // value text.
                    if(startedParsing == 0 && openQuote == 0){
                        capturing = 1;
                        colonReached = 1;
                        dataPart = "";
                    }
                    break;
                case JSON_OBJECT_START:
                    // Starts capturing a nested object only when this brace made the depth 2;
                    // within a nested capture, startedParsing blocks further starts.
                    if(startedParsing == 0 && waitingForEndBrackets == 0 && openQuote == 0
                            && openAttrBraces != 1){
                        startedParsing = 1;
                        capturing = 1;
                        dataPart = "";
                    }
                    break;
                case JSON_OBJECT_END:
                    if(openQuote == 0){
                        if(startedParsing != 0 && waitingForEndBrackets == 0){
                            // The nested object ends when the depth falls back to 1. The closing
                            // brace is appended by hand because capturing is switched off before
                            // the capture step below. The new JsonObject is only a marker telling
                            // addItemFromJson which type to build.
                            if(openAttrBraces == 1){
                                dataPart = dataPart + JSON_OBJECT_END;

                                addItemFromJson(key, dataPart, new JsonObject());

                                dataPart = "";
                                startedParsing = 0;
                                capturing = 0;
                            }
                        }else{
                            // Outside a nested capture, the outer closing brace ends an unquoted
                            // last value, as in {"n": 5}. After a quoted value capturing is
                            // already 0, so nothing is added twice.
                            if(capturing != 0 && startedParsing == 0){

                                if(capturing != 0){
                                    addItemFromJson(key, dataPart.trim(), null);
                                    capturing = 1;
                                    dataPart = "";
                                }

                                colonReached = 0;
                            }
                        }
                    }
                    break;
                case JSON_ARRAY_START:
                    // An array value ends when bracket depth returns to 0, since the outer object
                    // adds no bracket depth. Braces inside the array are ignored because
                    // startedParsing is set.
                    if(startedParsing == 0 && openQuote == 0){
                        startedParsing = 1;
                        waitingForEndBrackets = 1;
                        capturing = 1;
                        dataPart = "";
                    }
                    break;
                case JSON_ARRAY_END:
                    if(openQuote == 0){
                        if(startedParsing != 0 && waitingForEndBrackets != 0 && openAttrBrackets == 0){
                            dataPart = dataPart + JSON_ARRAY_END;

                            // As with objects, the closing bracket is added by hand and the new
                            // JsonArray only marks the type.
                            addItemFromJson(key, dataPart, new JsonArray());

                            dataPart = "";
                            startedParsing = 0;
                            waitingForEndBrackets = 0;
                            capturing = 0;
                        }
                    }
                    break;
                case JSON_ELEMENT_DELIMITER:
                    if(startedParsing == 0 && openQuote == 0){
                        if(capturing != 0){
                            // Ends an unquoted value such as a number, true or null. Capturing
                            // stays on, so the next key's leading space and quote are collected,
                            // and trim with substring(1) strip them when the key closes.
                            addItemFromJson(key, dataPart.trim(), null);
                            capturing = 1;
                            dataPart = "";
                        }

                        colonReached = 0;
                    }
                    break;
            }

            // Outside a nested capture, structural characters outside quotes are dropped. Inside
            // one, every character is kept so the nested text can be parsed again as a whole.
            if(capturing != 0){
                if(startedParsing == 0){
                    if((c == '{' && openQuote == 0)
                            || (c == '}' && openQuote == 0)
                            || (c == '[' && openQuote == 0)
                            || (c == ']' && openQuote == 0)
                            || (c == ':' && openQuote == 0)
                            || (c == ',' && openQuote == 0)){
                        //discard
                    }else{
                        dataPart = dataPart + c;
                    }
                }else{
                    dataPart = dataPart + c;
                }
            }

            // A space copies the last non-space character into both trackers, so spaces between a
            // backslash and a quote do not hide the escape check.
            if(c == ' '){
                c = lastCharNonSpace;
            }
            secondLastCharNonSpace = lastCharNonSpace;
            lastCharNonSpace = c;
        }
    }

    /**
     * Stores one parsed entry. The key form picks the branch: a leading meta delimiter means meta
     * data, a delimiter inside the key means a typed value, and no delimiter means plain
     * inference. nextJsonItemType is only a marker for object, array or scalar text.
     */
    private void addItemFromJson(String key, String dataPart, Object nextJsonItemType) throws Exception{
        if(key.contains(JSON_META_DELIMITER + "") && key.charAt(0) == JSON_META_DELIMITER){
            //is meta
            key = key.substring(1, key.length());
            // Meta entries must come after the item they describe. If no item with that name
            // exists yet, or it is not PData, the meta data is dropped.
            JsonObject jo = new JsonObject(dataPart);
            Pebble metaPebble = jo.toPebble();
            metaPebble.setKey("^===META");
            if(items.containsKey(key)){
                if(items.get(key) instanceof PData){
                    PData pData = (PData)items.get(key);
                    pData.getMeta().setDataPebble(metaPebble);
                    items.replace(key, pData);
                }
            }
        }else if(key.contains(JSON_META_DELIMITER + "")
                && key.charAt(0) != JSON_META_DELIMITER){
            // Only the text before the first delimiter is kept as the item name, so "age^i" is
            // stored as "age". The full key still reaches asObject and JsonArray, which need the
            // type character.
            String name = key.substring(0, key.indexOf(JSON_META_DELIMITER));
            if(nextJsonItemType instanceof JsonObject){
                items.put(name, new JsonObject(dataPart));
            }else if(nextJsonItemType instanceof JsonArray){
                // 'N' marks a signature
                if(key.charAt(key.length()-1) == 'N'){
                    JsonArray jSig = new JsonArray(dataPart);
                    PData[] sigArr = jSig.toPDataArray();
                    PSignature ps = new PSignature(sigArr);
                    items.put(name, ps);
                }else{
                    // Passing the typed key lets the array type its elements from the key's
                    // suffix.
                    items.put(name, new JsonArray(key, dataPart));
                }
            }else{
                items.put(name, asObject(key, dataPart));
            }
        }else{
            if(nextJsonItemType instanceof JsonObject){
                items.put(key, new JsonObject(dataPart));
            }else if(nextJsonItemType instanceof JsonArray){
                items.put(key, new JsonArray(dataPart));
            }else{
                items.put(key, asObject(key, dataPart));
            }
        }
    }

    /**
     * Builds a string of ntab tab characters; zero or a negative count gives an empty string.
     */
    private String tab(int ntab){
        String s = "";
        for(int r = 0; r < ntab; r++){
            s += "\t";
        }
        return s;
    }

    /**
     * Pretty-prints the entries, one per line at tabs+1 indentation, with commas between them.
     * With no entries it still prints braces on separate lines, unlike toString(), which returns
     * "{}".
     */
    public String toString(int tabs){
        String output = tab(tabs) + "{\n";
        String key;
        int size = items.size();
        int i = 0;
        for(Map.Entry<String, Object> entry : items.entrySet()){
            key = entry.getKey();
            Object obj = entry.getValue();
            if(obj instanceof String){
                // Plain strings are written without escaping.
                output += tab(tabs+1) + "\"" + key + "\": \"" + obj.toString() + "\"";
            }else if(obj instanceof JsonArray){
                JsonArray array = (JsonArray)obj;
                if(array.size() > 0){
                    if(array.getValue(0) instanceof PData){
                        if(includePebbleTypes){
                            // The array's type suffix comes from its first element only. An empty
                            // array or one of plain values gets no suffix.
                            key += JSON_META_DELIMITER + "" + (char)(((PData)array.getValue(0)).getType());
                        }
                    }
                }
                output += tab(tabs+1) + "\"" + key + "\": " + array.toString(tabs+1);
            }else if(obj instanceof JsonObject){
                JsonObject jo = (JsonObject)obj;
                if(jo.size() == 0){
                    output += tab(tabs+1) + "\"" + key + "\": {}";
                }else{
                    // Copies this object's flags into the child, changing the child's settings
                    // permanently.
                    jo.includeMetaData = this.includeMetaData;
                    jo.includePebbleTypes = this.includePebbleTypes;
                    output += tab(tabs+1) + "\"" + key + "\":\n" + jo.toString(tabs+1);
                }
            }else{
                String value = "null";
                if(obj != null){
                    value = obj.toString();
                }

                if(obj instanceof PData){
                    PData pData = (PData)obj;
                    String jsonVal = PDataAsString(pData, includePebbleTypes);
                    // The meta label is built from the key before the type suffix is added, so the
                    // meta entry is "^age" for an item written as "age^i". With types off it
                    // becomes "age_meta", which a later parse reads as an ordinary nested object.
                    String metaLabel = (includePebbleTypes ? (JSON_META_DELIMITER + key) : (key + "_meta"));
                    if(includePebbleTypes){
                        key += JSON_META_DELIMITER + "" + (char)(pData.getType());
                    }
                    output += tab(tabs+1) + "\"" + key + "\": " + jsonVal;
                    if(includeMetaData){
                        if(pData.hasMeta()){
                            Pebble metaPebble = pData.getMeta().getDataPebble();
                            JsonObject jo = new JsonObject();
                            try{
                                jo = new JsonObject(metaPebble);
                                jo.includePebbleTypes = this.includePebbleTypes;
                            }catch(Exception e){}
                            output += ",\n" + tab(tabs+1) + "\"" + metaLabel + "\":\n" + jo.toString(tabs+1);
                        }
                    }
                }else{
                    // Booleans, boxed numbers, the Null marker and Java null are written bare;
                    // Java null and Null both print as null.
                    output += tab(tabs+1) + "\"" + key + "\": " + value;
                }
            }
            // A comma follows every entry but the last one.
            if(i != size-1){
                output += ",\n";
            }
            i++;
        }
        return output + "\n" + tab(tabs) + "}";
    }

    /**
     * FileWriter replaces any existing file, and the text is written with the no-argument
     * toString, so an empty object is saved as "{}".
     */
    public void saveToFile(String path) throws IOException {
        File newFile = new File(path);
        FileWriter fw = new FileWriter(newFile);
        fw.write(this.toString());
        fw.close();
    }

    @Override
    public String toString(){
        String output = JSON_OBJECT_NULL;
        if(!items.isEmpty()){
            output = toString(0);
        }
        return output;
    }

    /**
     * Builds a Pebble with one entry per item. Nested objects become nested pebbles, arrays go
     * through JsonArray.toPDataArray, PData is stored as is, and other values go through
     * inferPDataType.
     */
    public Pebble toPebble() throws Exception{
        Pebble pebble = new Pebble();

        for(Map.Entry<String, Object> entry : items.entrySet()){
            String key = entry.getKey();
            Object obj = entry.getValue();
            if(obj instanceof JsonObject){
                JsonObject jo = (JsonObject)obj;
                Pebble jopebble = new Pebble();
                if(jo.size() != 0){
                    jopebble = jo.toPebble();
                }else{
                    // An empty nested object becomes a pebble holding an empty PStruct instead of
                    // having no value.
                    jopebble.setValue(new PStruct());
                }
                pebble.setPebble(jopebble, key);
            }else if(obj instanceof JsonArray){
                JsonArray ja = (JsonArray)obj;
                pebble.setArray(ja.toPDataArray(), key);
            }else if(obj instanceof PData){
                pebble.setValue((PData)obj, key);
            }else{
                // A Java null value, which the Pebble constructor can store, reaches
                // inferPDataType and comes back as a PString built from null.
                pebble.setValue(inferPDataType(obj), key);
            }
        }

        return pebble;
    }

    /**
     * Flattens keys depth-first: a nested object contributes its own keys in place of the key that
     * holds it. So {"a":{"b":1},"c":2} gives [b, c], and the same name can appear more than once.
     */
    public ArrayList<String> getKeys(){
        ArrayList<String> list = new ArrayList<>();
        for(Map.Entry<String, Object> entry : items.entrySet()){
            Object obj = entry.getValue();
            if(obj instanceof JsonObject){
                JsonObject jo = (JsonObject)obj;
                list.addAll(jo.getKeys());
            }else{
                list.add(entry.getKey());
            }
        }

        return list;
    }

    /**
     * Marks a JSON null literal so it can be told apart from a key stored with Java null.
     * inferPDataType maps it to PNull.
     */
    public static class Null{

        public String toString(){
            return "null";
        }
    }
}
