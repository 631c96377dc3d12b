/*
 * Declares nothing itself; links TextBase to ListUtils in the inheritance chain.
 */
package app.text;

import text.TextBase;

public abstract class ListHelpers extends TextBase {
}
