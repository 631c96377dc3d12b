/*
 * Declares nothing itself; it inherits the static helpers of ListFactory and TextUtils.
 */
package app.text;

public abstract class TextHelpers extends ListFactory {
}
