/*
 * Pairs a source sequence with a rule and builds, on each iterator call, either a filtering or a
 * mapping iterator over it.
 */
package app.lines.base;

import java.util.Iterator;

public final class TransformSequence implements Sequence {
    // 0 filters the source with the function, any other value maps it
    public final int type;
    /**
     * Both iterators cast this to StringRule, so it must be one.
     */
    public final Object function;
    public final Sequence source;

    public TransformSequence(Sequence sequence, Object function, int type) {
        this.type = type;
        this.source = sequence;
        this.function = function;
    }

    @Override
    public final Iterator iterator() {
        switch (this.type) {
            case 0:
                return new FilteredIterator(this);
            default:
                return new MappedIterator(this);
        }
    }
}
