package app.text;

import java.util.Arrays;
import java.util.List;

/**
 * List creation helpers.
 */
public abstract class ListFactory extends TextUtils {
    public static List asListOf(Object... values) {
        // Gives a fixed-size view over the argument array; with no arguments it gives the shared
        // EmptyList.
        return values.length > 0 ? Arrays.asList(values) : EmptyList.INSTANCE;
    }
}
