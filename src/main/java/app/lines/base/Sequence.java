/*
 * Declares a source of elements that hands out an iterator on request.
 */
package app.lines.base;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
