/*
 * Reads lines lazily from the BufferedReader held by a LineSequence, staying one line ahead of the
 * caller. hasNext fills pendingLine with the next line and sets endReached once readLine returns
 * null, so later calls stop reading; next takes that buffered line and clears the slot. An
 * IOException from the reader is rethrown unchecked.
 */
package app.lines;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over lines from a BufferedReader.
 */
public final class LineIterator implements Iterator {
    public final LineSequence sequence;
    public String pendingLine;
    public boolean endReached;

    public LineIterator(LineSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final boolean hasNext() {
        try {
            String nextLine;
            // Reading only when the slot is empty means repeated hasNext calls consume a single
            // line, not one line per call.
            if (pendingLine == null && !endReached) {
                nextLine = sequence.reader.readLine();
                pendingLine = nextLine;
                if (nextLine == null) {
                    endReached = true;
                }
            }

            return pendingLine != null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        String line = pendingLine;
        pendingLine = null;
        Intrinsics.checkNotNull(line);
        return line;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
