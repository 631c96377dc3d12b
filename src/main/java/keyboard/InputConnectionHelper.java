/*
 * Wraps the service's current InputConnection for reading text around the cursor, committing text
 * and replacing text before the cursor. Every method fetches the connection afresh on each call
 * instead of keeping one, and when there is none it does nothing or returns an empty string, null
 * or false.
 */
package keyboard;

import android.view.inputmethod.InputConnection;

import org.lanladex.keyboard.SakhaKeyboardService;

/**
 * Thin helpers around the framework [InputConnection]. Each one tolerates a missing
 * current connection.
 */
public final class InputConnectionHelper {
    public final SakhaKeyboardService service;

    public InputConnectionHelper(SakhaKeyboardService sakhaKeyboardService) {
        this.service = sakhaKeyboardService;
    }

    /**
     * Reads at most one character after the cursor; when there is no connection or the editor
     * returns null, the result is an empty string, so callers never get null.
     */
    public final String getCharAfterCursor() {
        InputConnection inputConnection = this.service.getCurrentInputConnection();
        String after = null;
        if (inputConnection != null) {
            CharSequence textAfterCursor = inputConnection.getTextAfterCursor(1, 0);
            if (textAfterCursor != null) {
                after = textAfterCursor.toString();
            }
        }
        return after == null ? "" : after;
    }

    /**
     * Unlike getCharAfterCursor, this returns null rather than an empty string when no connection
     * or text is available, so callers must check for null.
     */
    public final String getTextBeforeCursor(int count) {
        InputConnection inputConnection = this.service.getCurrentInputConnection();
        if (inputConnection != null) {
            CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(count, 0);
            if (textBeforeCursor != null) {
                return textBeforeCursor.toString();
            }
        }
        return null;
    }

    public final void commitText(String text) {
        InputConnection inputConnection = this.service.getCurrentInputConnection();
        if (inputConnection != null) {
            inputConnection.commitText(text, 1);
        }
    }

    /**
     * False when there is no connection, no selection, or an empty selected text.
     */
    public final boolean hasSelection() {
        InputConnection inputConnection = this.service.getCurrentInputConnection();
        CharSequence selectedText = inputConnection != null ? inputConnection.getSelectedText(0) : null;
        return !(selectedText == null || selectedText.length() == 0);
    }

    public final void replaceBeforeCursor(int deleteCount, String text) {
        InputConnection inputConnection = this.service.getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        // The batch makes the delete and the commit reach the editor as one edit; for example
        // deleteCount 3 with "abc" swaps the three characters before the cursor for abc. A count
        // of 0 or an empty text skips that step.
        inputConnection.beginBatchEdit();
        if (deleteCount > 0) {
            inputConnection.deleteSurroundingText(deleteCount, 0);
        }
        if (text.length() > 0) {
            inputConnection.commitText(text, 1);
        }
        inputConnection.endBatchEdit();
    }
}
