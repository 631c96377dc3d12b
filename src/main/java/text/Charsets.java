package text;

import java.nio.charset.Charset;

/**
 * Looks up the charset of the assets once, at class load.
 */
public abstract class Charsets {
    public static final Charset UTF8 = Charset.forName("UTF-8");
}
