/*
 * Meta type for PReference data; it only supplies a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PReference;

public class MReference extends MData <PReference, MReference> {

	public static byte getProfileType() {
		return 77;
	}

}
