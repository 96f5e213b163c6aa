/*
 * Stores key/value pairs in insertion order. They start as alternating key and value slots of one
 * Object array; once that array holds DEFAULT_CAPACITY pairs and a new key arrives, they move to a
 * LinkedHashMap. At most one of array and map is non-null: the constructors pick one,
 * convertToLinkedHashMap moves every pair across and drops the array, and clear drops both so the
 * next put starts a fresh array. In array mode, keys, null included, are found by a linear scan.
 * first keeps the value from the first put for getFirstValue, and remove updates it when it
 * deletes the oldest key.
 */
package za.co.minenix.pebble;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/*
 *  Map backed by a flat key/value array, converted to a LinkedHashMap when the array is full.
 */
public class FastMap<K, V> {

    public static final int DEFAULT_CAPACITY = 16;
    private LinkedHashMap<K, V> map = null;
    /**
     * Each key sits at an even index i and its value at i + 1; arraySize counts used slots, so 3
     * pairs give arraySize 6 and size() returns 3.
     */
    private Object[] array = null;

    private int arraySize = 0;
    boolean firstSet = false;
    V first = null;

    public FastMap() {
        array = new Object[DEFAULT_CAPACITY * 2];
    }

    /**
     * A capacity above 16 starts in map mode; 16 or less uses the same 32-slot array as the
     * default constructor, so the argument only chooses the mode.
     */
    public FastMap(int maxCapacity) {

        if (maxCapacity > DEFAULT_CAPACITY) {
            map = new LinkedHashMap<>(maxCapacity);
        } else {
            array = new Object[DEFAULT_CAPACITY * 2];
        }
    }

    public void put(K key, V value) {

        if (!firstSet) {
            first = value;
            firstSet = true;
        }

        if (map == null) {

            if (array == null) {
                // Lazy initialising
                array = new Object[DEFAULT_CAPACITY * 2];
            }

            // Overwrite existing field if key already exists.
            for (int i = 0; i < arraySize; i += 2) {
                // A null key matches only a null key; other keys are compared with equals.
                if ((array[i] == null && key == null) || (array[i] != null && key != null && array[i].equals(key))) {
                    array[i + 1] = value;
                    return;
                }
            }

            // Add field
            if (arraySize < array.length) {
                // Add new field to arary
                array[arraySize] = key;
                array[arraySize + 1] = value;
                arraySize += 2;
                return;
            } else {
                // converting to linked hash map to increase size.
                convertToLinkedHashMap();

                // Add new field to map;
                map.put(key, value);
                return;
            }
        } else {
            // Overwrite existing field if key already exists.
            map.put(key, value);
            return;
        }
    }

    public V get(K key) {

        if (map != null) {
            return map.get(key);
        } else if (array != null) {
            for (int i = 0; i < arraySize; i += 2) {
                if ((array[i] == null && key == null) || (array[i] != null && key != null && array[i].equals(key))) {
                    return (V) array[i + 1];
                }
            }
        }
        return null;
    }

    public void clear() {
        if (map != null) {
            map.clear();
        }
        map = null;
        array = null;
        arraySize = 0;
    }

    public int size() {
        if (map != null) {
            return map.size();
        } else if (array != null) {
            return arraySize / 2;
        }
        return 0;
    }

    /**
     * Leaves the instance in map mode whenever an array exists; after clear, with neither present,
     * nothing is removed.
     */
    public void remove(K key) {
        if (map == null) {
            convertToLinkedHashMap();
        }

        if (map != null) {
            Object[] keySet = map.keySet().toArray();

            if (keySet != null && keySet.length > 0) {
                // keySet follows insertion order, so index 0 is the oldest key, and the value at
                // index 1 becomes the new first.
                if ((key == null && keySet[0] == null) || (key != null && key.equals(keySet[0]))) {
                    if (keySet.length > 1) {
                        first = map.get(keySet[1]);
                    } else {
                        first = null;
                        firstSet = false;
                    }
                }
            }
            map.remove(key);
        }
    }

    private void convertToLinkedHashMap() {
        if (map == null && array != null) {
            map = new LinkedHashMap<>(DEFAULT_CAPACITY * 2);

            for (int i = 0; i < arraySize; i += 2) {
                // Add new field to map
                map.put((K) array[i], (V) array[i + 1]);
            }
            array = null;
            arraySize = 0;
        }
    }

    /**
     * In array mode the returned set is a new copy, so changing it does not change the FastMap; in
     * map mode the LinkedHashMap's live view is returned.
     */
    public Set<Map.Entry<K, V>> entrySet() {
        if (map != null) {
            return map.entrySet();
        } else if (array != null && arraySize > 0) {
            Set<Map.Entry<K, V>> set = new LinkedHashSet(arraySize / 2);
            for (int i = 0; i < arraySize; i += 2) {
                set.add(new AbstractMap.SimpleEntry<K, V>((K) array[i], (V) array[i + 1]));
            }
            return set;
        }
        // Collections.EMPTY_SET is immutable, so callers cannot add to the result for an empty
        // map.
        return Collections.EMPTY_SET;
    }

    public Set<K> keySet() {
        if (map != null) {
            return map.keySet();
        } else if (array != null && arraySize > 0) {
            Set<K> set = new LinkedHashSet(arraySize / 2);
            for (int i = 0; i < arraySize; i += 2) {
                set.add((K) array[i]);
            }
            return set;
        }
        return Collections.EMPTY_SET;
    }

    public V getFirstValue() {
        return first;
    }

    public Collection<V> values() {
        if (map != null) {
            return map.values();
        } else if (array != null && arraySize > 0) {
            ArrayList<V> collection = new ArrayList(arraySize / 2);
            for (int i = 0; i < arraySize; i += 2) {
                collection.add((V) array[i + 1]);
            }

            return collection;
        }
        return Collections.EMPTY_LIST;
    }
}
