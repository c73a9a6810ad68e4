package util.collections;

/**
 * An iterator of a SafeIterableMap that is told before an entry is removed.
 */
public abstract class SupportRemove {
  public abstract void supportRemove(Entry entry);
}
