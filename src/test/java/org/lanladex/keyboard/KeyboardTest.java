/*
 * Robolectric tests that drive the real keyboard service against the setup screen's text field
 * through the Phone helpers. They cover dictionary loading, key drawing, field-kind handling, live
 * and separator corrections, backspace undo and learning, enter, shift, layer switching and long
 * press. Each test that calls open() starts from a launched activity and a service whose
 * dictionary has loaded. The checker is held in the static Dictionary.dictionary, so the @After
 * step empties its ignoreSet to keep a rejection learned in one test from changing the next.
 */
package org.lanladex.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Collections;

import keyboard.Correction;
import keyboard.Dictionary;
import keyboard.KeyView;
import keyboard.KeyboardView;
import keyboard.Layer;
import keyboard.SakhaSpellChecker;
import keyboard.TriState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.PickerShadow.class)
public class KeyboardTest {
    /**
     * Set by open(); these stay null in tests that don't call it.
     */
    private SetupActivity activity;
    private SakhaKeyboardService service;
    private EditText field;

    private void open() throws InterruptedException {
        activity = Phone.launch().get();
        service = Phone.keyboard(activity);
        field = Phone.field(activity);
    }

    private String text() {
        return field.getText().toString();
    }

    /**
     * Replaces the field text and puts the cursor at its end, so the next typing appends.
     */
    private void restart(String text) {
        field.setText(text);
        field.setSelection(text.length());
    }

    /**
     * The preferences file whose rejected_folds entry these tests read and write.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sakha_keyboard", Context.MODE_PRIVATE);
    }

    @After
    public void forgetRejections() {
        // The null check covers a test that ends before any checker is published.
        if (Dictionary.dictionary != null) Dictionary.dictionary.ignoreSet = Collections.emptySet();
    }

    @Test
    public void dictionaryLoadsFromTheAssetsWithStoredRejections() throws Exception {
        // The rejection is stored before the load so the new checker must pick it up.
        prefs().edit().putStringSet("rejected_folds", Collections.singleton("улэн")).apply();
        while (Dictionary.loading) Thread.sleep(10);
        Dictionary.dictionary = null;
        // Creating the service starts the load, and waitForDictionary polls until the checker is
        // set.
        Robolectric.buildService(SakhaKeyboardService.class).create();
        Phone.waitForDictionary();
        SakhaSpellChecker checker = Dictionary.dictionary;
        assertEquals("хайдаҕый", checker.correctWord("хайда5ый", false));
        assertEquals("бэлэм", checker.correctWord("белем", false));
        assertEquals("ого", checker.correctWord("ого", false));
        assertEquals("саҥалар", checker.correctWord("саналар", true));
        // Stays as typed because its fold улэн was stored as rejected before loading.
        assertEquals("Улэн", checker.correctWord("Улэн", false));
    }

    @Test
    public void inputViewHasTheSakhaRowAndDrawsInDayAndNight() throws Exception {
        open();
        KeyboardView view = service.keyboardView;
        assertEquals(Layer.RU, view.getLayer());
        // Five children, and the first key of the RU layer is ҕ, from the Sakha row.
        assertEquals(5, view.getChildCount());
        assertEquals("ҕ", ((KeyView) view.keyViews.get(0)).key.label);
        // A 100 by 100 bitmap is enough to run draw and then read the fill colour it sets.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        KeyView sakha = Phone.key(service, "ҕ");
        sakha.draw(canvas);
        assertEquals(view.colors.accentKeyColor, sakha.fillPaint.getColor());
        view.setShift(TriState.ON);
        KeyView shift = Phone.key(service, "⇧");
        shift.draw(canvas);
        assertEquals(view.colors.shiftOnColor, shift.fillPaint.getColor());

        // A fresh view is built after switching to night, and its key colour must differ from the
        // day view's.
        RuntimeEnvironment.setQualifiers("+night");
        KeyboardView night = new KeyboardView(service, service);
        KeyView nightLetter = (KeyView) night.keyViews.get(6);
        nightLetter.draw(canvas);
        assertNotEquals(view.colors.keyColor, night.colors.keyColor);
        assertEquals(night.colors.keyColor, nightLetter.fillPaint.getColor());
    }

    @Test
    public void fieldKindSetsLayerEnterLabelAndAutocorrect() throws Exception {
        open();
        // Shift is locked first to show that starting input in a number field both switches to SYM
        // and drops the lock.
        service.keyboardView.setShift(TriState.LOCK);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        Phone.startInput(service, field);
        assertEquals(Layer.SYM, service.keyboardView.getLayer());
        assertNotEquals(TriState.LOCK, service.keyboardView.getShift());

        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        Phone.startInput(service, field);
        assertEquals(Layer.RU, service.keyboardView.getLayer());
        assertEquals("🔍", service.keyboardView.getEnterLabel());

        // A password field gets no autocorrect, so the typed 5 stays.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Phone.startInput(service, field);
        Phone.type(service, "хайда5ый");
        assertEquals("хайда5ый", text());
    }

    @Test
    public void lettersAreCorrectedWhileTyped() throws Exception {
        open();
        // Correction happens while typing: 5 becomes ҕ before the word ends.
        Phone.type(service, "хайда5ы");
        assertEquals("хайдаҕы", text());
        Phone.type(service, "й");
        assertEquals("хайдаҕый", text());

        restart("");
        Phone.type(service, "Хайда5ый");
        assertEquals("Хайдаҕый", text());

        // With the cursor between the two а, the inserted ц is left as typed, so typing inside a
        // word is not corrected.
        restart("саа");
        field.setSelection(2);
        Phone.type(service, "ц");
        assertEquals("саца", text());
    }

    @Test
    public void separatorKeepsOrMakesTheCorrection() throws Exception {
        open();
        // A space, sent as key code -7 by Phone.type, keeps the correction, and the session
        // records the typed original.
        Phone.type(service, "хайда5ый ");
        assertEquals("хайдаҕый ", text());
        assertEquals("хайда5ый", service.session.correction.original);
        // A Correction with a null original must still hash consistently.
        Correction noOriginal = new Correction(null, "хайдаҕый", " ");
        assertEquals(noOriginal.hashCode(), new Correction(null, "хайдаҕый", " ").hashCode());

        // A separator also corrects a word it did not see typed, here one put into the field
        // directly, and keeps its capital.
        restart("Улэн");
        Phone.type(service, "?");
        assertEquals("Үлэҥ?", text());
    }

    @Test
    public void backspaceDeletesRerendersUndoesAndLearns() throws Exception {
        open();
        restart("аб");
        // Key code -5 deletes one character.
        service.handleKeyCode(-5);
        Phone.idle(0);
        assertEquals("а", text());

        restart("");
        Phone.type(service, "хайда5ы");
        // Backspace during a live correction shows the typed form again minus its last character:
        // хайдаҕы becomes хайда5.
        service.handleKeyCode(-5);
        assertEquals("хайда5", text());

        // Backspace right after a separator undoes the correction and removes the space; after two
        // such undos the fold хайдагый is stored as rejected and the word is no longer corrected.
        for (int undo = 0; undo < 2; undo++) {
            restart("");
            Phone.type(service, "хайда5ый ");
            service.handleKeyCode(-5);
            assertEquals("хайда5ый", text());
        }
        assertEquals(Collections.singleton("хайдагый"), prefs().getStringSet("rejected_folds", null));
        restart("");
        Phone.type(service, "хайда5ый ");
        assertEquals("хайда5ый ", text());

        restart("абвгд");
        // Holding backspace for 500 ms deletes four characters.
        Phone.press(Phone.key(service, "⌫"), 500);
        assertEquals("а", text());
    }

    @Test
    public void enterWritesNewLineOrPerformsTheAction() throws Exception {
        open();
        Phone.type(service, "хайда5ый");
        // Key code -4 is enter; in a plain field it applies the pending correction and writes a
        // newline.
        service.handleKeyCode(-4);
        assertEquals("хайдаҕый\n", text());

        // A one-element array lets the lambda record the action id.
        int[] action = {0};
        field.setOnEditorActionListener((v, id, event) -> { action[0] = id; return true; });
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.setImeOptions(EditorInfo.IME_ACTION_GO);
        restart("");
        Phone.startInput(service, field);
        Phone.type(service, "хайда5ый");
        // With IME_ACTION_GO, enter performs the action instead of writing a newline, still
        // correcting the word.
        service.handleKeyCode(-4);
        assertEquals(EditorInfo.IME_ACTION_GO, action[0]);
        assertEquals("хайдаҕый", text());
    }

    @Test
    public void shiftGivesOneCapitalLocksAndUnlocks() throws Exception {
        open();
        // Shift starts ON at an empty field and drops to OFF after one letter.
        assertEquals(TriState.ON, service.keyboardView.getShift());
        Phone.press(Phone.key(service, "а"), 0);
        assertEquals(TriState.OFF, service.keyboardView.getShift());
        Phone.press(Phone.key(service, "⇧"), 0);
        Phone.press(Phone.key(service, "б"), 0);
        // From OFF, two presses reach LOCK.
        Phone.press(Phone.key(service, "⇧"), 0);
        Phone.press(Phone.key(service, "⇧"), 0);
        assertEquals(TriState.LOCK, service.keyboardView.getShift());
        Phone.press(Phone.key(service, "в"), 0);
        Phone.press(Phone.key(service, "г"), 0);
        // One press from LOCK returns to OFF, so д comes out lower case.
        Phone.press(Phone.key(service, "⇧"), 0);
        Phone.press(Phone.key(service, "д"), 0);
        assertEquals("АБВГд", text());
    }

    @Test
    public void layerKeysSwitchLanguageAndSymbols() throws Exception {
        open();
        Phone.press(Phone.key(service, "EN"), 0);
        assertEquals("q", ((KeyView) service.keyboardView.keyViews.get(0)).key.label);
        Phone.press(Phone.key(service, "?123"), 0);
        assertEquals(Layer.SYM, service.keyboardView.getLayer());
        // АБВ returns from symbols to the last letter layer, EN here, not to RU.
        Phone.press(Phone.key(service, "АБВ"), 0);
        assertEquals(Layer.EN, service.keyboardView.getLayer());
        Phone.press(Phone.key(service, "РУ"), 0);
        assertEquals(Layer.RU, service.keyboardView.getLayer());
    }

    @Test
    public void longPressCommitsTheAlternateOrShowsThePicker() throws Exception {
        open();
        // A 400 ms hold triggers the long press: г commits its alternate, capital while shift is
        // ON at the start of the field, and the release adds no г.
        Phone.press(Phone.key(service, "г"), 400);
        Phone.press(Phone.key(service, "г"), 400);
        assertEquals("Ҕҕ", text());
        int before = Phone.PickerShadow.pickerShown;
        // A long press on Сахалыы asks for the picker, which PickerShadow counts, and commits
        // nothing.
        Phone.press(Phone.key(service, "Сахалыы"), 400);
        assertEquals(before + 1, Phone.PickerShadow.pickerShown);
        assertEquals("Ҕҕ", text());
    }
}
