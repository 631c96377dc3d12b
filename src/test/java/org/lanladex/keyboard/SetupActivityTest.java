/*
 * Robolectric tests of the setup screen. Its status text and step buttons follow whether the
 * keyboard is enabled and selected, and the step buttons open input-method settings or the picker.
 * The autocorrect switch is saved to preferences and read by the keyboard, and reset clears
 * rejected words. Enabled state is set through the shadow InputMethodManager, and selection
 * through the secure default-input-method setting.
 */
package org.lanladex.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import java.util.Collections;
import java.util.HashSet;

import keyboard.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.PickerShadow.class)
public class SetupActivityTest {

    /**
     * Registers this app's service as the only enabled input method; the activity sees this only
     * when it next checks, here on resume.
     */
    private static void enableKeyboard(SetupActivity activity) {
        InputMethodInfo info = new InputMethodInfo(activity.getPackageName(),
                SakhaKeyboardService.class.getName(), "Сахалыы", SetupActivity.class.getName());
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(manager).setEnabledInputMethodInfoList(Collections.singletonList(info));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("sakha_keyboard", Context.MODE_PRIVATE);
    }

    @Test
    public void statusFollowsTheThreeStepsOnResumeAndFocus() {
        ActivityController<SetupActivity> controller = Phone.launch();
        SetupActivity activity = controller.get();
        // Before enabling, step 1 is the only usable button.
        assertTrue(activity.statusView.getText().toString().startsWith("Сначала шаг 1"));
        assertTrue(activity.step1Button.isEnabled());
        assertFalse(activity.step2Button.isEnabled());

        enableKeyboard(activity);
        // Pausing and resuming makes the activity read the enabled list again.
        controller.pause().resume();
        assertTrue(activity.statusView.getText().toString().startsWith("Шаг 1 сделан"));
        assertFalse(activity.step1Button.isEnabled());
        assertTrue(activity.step2Button.isEnabled());

        // The setting takes the package plus the service's short class name, and a focus change
        // alone is enough for the status to report both steps done.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                activity.getPackageName() + "/.SakhaKeyboardService");
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals("✓ Клавиатура включена и выбрана", activity.statusView.getText().toString());
    }

    @Test
    public void step1OpensInputMethodSettings() {
        SetupActivity activity = Phone.launch().get();
        activity.step1Button.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void step2ShowsInputMethodPicker() {
        SetupActivity activity = Phone.launch().get();
        // The counter is static and shared across tests, so only the increase is checked.
        int before = Phone.PickerShadow.pickerShown;
        activity.step2Button.performClick();
        assertEquals(before + 1, Phone.PickerShadow.pickerShown);
    }

    @Test
    public void autocorrectSwitchIsStoredAndReadByTheNextField() throws Exception {
        SetupActivity activity = Phone.launch().get();
        Switch toggle = Phone.views(activity.getWindow().getDecorView(), Switch.class).get(0);
        // Autocorrect is on by default; one click turns it off and stores false.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(prefs(activity).getBoolean("autocorrect", true));

        // A keyboard started afterwards reads the stored flag, so the typed 5 stays.
        SakhaKeyboardService service = Phone.keyboard(activity);
        Phone.type(service, "хайда5ый");
        assertEquals("хайда5ый", Phone.field(activity).getText().toString());
    }

    @Test
    public void resetForgetsRejectedWords() throws Exception {
        SetupActivity activity = Phone.launch().get();
        SakhaKeyboardService service = Phone.keyboard(activity);
        prefs(activity).edit().putStringSet("rejected_folds", Collections.singleton("хайдагый")).apply();
        Dictionary.dictionary.ignoreSet = new HashSet<>(Collections.singleton("хайдагый"));

        // The buttons are step 1, step 2, the switch (a Button too), then reset.
        Button reset = Phone.views(activity.getWindow().getDecorView(), Button.class).get(3);
        // Reset removes the preference key and shows a toast, and the word is corrected again
        // afterwards, so the checker's ignoreSet is emptied too.
        reset.performClick();
        assertFalse(prefs(activity).contains("rejected_folds"));
        assertEquals("Готово", ShadowToast.getTextOfLatestToast());

        Phone.type(service, "хайда5ый");
        EditText field = Phone.field(activity);
        assertEquals("хайдаҕый", field.getText().toString());
    }
}
