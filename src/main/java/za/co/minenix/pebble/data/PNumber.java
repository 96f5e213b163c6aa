/*
 * Holds a signed 64-bit whole number, where Long.MIN_VALUE marks null, and converts it to and from
 * a binary stream, a UTF text form and JSON. The binary form is a length byte followed by the
 * value in the narrowest of 1, 2, 4 or 8 bytes that holds it, so toStreamData and fromStreamData
 * must agree on those length codes.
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
import za.co.minenix.pebble.meta.MNumber;

public class PNumber extends PData<MNumber>{

	/**
	 * Long.MIN_VALUE is the null marker, so that one number can never be stored as a real value;
	 * isNull, toPrint and toUtf all test for it.
	 */
	long value;
	public PNumber(){
		value=Long.MIN_VALUE;
		setType((byte) 118);
	}
	public PNumber(long value){
		this.value=value;
		setType((byte) 118);		
	}
	
	public long getValue() {return value;}
	public void setValue(long value) {this.value = value;}
	
	@Override
	public void cleanValue() {}

	@Override
	//<length> <value>, a length of -1 means null
	public long toStreamData(PebbleOutputStream out) throws Exception {
		long ret = 0;
		// Picks the narrowest width by range: 100 gives tag 1 plus one byte (2 bytes), 300 gives
		// tag 2 plus a short (3), 100000 gives tag 4 plus an int (5), and anything wider gives tag
		// 8 plus a long (9).
		if(value > 127 || value < -128){
			if(value > 32767 || value < -32768){
				if(value > 2147483647 || value < -2147483648){
					// Null lies below the int range, so it reaches this branch and is written as
					// the single byte 0xff, which fromStreamData reads back as -1.
					if (value == Long.MIN_VALUE) {
						out.writeByte((byte) 0xff);
						ret = 1;
					} else {
						out.writeByte(0x8);
						out.writeLong(this.value);
						ret = 9;
					}
				} else {
					out.writeByte(0x4);
					out.writeInt((int) this.value);
					ret = 5;
				}
			} else {
				out.writeByte(0x2);
				out.writeShort((short) this.value);
				ret = 3;
			}			
		} else {
			out.writeByte(0x1);
			out.writeByte((byte) this.value);
			ret = 2;
		}
		
		return ret;
	}
	@Override
	public long toStreamType(PebbleOutputStream out) throws Exception{
		out.writeByte(118);
		return 1;
	}
	@Override
	public boolean isNull() {return value == Long.MIN_VALUE;}
	
	@Override
	public long fromStreamData(PebbleInputStream in) throws Exception {
		//Read the length
		byte length = in.readByte();
		switch (length) {
		case -1:
			value=Long.MIN_VALUE;
			// Zeroing length makes the returned count 1, the length byte alone, since no value
			// bytes follow a null.
			length = 0;
			break;
		case 1:
			value = in.readByte();
			break;
		case 2:
			value = in.readShort();
			break;
		case 4:
			value = in.readInt();
			break;
		case 8:
			value = in.readLong();
			break;
		default: 
			throw new Exception("Number length of '" + length
					+ "' not supported. Only lengths 1,2,4 and 8 is supported.");
		}
		long ret = 1 + length;
		return ret;
	}

	@Override
	public String toStringPrefix(String prefix) {
		return (toPrint().length()==0 ? "NULL" : toPrint())+" (PNumber)";
	}

	@Override
	public String toPrint() {
		return (value == Long.MIN_VALUE ? "" : value + "");
	}

	@Override
	public long toUtf(PebbleOutputString out) {
		return out.toUtfGeneric((byte) 118, value == Long.MIN_VALUE ? null
				: (value + ""));
	}
	@Override
	public long fromUtfData(PebbleInputString in) throws Exception {
		UtfGeneric t = in.getUtfGeneric();
		long ret = t.totalLength;
		if(t.value.length()>0){
			value=Long.parseLong(t.value);
		} else {
			value = Long.MIN_VALUE;
		}
		return ret;
	}
	@Override
	public long toJsonData(PebbleOutputJson json) throws Exception {
		return json.writeValueLong(value);
	}
	@Override
	public void fromJsonData(PebbleInputJson json) throws Exception {
		// The JSON number is read as a double and rounded down, so 2.7 becomes 2 and -2.5 becomes
		// -3.
		double d = json.readValueDouble();
		value = Long.MIN_VALUE;
		try{
			value=(long) Math.floor(d);
		} catch (Exception e) {
		}
	}
}
