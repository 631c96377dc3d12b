/*
 * Guards a wrapped sequence so that only the first iterator() call reaches it.
 */
package app.lines.base;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Hands out its source's iterator once; a second iteration throws.
 */
public final class OnceSequence implements Sequence {
    public final AtomicReference<Sequence> source;

    public OnceSequence(Sequence sequence) {
        this.source = new AtomicReference<>(sequence);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet swaps in null atomically, so of two concurrent callers exactly one gets the
        // source and the other throws.
        Sequence sequence = this.source.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
