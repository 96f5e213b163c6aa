/*
 * Holds a tri-state boolean as a byte, with 1 true, 0 false and -128 null, plus a style code that
 * picks the word pair toPrint uses. The binary form is the style byte followed by the value byte.
 * The UTF form is the value, with the style as an argument only above yes/no. JSON writes just
 * true or false but also reads a signed number whose magnitude sets the style and whose sign sets
 * the value.
 */
package za.co.minenix.pebble.data;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MBoolean;

public class PBoolean extends PData<MBoolean> {
    public static final byte TYPE_YES_NO = 1;
    public static final byte TYPE_TRUE_FALSE = 2;
    public static final byte TYPE_ON_OFF = 3;
    public static final byte TYPE_ACCEPT_DECLINE = 4;
    public static final byte TYPE_ACTIVE_INACTIVE = 5;
    public static final byte TYPE_ENABLED_DISABLED = 6;
    public static final byte TYPE_1_0 = 7;

    /**
     * Only 0 and 1 print; setValue(byte) can store any byte, and any other value prints as empty.
     */
    byte value = -128;
    /**
     * Default style; it also stays in place when UTF input has no argument.
     */
    byte boolType = TYPE_YES_NO;

    public PBoolean() {
        setType((byte)'F');
    }

    public PBoolean(byte value) {
        // The style stays yes/no here.
        setValue(value);
        setType((byte)'F');
    }

    public PBoolean(byte type, boolean value) {
        setValue(type, value);
        setType((byte)'F');
    }

    public PBoolean(boolean value) {
        setValue(value);
        setType((byte)'F');
    }

    public byte getValue() {
        return value;
    }

    public byte getBoolType() {
        return boolType;
    }

    public void setBoolType(byte boolType) {
        this.boolType = boolType;
    }

    @Override
    public boolean isNull() {
        return value == -128;
    }

    public boolean isTrue(){
        return value == 1;
    }

    public boolean isFalse(){
        return value == 0;
    }

    public void setValue(byte type, boolean value) {
        this.boolType = type;
        this.value = (byte)(value ? 1 : 0);
    }

    public void setValue(byte value) {
        this.value = value;
    }

    public void setValue(boolean value) {
        this.value = (byte)(value ? 1 : 0);
    }

    public void setTrue() {
        setValue((byte)1);
    }

    public void setFalse() {
        setValue((byte)0);
    }

    public void setNull() {
        setValue((byte)-128);
    }

    @Override
    public long toStreamType(PebbleOutputStream output) throws Exception {
        output.writeByte((byte)'F');
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream output) throws Exception {
        // Style first, then value; fromStreamData reads them in the same order.
        output.writeByte(this.boolType);
        output.writeByte(this.value);
        return 2;
    }

    @Override
    public long fromStreamData(PebbleInputStream input) throws Exception {
        this.boolType = input.readByte();
        this.value = input.readByte();
        return 2;
    }

    @Override
    public String toStringPrefix(String tabs) {
        String prefix = this.toPrint();
        // A null value, a value other than 0 or 1, or an unknown style all print empty and so show
        // as NULL.
        if(prefix.length() == 0){
            prefix = "NULL";
        }
        return prefix + " (PBoolean)";
    }

    @Override
    public String toPrint() {
        String print = "";
        switch (this.boolType){
            case PBoolean.TYPE_YES_NO:
                if(this.value == 0){
                    print = "No";
                }
                if(this.value == 1){
                    print = "Yes";
                }
                break;
            case PBoolean.TYPE_ON_OFF:
                if(this.value == 0){
                    print = "Off";
                }
                if(this.value == 1){
                    print = "On";
                }
                break;
            case PBoolean.TYPE_TRUE_FALSE:
                if(this.value == 0){
                    print = "False";
                }
                if(this.value == 1){
                    print = "True";
                }
                break;
            case PBoolean.TYPE_ACTIVE_INACTIVE:
                if(this.value == 0){
                    print = "Inactive";
                }
                if(this.value == 1){
                    print = "Active";
                }
                break;
            case PBoolean.TYPE_ACCEPT_DECLINE:
                if(this.value == 0){
                    print = "Decline";
                }
                if(this.value == 1){
                    print = "Accept";
                }
                break;
            case PBoolean.TYPE_ENABLED_DISABLED:
                if(this.value == 0){
                    print = "Disabled";
                }
                if(this.value == 1){
                    print = "Enabled";
                }
                break;
            case PBoolean.TYPE_1_0:
                if(this.value == 0){
                    print = "0";
                }
                if(this.value == 1){
                    print = "1";
                }
                break;
        }
        return print;
    }

    @Override
    public long toUtf(PebbleOutputString output) {
        String args = "" + this.value;
        String[] argsArray;
        // Yes/no, the default, is left out of the arguments, as are codes 0 and below; fromUtfData
        // then keeps the current style.
        if (this.boolType > PBoolean.TYPE_YES_NO) {
            argsArray = new String[] { "" + this.boolType };
        } else {
            argsArray = null;
        }
        long total = output.toUtfGeneric((byte)'F', args, argsArray);
        return total;
    }

    @Override
    public long fromUtfData(PebbleInputString input) throws Exception {
        UtfGeneric utf = input.getUtfGeneric();
        long total = utf.totalLength;
        // Text that is not a byte throws NumberFormatException.
        this.value = Byte.parseByte(utf.value);
        if (utf.args != null && utf.args.length > 0) {
            this.boolType = Byte.parseByte(utf.args[0]);
        }
        return total;
    }

    @Override
    public long toJsonData(PebbleOutputJson output) throws Exception {
        long data = 0;
        // A null value and a false value both write false.
        data = output.writeValue(String.valueOf((getValue() == 1)));
        return data;
    }

    @Override
    public void fromJsonData(PebbleInputJson input) throws Exception {
        String data = input.readValueString();

        // Null leaves the value and style unchanged.
        if (data == null) {
            return;
        }

        if (data.equalsIgnoreCase("true")) {
            this.value = 1;
        } else if (data.equalsIgnoreCase("false")) {
            this.value = 0;
        } else { // Numeric form
            try {
                this.value = Byte.valueOf(data);
                this.boolType = (byte)Math.abs(Integer.valueOf(data));
                setValue(this.boolType, (this.value <= 0) ? false : true);
                setType((byte)'F');
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void cleanValue() {

    }

    public static byte getProfileType() {
        // The same tag the constructors and toStreamType use.
        return 'F';
    }
}
