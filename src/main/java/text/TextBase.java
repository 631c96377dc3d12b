/*
 * Empty link in the class chain through which StringsKt inherits TextUtils.
 */
package text;

import app.text.TextUtils;

public abstract class TextBase extends TextUtils {
}
