/*
 * Reads and writes Gson JSON trees by key paths, with small number-parsing and random helpers.
 * FromJson turns text into a JsonObject, and fromElement, getElement and getAsString walk a
 * varargs list of keys down from it, ending in an empty or null result when a key is missing. The
 * two Jset overloads walk a path the other way, creating missing intermediate objects before
 * setting the last key. getObject pairs getElement with Jset to fetch or create a nested object.
 */
package minenix.app_lib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Random;

public class UtilGson {
    static Random random = new Random();
    public static Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * A fresh default Gson is used, so the text is compact and HTML characters are escaped, unlike
     * output from the shared instance; a null map gives an empty string.
     */
    public static String toJsonObject(HashMap<String,Object> hm){
        Gson gson = new Gson();
        String result = "";
        if(hm!=null){
            result = gson.toJson(hm);
        }
        return result;
    }

    // Returns null when the text is not a JSON object or cannot be parsed
    public static JsonElement FromJson(String json){
        // A JSON array or primitive fails the JsonObject cast and, like malformed text, lands in
        // the catch with a printed stack trace; null text skips parsing.
        JsonObject[] je = {null};
        try{
            je[0] = json != null ? (JsonObject) gson.fromJson(json, JsonElement.class) : je[0];
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return je[0];
    }

    public static boolean Empty(String str){
        return str == null || str.isEmpty();
    }


    public static Double random(){
        return random.nextDouble();
    }

    /**
     * The fallback is 0.0: the literal {} and the empty string skip parsing, rejected text is
     * logged, and null lands there too because the NullPointerException from equals is caught. For
     * example, "12.5" gives 12.5 and "abc" gives 0.0.
     */
    public static Double fromString(String str){
        double[] v = {0.0};
        try{
            if(!str.equals("{}")) {
                v[0] = !str.isEmpty() ? Double.parseDouble(str) : v[0];
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return v[0];
    }

    /**
     * Two nulls are equal, a null and an object are not, and two objects compare structurally
     * through Gson's equals.
     */
    public static boolean JsonEqual(JsonObject jo1, JsonObject jo2){
        return (jo1 == null && jo2 == null) || (jo1 != null && jo1.equals(jo2));
    }

    /**
     * The value is stored as a string through toString, so it must be non-null. Each name but the
     * last is descended into, and an empty object is added where the key is absent. The return is
     * the object holding the last key, which is the root only for a one-name path; for names a, b
     * it is the object under a.
     */
    public static JsonObject Jset(JsonObject jo, Object value, String...names){
        int nl = 0;
        if(names != null){
            nl = names.length;
        }
        int c = 0;
        if(nl == 0){
            return jo;
        }else{
            if(jo==null){
                jo = new JsonObject();
            }
            for(String name: names){
                if(c == nl - 1){
                    jo.addProperty(name, value.toString());
                }else{
                    if(jo.isJsonObject()){
                        JsonObject jo2 = jo.getAsJsonObject(name);
                        if(jo2 != null){
                            jo = jo.getAsJsonObject(name).getAsJsonObject();
                        }else{
                            jo.add(name, new JsonObject());
                            jo = jo.getAsJsonObject(name).getAsJsonObject();
                        }
                    }
                }
                c++;
            }
        }
        return jo;
    }

    /**
     * Same walk, but the element itself is added, so objects, arrays or JsonNull can be placed;
     * overload resolution picks this version whenever the argument's static type is JsonElement.
     */
    public static JsonObject Jset(JsonObject jo, JsonElement value, String...names){
        int nl = 0;
        if(names != null){
            nl = names.length;
        }
        int c = 0;
        if(nl == 0){
            return jo;
        }else{
            if(jo==null){
                jo = new JsonObject();
            }
            for(String name: names){
                if(c == nl - 1){
                    jo.add(name, value);
                }else{
                    if(jo.isJsonObject()){
                        JsonObject jo2 = jo.getAsJsonObject(name);
                        if(jo2 != null){
                            jo = jo.getAsJsonObject(name).getAsJsonObject();
                        }else{
                            jo.add(name, new JsonObject());
                            jo = jo.getAsJsonObject(name).getAsJsonObject();
                        }
                    }
                }
                c++;
            }
        }
        return jo;
    }

    /**
     * A primitive at the end gives its string value, and an object or array gives its compact
     * JSON. A missing key, JSON null, bad index, or path running past a primitive gives an empty
     * string. Numeric names index arrays: for {"a":[{"b":7}]}, the path a, 0, b gives "7" and the
     * path a gives [{"b":7}].
     */
    public static String fromElement(JsonElement jo, String...names){
        int aps = names != null ? names.length : 0;
        if(jo == null){
            return "";
        }else{
            String st = "";
            if(aps > 0){
                st = "";
                for(String name: names){
                    if(jo != null) {
                        if (jo.isJsonObject()) {
                            JsonObject jobj = jo.getAsJsonObject();
                            JsonElement je = jobj.get(name);
                            if (je != null) {
                                if(je.isJsonObject()) {
                                    jo = je.getAsJsonObject();
                                }
                                if(je.isJsonPrimitive()) {
                                    st = je.getAsString();
                                    // Nulling jo marks the walk as ended on a value; any further
                                    // name hits the null branch below and resets the result to
                                    // empty.
                                    jo = null;
                                }
                                if(je.isJsonArray()) {
                                    jo = je.getAsJsonArray();
                                }
                                if(je.isJsonNull()) {
                                    jo = null;
                                }
                            } else {
                                jo = null;
                            }
                        } else if (jo.isJsonArray()){
                            JsonArray ja = jo.getAsJsonArray();
                            JsonElement je = null;
                            int[] ind = { -1 };
                            try{
                                ind[0] = Integer.parseInt(name);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            if(ind[0] >= 0 && ind[0] < ja.size()) {
                                je = ja.get(ind[0]);
                                if(je != null){
                                    if(je.isJsonObject()) {
                                        jo = je.getAsJsonObject();
                                    }
                                    if(je.isJsonPrimitive()) {
                                        st = je.getAsString();
                                        jo = null;
                                    }
                                    if(je.isJsonArray()) {
                                        jo = je.getAsJsonArray();
                                    }
                                    if(je.isJsonNull()) {
                                        jo = null;
                                    }
                                }
                            }else{
                                jo = null;
                            }
                        }else{
                            st = "" + jo;
                        }
                    } else {
                        jo = null;
                        st = "";
                    }
                }
            }else{
                st = "" + jo;
            }
            // A path ending on an object or array leaves st empty with jo set, so that container's
            // JSON text is returned.
            return jo != null && st.isEmpty() ? "" + jo : st;
        }
    }

    /**
     * FromJson yields null for non-object text, so a top-level array or malformed string gives an
     * empty result.
     */
    public static String fromJson(String json, String...names){
        return UtilGson.fromElement(UtilGson.FromJson(json), names);
    }

    /**
     * Retrieves JsonElement
     * @param jo object to search
     * @param names path of keys
     * @return the element at the last name, null if any part of the path is missing
     */
    public static JsonElement getElement(JsonObject jo, String...names){
        // An intermediate value that is not an object counts as missing: for {"a":5}, the path a,
        // b nulls jo after a and returns null at b.
        if(names != null && names.length != 0){
            int na = names.length;
            int cn = 0;
            for(String name: names){
                if(jo == null){
                    return null;
                }
                JsonElement je = jo.get(name);
                if(je==null){
                    return null;
                }else{
                    if(cn >= na - 1){
                        return je;
                    }else{
                        if(je.isJsonObject()){
                            jo = jo.get(name).getAsJsonObject();
                        }else{
                            jo = null;
                        }
                    }
                }
                cn++;
            }
        }
        return null;
    }

    /**
     * Retrieves string value
     * @param jo object to search
     * @param names path of keys
     * @return the string value of the last name, empty if any part of the path is missing, null if no names are given
     */
    public static String getAsString(JsonObject jo, String...names){
        // Same walk as getElement, but the last element goes through Gson's getAsString, so
        // {"n":3} with path n gives "3".
        if(names != null && names.length != 0){
            int na = names.length;
            int cn = 0;
            for(String name: names){
                if(jo == null){
                    return "";
                }
                JsonElement je = jo.get(name);
                if(je==null){
                    return "";
                }else{
                    if(cn >= na - 1){
                        return je.getAsString();
                    }else{
                        if(je.isJsonObject()){
                            jo = jo.get(name).getAsJsonObject();
                        }else{
                            jo = null;
                        }
                    }
                }
                cn++;
            }
        }
        return null;
    }

    /**
     * Retrieves JsonObject
     * @param jo object to search
     * @param names path of keys
     * @return the object at the last name; if there is none, a new empty object is stored at that path and returned
     */
    public static JsonObject getObject(JsonObject jo, String...names){
        // A non-object value already at the path is overwritten by the new empty object; if jo is
        // null, Jset makes its own root, so the result is attached to nothing the caller holds.
        JsonElement element = getElement(jo, names);
        JsonObject result = new JsonObject();
        if(element != null && element.isJsonObject()){
            result = element.getAsJsonObject();
        }else{
            Jset(jo,result,names);
        }
        return result;
    }



}
