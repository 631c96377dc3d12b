package app.text;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * List creation helpers.
 */
public abstract class ListFactory extends TextUtils {
    public static List asListOf(Object... values) {
        // Gives a fixed-size view over the argument array; with no arguments it gives the shared
        // empty list.
        return values.length > 0 ? Arrays.asList(values) : Collections.emptyList();
    }
}
