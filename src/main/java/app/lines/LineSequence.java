/*
 * Each iterator call returns a new LineIterator over the same reader, so all iterators share and
 * consume one stream of lines.
 */
package app.lines;

import app.lines.base.Sequence;

import java.io.BufferedReader;
import java.util.Iterator;

/** Sequence adapter over BufferedReader lines. */
public final class LineSequence implements Sequence {
    public final BufferedReader reader;

    public LineSequence(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public final Iterator iterator() {
        return new LineIterator(this);
    }
}
