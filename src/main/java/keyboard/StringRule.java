/*
 * Applies one of two string rules chosen by type, returning either a trimmed String or a Boolean
 * non-empty test that FilteredIterator reads. Both branches reject null input.
 */
package keyboard;

import kotlin.jvm.internal.Intrinsics;
import text.StringsKt;

public final class StringRule {
    // 0 trims a line, any other value tests it for being non-empty
    public final int type;

    public StringRule(int type) {
        this.type = type;
    }

    public Object apply(Object value) {
        switch (this.type) {
            case 0:
                String it = (String) value;
                Intrinsics.checkNotNullParameter(it, "it");
                return StringsKt.trim(it).toString();
            default:
                Intrinsics.checkNotNullParameter(value, "it");
                return Boolean.valueOf(((String) value).length() > 0);
        }
    }
}
