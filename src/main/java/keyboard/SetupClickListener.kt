/*
 * Handles clicks on the setup screen's buttons, choosing the work by the integer it was given. 0
 * opens the system input method settings and 1 shows the input method picker. Any other value
 * clears the rejected-replacement list, both the stored copy and the loaded dictionary's copy,
 * then shows a short toast.
 */
package keyboard

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import org.lanladex.keyboard.SetupActivity

class SetupClickListener(private val activity: SetupActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> activity.startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
            1 -> (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
            else -> {
                // Сброс отклонённых замен.
                val ctx = activity.applicationContext
                ctx.getSharedPreferences("sakha_keyboard", Context.MODE_PRIVATE)
                    .edit().remove("rejected_folds").apply()
                // Also clear the in-memory set of the loaded dictionary, if any.
                Dictionary.dictionary?.ignoreSet = emptySet<String>()
                Toast.makeText(activity, "Готово", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
