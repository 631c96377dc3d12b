/*
 * Opens a fresh iterator over the sequence's source and passes each element through the sequence's
 * rule as it is read, consuming one source element per next call.
 */
package app.lines.base;

import java.util.Iterator;

import keyboard.StringRule;

public final class MappedIterator implements Iterator {
    public final Iterator iterator;
    public final TransformSequence sequence;

    public MappedIterator(TransformSequence transformSequence) {
        this.sequence = transformSequence;
        this.iterator = transformSequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return ((StringRule) this.sequence.function).apply(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
