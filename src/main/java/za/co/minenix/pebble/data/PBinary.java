package za.co.minenix.pebble.data;

import za.co.minenix.pebble.Base64;
import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MBinary;

/**
 * An binary blob that can be streamed.
 *
 */
public class PBinary extends PData<MBinary> {

    byte[] value = null;

    public PBinary() {
        super.setType((byte) 110);

    }

    public PBinary(byte[] value) {
        this.value = value;
        super.setType((byte) 110);
    }

    /**
     * Drops the binary value.
     */
    @Override
    public void cleanValue() {
        value = null;
    }

    /**
     * Returns the binary value, or null if none is set.
     *
     * @return
     */
    public byte[] getValue() {
        return this.value;
    }

    /**
     * Sets the binary value.
     *
     * @param newValue
     */
    public void setValue(byte[] newValue) {

        this.value = newValue;

    }

    /**
     * This turns the vlaue of the PData object into a byte stream. Note this
     * method does not write the PROFILE TYPE of this item. Only the data. this
     * means it is possible to stream data to a stream withot the header.
     *
     * @param pos
     * @throws Exception
     */
    @Override
    public long toStreamData(PebbleOutputStream pos) throws Exception {


        //Write the binary data (We are streaming the length first so it knows how 
        //much to expect)
        long  totalWritten = 0;
        if (value != null) {
            long length = value.length;
            //write HOW  much we writing.
            totalWritten +=pos.writeDynamicLength(length);
            
            pos.write(value);
            
            totalWritten +=length;
        } else {
            totalWritten+= 1; //a length of -1 marks a null value
            pos.writeByte(-1);
        }
        
        return totalWritten;
    }

    @Override
    public long toStreamType(PebbleOutputStream os) throws Exception {
        os.writeByte(110);
        return 1;
    }

    /**
     * This returns a single line only.
     *
     * @return
     */
    @Override
    public String toStringPrefix(String prefix) {
        
        
        String toprint = this.toPrint();

        if (toprint.length() == 0) {
            toprint = "NULL";
        } else if (toprint.length() > 1024) {
            toprint = "[BINARY DATA]";
        }

        return toprint + " (PBinary)";
    }

    @Override
    public String toPrint() {
        String toReturn = "";
        if (value != null) {
            toReturn = Base64.encode(value);
        }

        return toReturn;
    }

    /**
     * Returns true when no binary value is set.
     */
    @Override
    public boolean isNull() {
        return value == null;
    }

    @Override
    public long fromStreamData(PebbleInputStream bips) throws Exception {
        //Read the binary data (We are streaming the length first so it knows how 
        //much to expect)

        long length = bips.readDynamicLength();
        long lengthPrefix = 1;
        if (length >= 128) {
            lengthPrefix = 9;
        }

        value = null;

        if (length > Integer.MAX_VALUE) {
            throw new Exception("Binary length " + length + " exceeds the maximum array size");
        }

        //a negative length means the value is null
        if (length > -1) {
            value = new byte[(int) length];

            if (length > 0) {
                bips.readFully(value);
                return lengthPrefix + length;
            }
        }

        return lengthPrefix;
    }

    @Override
    public long toUtf(PebbleOutputString os) {
        
        if(value != null) {
            return os.toUtfGeneric((byte) 110, Base64.encode(value));
        }
        return os.toUtfGeneric((byte) 110, null);
    }

    @Override
    public long fromUtfData(PebbleInputString pis) throws Exception {
        UtfGeneric utfg = pis.getUtfGeneric();
        value = Base64.decode(utfg.value);
        return utfg.totalLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson os) throws Exception {
        return os.writeValueString(Base64.encode(value));
    }

    @Override
    public void fromJsonData(PebbleInputJson pi) throws Exception {
        String raw = pi.readValueString();
        if(raw == null) {
            return;
        }
        value = Base64.decode(raw);
        this.setType((byte) 110);    
    }
}
