/*
 * Holds an ordered list of PData items and converts it to and from a binary stream, a UTF text
 * form and JSON, each item writing or reading itself. In the binary form, a type byte is followed
 * by a 4-byte payload length and then each item's full encoding. Readers look up each item's class
 * by its type code, build it and let it parse its own data before adding it through itemAdd. Null
 * entries in the list are written and printed as PNull. When no list is set the array counts as
 * null, and size reports -1.
 */
package za.co.minenix.pebble.data;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MArray;

/**
 * An array of PData items.
 */
public class PArray extends PData<MArray> {

    /**
     * The item list. A null list means no value, which is different from an empty list, and
     * entries inside the list may themselves be null.
     */
    ArrayList<PData> value = null;

    public PArray() {
        super.setType((byte) 79);
    }


    /**
     * These constructors fill the items first and then set the array type code.
     */
    public PArray(String[] values) {
        itemsSet(values);


        super.setType((byte) 79);
    }

    public PArray(String[] values, byte listType) {
        itemsSet(listType, values);


        super.setType((byte) 79);
    }

    public PArray(PData[] values) {
        itemsSet(values);
        super.setType((byte) 79);
    }

    /**
     * Cleans every item and then drops the list.
     */
    @Override
    public void cleanValue() {
        // Each item is cleaned before the list is cleared, so nested arrays release their own
        // items too.
        if (value != null && value.size() > 0) {
            for (PData pd : value) {
                pd.clean();
            }
            value.clear();
        }
        value = null;
    }

    /**
     * Returns true when no item list has been set.
     *
     * @return
     */
    @Override
    public boolean isNull() {
        return (value == null);
    }


    @Override
    public long toStreamType(PebbleOutputStream pos) throws Exception {
        pos.writeByte(79);

        return 1; //byte length
    }

    @Override
    public long toStreamData(PebbleOutputStream pos) throws Exception {


        //Create an substream that will contain the output for the items
        ByteArrayOutputStream baosInside = new ByteArrayOutputStream();
        // Items are first written to a separate buffer so the payload length can be written ahead
        // of them. Copying the settings keeps items encoded the same way as the outer stream.
        PebbleOutputStream dosInside = new PebbleOutputStream(baosInside);
        dosInside.copySettingsFrom(pos);
        PNull nullField = PNull.instance;


        long contentSize = 0;

        // An unset or empty list still writes a length of 0 and no items.
        if (value != null && !value.isEmpty()) {
            //write the fields 
            for (PData field : value) {
                PData pd;
                //Null items are written as PNull
                if (field != null) {
                    pd = field;
                } else {
                    pd = nullField;
                }
                
                //The PData Object writes itself.
                contentSize += pd.toStreamFull(dosInside);

            }
        }


        dosInside.flush();
        byte[] arrayContent = baosInside.toByteArray();
        dosInside.close();
        baosInside.close();
        
        //Validation
        if (contentSize != arrayContent.length) {
            // Each item reports how many bytes it wrote, and that sum must match the bytes
            // actually buffered, or the length prefix would be wrong.
            throw new Exception("Some items in the PArray does not send the correct "
                    + "length after the toStreamFull method was called ("
                    + contentSize + ":" + arrayContent.length + ")");
        }

        //write the size of the payload
        pos.writeInt(arrayContent.length);

        //Now just write the payload.
        pos.write(arrayContent);


        // The count includes the 4-byte length. For example, two items totalling 10 bytes return
        // 14.
        return 4 + arrayContent.length;
    }


    /**
     * This add a list of items to the list of items in this array.
     * @param items
     */
    public void itemsAdd(PData... items) {
        // Unlike itemAdd, this does not set each item's parent.
        if (value == null) {
            value = new ArrayList<PData>();
        }
        value.addAll(Arrays.asList(items));

    }


    /**
     * Replaces the items in this array with the given items.
     * @param newPData
     */
    public void itemsSet(PData... newPData) {

        // Wraps the given items in a new list, replacing any existing one.
        value = new ArrayList<PData>(Arrays.asList(newPData));

    }
    

    public void itemsAdd(String... items) {
        itemsAdd((byte) 0, items);
    }

    public void itemsAdd(byte pstringProfile, String... items) {
        // A null array of strings adds nothing and leaves the list as it was.
        if (items == null) {
            return;
        }
        for (int t = 0; t < items.length; t++) {
            PString ps = new PString(items[t], pstringProfile);
            itemAdd(ps);
        }
    }
    
    
    public void itemsSet(String... items) {
        itemsSet((byte) 0, items);        
    }
    
    public void itemsSet(byte pstringProfile, String... items) {
        // Clearing first means an empty or null string array leaves the list unset, so isNull
        // becomes true.
        value = null;
        itemsAdd(pstringProfile, items);
    }

    public void itemAdd(PData item) {
        if (value == null) {
            value = new ArrayList<PData>();
        }
        // The item takes this array's parent, not the array itself.
        item.setParent(this.getParent());
        value.add(item);

    }

    public long itemAdd(PebbleInputStream bips) throws Exception {

        long incrementLength = 0;

        // Reads one item's type code. Two codes are followed by a text extended-type name (3 or 8
        // bytes), and the count of bytes read so far covers the code plus that name.
        byte itemType = bips.readByte();

        byte[] value = null;


        Class cls = null;

        switch (itemType) {
            case 120:
                value = new byte[3];
                bips.readFully(value);
                incrementLength = 4;
                cls = Pebble.getTypeClassExtended(new String(value, Pebble.CHARSET_UTF8));
                break;
            case 88:
                value = new byte[8];
                bips.readFully(value);
                incrementLength = 9;
                cls = Pebble.getTypeClassExtended(new String(value, Pebble.CHARSET_UTF8));
                break;
            default:
                incrementLength = 1;
                cls = Pebble.getTypeClass(itemType);

        }


        if (cls == null) {
            throw new Exception("Found unrecognized data type '" + (char) itemType + "' (" + itemType + ")"
                    + ((value != null) ? (". Extended type '" + new String(value, Pebble.CHARSET_UTF8) + "'") : ""));
        }

        // The class needs a no-argument constructor. The type and any extended type are set before
        // the item reads its data.
        PData addingPData = (PData) cls.newInstance();

        addingPData.setType(itemType);

        if (value != null) {
            addingPData.setTypeExtended(new String(value, Pebble.CHARSET_UTF8));
        }

        incrementLength += addingPData.fromStreamData(bips);

        itemAdd(addingPData);
        // Returns every byte this item consumed, including its type code, so fromStreamData can
        // tell when the payload is used up.
        return incrementLength;
    }

    public long itemAdd(PebbleInputString bips) throws Exception {

        long incrementLength = 0;

        byte itemType = bips.getUtfType();

        Class cls = Pebble.getTypeClass(itemType);

        if (cls == null) {
            throw new Exception("Found unrecognized data type '" + (char) itemType + "' (" + itemType + ")");
        }

        PData addingData = (PData) cls.newInstance();

        addingData.setType(itemType);

        incrementLength += addingData.fromUtfData(bips);

        itemAdd(addingData);
        // Adds one to the item's own count for its type marker.
        return incrementLength + 1;
    }

    @Override
    public long fromStreamData(PebbleInputStream bips) throws Exception {

        // Any earlier list is dropped. A payload length of 0 leaves it null, so an empty array
        // written to a stream reads back as null.
        this.value = null;



        //we now know the integer length of the payload
        int payloadSize = bips.readInt();

        long incrementLength = 0;


        //Create a list for the PData items
        if (payloadSize > 0) {
            value = new ArrayList<PData>();
            // Reads items until the consumed count reaches the payload length. An item that
            // reports too few bytes would make this read past the payload.
            while (incrementLength < payloadSize) {
                incrementLength += itemAdd(bips);
            }
        }

        return 4 + incrementLength; //because we read the int.size at start we have to add it on 0p top of the increment

    }

    @Override
    public String toStringPrefix(String prefix) {
        StringBuilder toReturn = new StringBuilder();

        toReturn.append("(PArray)");


        if (value == null || value.isEmpty()) {
            toReturn.append(" - empty");
        } else {

            int c = 0;


            for (PData field : value) {
                toReturn.append("\n");

                //Null items are written as PNull
                PData pd = (field != null) ? field : PNull.instance;

                // Each item goes on its own line, marked with the prefix and its index. Nested
                // values get a deeper prefix, so a nested array indents one more level.
                toReturn.append(prefix + "|\t" + (c) + " = " + pd.toStringPrefix(prefix + "|\t"));

                c++;
            }

        }
        return toReturn.toString();
    }

    @Override
    public String toPrint() {
        StringBuilder toReturn = new StringBuilder();

        if (value != null && !value.isEmpty()) {

            for (PData field : value) {
                // Adds a comma only between items, so a single item prints without one.
                if (toReturn.length() > 0) {
                    toReturn.append(", ");
                }
                //Null items are written as PNull
                PData pd = (field != null) ? field : PNull.instance;
                toReturn.append(pd.toPrint());

            }

        }
        return toReturn.toString();
    }

    public PData[] getItemArray() {
        if (value == null ) {
            return null;
        }
        // Returns a new array, so changes to it do not alter this list.
        return value.toArray(new PData[0]);
    }

    public String[] getItemArrayString() {
        PData[] pdarray = getItemArray();
        if (pdarray == null) {
            return null;
        }
        String[] toReturn = new String[pdarray.length];
        
        for(int i = 0; i < pdarray.length; i++) {
            //NOTE this will break it the array does not contain Strings.
            toReturn[i] = ((PString)pdarray[i]).getValue();
        }

        return toReturn;

    }

    @Override
    public long toUtf(PebbleOutputString os) throws Exception {


        String content = null;
        long contentSize = 0;

        
        if (value != null) {
            
            // Items are rendered into a separate text output so their reported lengths can be
            // checked against the real text length.
            PebbleOutputString posInside = new PebbleOutputString();
            posInside.copySettingsFrom(os);
        
            for (PData field : value) {
                //Null items are written as PNull
                PData pd = (field != null) ? field : PNull.instance;
                contentSize += pd.toUtf(posInside);

            }
            
            content = posInside.toString();
            int contenSizeCheck = content.length();
            if(contentSize != contenSizeCheck) {
                throw new Exception("Some items in the PStruct does not send the correct "
                    + "length after the toUtf method was called ("
                    + contentSize + ":" + contenSizeCheck + ")");
            }
        }

        //Now just write the payload.
        return os.toUtfGeneric((byte) 79, content);

    }

    @Override
    public long fromUtfData(PebbleInputString pis) throws Exception {


        UtfGeneric utfg = pis.getUtfGeneric();
        long utfSize = utfg.totalLength;
        
        // The array's value text is parsed with its own input. Items are added until the item
        // lengths cover the value length, and the list is not reset first, so they are appended.
        // The result is the full generic length from the outer input.
        PebbleInputString pisLocal = new PebbleInputString(utfg.value);
        long incrementLength = 0;
        

        while (incrementLength < utfg.valueLength) {
            incrementLength += this.itemAdd(pisLocal);
        }
        return utfSize;

    }

    @Override
    public long toJsonData(PebbleOutputJson os) throws Exception {
        
        // Writes a JSON array, with each item's JSON placed after ", " from the second item
        // onward.
        long length = os.writeValue("[");
        
        //Add the items to the print method.
        boolean first = true;
        for(PData field : value) {
            //Null items are written as PNull
            PData child = (field != null) ? field : PNull.instance;
            if(!first) {
                length += os.writeValue(", "); //note the comma goes on the previous line because we need to know if we are not on the first line.
                length += child.toJsonData(os);
            } else {
                length += child.toJsonData(os);
                first = false;
            }
        }
        
  
        
        
        length += os.writeValue("]");
        
        return length;
        
    }

    @Override
    public void fromJsonData(PebbleInputJson pi) throws Exception {
        
        value = new ArrayList<PData>();
        
        // Starts a new list, then reads items until the closing bracket or the end of input.
        pi.advancePast('[');
        
        boolean first = true;
        while (!pi.endOfJson() && !pi.peekChar(']')) {
            
            byte type = pi.peekType();
            
            
            // The peeked type chooses the item class. For anything other than an array, the input
            // pointer is moved back one position before the item parses itself.
            PData newPData = Pebble.getTypeClass(type).newInstance();
            
            if((newPData instanceof PArray)) {
                //nothing 
            } else {
                pi.pointer--;
            }                        
            
            if(first && !(newPData instanceof PArray)) {
                first = false;
            }
            
            newPData.fromJsonData(pi);
            
            value.add(newPData);
            
            // A comma is consumed only when another item follows.
            if(!pi.peekChar(']')) {
                pi.advancePast(',');
            }
        }
        
        pi.advancePast(']');
        
    }
    
    public int size() {
        if(value == null) {
            // Returns -1 for an unset list, so callers can tell it from an empty one, which
            // returns 0.
            return -1;
        }
        
        return value.size();
    }
    
    public static byte getProfileType() {
        return 79;
    }
}
