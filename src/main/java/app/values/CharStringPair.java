/*
 * Holds one character and one string with value equality: equals and hashCode combine both fields,
 * and toString prints them as a parenthesised pair.
 */
package app.values;

import java.io.Serializable;

/**
 * Immutable pair of one character and one string
 */
public final class CharStringPair implements Serializable {
    public final Character character;
    public final String text;

    public CharStringPair(Character character, String text) {
        this.character = character;
        this.text = text;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CharStringPair)) return false;

        CharStringPair that = (CharStringPair) other;
        // A null character or text makes equals and hashCode throw NullPointerException.
        if (!character.equals(that.character)) return false;
        if (!text.equals(that.text)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = character.hashCode();
        result = 31 * result + text.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // For 'a' and "b" this gives (a, b).
        return "(" + character + ", " + text + ")";
    }
}
