package app.regex;

/**
 * String helpers used by the session restore, the regex split and the image rename.
 */
public final class StringsKt {
  private StringsKt() {}

  public static void requireNonNegativeLimit(int limit) {
    if (limit < 0) {
      throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
    }
  }

  public static int indexOf(int startIndex, CharSequence text, String other, boolean ignoreCase) {
    return kotlin.text.StringsKt.indexOf(text, other, startIndex, ignoreCase);
  }

  public static boolean startsWith(String text, String prefix) {
    return text.startsWith(prefix);
  }

  public static boolean endsWith(String text, String suffix) {
    return text.endsWith(suffix);
  }

  // The trailing int is the default-argument mask: 6 leaves the start index and ignoreCase at their defaults.
  public static int lastIndexOf(String text, String other, int defaults) {
    return text.lastIndexOf(other);
  }
}
