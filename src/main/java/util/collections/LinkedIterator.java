package util.collections;

/**
 * EntryIterator in one direction: kind 0 walks from head to tail, any other kind from tail to head.
 */
public final class LinkedIterator extends EntryIterator {
  public final int kind;

  public LinkedIterator(Entry start, Entry expectedEnd, int kind) {
    super(start, expectedEnd);
    this.kind = kind;
  }

  @Override
  public Entry forward(Entry entry) {
    return kind == 0 ? entry.next : entry.previous;
  }

  @Override
  public Entry backward(Entry entry) {
    return kind == 0 ? entry.previous : entry.next;
  }
}
