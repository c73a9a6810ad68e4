package util.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Linked map whose iterators are told about removals, so iterating stays valid while entries are removed.
 */
@SuppressWarnings("all")
public class SafeIterableMap implements Iterable {

	// Iterators to notify about removals
	public final WeakHashMap iterators = new WeakHashMap();

	// Head of the linked list
	public Entry head;

	// Tail of the linked list
	public Entry tail;

	// Number of elements in the map
	public int size = 0;

	// Linear search for the entry with the given key
	public Entry find(Object key) {
		Entry currentNode = head;
		// Stored keys must be non-null, since equals is called on them; a null argument only
		// matches nothing.
		while (currentNode != null && !currentNode.key.equals(key)) {
			currentNode = currentNode.next;
		}
		return currentNode;
	}

	/**
	 * Adds a k-v pair to the map if the key is not present yet; an existing value is kept.
	 *
	 * @param key the entry key
	 * @param v   the entry value
	 * @return the existing value in case the key already exists in the map, else null.
	 */
	public Object put(Object key, Object v) {
		// For a duplicate key the first value is kept and returned; size is unchanged.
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

			return null;
		}
	}

	/**
	 * Removes the mapping from this map.
	 *
	 * @param key the key of the mapping to remove
	 * @return the previous value associated with <code>key</code>, or <code>null</code> if there was no mapping for <code>key</code>.
	 */
	public Object remove(Object key) {
		Entry entry = find(key);
		if (entry == null) {
			return null;
		} else {
			--size;

			// update iterators
			if (!iterators.isEmpty()) {
				// Weak keys let iterators that are no longer referenced drop out without being
				// unregistered.
				for (Iterator iter = iterators.keySet().iterator(); iter.hasNext(); ) {
					((SupportRemove) iter.next()).supportRemove(entry);
				}
			}

			// remove from the linked list
			Entry prev = entry.previous;
			if (prev != null) {
				prev.next = entry.next;
			} else {
				head = entry.next;
			}

			Entry next = entry.next;
			if (next != null) {
				next.previous = prev;
			} else {
				tail = prev;
			}

			// The removed entry keeps no links to its former neighbours.
			entry.next = entry.previous = null;
			return entry.value;
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof SafeIterableMap)) {
			return false;
		} else {
			SafeIterableMap map = (SafeIterableMap) obj;
			// Different sizes are unequal without walking the lists.
			if (this.size != map.size) {
				return false;
			} else {
				Iterator iter1 = this.iterator();
				Iterator iter2 = map.iterator();

				while (((EntryIterator) iter1).hasNext() && ((EntryIterator) iter2).hasNext()) {
					Map.Entry next1 = (Map.Entry) iter1.next();
					Object next2 = iter2.next();
					// A pair matches when both are null or next1 equals next2. Order matters, so
					// equal entries in a different order compare unequal.
					if ((next1 != null || next2 == null) && (next1 == null || next1.equals(next2))) {
						;
					} else {
						return false;
					}
				}

				// Equal only if both walks end together.
				return !(((EntryIterator) iter1).hasNext() || ((EntryIterator) iter2).hasNext());
			}
		}
	}

	@Override
	public final int hashCode() {
		int h = 0;
		// Summing makes the hash independent of entry order. Each call registers another iterator.
		for (Iterator iter = this.iterator(); iter.hasNext(); h += ((Map.Entry) iter.next()).hashCode()) {
		}
		return h;
	}

	@Override
	public final Iterator iterator() {
		LinkedIterator iter = new LinkedIterator(head, tail, 0);
		// Every iterator is registered so later removals reach it; the stored value is unused.
		iterators.put(iter, false);
		return iter;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (Iterator iter = iterator(); ((EntryIterator) iter).hasNext(); ) {
			sb.append(((Map.Entry) iter.next()).toString());
			if (((EntryIterator) iter).hasNext()) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

}
