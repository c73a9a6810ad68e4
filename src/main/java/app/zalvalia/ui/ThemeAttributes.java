/*
 * Shared static array of five attribute ids, filled once when the class loads.
 */
package app.zalvalia.ui;

public abstract class ThemeAttributes
{
    public static final int[] attrs;

    static {
        attrs = new int[]{2130968698, 2130968797, 2130969078, 2130969333, 2130969772};
    }
}
