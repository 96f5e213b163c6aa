/*
 * Holds a signed 16-bit number, where -32768 marks null, and converts it to and from a binary
 * stream, a UTF text form and JSON. The binary form is always the two raw bytes of the short with
 * no length prefix, so null passes through the stream as -32768 itself.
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
import za.co.minenix.pebble.meta.MShort;

public class PShort extends PData<MShort> {

	short value;
	public static byte getProfileType(){return 104;}
	public PShort() {
		// -32768 is Short.MIN_VALUE, used as the null marker, so that value cannot be held as real
		// data.
		value=-32768;
		setType((byte) 104);
	}
	public PShort(short value) {
		this.value = value;
		setType((byte) 104);
	}

	@Override
	public void cleanValue() {}

	@Override
	public boolean isNull() {return value==-32768;}

	public short getValue() {return value;}
	public void setValue(short value) {this.value = value;}
	
	@Override
	public long toStreamType(PebbleOutputStream out) throws Exception {
		out.writeByte(104);
		return 1;
	}

	@Override
	public long toStreamData(PebbleOutputStream out) throws Exception {
		// Fixed two bytes whether null or not, matching the two bytes fromStreamData reads.
		out.writeShort(value);
		return 2;
	}
	@Override
	public long fromStreamData(PebbleInputStream in) throws Exception {
		value = in.readShort();
		return 2;
	}

	@Override
	public String toStringPrefix(String prefix) {
		return (toPrint().length()==0 ? "NULL" : toPrint())+" (PShort)";
	}
	@Override
	public String toPrint() {
		return (value != -32768?value+"":"");
	}
	@Override
	public long toUtf(PebbleOutputString out) {
		// Null becomes a null text value; any other short is written as its decimal digits, which
		// fromUtfData parses back.
		return out.toUtfGeneric((byte) 104, value == -32768 ? null
				: (value + ""));
	}
	@Override
	public long fromUtfData(PebbleInputString in) throws Exception {
		UtfGeneric t = in.getUtfGeneric();
		long ret = t.totalLength;
		// Missing or empty text is null. Otherwise the text must be a valid short, and
		// parseShort throws NumberFormatException if it is not.
		value=(t.value == null || t.value.length() == 0) ? (short) -32768 : Short.parseShort(t.value);
		return ret;
	}
	@Override
	public long toJsonData(PebbleOutputJson json) throws Exception {
		return json.writeValueShort(value);
	}
	@Override
	public void fromJsonData(PebbleInputJson json) throws Exception {
		// The long is cast to short, keeping only its low 16 bits, so 40000 becomes -25536.
		value=(short) json.readValueLong();
	}
}
