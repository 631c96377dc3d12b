/*
 * Immutable key value with a required label, optional text, an int code, optional longText, a
 * float weight and a spacer flag. A second constructor fills defaults from a bit mask, and
 * equality and hashing cover all six fields.
 */
package keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class Key {
    public final int code;
    public final String label;
    public final String longText;
    public final boolean spacer;
    public final String text;
    public final float weight;

    // Each set bit of mask replaces the matching argument with its default value.
    public Key(String label, String text, int code, String longText, float weight, boolean spacer, int mask) {
        // Bit 2 clears text, 4 zeroes code, 8 clears longText, 16 sets weight to 1.0f and 32
        // clears spacer; label has no bit. Mask 18, for example, gives text null and weight 1.0f
        // and keeps code, longText and spacer as passed.
        this(label, (mask & 2) != 0 ? null : text, (mask & 4) == 0 ? code : 0, (mask & 8) != 0 ? null : longText, (mask & 16) != 0 ? 1.0f : weight, (mask & 32) == 0 ? spacer : false);
    }

    public Key(String label, String text, int code, String longText, float weight, boolean spacer) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.label = label;
        this.text = text;
        this.code = code;
        this.longText = longText;
        this.weight = weight;
        this.spacer = spacer;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Key)) {
            return false;
        }
        Key key = (Key) other;
        if (!Intrinsics.areEqual(this.label, key.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, key.text)) {
            return false;
        }
        if (this.code != key.code) {
            return false;
        }
        if (!Intrinsics.areEqual(this.longText, key.longText)) {
            return false;
        }
        // Float.compare makes NaN equal NaN and 0.0f differ from -0.0f, which agrees with
        // floatToIntBits in hashCode.
        if (Float.compare(this.weight, key.weight) != 0) {
            return false;
        }
        return this.spacer == key.spacer;
    }

    @Override
    public final int hashCode() {
        int result = this.label.hashCode() * 31;
        int result2 = (result + (this.text == null ? 0 : this.text.hashCode())) * 31;
        result2 += this.code;
        int result3 = (result2 * 31) + (this.longText == null ? 0 : this.longText.hashCode());
        result3 = (result3 * 31) + Float.floatToIntBits(this.weight);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return (result3 * 31) + (this.spacer ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Key(label=" + this.label + ", text=" + this.text + ", code=" + this.code + ", long=" + this.longText + ", weight=" + this.weight + ", spacer=" + this.spacer + ')';
    }
}
