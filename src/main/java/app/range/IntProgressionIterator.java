/*
 * Steps an int from first toward last by step and yields each value. hasNext is fixed at
 * construction from the step's sign and is cleared once the value just returned equals last.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields first, first + step, ... up to last, which IntProgression has moved onto a reached value.
 */
public final class IntProgressionIterator implements Iterator {
    public final int last;
    public final int step;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = first;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        if (!this.hasNext) {
            throw new NoSuchElementException();
        }
        int value = this.next;
        // Relies on last being reached exactly: first 1, last 7, step 3 yields 1, 4, 7, and no
        // step is added after 7.
        if (value == this.last) {
            this.hasNext = false;
        } else {
            this.next += this.step;
        }
        return value;
    }
}
