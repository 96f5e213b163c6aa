/*
 * Wraps one character, with char 0 as null, for the binary stream (one byte after the 'A' tag),
 * the UTF form (the tag letter followed by the char) and JSON (a one-character string).
 */
package za.co.minenix.pebble.data;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.meta.MChar;

public class PChar extends PData<MChar> {
    char value = (char)0;

    public PChar() {
        setType((byte)'A');
    }

    public PChar(char value) {
        this.value = value;
        setType((byte)'A');
    }

    @Override
    public boolean isNull() {
        return this.value == (char)0;
    }

    public char getValue() {
        return value;
    }

    public void setValue(char value) {
        this.value = value;
    }

    @Override
    public long toStreamType(PebbleOutputStream output) throws Exception {
        output.writeByte((byte)'A');
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream output) throws Exception {
        output.writeByte(this.value);
        return 1;
    }

    @Override
    public long fromStreamData(PebbleInputStream input) throws Exception {
        // Masking with 0xFF keeps bytes 128 to 255 positive instead of sign-extending them to
        // large chars.
        this.value = (char)(input.readByte() & 0xFF);
        return 1;
    }

    @Override
    public String toStringPrefix(String tabs) {
        String pre = this.toPrint();
        if(pre.length() == 0){
            pre = "NULL";
        }
        return pre + " (PChar)";
    }

    @Override
    public String toPrint() {
        return this.value != (char)0 ? (this.value + "") : "";
    }

    @Override
    public long toUtf(PebbleOutputString output) {
        long total = 2;
        // The 2 returned counts the tag letter and the char.
        output.append("A" + this.value);
        return total;
    }

    @Override
    public long fromUtfData(PebbleInputString input) throws Exception {
        long total = 1;
        // Returns 1, the single char read.
        this.value = input.getUtfChar();
        return total;
    }

    @Override
    public void cleanValue() {

    }

    @Override
    public long toJsonData(PebbleOutputJson output) throws Exception {
        // A null char writes a one-character string holding char 0, not an empty string.
        return output.writeValueString(getValue() + "");
    }

    @Override
    public void fromJsonData(PebbleInputJson input) throws Exception {
        setValue(input.readValueChar());
    }

    public static byte getProfileType() {
        return 'A';
    }
}
