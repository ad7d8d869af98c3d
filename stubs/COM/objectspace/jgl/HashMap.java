// Stand-in for the JGL collection library's HashMap, which no package registry serves: only the
// members that XMLTransform calls, backed by java.util.HashMap.
package COM.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;

/**
 * A map that keeps the first value stored under a key.
 */
public class HashMap {

	private java.util.HashMap theMap = new java.util.HashMap();

	/**
	 * Store the pair unless the key already holds a value.
	 * Return the value already stored, which is kept, or null when the pair was stored.
	 */
	public Object add(Object key, Object value) {
		Object existing = theMap.get(key);
		if (existing == null) {
			theMap.put(key, value);
		}
		return existing;
	}

	/**
	 * Return the value stored under the key, or null.
	 */
	public Object get(Object key) {
		return theMap.get(key);
	}

	/**
	 * Return the keys as an Enumeration.
	 */
	public Enumeration keys() {
		return Collections.enumeration(theMap.keySet());
	}

	/**
	 * Return true when nothing is stored.
	 */
	public boolean isEmpty() {
		return theMap.isEmpty();
	}
} //HashMap
