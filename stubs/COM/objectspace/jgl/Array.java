// Stand-in for the JGL collection library's Array, which no package registry serves: only the
// members that XMLTransformerSubSystem calls, backed by java.util.ArrayList.
package COM.objectspace.jgl;

import java.util.ArrayList;

/**
 * A growable sequence of objects.
 */
public class Array {

	private ArrayList theElements = new ArrayList();

	/**
	 * Append the object at the end.
	 */
	public void add(Object object) {
		theElements.add(object);
	}

	/**
	 * Return the number of objects held.
	 */
	public int size() {
		return theElements.size();
	}

	/**
	 * Return the object at the given index.
	 */
	public Object at(int index) {
		return theElements.get(index);
	}
} //Array
