/*
 * An Android input method that turns key codes from its keyboard view into edits of the focused
 * field, routing letters through an InputSession that composes words and applies autocorrection.
 * onStartInputView resets the per-field session state and picks, from preferences and the editor's
 * input type, whether autocorrection applies, the starting layer, the enter label and the shift
 * state. handleKeyCode handles the negative control codes, and commitText handles typed text. A
 * backspace right after a correction restores the typed word and counts the rejection; the second
 * rejection of a word is saved to preferences and handed to the spell checker. Most actions end
 * with updateShift, which recomputes auto-capitalization.
 */
package org.lanladex.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.text.TextUtils;

import keyboard.Correction;
import keyboard.Dictionary;
import keyboard.InputConnectionHelper;
import keyboard.InputSession;
import keyboard.KeyboardView;
import keyboard.Layer;
import keyboard.SakhaSpellChecker;
import keyboard.ServiceHolder;
import keyboard.StringRule;
import keyboard.TriState;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Sakha keyboard input method service. */
public final class SakhaKeyboardService extends InputMethodService {

    /**
     * The chosen language layer, RU or EN, kept apart from SYM so that leaving symbols and
     * starting a text field both return to it.
     */
    public Layer layer = Layer.RU;
    public KeyboardView keyboardView;

    public final InputSession session =
            new InputSession(new StringRule(2), new ServiceHolder(this));
    public final InputConnectionHelper connection = new InputConnectionHelper(this);

    /**
     * Uptime in milliseconds of the previous shift tap, compared against the next tap to detect a
     * double tap.
     */
    public long lastShiftTapTime;

    // Lifecycle

    @Override
    public void onCreate() {
        super.onCreate();
        // The dictionary is loaded here and again at the start of each input view.
        Dictionary.INSTANCE.load(this);
    }

    @Override
    public View onCreateInputView() {
        // The view exists only from here on, so the code that touches it checks for null first.
        keyboardView = new KeyboardView(this, this);
        return keyboardView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        Dictionary.INSTANCE.load(this);
        // Composing and undo state belongs to one field, so it is cleared before a new field
        // starts; otherwise a backspace could undo a correction made elsewhere.
        session.correction = null;
        session.lastUndone = null;
        session.buffer.setLength(0);
        session.shownText = "";

        SharedPreferences prefs =
                getApplicationContext()
                        .getSharedPreferences("sakha_keyboard", Context.MODE_PRIVATE);
        // Autocorrection needs the "autocorrect" preference, true by default, and a plain text
        // class whose variation is not a URI, email or password. For example, a number field fails
        // the class test and a web password field fails the variation test.
        session.enabled =
                prefs.getBoolean("autocorrect", true)
                        && (info.inputType & InputType.TYPE_MASK_CLASS)
                                == InputType.TYPE_CLASS_TEXT
                        && (info.inputType & InputType.TYPE_MASK_VARIATION)
                                != InputType.TYPE_TEXT_VARIATION_URI
                        && (info.inputType & InputType.TYPE_MASK_VARIATION)
                                != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        && (info.inputType & InputType.TYPE_MASK_VARIATION)
                                != InputType.TYPE_TEXT_VARIATION_PASSWORD
                        && (info.inputType & InputType.TYPE_MASK_VARIATION)
                                != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        && (info.inputType & InputType.TYPE_MASK_VARIATION)
                                != InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                        && (info.inputType & InputType.TYPE_MASK_VARIATION)
                                != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;

        int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
        if (keyboardView != null) {
            Layer startLayer;
            // Number, phone and date fields open on symbols, but the layer field keeps its value,
            // so the back key (-6) still returns to the language layer.
            if (inputClass == InputType.TYPE_CLASS_NUMBER
                    || inputClass == InputType.TYPE_CLASS_PHONE
                    || inputClass == InputType.TYPE_CLASS_DATETIME) {
                startLayer = Layer.SYM;
            } else {
                startLayer = layer;
            }
            keyboardView.setLayer(startLayer);

            String enterText = "⏎";
            // An action label is shown only for single-line fields that allow an enter action.
            // Actions not listed here keep the return arrow, much as the enter key (-4) inserts a
            // newline for no action or an unspecified one.
            if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                    && (info.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                switch (info.imeOptions & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_GO:
                        enterText = "→";
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        enterText = "🔍";
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        enterText = "➤";
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        enterText = "→";
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        enterText = "✓";
                        break;
                }
            }
            keyboardView.setEnterLabel(enterText);

            // Caps lock does not carry into a new field; updateShift then sets ON or OFF from the
            // cursor's caps mode.
            if (keyboardView.getShift() == TriState.LOCK) {
                keyboardView.setShift(TriState.OFF);
            }
            updateShift();
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Same reset as when an input view starts, so nothing composed survives once the field is
        // gone.
        session.correction = null;
        session.lastUndone = null;
        session.buffer.setLength(0);
        session.shownText = "";
    }

    // Key handling

    public final void handleKeyCode(int code) {
        KeyboardView kv = keyboardView;
        if (kv == null) return;
        switch (code) {
            case -5: { // backspace
                Correction last = session.correction;
                if (last != null) {
                    // The correction is cleared first, so only the first backspace can undo it,
                    // and any later one deletes normally.
                    session.correction = null;
                    if (!connection.hasSelection()) {
                        // Backspace right after an autocorrection restores the typed word.
                        String corrected = last.fixed + last.separator;
                        // Undo only if the text before the cursor still ends with exactly the
                        // replacement plus its separator; if the user has edited since, this falls
                        // through to an ordinary backspace.
                        if (corrected.equals(connection.getTextBeforeCursor(corrected.length()))) {
                            String original = last.original;
                            connection.replaceBeforeCursor(corrected.length(), original);
                            session.lastUndone = original;
                            // Rejections are counted per lookalike-normalized form, so variant
                            // spellings share a count. Counts stay in memory until they reach 2:
                            // the first undo of a word stores 1, and the second stores 2 and saves
                            // the form.
                            String fold = Dictionary.normalizeLookalikes(original);
                            HashMap<String, Integer> counts = session.rejectCounts;
                            Integer count = counts.get(fold);
                            int rejections = (count != null ? count : 0) + 1;
                            counts.put(fold, rejections);
                            if (rejections >= 2) {
                                Context context = session.output.service;
                                SharedPreferences prefs =
                                        context.getApplicationContext()
                                                .getSharedPreferences(
                                                        "sakha_keyboard", Context.MODE_PRIVATE);
                                Set<String> empty = Collections.emptySet();
                                Set<String> stored = prefs.getStringSet("rejected_folds", empty);
                                Set<String> base = stored != null ? stored : empty;
                                // The set returned by SharedPreferences must not be modified, so
                                // it is copied before the new form is added.
                                HashSet<String> rejected = new HashSet<>(base);
                                rejected.add(fold);
                                context.getApplicationContext()
                                        .getSharedPreferences(
                                                "sakha_keyboard", Context.MODE_PRIVATE)
                                        .edit()
                                        .putStringSet("rejected_folds", rejected)
                                        .apply();
                                SakhaSpellChecker checker = Dictionary.dictionary;
                                if (checker != null) {
                                    // The loaded checker gets the updated set at once, so the
                                    // rejected form is ignored without a reload.
                                    checker.ignoreSet = rejected;
                                }
                            }
                            // The undo uses up this keypress, so no character is deleted as well.
                            break;
                        }
                    }
                }
                // With no word being composed, a DEL key event lets the editor do the deletion
                // itself.
                if (!session.isComposing(connection)) {
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    break;
                }
                StringBuilder composing = session.buffer;
                // This assumes the buffer is not empty while composing. For example, if buffer
                // "кот" is shown as "кот", it becomes "ко", and the three shown characters are
                // replaced by the new composed text; when the buffer empties, the shown text is
                // simply removed.
                composing.setLength(composing.length() - 1);
                if (composing.length() == 0) {
                    connection.replaceBeforeCursor(session.shownText.length(), "");
                    session.shownText = "";
                    break;
                }
                String shown = session.composedText();
                connection.replaceBeforeCursor(session.shownText.length(), shown);
                session.shownText = shown;
                break;
            }
            case -4: { // enter
                InputConnection ic = getCurrentInputConnection();
                if (ic == null) break;
                EditorInfo ei = getCurrentInputEditorInfo();
                int opts = ei.imeOptions;
                boolean noAction = (opts & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0;
                boolean multiline =
                        (ei.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
                int action = opts & EditorInfo.IME_MASK_ACTION;
                // A newline is inserted when the editor wants no action or the field is
                // multi-line. Otherwise the session commits with an empty separator, the
                // correction is dropped so the next backspace does not undo it, and the editor
                // action runs.
                if (noAction
                        || multiline
                        || action == EditorInfo.IME_ACTION_NONE
                        || action == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    session.commitText(connection, "\n");
                } else {
                    session.commitText(connection, "");
                    session.correction = null;
                    ic.performEditorAction(action);
                }
                break;
            }
            case -7: // space
                // Space goes through the session with a separator, like enter's newline, rather
                // than straight to the editor.
                session.commitText(connection, " ");
                break;
            case -3: // toggle language
                // This flips only between RU and EN; pressed on symbols, it flips the stored layer
                // and shows it.
                layer = (layer == Layer.RU) ? Layer.EN : Layer.RU;
                kv.setLayer(layer);
                break;
            case -2: // to symbols
                kv.setLayer(Layer.SYM);
                break;
            case -6: // back from symbols
                kv.setLayer(layer);
                break;
            case -1: { // shift
                // Shift cycles OFF to ON to OFF, and a second tap within 350 ms of the last one
                // turns ON into LOCK. Taps at 1000 and 1200 ms give OFF, ON, LOCK; taps at 1000
                // and 1500 ms give OFF, ON, OFF.
                long now = SystemClock.uptimeMillis();
                TriState next;
                switch (kv.getShift()) {
                    case OFF:
                        next = TriState.ON;
                        break;
                    case ON:
                        next = (now - lastShiftTapTime < 350) ? TriState.LOCK : TriState.OFF;
                        break;
                    case LOCK:
                    default:
                        next = TriState.OFF;
                        break;
                }
                kv.setShift(next);
                lastShiftTapTime = now;
                // This returns instead of breaking, so updateShift cannot override the state just
                // chosen by hand.
                return;
            }
        }
        // After every other key, the auto-caps state is recomputed from the new cursor position.
        updateShift();
    }

    public final void commitText(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // Only a single Russian letter can start or extend a composed word; any other text goes
        // through the session's commit.
        if (text.length() == 1 && Dictionary.isRussianLetter(text.charAt(0))) {
            // A new letter drops the pending correction, so a later backspace deletes normally
            // instead of undoing.
            session.correction = null;
            if (session.isComposing(connection)) {
                session.buffer.append(text);
                session.updateComposing(connection);
            } else {
                String before = null;
                // The text before the cursor, up to 300 characters, is read only when
                // autocorrection is on, a dictionary is loaded and nothing is selected; otherwise
                // the letter is committed as is.
                if (session.enabled && Dictionary.dictionary != null && text.length() > 0) {
                    boolean allLetters = true;
                    for (int i = 0; i < text.length(); i++) {
                        if (!Dictionary.isRussianLetter(text.charAt(i))) {
                            allLetters = false;
                            break;
                        }
                    }
                    if (allLetters && !connection.hasSelection()) {
                        before = connection.getTextBeforeCursor(300);
                    }
                }
                if (before != null) {
                    // Typing inside an existing word is committed as is.
                    if (before.length() > 0
                            && Dictionary.isRussianLetter(before.charAt(before.length() - 1))) {
                        connection.commitText(text);
                        updateShift();
                        return;
                    }
                    // Composing starts only at the end of a word, where the character after the
                    // cursor is not a letter. The sentence's Sakha flag comes from whether the
                    // preceding text has a special letter, and shownText starts empty because
                    // nothing has been shown yet.
                    if (!InputSession.startsWithLetter(connection.getCharAfterCursor())) {
                        session.sakhaSentence = TextUtils.containsSpecialLetter(before);
                        session.buffer.append(text);
                        session.shownText = "";
                        session.updateComposing(connection);
                    } else {
                        connection.commitText(text);
                    }
                } else {
                    connection.commitText(text);
                }
            }
        } else {
            session.commitText(connection, text);
        }
        updateShift();
    }

    /**
     * Lock is left alone. Otherwise shift turns ON only off the symbols layer, with a live
     * connection and a real input type, when the editor reports a caps mode at the cursor.
     */
    public final void updateShift() {
        KeyboardView kv = keyboardView;
        if (kv == null || kv.getShift() == TriState.LOCK) return;
        EditorInfo ei = getCurrentInputEditorInfo();
        if (ei == null) return;
        InputConnection ic = getCurrentInputConnection();
        boolean caps =
                kv.getLayer() != Layer.SYM
                        && ic != null
                        && ei.inputType != InputType.TYPE_NULL
                        && ic.getCursorCapsMode(ei.inputType) != 0;
        kv.setShift(caps ? TriState.ON : TriState.OFF);
    }
}
