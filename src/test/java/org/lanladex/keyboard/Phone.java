package org.lanladex.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import keyboard.Dictionary;
import keyboard.KeyView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/** The phone for the tests and the start command: the app as its manifest joins it. */
final class Phone {
    /** Counts the requests for the input method picker, which Robolectric does not record. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        static int pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown++;
        }
    }

    /** Opens the launcher activity that the manifest names, resumed and focused. */
    static ActivityController<SetupActivity> launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        return controller;
    }

    /** The views of one type on the screen, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static EditText field(SetupActivity activity) {
        return views(activity.getWindow().getDecorView(), EditText.class).get(0);
    }

    /** Starts the keyboard, shows its view in a window and waits for the dictionary. */
    static SakhaKeyboardService keyboard(SetupActivity activity) throws InterruptedException {
        SakhaKeyboardService service = Robolectric.buildService(SakhaKeyboardService.class).create().get();
        activity.getWindowManager().addView(service.onCreateInputView(), new WindowManager.LayoutParams());
        startInput(service, field(activity));
        waitForDictionary();
        idle(0);
        return service;
    }

    /** Waits up to 10 s for the loader thread to publish the checker. */
    static void waitForDictionary() throws InterruptedException {
        for (int i = 0; i < 1000 && Dictionary.dictionary == null; i++) Thread.sleep(10);
    }

    /** Connects the keyboard to a field, as the system does when the field takes focus. */
    static void startInput(SakhaKeyboardService service, EditText field) {
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        ((InputMethodService.InputMethodImpl) service.onCreateInputMethodInterface())
                .startInput(field.onCreateInputConnection(info), info);
        service.onStartInputView(info, false);
    }

    /** Types as the keys do: letters and signs are committed, a space is the space bar's code. */
    static void type(SakhaKeyboardService service, String text) {
        for (char c : text.toCharArray()) {
            if (c == ' ') service.handleKeyCode(-7);
            else service.commitText(String.valueOf(c));
        }
        idle(0);
    }

    static KeyView key(SakhaKeyboardService service, String label) {
        for (Object view : service.keyboardView.keyViews) {
            if (((KeyView) view).key.label.equals(label)) return (KeyView) view;
        }
        throw new AssertionError("no key " + label);
    }

    /** Touches a key and lifts the finger after holdMillis. */
    static void press(KeyView key, long holdMillis) {
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(holdMillis);
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
