/*
 * Meta type for PSignature data; it only supplies a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PSignature;

public class MSignature extends MData <PSignature, MSignature> {

	public static byte getProfileType() {
		return 78;
	}
	
}
