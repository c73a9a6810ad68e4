/*
 * Yields the pieces of sequence.input as index ranges, one piece ahead: hasNext runs calcNext only
 * while nextState is -1, and next hands the piece out and resets the state to -1. After the last
 * delimiter, or when none matches, the rest of the input up to its end is the final piece, after
 * which nextSearchIndex is -1 and iteration stops.
 */
package app.regex;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.ranges.IntRange;

/**
 * Walks a SplitSequence, answering the range of each piece between delimiters.
 */
public final class SplitIterator implements Iterator {
  public final SplitSequence sequence;

  // -1: the next piece is not computed yet, 0: no more pieces, 1: nextItem is ready
  public int nextState = -1;

  public int currentStartIndex;

  public int nextSearchIndex;

  public IntRange nextItem;

  public int counter;

  public SplitIterator(SplitSequence sequence) {
    this.sequence = sequence;
    currentStartIndex = Math.min(Math.max(sequence.startIndex, 0), sequence.input.length());
    nextSearchIndex = currentStartIndex;
  }

  private void calcNext() {
    CharSequence input = sequence.input;
    if (nextSearchIndex < 0) {
      nextState = 0;
      nextItem = null;
      return;
    }
    Pair match = null;
    // With limit n, the nth call skips the search, so at most n pieces come out; e.g. limit 2 on
    // "a,b,c" yields [0,0] ("a"), then [2,4] ("b,c").
    if (!(sequence.limit > 0 && ++counter >= sequence.limit) && nextSearchIndex <= input.length()) {
      match = (Pair) sequence.nextFunction.invoke(input, nextSearchIndex);
    }
    if (match == null) {
      nextItem = new IntRange(currentStartIndex, input.length() - 1);
      nextSearchIndex = -1;
    } else {
      int index = (Integer) match.getFirst();
      int length = (Integer) match.getSecond();
      nextItem = new IntRange(currentStartIndex, index - 1);
      currentStartIndex = index + length;
      // An empty delimiter moves the search one further so it cannot match again at the same index
      // forever.
      nextSearchIndex = currentStartIndex + (length == 0 ? 1 : 0);
    }
    nextState = 1;
  }

  @Override
  public final boolean hasNext() {
    if (nextState == -1) {
      calcNext();
    }
    return nextState == 1;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    IntRange result = nextItem;
    nextItem = null;
    nextState = -1;
    return result;
  }
}
