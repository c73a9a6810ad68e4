package util.collections;

import java.util.Iterator;

/**
 * Iterator with support for removal.
 */
@SuppressWarnings("all")
public final class ForwardIterator extends SupportRemove implements Iterator {

	// Map this iterator walks
	public final SafeIterableMap map;

	// Current entry
	public Entry current;

	// Whether {@link #current} is not available yet
	public boolean beforeStart = true;

	public ForwardIterator(SafeIterableMap map) {
		this.map = map;
	}

	@Override
	public final void supportRemove(Entry entry) {
		// Step back when the entry under the cursor is removed, so next() continues with its
		// successor. With no predecessor, the iterator returns to before the start and restarts at
		// head. This relies on being called before the entry is unlinked.
		if (entry == current) {
			current = current.previous;
			beforeStart = current == null;
		}
	}

	@Override
	public final boolean hasNext() {
		if (beforeStart) {
			return map.head != null;
		}
		return current != null && current.next != null;
	}

	@Override
	public final Object next() {
		if (beforeStart) {
			beforeStart = false;
			current = map.head;
		} else {
			// Past the end, next() returns null instead of throwing.
			current = current != null ? current.next : null;
		}
		return current;
	}

}
