/*
 * Reads a decoded text encoding with a cursor that each getter advances: either a single character
 * code, or a header of ';'-separated fields ending in ':' followed by a value whose length is the
 * first field.
 */
package za.co.minenix.pebble;

import java.util.Arrays;

public class PebbleInputString {
    String input;
    int pointer = 0;

    public PebbleInputString(String input) throws Exception {
        this.input = input;
    }
    
    public PebbleInputString(byte[] utf_bytes) throws Exception {
        this.input = new String(utf_bytes, Pebble.CHARSET_UTF8);
    }
    
    public byte getUtfType() throws Exception {
        char c = input.charAt(pointer); 
        pointer++;
        // Keeps only the low 8 bits of the character.
        return (byte)c;
    }
    
    public char getUtfChar() throws Exception {
        char c = input.charAt(pointer); 
        pointer++;
        return c;
    }
    
    /**
     * Example: "3;x:abc" read from 0 gives value "abc", args ["x"], totalLength 7 and pointer 7. A
     * negative length leaves value unset and consumes only the header; a missing ':' throws.
     */
    public UtfGeneric getUtfGeneric() throws Exception {
        UtfGeneric utfGeneric = new UtfGeneric();
        
        int newPos = input.indexOf(":", pointer);
        
        if(newPos > -1){
            utfGeneric.args = input.substring(pointer, newPos).split(";");
            newPos++;
            utfGeneric.totalLength = newPos - pointer;
            pointer = newPos;
        } else {
            throw new Exception("':' could not be found after position " + pointer +". Utf String possibly corrupt.");
        }
        
        
        utfGeneric.valueLength = Integer.parseInt(utfGeneric.args[0]);
        if (utfGeneric.valueLength > -1) {
            utfGeneric.value = input.substring(pointer, pointer + utfGeneric.valueLength);
            pointer = pointer + utfGeneric.valueLength;
            utfGeneric.totalLength = utfGeneric.totalLength + utfGeneric.valueLength;
        }
        
        if(utfGeneric.args.length > 1){
            // The length field is dropped, leaving null when no other fields exist.
            utfGeneric.args = Arrays.copyOfRange(utfGeneric.args, 1, utfGeneric.args.length);
        } else {
            utfGeneric.args = null;
        }
        
        return utfGeneric;
        
    }


}
