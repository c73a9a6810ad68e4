/*
 * Wraps a compiled java.util.regex Pattern and splits text around its matches, returning the
 * pieces as strings. toString gives back the source pattern text.
 */
package app.regex;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
  public final Pattern nativePattern;

  public Regex(String pattern) {
    Pattern compiled = Pattern.compile(pattern);
    Intrinsics.checkNotNullExpressionValue(compiled, "compile(pattern)");
    this.nativePattern = compiled;
  }

  /**
   * Returns the whole input as a single element when nothing matches. Otherwise it returns every
   * piece between matches plus the tail after the last one, keeping empty pieces. For example,
   * "a,,b" split on "," gives ["a","","b"], and "a," gives ["a",""].
   */
  public final List split(CharSequence charSequence) {
    Intrinsics.checkNotNullParameter(charSequence, "input");
    StringsKt.requireNonNegativeLimit(0);
    Matcher matcher = this.nativePattern.matcher(charSequence);
    if (!matcher.find()) {
      return CollectionsKt.listOf(charSequence.toString());
    }
    ArrayList arrayList = new ArrayList(10);
    int start = 0;
    do {
      arrayList.add(charSequence.subSequence(start, matcher.start()).toString());
      // The next piece starts right after the current match.
      start = matcher.end();
    } while (matcher.find());
    // The text after the last match is always added, even when it is empty.
    arrayList.add(charSequence.subSequence(start, charSequence.length()).toString());
    return arrayList;
  }

  @Override
  public final String toString() {
    String pattern = this.nativePattern.toString();
    Intrinsics.checkNotNullExpressionValue(pattern, "nativePattern.toString()");
    return pattern;
  }
}
