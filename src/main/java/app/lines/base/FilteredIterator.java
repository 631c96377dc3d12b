/*
 * Lazily yields only the elements of a mapped source that the owning sequence's rule accepts,
 * looking one element ahead. Elements come from a MappedIterator over the sequence's source, so
 * each passes through that source's own function before the test. hasNext and next share the
 * cached element and state, so repeated hasNext calls consume nothing more.
 */
package app.lines.base;

import java.util.Iterator;
import java.util.NoSuchElementException;

import keyboard.StringRule;

public final class FilteredIterator implements Iterator {
    public final TransformSequence sequence;
    public final Iterator source;
    // -1: next element not looked up yet, 0: no more elements, 1: next element is ready
    public int state;
    public Object next;

    public FilteredIterator(TransformSequence transformSequence) {
        this.sequence = transformSequence;
        // The source must itself be a TransformSequence or the cast throws, and its function is
        // applied here whatever that sequence's type is.
        this.source = new MappedIterator((TransformSequence) transformSequence.source);
        this.state = -1;
    }

    public final void advance() {
        while (this.source.hasNext()) {
            Object next = this.source.next();
            if (((Boolean) ((StringRule) this.sequence.function).apply(next)).booleanValue()) {
                this.next = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            advance();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            advance();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        Object obj = this.next;
        this.next = null;
        this.state = -1;
        return obj;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
