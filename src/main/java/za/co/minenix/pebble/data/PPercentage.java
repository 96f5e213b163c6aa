/*
 * Holds a float percentage, where NaN marks null, and converts it to and from a binary stream, a
 * UTF text form and JSON. The binary form is always the four float bytes with no length prefix, so
 * null travels through the stream as NaN rather than as a separate marker.
 */
package za.co.minenix.pebble.data;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Parse;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MPercentage;

public class PPercentage extends PData<MPercentage> {

	float value;
	public static byte getProfileType(){return 112;}
	public PPercentage() {
		value=Float.NaN;
		setType((byte) 112);
	}
	public PPercentage(float value) {
		this.value = value;
		setType((byte) 112);
	}

	@Override
	public void cleanValue() {}

	
	@Override
	public boolean isNull() {return Float.isNaN(value);}

	public float getValue() {return value;}
	public void setValue(float value) {this.value = value;}
	
	@Override
	public long toStreamType(PebbleOutputStream out) throws Exception {
		out.writeByte(112);
		return 1;
	}

	@Override
	public long toStreamData(PebbleOutputStream out) throws Exception {
		// Always four bytes, null included, since NaN is itself a float value; fromStreamData
		// relies on this fixed width.
		out.writeFloat(value);
		return 4;
	}
	@Override
	public long fromStreamData(PebbleInputStream in) throws Exception {
		value = in.readFloat();
		return 4;
	}
	public String getValueString(){
		return (Parse.formatDecimal(value));
	}
	@Override
	public String toStringPrefix(String prefix) {
		return (toPrint().length()==0 ? "NULL" : toPrint())+" (PPercentage)";
	}
	@Override
	public String toPrint() {
		// The percent sign appears only in display text; toUtf and JSON carry the bare number, so
		// 12.5 prints with a trailing % but is written as 12.5.
		return (!Float.isNaN(value)?getValueString()+"%":"");
	}
	@Override
	public long toUtf(PebbleOutputString out) {
		return out.toUtfGeneric((byte) 112, (Float.isNaN(value) ? null
				: (value + "")));
	}
	@Override
	public long fromUtfData(PebbleInputString in) throws Exception {
		UtfGeneric t = in.getUtfGeneric();
		long ret = t.totalLength;
		// Empty text restores NaN; otherwise parseFloat reads the text that toUtf produced from
		// value + "".
		if(t.value.length()>0){
			value=Float.parseFloat(t.value);
		} else {
			value = Float.NaN;
		}
		return ret;
	}
	@Override
	public long toJsonData(PebbleOutputJson json) throws Exception {
		return json.writeValueFloat(value);
	}
	@Override
	public void fromJsonData(PebbleInputJson json) throws Exception {
		value=json.readValueFloat();
	}
}
