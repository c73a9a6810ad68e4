package app.regex;

import com.google.android.gms.internal.ads.vj1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
  public final Pattern nativePattern;

  public Regex(String pattern) {
    Pattern compiled = Pattern.compile(pattern);
    vj1.g("compile(pattern)", compiled);
    this.nativePattern = compiled;
  }

  public final List split(CharSequence charSequence) {
    vj1.h("input", charSequence);
    StringsKt.requireNonNegativeLimit(0);
    Matcher matcher = this.nativePattern.matcher(charSequence);
    // With no match at all, the method returns before building a list.
    if (!matcher.find()) {
      return com.bumptech.glide.d_2.F(charSequence.toString());
    }
    ArrayList arrayList = new ArrayList(10);
    int start = 0;
    // Empty pieces, including a trailing one, are kept. For example, "," on "a,,b," gives "a", "",
    // "b", "".
    do {
      arrayList.add(charSequence.subSequence(start, matcher.start()).toString());
      start = matcher.end();
    } while (matcher.find());
    // The text after the last match is always added as the final piece.
    arrayList.add(charSequence.subSequence(start, charSequence.length()).toString());
    return arrayList;
  }

  @Override
  public final String toString() {
    String pattern = this.nativePattern.toString();
    vj1.g("nativePattern.toString()", pattern);
    return pattern;
  }
}
