/*
 * Meta type for PTel data, supplying only a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PTel;

public class MTel extends MData <PTel, MTel> {

	public static byte getProfileType() {
		return 116;
	}
	
}
