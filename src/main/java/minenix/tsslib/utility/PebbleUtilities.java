/*
 * Builds an ordered map from each top-level key of a Pebble to a display name. The display name
 * capitalises the first character and lowercases the rest, so "tyreSIZE" maps to "Tyresize".
 */
package minenix.tsslib.utility;

import java.util.LinkedHashMap;
import java.util.Set;

import za.co.minenix.pebble.Pebble;

public class PebbleUtilities {
	
	public LinkedHashMap<String, String> pebbleToLinkedMap(Pebble p) {
		LinkedHashMap<String, String> retValue = new LinkedHashMap<String, String>();
		String[] keys = p.getKeys();
		for (String key: keys) {
			String formattedName = key.substring(0, 1).toUpperCase() + key.substring(1).toLowerCase();
			retValue.put(key, formattedName);
		}
		return retValue;
	}
	
	

}
