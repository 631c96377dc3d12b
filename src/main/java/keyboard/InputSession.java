package keyboard;

import java.util.HashMap;

import app.text.TextUtils;
import kotlin.jvm.internal.Intrinsics;
import text.StringsKt;

/**
 * buffer holds the typed characters and shownText the text last written to the sink for them;
 * correction keeps the latest replacement.
 */
public final class InputSession {
    public Correction correction;
    public String lastUndone;
    // Whether the sentence before the word has a Sakha letter; correctWord gets it as forced.
    public boolean sakhaSentence;
    public final ServiceHolder output;
    public boolean enabled = true;
    public final HashMap rejectCounts = new HashMap();
    public final StringBuilder buffer = new StringBuilder();
    public String shownText;

    public InputSession(StringRule stringRule, ServiceHolder sessionOutput) {
        this.output = sessionOutput;
        this.shownText = "";
    }

    /**
     * True when the first character passes isRussianLetter; an empty string gives false.
     */
    public static boolean startsWithLetter(String str) {
        if (str.length() > 0) {
            return Dictionary.isRussianLetter(str.charAt(0));
        }
        return false;
    }

    public final String composedText() {
        String composed = this.buffer.toString();
        SakhaSpellChecker sakhaSpellChecker = Dictionary.dictionary;
        if (sakhaSpellChecker == null) {
            return composed;
        }
        // Shown as typed when the session is disabled, the word exceeds 64 characters, or no
        // dictionary has loaded yet.
        return (!this.enabled || composed.length() > 64) ? composed : sakhaSpellChecker.correctWord(composed, this.sakhaSentence);
    }

    /**
     * Ends the current word and writes sep. If the shown word still sits before the cursor, it is
     * kept as shown. Otherwise the word before the cursor is spell-checked and may be replaced
     * together with sep.
     */
    public final void commitText(InputConnectionHelper connection, String sep) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        Intrinsics.checkNotNullParameter(sep, "sep");
        // Each commit forgets the earlier correction, so only the latest change is kept.
        this.correction = null;
        if (isComposing(connection)) {
            String entered = this.buffer.toString();
            String shown = this.shownText;
            this.buffer.setLength(0);
            this.shownText = "";
            this.lastUndone = null;
            if (sep.length() > 0) {
                connection.commitText(sep);
            }
            // A correction is recorded only when the shown text differs from the typed keys.
            if (!Intrinsics.areEqual(shown, entered)) {
                this.correction = new Correction(entered, shown, sep);
            }
            return;
        }
        String prevWord = this.lastUndone;
        this.lastUndone = null;
        SakhaSpellChecker sakhaSpellChecker = Dictionary.dictionary;
        if (!this.enabled || sakhaSpellChecker == null || connection.hasSelection()) {
            if (sep.length() > 0) {
                connection.commitText(sep);
            }
            return;
        }
        String before = connection.getTextBeforeCursor(65);
        if (before == null) {
            before = "";
        }
        int length = before.length();
        // Walks back over word characters to find where the word before the cursor starts.
        while (length > 0) {
            if (!Dictionary.isRussianLetter(before.charAt(length - 1))) {
                break;
            }
            length--;
        }
        String beforeWord = before.substring(length);
        String after = connection.getCharAfterCursor();
        // If all 65 characters read are word characters, the word may exceed the 64-character
        // limit and is skipped. A word character right after the cursor means the cursor is inside
        // a word, and that word is skipped too.
        boolean checkable = !((length == 0 && before.length() > 64) || startsWithLetter(after));
        // A word equal to lastUndone is not checked again.
        if (beforeWord.length() > 0 && checkable && !beforeWord.equals(prevWord)) {
            // Fetches 300 characters beyond the word and then cuts the word off. The text before
            // it gives correctWord its second argument.
            String textBefore = connection.getTextBeforeCursor(beforeWord.length() + 300);
            if (textBefore == null) {
                textBefore = "";
            }
            // With 310 characters read and a 6-letter word, cutPoint is 304; a shorter read is
            // clamped to 0.
            int cutPoint = textBefore.length() - beforeWord.length();
            if (cutPoint < 0) {
                cutPoint = 0;
            }
            String context = textBefore.substring(0, cutPoint);
            String corrected = sakhaSpellChecker.correctWord(beforeWord, TextUtils.containsSpecialLetter(context));
            if (!Intrinsics.areEqual(corrected, beforeWord)) {
                // The word and sep are written in one edit, so the separate sep write below is
                // skipped.
                connection.replaceBeforeCursor(beforeWord.length(), corrected + sep);
                this.correction = new Correction(beforeWord, corrected, sep);
                return;
            }
        }
        if (sep.length() > 0) {
            connection.commitText(sep);
        }
    }

    /**
     * Writes only the new tail when the shown text is a prefix of the composed text, otherwise
     * replaces it whole. For example, shown "ab" and composed "abc" commit "c".
     */
    public final void updateComposing(InputConnectionHelper connection) {
        String composed = composedText();
        if (StringsKt.startsWith(composed, this.shownText)) {
            String append = composed.substring(this.shownText.length());
            connection.commitText(append);
        } else {
            connection.replaceBeforeCursor(this.shownText.length(), composed);
        }
        // shownText must match what the sink shows, because commitText and isComposing look for it
        // before the cursor.
        this.shownText = composed;
    }

    /**
     * True only when the shown text still ends right before the cursor, with no word character
     * directly before it or after the cursor. Every false result except an empty buffer also
     * clears buffer and shownText.
     */
    public final boolean isComposing(InputConnectionHelper connection) {
        if (this.buffer.length() == 0) {
            return false;
        }
        if (!this.enabled || connection.hasSelection()) {
            this.buffer.setLength(0);
            this.shownText = "";
            return false;
        }
        String before = connection.getTextBeforeCursor(this.shownText.length() + 300);
        if (before == null) {
            before = "";
        }
        int shownStart = before.length() - this.shownText.length();
        if (before.endsWith(this.shownText)) {
            // shownStart 0 means nothing precedes the shown text, so there is no character to
            // test.
            if (shownStart != 0) {
                if (Dictionary.isRussianLetter(before.charAt(shownStart - 1))) {
                    this.buffer.setLength(0);
                    this.shownText = "";
                    return false;
                }
            }
            if (!startsWithLetter(connection.getCharAfterCursor())) {
                String substring = before.substring(0, shownStart);
                this.sakhaSentence = TextUtils.containsSpecialLetter(substring);
                return true;
            }
        }
        this.buffer.setLength(0);
        this.shownText = "";
        return false;
    }
}
