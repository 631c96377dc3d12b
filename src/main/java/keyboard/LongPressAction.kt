/*
 * Runs when a key is held: it marks the key view as long-pressed and gives haptic feedback. It
 * then either opens the system input method picker or commits the key's long text.
 */
package keyboard

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.inputmethod.InputMethodManager

/** Insert long press text or switch keyboard on long press */
class LongPressAction(val keyView: KeyView, val keyboard: KeyboardView) : Runnable {
    override fun run() {
        keyView.longPressed = true
        keyView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        val key = keyView.key
        when (key.code) {
            // keyboard switch key
            -7 ->
                (keyboard.service.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
            else -> {
                val longText = key.longText
                if (longText != null)
                    // Any shift state other than OFF uppercases the whole long text before
                    // committing it.
                    keyboard.service.commitText(if (keyboard.shift == TriState.OFF) longText else longText.uppercase())
            }
        }
    }
}
