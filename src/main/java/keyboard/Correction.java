/*
 * Value object for one replacement made while typing: the text as entered, the text put in its
 * place and the separator committed after it. Equality and hashing compare all three fields, and
 * only original may be null.
 */
package keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class Correction {
    public final String original;
    public final String fixed;
    public final String separator;

    public Correction(String original, String fixed, String sep) {
        Intrinsics.checkNotNullParameter(fixed, "fixed");
        Intrinsics.checkNotNullParameter(sep, "sep");
        this.original = original;
        this.fixed = fixed;
        this.separator = sep;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Correction)) {
            return false;
        }
        Correction correction = (Correction) other;
        // areEqual lets two null originals compare equal without throwing.
        if (!Intrinsics.areEqual(this.original, correction.original)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fixed, correction.fixed)) {
            return false;
        }
        return Intrinsics.areEqual(this.separator, correction.separator);
    }

    @Override
    public final int hashCode() {
        // A null original hashes as 0, as equals accepts null there; fixed and sep are checked in
        // the constructor.
        int result = (this.original == null ? 0 : this.original.hashCode()) * 31;
        return (((result + this.fixed.hashCode()) * 31) + this.separator.hashCode());
    }

    @Override
    public final String toString() {
        // Labels the separator as sep, after the constructor parameter rather than the field.
        return "Correction(original=" + this.original + ", fixed=" + this.fixed + ", sep=" + this.separator + ')';
    }
}
