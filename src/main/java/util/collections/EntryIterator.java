/*
 * Iterates a chain of entries from a start entry up to and including an end entry, with subclasses
 * choosing the direction through forward and backward. supportRemove is called before an entry is
 * unlinked, while its links still lead onward, so the cursor and the end can step past it.
 */
package util.collections;

import java.util.Iterator;

/**
 * Walks the entries of a SafeIterableMap from a start entry to an end entry, staying valid when
 * entries are removed meanwhile.
 */
public abstract class EntryIterator extends SupportRemove implements Iterator {
  public Entry expected;

  public Entry nextEntry;

  public EntryIterator(Entry start, Entry expectedEnd) {
    this.expected = expectedEnd;
    this.nextEntry = start;
  }

  @Override
  public boolean hasNext() {
    return nextEntry != null;
  }

  @Override
  public void supportRemove(Entry entry) {
    if (expected == entry && entry == nextEntry) {
      nextEntry = null;
      expected = null;
    }
    // The end moves before the cursor so nextNode checks against the new end; on A-B-C ending at
    // C, removing C leaves B as the last entry returned.
    if (expected == entry) {
      expected = backward(expected);
    }
    if (nextEntry == entry) {
      nextEntry = nextNode();
    }
  }

  private Entry nextNode() {
    if (nextEntry == expected || expected == null) {
      return null;
    }
    return forward(nextEntry);
  }

  @Override
  public Object next() {
    Entry result = nextEntry;
    nextEntry = nextNode();
    return result;
  }

  public abstract Entry forward(Entry entry);

  public abstract Entry backward(Entry entry);
}
