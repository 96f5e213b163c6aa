/*
 * Meta type for PTime data, supplying only a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PTime;

public class MTime extends MData <PTime, MTime> {
	
	public static byte getProfileType() {
		return 73;
	}

}
