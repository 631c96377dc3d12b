/*
 * Holds an integer progression whose end is moved at construction to the last value reachable from
 * start by step, and hands start, end and step to IntProgressionIterator for iteration. A step of
 * zero or Integer.MIN_VALUE is rejected with IllegalArgumentException.
 */
package app.range;

import java.util.Iterator;

/**
 * Iterable integer progression from start to end, computes end by step.
 */
public abstract class IntProgression implements Iterable {
    public final int start;
    public final int end;
    public final int step;

    public IntProgression(int start, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.start = start;
        // Moves last back onto the last value actually reached from start by step.
        if (step > 0) {
            if (start < last) {
                // Java's % keeps the sign of the dividend, so each remainder is shifted into
                // 0..step-1 first; for start 0, last 10, step 3, diff is 1 and end becomes 9.
                int lastMod = last % step;
                if (lastMod < 0) lastMod += step;
                int startMod = start % step;
                if (startMod < 0) startMod += step;
                int diff = (lastMod - startMod) % step;
                last -= diff < 0 ? diff + step : diff;
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > last) {
                // Mirrors the positive case using the step's absolute value: start 10, last 0,
                // step -3 gives diff 1, so end rises to 1.
                int stepAbs = -step;
                int startMod = start % stepAbs;
                if (startMod < 0) startMod += stepAbs;
                int lastMod = last % stepAbs;
                if (lastMod < 0) lastMod += stepAbs;
                int diff = (startMod - lastMod) % stepAbs;
                last += diff < 0 ? diff + stepAbs : diff;
            }
        }
        this.end = last;
        this.step = step;
    }

    @Override
    public final Iterator iterator() {
        return new IntProgressionIterator(this.start, this.end, this.step);
    }
}
