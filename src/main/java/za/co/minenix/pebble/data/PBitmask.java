/*
 * Holds a small bitmask whose encoded form puts a two-bit size code above the mask bits. That
 * makes the whole value 8, 16, 32 or 64 bits wide, with 6, 14, 30 or 62 usable bits for codes 0 to
 * 3, and code -1 meaning null. Bit operations such as setBit, setBitAuto and setWorkingValue
 * change only the code and the mask bits. getFullValue joins them with append, and each writer
 * (binary stream, UTF text, JSON hex) emits that joined form. Readers split it back with setValue
 * or fromByteArray, taking the code from the top two bits or from the byte count.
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
import za.co.minenix.pebble.meta.MBitmask;

public class PBitmask extends PData<MBitmask> {
    /**
     * Size codes: code c gives 8 * 2^c - 2 usable bits, e.g. code 2 gives 30, and the code sits in
     * the top two bits of the encoded value.
     */
    public static byte BIT_MASK_TYPE_14_BIT = 1;
    public static byte BIT_MASK_TYPE_30_BIT = 2;
    public static byte BIT_MASK_TYPE_62_BIT = 3;
    public static byte BIT_MASK_TYPE_6_BIT = 0;

    /**
     * -1 marks a null mask; getBitMaskSize then returns 0, so every bit index fails the bounds
     * checks.
     */
    byte type = -1;
    /**
     * The mask bits alone; getFullValue adds the size code above them when encoding.
     */
    long value = 0;

    /**
     * Stores the code as given without checking it; the 'a' tag is the same one toStreamType
     * writes.
     */
    public PBitmask(byte type) {
        setType((byte)'a');
        this.value = 0L;
        this.type = type;
    }

    public PBitmask(byte type, long value) {
        setType((byte)'a');
        this.value = value;
        this.type = type;
    }

    /**
     * Starts as an empty 6-bit mask rather than a null one.
     */
    public PBitmask() {
        setType((byte)'a');
        this.value = 0L;
        this.type = 0;
    }

    /**
     * Returns 0 for the null code -1 and for any code outside 0 to 3.
     */
    public byte getBitMaskSize() {
        byte size = 0;

        switch (type) {
            case 3:
                size = 62;
                break;
            case 2:
                size = 30;
                break;
            case 1:
                size = 14;
                break;
            case 0:
                size = 6;
                break;
        }

        return size;
    }

    /**
     * Inverse of getBitMaskSize; any size other than 6, 14, 30 or 62 makes the mask null, which is
     * how fromByteArray treats byte arrays of other lengths.
     */
    public void setBitmaskSize(byte size) {
        switch (size) {
            case 6:
                type = BIT_MASK_TYPE_6_BIT;
                break;
            case 14:
                type = BIT_MASK_TYPE_14_BIT;
                break;
            case 30:
                type = BIT_MASK_TYPE_30_BIT;
                break;
            case 62:
                type = BIT_MASK_TYPE_62_BIT;
                break;
            default:
                type = -1;
                break;
        }
    }

    /**
     * Empty for a null mask; used in labels and exception messages.
     */
    private String getBitmaskTypeString() {
        String typeStr = "";

        switch (type) {
            case 3:
                typeStr = "62 Bit";
                break;
            case 2:
                typeStr = "30 Bit";
                break;
            case 1:
                typeStr = "14 Bit";
                break;
            case 0:
                typeStr = "6 Bit";
                break;
        }

        return typeStr;
    }

    @Override
    public String toStringPrefix(String tabs) {
        String prefix = this.toPrint();
        if (prefix.length() == 0) {
            prefix = "NULL";
        }
        return prefix + " (PBitmask " + getBitmaskTypeString() + ")";
    }

    private long getFullValue() {
        if (type == -1) { // If null
            return 0L;
        }

        // Shifts the code above the mask bits: code 1 with value 5 gives (1 << 14) | 5 = 0x4005.
        return append(type, value, getBitMaskSize());
    }

    public long getWorkingValue() {
        return this.value;
    }

    public boolean getBit(int bitIndex) throws Exception {
        // Bounds follow the current size, so a 6-bit mask rejects index 6 even though the long has
        // room for it.
        if (bitIndex < 0 || bitIndex > getBitMaskSize() - 1) {
            throw new Exception("Bit index \"" + bitIndex + "\" out of bounds in PBitmask (" + getBitmaskTypeString() + ")");
        }

        if ((value & 1L << bitIndex) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets a bit, widening the mask to the smallest size that holds the index when it lies past
     * the current size. Existing bits keep their positions because widening changes only the code.
     * Example: a 6-bit mask asked for bit 20 becomes 30-bit (20 > 13), then has bit 20 set. A null
     * mask has size 0, so index 0 takes the 6-bit branch.
     */
    public PBitmask setBitAuto(int bitIndex) throws Exception {
        if (bitIndex > 61) {
            throw new Exception("Bit index \"" + bitIndex + "\" exceeds total allowable bitmask size.");
        }

        // Negative indexes also pass this test and are then rejected by setBit.
        if (bitIndex <= getBitMaskSize() - 1) { // Within limits
            return setBit(bitIndex); // Set bit only
        } else if (bitIndex > 29) {
            type = BIT_MASK_TYPE_62_BIT;
            return setBit(bitIndex);
        } else if (bitIndex > 13) {
            type = BIT_MASK_TYPE_30_BIT;
            return setBit(bitIndex);
        } else if (bitIndex > 5) {
            type = BIT_MASK_TYPE_14_BIT;
            return setBit(bitIndex);
        } else if (bitIndex >= 0) {
            type = BIT_MASK_TYPE_6_BIT;
            return setBit(bitIndex);
        }

        return this;
    }

    /**
     * Changes value in place and returns this so calls can be chained.
     */
    public PBitmask setBit(int bitIndex) throws Exception {
        if (bitIndex < 0 || bitIndex > getBitMaskSize() - 1) {
            throw new Exception("Bit index \"" + bitIndex + "\" out of bounds in PBitmask (" + getBitmaskTypeString() + ")");
        }

        value |= 1L << bitIndex;
        return this;
    }

    public PBitmask unsetBit(int bitIndex) throws Exception {
        if (bitIndex < 0 || bitIndex > getBitMaskSize() - 1) {
            throw new Exception("Bit index \"" + bitIndex + "\" out of bounds in PBitmask (" + getBitmaskTypeString() + ")");
        }

        value &= ~(1L << bitIndex);
        return this;
    }

    public PBitmask toggleBit(int bitIndex) throws Exception {
        // getBit does the bounds check before either branch runs.
        if (getBit(bitIndex) == true) {
            value = unsetBit(bitIndex).value;
        } else {
            value = setBit(bitIndex).value;
        }
        return this;
    }

    public PBitmask setAllBits() {
        // All usable bits at the current size: 14-bit gives 0x3FFF, and a null mask, with size 0,
        // gets 0.
        value = (1L << getBitMaskSize()) - 1;
        return this;
    }

    public PBitmask unsetAllBits() {
        value = 0;
        return this;
    }

    @Override
    public long toStreamData(PebbleOutputStream output) throws Exception {
        // Writes the joined value as 1, 2, 4 or 8 bytes according to the code and returns that
        // count; each narrowing cast keeps exactly the bits of that width, with the code at their
        // top. A null mask writes nothing and returns -1.
        switch (type) {
            case 3:
                output.writeLong(getFullValue());
                return 8;
            case 2:
                output.writeInt((int) getFullValue());
                return 4;
            case 1:
                output.writeShort((short) getFullValue());
                return 2;
            case 0:
                output.writeByte((int) getFullValue());
                return 1;
        }
        return -1;
    }

    @Override
    public long toStreamType(PebbleOutputStream output) throws Exception {
        output.writeByte('a');
        return 1;
    }

    @Override
    public String toPrint() {
        // Printed unsigned because a 62-bit mask of type 3 has both top bits set and would always
        // be negative as a signed long. A null mask prints as empty.
        if (type == -1) {
            return "";
        }
        return Long.toUnsignedString(getFullValue());
    }

    /**
     * Splits the joined value into (size + 2) / 8 bytes, least significant first: code 1 with
     * value 5 gives {0x05, 0x40}. A null mask gives an empty array.
     */
    public byte[] toByteArray() {
        long temp = getFullValue();
        byte[] value = new byte[(getBitMaskSize() + 2) / 8];

        for (int i = 0; i < value.length; i++) {
            int width = 8;
            int offset = i * width;
            value[i] = (byte) subLong(temp, offset, offset + width);
        }

        return value;
    }

    /**
     * Joins bytes most significant first, the reverse of toByteArray's order, and takes the size
     * from the array length alone, e.g. 2 bytes gives 14 bits. A length other than 1, 2, 4 or 8
     * leaves the mask null.
     */
    public void fromByteArray(byte[] value) {
        long temp = concatenateBytes(value);
        setBitmaskSize((byte) (value.length * 8 - 2));
        this.value = subLong(temp, 0, (value.length * 8) - 2);
    }

    @Override
    public long toUtf(PebbleOutputString output) throws Exception {
        // The text is the unsigned joined value and the argument is the usable bit count;
        // fromUtfData adds 2 to that count to get the total width.
        return output.toUtfGeneric((byte) 'a', this.toPrint(), new String[]{Byte.toString(getBitMaskSize())});
    }

    public String toBinaryPrint() {
        // Leading zeros are dropped, so a code-0 mask with value 5 prints as 101, with no code
        // bits shown.
        return Long.toBinaryString(getFullValue());
    }

    @Override
    public boolean isNull() {
        return type == -1;
    }

    @Override
    public void cleanValue() {
        // Makes the mask null, not merely empty.
        value = 0;
        type = -1;
    }

    @Override
    public long fromStreamData(PebbleInputStream input) throws Exception {
        int firstByte = input.readUnsignedByte();
        // The top two bits of the first byte hold the mask type
        int totalBytes = (getBitMaskSize((byte) (firstByte >> 6)) + 2) / 8;
        // Example: a first byte of 0x40 gives code 1, so 2 bytes in all; the first byte is kept
        // and the rest are read after it.
        byte[] value = new byte[totalBytes];
        value[0] = (byte) firstByte;
        input.readFully(value, 1, value.length - 1);

        // setValue takes the code back from the top two bits of the total width and the mask bits
        // from below them.
        setValue(concatenateBytes(value), value.length * 8);

        return value.length;
    }

    /**
     * Joins bytes most significant first, each as unsigned: {0x40, 0x05} gives 0x4005. Null or
     * empty input gives 0, and past 8 bytes the earliest ones are shifted out.
     */
    private long concatenateBytes(byte... value) {
        long result = 0;
        if (value != null && value.length > 0) {
            long[] longArray = this.byteArrayToLongArray(value);
            for (long i : longArray) {
                result <<= 8;
                result |= i;
            }
        }
        return result;
    }

    private long[] byteArrayToLongArray(byte... value) {
        long[] result = new long[value.length];
        for (int i = 0; i < value.length; i++) {
            // Unsigned widening stops a byte such as 0x80 from filling the upper bits with ones
            // and spoiling the OR in concatenateBytes.
            result[i] = Byte.toUnsignedLong(value[i]);
        }
        return result;
    }


    @Override
    public long fromUtfData(PebbleInputString input) throws Exception {
        long totalReadBytes = 0;
        UtfGeneric utf = input.getUtfGeneric();
        totalReadBytes = utf.totalLength;

        // A value and a size argument are both needed; otherwise the mask becomes null.
        if (utf.value.length() > 0 && utf.args != null && utf.args.length > 0) {
            // The argument is the usable bit count written by toUtf, e.g. 14, giving a total width
            // of 16. Text that is not a byte throws here, outside the try.
            byte non_byte_signed_type = Byte.valueOf(utf.args[0]);
            try {
                // Parsing once before setValue means an unparsable value leaves the code and mask
                // bits untouched.
                Long.parseUnsignedLong(utf.value);
                setValue(Long.parseUnsignedLong(utf.value), non_byte_signed_type + 2);
            } catch (Exception e) {
                // Not a number: report the full read length
            }
        } else {
            cleanValue();
        }
        return totalReadBytes;
    }

    /**
     * Splits a joined value of bitSize total bits: the code from the top two bits, the mask from
     * the rest, so setValue(0x4005, 16) gives code 1 and value 5. At 64 bits a code-3 value is
     * negative, and the & 0x3 removes the sign bits the shift brings in.
     */
    public PBitmask setValue(long value, int bitSize) {
        this.type = (byte) ((value >> (bitSize - 2)) & 0x3);
        this.value = subLong(value, 0, bitSize - 2);
        return this;
    }

    public PBitmask setWorkingValue(long value) {
        // Picks the smallest size that holds the value: 63 stays 6-bit and 100 becomes 14-bit. A
        // negative value, or one above 2^62 - 1, changes nothing.
        if (value >= 0 && value <= ones(6)) {
            this.type = BIT_MASK_TYPE_6_BIT;
            this.value = value;
        } else if (value > ones(6) && value <= ones(14)) {
            this.type = BIT_MASK_TYPE_14_BIT;
            this.value = value;
        } else if (value > ones(14) && value <= ones(30)) {
            this.type = BIT_MASK_TYPE_30_BIT;
            this.value = value;
        } else if (value > ones(30) && value <= ones(62)) {
            this.type = BIT_MASK_TYPE_62_BIT;
            this.value = value;
        }
        return this;
    }

    public long getValue() {
        return getFullValue();
    }

    /**
     * With no index it returns the value; with one index n, the low n bits; with two, bits lower
     * to upper - 1 moved down to bit 0. Example: subLong(0x4005, 8, 16) is 0x40.
     */
    private long subLong(long value, long... indexes) {
        if (indexes == null || indexes.length == 0) {
            return value;
        } else if (indexes.length == 1) { // One
            long length = indexes[0];
            return ((value) & (ones((int) length)));
        } else { // Range
            long lower = indexes[0];
            long upper = indexes[1];
            long length = upper - lower;
            return (((value) & (ones((int) length) << lower)) >> lower);
        }
    }

    @Override
    public long toJsonData(PebbleOutputJson output) throws Exception {
        // Each byte becomes two hex digits, least significant byte first as toByteArray gives
        // them, so code 1 with value 5 writes 0x0540. The flag starts true, so every byte is
        // written, zeros included.
        byte[] value = this.toByteArray();
        String result = "0x";

        boolean empty = true;
        for (byte i : value) {
            empty |= (i != 0);
            if (empty) {
                // Keeping the last two characters trims negative bytes, since Integer.toHexString
                // of (byte) 0x80 is ffffff80.
                String input = "00" + Integer.toHexString(i);
                result += input.substring(input.length() - 2);
            }
        }

        output.writeValueString(result);
        return 1;
    }

    @Override
    public void fromJsonData(PebbleInputJson input) throws Exception {
        String data = input.readValueString();
        // Null, or text without the 0x prefix, leaves the mask unchanged; a bare 0x gives an empty
        // array and so a null mask.
        if (data == null) {
            return;
        } else if (data.startsWith("0x")) {
            data = data.substring(2);

            byte[] value = new byte[data.length() / 2];
            for (int i = 0, index = 0; i < data.length(); i++) {
                if (i % 2 == 0) {
                    // Reads each pair at its even position; an odd digit count makes charAt run
                    // past the end and throw.
                    value[index++] = (byte) Integer.parseInt(Character.toString(data.charAt(i)) + Character.toString(data.charAt(i + 1)), 16);
                }
            }

            // Reversed to most significant first to undo toJsonData's order: 0x0540 becomes {0x40,
            // 0x05}, then code 1 with value 5.
            byte[] reversed = new byte[value.length];

            for (int i = 0; i < reversed.length; i++) {
                reversed[i] = value[(value.length - i) - 1];
            }

            this.fromByteArray(reversed);
        }
    }

    // Helpers

    private long append(long source, long appendix, long bitsLeftToShift) {
        // getFullValue calls it with the size code as source and the mask bits as appendix.
        long result = (source << (bitsLeftToShift)) | appendix;
        return result;
    }

    private long prepend(long source, long prefix, long bitsLeftToShift) {
        long result = (source << (bitsLeftToShift)) | prefix;
        return result;
    }

    private long ones(int length) {
        // Gives 2^length - 1, e.g. ones(6) is 63; used both as a bit mask and as the range bounds
        // in setWorkingValue.
        long result = (1L << (long) length) - 1;
        return result;
    }

    /**
     * Same mapping as getBitMaskSize() but for a code that is not yet stored, as in
     * fromStreamData.
     */
    private byte getBitMaskSize(byte maskType) {
        byte size = 0;

        switch (maskType) {
            case 3:
                size = 62;
                break;
            case 2:
                size = 30;
                break;
            case 1:
                size = 14;
                break;
            case 0:
                size = 6;
                break;
        }

        return size;
    }


}
