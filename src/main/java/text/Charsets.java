package text;

import java.nio.charset.Charset;

import checks.ChecksKt;

/**
 * Looks up the standard charsets once, at class load. Only UTF-8 is kept; the others are looked up
 * and discarded.
 */
public abstract class Charsets {
    public static final Charset UTF8;

    static {
        Charset charset = Charset.forName("UTF-8");
        ChecksKt.checkExpressionValue(charset, "forName(...)");
        UTF8 = charset;
        ChecksKt.checkExpressionValue(Charset.forName("UTF-16"), "forName(...)");
        ChecksKt.checkExpressionValue(Charset.forName("UTF-16BE"), "forName(...)");
        ChecksKt.checkExpressionValue(Charset.forName("UTF-16LE"), "forName(...)");
        ChecksKt.checkExpressionValue(Charset.forName("US-ASCII"), "forName(...)");
        ChecksKt.checkExpressionValue(Charset.forName("ISO-8859-1"), "forName(...)");
    }
}
