/*
 * Gives IntProgression value semantics based on start and end only; equals, hashCode and toString
 * all ignore the step.
 */
package app.range;

/**
 * Specialized [IntProgression] that represents a range of [Int] values.
 */
public final class IntRange extends IntProgression {
    static {
        new IntRange(1, 0, 1);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // All empty ranges are equal whatever their bounds, so 5..3 equals 2..1.
        if (isEmpty() && ((IntRange) other).isEmpty()) {
            return true;
        }
        IntRange intRange = (IntRange) other;
        if (this.start != intRange.start) {
            return false;
        }
        if (this.end != intRange.end) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Empty ranges share -1 to stay consistent with equals; otherwise 2..5 hashes to 2*31+5 =
        // 67.
        if (!isEmpty()) {
            return (this.start * 31) + this.end;
        }
        return -1;
    }

    public final boolean isEmpty() {
        return this.start > this.end;
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.end;
    }

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
