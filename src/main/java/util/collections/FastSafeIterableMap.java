package util.collections;

import java.util.HashMap;

/**
 * SafeIterableMap with a HashMap index for constant-time key lookup.
 */
@SuppressWarnings("all")
public final class FastSafeIterableMap extends SafeIterableMap {

	// Maps key to entry in the linked list
	public final HashMap lookup = new HashMap();

	@Override
	public final Entry find(Object key) {
		return (Entry) lookup.get(key);
	}

	/**
	 * This repeats the base append because the new entry must also be recorded in lookup, keeping
	 * the index and the list in step.
	 */
	@Override
	public final Object put(Object key, Object v) {
		Entry currentNode = find(key);
		if (currentNode != null) {
			return currentNode.value;
		} else {
			Entry newEntry = new Entry(key, v);
			++size;

			// Add to the linked list
			Entry t = tail;
			if (t == null) {
				head = newEntry;
				tail = newEntry;
			} else {
				t.next = newEntry;
				newEntry.previous = t;
				tail = newEntry;
			}

			// Add to the map
			lookup.put(key, newEntry);

			return null;
		}
	}

	@Override
	public final Object remove(Object key) {
		Object removed = super.remove(key);
		// This must run after super.remove, because super.remove finds the entry through lookup.
		lookup.remove(key);
		return removed;
	}

}
