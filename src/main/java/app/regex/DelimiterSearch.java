/*
 * Search step for a split: from a start index, finds the earliest position where any listed
 * delimiter matches, the earlier-listed one winning at a shared position, and returns (position,
 * length) or null.
 */
package app.regex;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

/**
 * Finds the first of the delimiters at or after an index; answers (index, length) or null.
 */
public final class DelimiterSearch implements Function2 {
  public final List delimiters;

  public final boolean ignoreCase;

  public DelimiterSearch(List delimiters, boolean ignoreCase, int unused) {
    this.delimiters = delimiters;
    this.ignoreCase = ignoreCase;
  }

  @Override
  public final Object invoke(Object input, Object from) {
    CharSequence text = (CharSequence) input;
    // A negative start is clamped to 0, and index may equal the length, where only an empty
    // delimiter can match.
    for (int index = Math.max((Integer) from, 0); index <= text.length(); index++) {
      for (Object delimiter : delimiters) {
        String candidate = (String) delimiter;
        if (kotlin.text.StringsKt.regionMatches(text, index, candidate, 0, candidate.length(), ignoreCase)) {
          return new Pair(index, candidate.length());
        }
      }
    }
    return null;
  }
}
