/*
 * Holds an ordered list of JSON values and converts it from text, back to text, and to PData. Text
 * given to a constructor is normalised by clean, checked by JsonObject.syntaxCheck and then read
 * in one character pass by parse. That pass turns scalar tokens into Boolean, null, number or
 * String values through asObject, and hands nested arrays and objects, kept whole, to new
 * JsonArray and JsonObject instances. toString walks the same list back into text, and
 * toPDataArray maps each element to a PData, recursing into nested arrays.
 */
package za.co.minenix.json;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.data.PArray;
import za.co.minenix.pebble.data.PStruct;

public class JsonArray {

    public boolean includePebbleTypes = true;
    /**
     * Set only by the two-argument constructor; when it contains ^, each scalar is first offered
     * to JsonObject.asPData. It is not passed on to the nested arrays that parse creates.
     */
    private String typeKey = null;
    /**
     * Elements in order: parsed scalars, nested JsonArray or JsonObject values, PData values, or
     * whatever callers add.
     */
    private ArrayList<Object> oArray = new ArrayList<>();

    public JsonArray() throws Exception {
    }

    public JsonArray(String input) throws Exception {
        this.parse(input);
    }

    public JsonArray(String typeKey, String input) throws Exception {
        this.typeKey = typeKey;
        this.parse(input);
    }

    /**
     * The given list itself becomes the backing store, so later add and remove calls also change
     * the caller's list; a null argument keeps the new empty list.
     */
    public JsonArray(ArrayList<Object> array) throws Exception {
        if (array != null) {
            this.oArray = array;
        }
    }

    /**
     * Elements are copied into the existing list, so the collection itself is not kept.
     */
    public JsonArray(Collection<?> list) throws Exception {
        if (list != null) {
            this.oArray.addAll(list);
        }
    }

    public JsonArray(PData[] array) throws Exception {
        if (array != null && array.length > 0) {
            if (array != null) {
                for (PData data : array) {
                    this.oArray.add(data);
                }
            }
        }
    }

    /**
     * Add an object to this array.
     */
    public void add(Object input) throws Exception {
        this.oArray.add(input);
    }

    /**
     * Valid indexes run from 0 to size() - 1; after removal, later elements shift down by one.
     */
    public void remove(int index) throws Exception {
        if (index < 0 || index > this.oArray.size() - 1) {
            throw new Exception("Array index \"" + index + "\" out of range.");
        }
        this.oArray.remove(index);
    }

    public int size() {
        return this.oArray.size();
    }

    /**
     * Return an indexed object from this array.
     */
    public Object getValue(int index) {
        if (index > -1 && index < this.oArray.size()) {
            return this.oArray.get(index);
        }

        throw null;
    }

    /**
     * Clean a String.
     */
    private String clean(String input) {
        // Trim and remove the literal "\n\t\f\r" sequence.
        input = input.trim().replace("\n\t\f\r", "");

        // Trim Spaces
        input = collapseSpaces(input).trim();
        // Runs of two or more whitespace characters outside quoted strings become one space;
        // quoted text is kept as written.
        return input;
    }

    /**
     * Collapse runs of two or more whitespace characters outside quoted strings to one space.
     */
    private String collapseSpaces(String input) {
        // A run of two or more whitespace characters outside quotes becomes one space, so a, three
        // spaces, b becomes a space b; a single tab between tokens stays a tab.
        StringBuilder out = new StringBuilder();
        boolean inQuote = false;
        boolean escaped = false;
        int i = 0;
        while (i < input.length()) {
            char c = input.charAt(i);
            if (!inQuote && " \t\n\013\f\r".indexOf(c) >= 0) {
                int end = i;
                while (end < input.length() && " \t\n\013\f\r".indexOf(input.charAt(end)) >= 0) {
                    end++;
                }
                out.append(end - i > 1 ? ' ' : c);
                i = end;
                continue;
            }
            // escaped is only ever set inside quotes, so a backslash outside a string never
            // shields a following quote.
            if (c == '"' && !escaped) {
                inQuote = !inQuote;
            }
            // A backslash escapes the next character only if it is not itself escaped, so with two
            // backslashes before a quote the second clears the flag and the quote still toggles.
            escaped = inQuote && c == '\\' && !escaped;
            out.append(c);
            i++;
        }
        return out.toString();
    }

    /**
     * Tries the narrowest type first: 100 becomes a Byte, 200 overflows Byte and becomes a Short,
     * and 40000 becomes an Integer. The words true, false and null match in any letter case.
     */
    private Object asObject(String data) {
        Object result = data;

        // If asPData throws, the exception is dropped and the token falls through to the usual
        // conversions.
        if (this.typeKey != null && this.typeKey.contains("^")) {
            try {
                return JsonObject.asPData(typeKey, data);
            } catch (Exception ex) {
            }
        }

        // Boolean
        if (data.equalsIgnoreCase("false")) {
            return false;
        }
        if (data.equalsIgnoreCase("true")) {
            return true;
        }

        // null
        if (data.equalsIgnoreCase("null")) {
            return null;
        }

        // byte
        try {
            return Byte.valueOf(data);
        } catch (Exception ex1) {
        }

        // short
        try {
            return Short.valueOf(data);
        } catch (Exception ex1) {
        }

        // integer
        try {
            return Integer.valueOf(data);
        } catch (Exception ex1) {
        }

        // long
        try {
            return Long.valueOf(data);
        } catch (Exception ex2) {
        }

        // float
        try {
            // Float only when it holds the decimal exactly; other decimals go on to Double.
            Float f = Float.valueOf(data);
            // 0.5 is exact in float, so it stays a Float; 0.1 widens to 0.10000000149..., which
            // differs from the double 0.1, so it becomes a Double.
            if (f.doubleValue() == Double.parseDouble(data)) return f;
        } catch (Exception ex3) {
        }

        // double
        try {
            return Double.valueOf(data);
        } catch (Exception ex3) {
        }

        // Default : String
        return result;
    }

    /**
     * Works as a state machine over the cleaned text. quoteOpen tracks strings, nestedStart and
     * objectStart mark a nested array or object being copied into buffer, and writeBuffer says
     * whether characters are still collected for the current element. An element is flushed at a
     * top-level comma, at its closing quote, or at the outer closing bracket.
     */
    private void parse(String input) throws Exception {

        // sanitize input
        input = clean(input);
        JsonObject.syntaxCheck(input);

        // Only "[]", with or without whitespace between the brackets, short-circuits, and only
        // after syntaxCheck has accepted the input.
        if (input == null || input.equals("") || input.replaceAll("\\s", "").equals("[]")) {
            return;
        }

        // Create a char array from the input and reset relevant variables.
        char[] caInput = input.toCharArray();
        String buffer = "";
        boolean quoteOpen = false;
        char prev = ' ';
        boolean escaped = false;
        // The counts include the outer brackets, so top level means a square count of 1, and a
        // nested array ends when the count falls back to 1.
        int openSquareBraketCount = 0;
        int openCurlyBraketCount = 0;

        // State of a nested array or object currently collected in the buffer.
        boolean nestedStart = false;
        boolean objectStart = false;
        // Cleared after a quoted string or nested value ends, so the following comma or closing
        // bracket adds no empty element.
        boolean writeBuffer = true;

        for (char c : caInput) {

            // Update the bracket counts outside of quotes.
            if (!quoteOpen) {
                // The counts change before the checks below run, so those checks see the depth
                // including the current character.
                if ('[' == c) {
                    openSquareBraketCount++;
                } else if (']' == c) {
                    openSquareBraketCount--;
                } else if ('{' == c) {
                    openCurlyBraketCount++;
                } else if ('}' == c) {
                    openCurlyBraketCount--;
                }
            }

            if ('\"' == c) {

                // A quote after an unescaped backslash does not toggle; inside nested content the
                // quote state is only tracked, so brackets in nested strings are not counted.
                if (!nestedStart && !escaped) {

                    if (!quoteOpen) {
                        writeBuffer = true;
                        quoteOpen = true;
                    } else {
                        // buffer holds the opening quote, stored once quoteOpen was set, plus the
                        // text; trim drops any spaces before it and substring(1) drops the quote.
                        // The text still goes through asObject, so quoted 5 becomes a number as
                        // well.
                        String data = buffer.trim().substring(1);

                        this.oArray.add(asObject(data));
                        buffer = "";
                        writeBuffer = false;
                        quoteOpen = false;
                    }
                } else if (nestedStart && !escaped) {
                    quoteOpen = !quoteOpen;
                }

            } else if (',' == c) {
                // Commas inside nested content or strings stay in buffer; a top-level comma
                // flushes a pending unquoted token.
                if (!nestedStart && !quoteOpen) {
                    if (writeBuffer) {
                        String data = buffer.trim();

                        this.oArray.add(asObject(data));
                        buffer = "";
                    }
                    writeBuffer = true;
                }
            } else if ('[' == c) {
                // For [1,[2,3]], the outer bracket raises the count to 1 and is skipped, while the
                // inner one raises it to 2 and starts collecting [2,3 into buffer.
                if (!nestedStart && !objectStart && !quoteOpen && openSquareBraketCount != 1) {
                    buffer = "";
                    nestedStart = true;
                    objectStart = false;
                    writeBuffer = true;
                }
            } else if (']' == c) {
                if (!quoteOpen) {
                    if (nestedStart && !objectStart) {
                        // The bracket closing [2,3] brings the count back to 1, so buffer plus the
                        // bracket is parsed as its own JsonArray; deeper closing brackets only
                        // lower the count.
                        if (openSquareBraketCount == 1) {
                            String data = buffer + "]";

                            // Write array to output
                            this.oArray.add(new JsonArray(data));
                            buffer = "";

                            nestedStart = false;
                            writeBuffer = false;
                        }
                    } else if (!nestedStart && writeBuffer) {
                        String data = buffer.trim();

                        this.oArray.add(asObject(data));
                        buffer = "";

                        writeBuffer = true;
                    }
                }
            } else if ('{' == c) {

                // The count was already raised for this brace, so any unquoted brace that is not
                // inside other nested content starts an object.
                if (!nestedStart && !quoteOpen
                        && openCurlyBraketCount != 0) {

                    buffer = "";
                    nestedStart = true;
                    objectStart = true;
                    writeBuffer = true;
                }
            } else if ('}' == c) {

                // The object ends only when its braces balance, so braces of objects inside it are
                // copied, not acted on.
                if (!quoteOpen && nestedStart && objectStart
                        && openCurlyBraketCount == 0) {

                    String data = buffer + "}";
                    this.oArray.add(new JsonObject(data));

                    buffer = "";
                    nestedStart = false;
                    objectStart = false;
                    writeBuffer = false;
                }
            }

            if (writeBuffer) {
                if (nestedStart) {
                    // Nested content is kept whole for its own parser.
                    buffer += c;
                } else {
                    if (quoteOpen) {
                        buffer += c;
                    } else {
                        // Skip structural characters outside of quotes.
                        if (c != '{' && c != '}' && c != '[' && c != ']'
                                && c != ':' && c != ',') {
                            buffer += c;
                        }
                    }
                }
            }

            // A backslash sets the flag for exactly the next character, inside or outside nested
            // content.
            escaped = c == '\\' && !escaped;
            if (c != ' ') {
                prev = c;
            }
        }
    }

    private String tab(int tabCount) {
        String tab = "";
        for (int i = 0; i < tabCount; i++) {
            tab += "\t";
        }
        return tab;
    }

    /**
     * Elements are joined with a comma and a space. An object as first element starts the array on
     * a new indented line, and an object as last element puts the closing bracket on its own line.
     * Example: 1, text a and null give [1, "a", null].
     */
    public String toString(int tabCount) {
        int count = 0;
        String jsonArray = "[";

        for (Object obj : this.oArray) {
            boolean isJsonObj = (obj instanceof JsonObject);

            if (isJsonObj && count == 0) {
                jsonArray = "\n" + tab(tabCount) + "[";
            }
            // Strings are written between quotes exactly as stored, with no escaping added; parsed
            // strings keep their backslash sequences.
            if (obj instanceof String) {
                String data = obj.toString();
                jsonArray += "\"" + data + "\"";
            } else {
                if (obj instanceof JsonArray) {
                    jsonArray += ((JsonArray) obj).toString(tabCount + 1);
                } else if (isJsonObj) {
                    jsonArray += "\n" + ((JsonObject) obj).toString(tabCount + 1);
                } else {
                    String data = obj == null ? "null" : obj.toString();

                    // If building the JsonObject or JsonArray throws, data keeps the element's own
                    // toString text.
                    if (obj instanceof PData) {
                        if (obj instanceof PStruct) {
                            try {
                                data = "\n" + new JsonObject(((PStruct) obj).getParent()).toString(tabCount);
                            } catch (Exception ex) {
                            }
                        } else if (obj instanceof PArray) {
                            try {
                                data = new JsonArray(((PArray) obj).getItemArray()).toString(tabCount + 1);
                            } catch (Exception ex) {
                            }
                        } else {
                            data = JsonObject.PDataAsString((PData) obj, true);
                        }
                    }

                    jsonArray += data;
                }
            }

            if (count != this.oArray.size() - 1) {
                jsonArray += ", ";
            } else if (isJsonObj) {
                jsonArray += "\n" + tab(tabCount);
            }

            count++;
        }
        jsonArray += "]";
        return jsonArray;
    }

    /**
     * The file is created or overwritten with toString() at indent 0, using FileWriter's default
     * charset; the writer is closed even if write fails.
     */
    public void saveToFile(String filnename) throws IOException {
        File jsonFile = new File(filnename);
        FileWriter fw = new FileWriter(jsonFile);
        try {
            fw.write(this.toString());
        } finally {
            fw.close();
        }
    }

    @Override
    public String toString() {
        return this.toString(0);
    }

    /**
     * The result has one entry per element, at the same index.
     */
    public PData[] toPDataArray() throws Exception {
        if (this.oArray == null) return new PData[0];
        
        int index = 0;
        PData[] out = new PData[this.oArray.size()];

        for (Object obj : this.oArray) {
            if (obj instanceof PData) {
                out[index] = (PData) obj;
            } else if (obj instanceof JsonObject) {
                // Get the object from this json object & add it as a structure.
                JsonObject jObj = (JsonObject) obj;
                out[index] = jObj.toPebble().getValueStruct();
            } else if (obj instanceof JsonArray) {
                // Nested arrays are converted recursively and wrapped in a PArray.
                out[index] = new PArray(((JsonArray) obj).toPDataArray());
            } else {
                // Any other element, including Boolean, number, String or null values from
                // parsing, is given to JsonObject.inferPDataType.
                out[index] = JsonObject.inferPDataType(obj);
            }
            index++;
        }
        return out;
    }
}
