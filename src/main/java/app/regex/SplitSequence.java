/*
 * Holds the input, start index, limit and delimiter-search function for a lazy split. Each call to
 * iterator builds a fresh SplitIterator that reads these fields.
 */
package app.regex;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

public final class SplitSequence implements Sequence {
  public final CharSequence input;

  public final int startIndex;

  public final int limit;

  public final Function2 nextFunction;

  public SplitSequence(String input, int startIndex, int limit, DelimiterSearch nextFunction) {
    this.input = input;
    this.startIndex = startIndex;
    this.limit = limit;
    this.nextFunction = nextFunction;
  }

  @Override
  public final Iterator iterator() {
    return new SplitIterator(this);
  }
}
