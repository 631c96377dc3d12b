/*
 * Builds the setup screen entirely in code as one vertical column inside a ScrollView. The column
 * holds labels, two step buttons, a test text field, an autocorrect switch and a reset button.
 * onCreate loads the dictionary and builds the views. refreshStatus then reads the system input
 * method state on every resume and every focus gain, updating the status line and which step
 * button is enabled. Clicks go to SetupClickListener and AutocorrectToggleListener, which share
 * the "sakha_keyboard" preferences file with this screen.
 */
package org.lanladex.keyboard

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView

import keyboard.AutocorrectToggleListener
import keyboard.Dictionary
import keyboard.SetupClickListener

class SetupActivity : Activity() {
    lateinit var statusView: TextView
    lateinit var step1Button: Button
    lateinit var step2Button: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Dictionary.INSTANCE.load(this)
        val density = resources.displayMetrics.density
        // Converts dp to pixels and truncates, e.g. dp(20) at density 2.75 gives 55.
        fun dp(value: Int) = (value * density).toInt()

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(20), dp(20), dp(20))
        }
        root.addView(label("Сахалыы клавиатура", 24f, true))
        root.addView(label("Печатайте по-русски, как привыкли: 5 или г, ц или н, ь или h, о, у. Слово исправляется на ҕ, ҥ, һ, ө, ү прямо во время набора. Не понравилась замена, поставьте пробел и сразу нажмите ⌫, слово вернётся как было.", 16f))

        // Starts empty because refreshStatus fills it later, which is why it and the step buttons
        // are fields rather than locals.
        statusView = label("", 16f, true)
        root.addView(statusView)

        step1Button = Button(this).apply {
            text = "1. Включить клавиатуру в настройках"
            setOnClickListener(SetupClickListener(this@SetupActivity, 0))
        }
        root.addView(step1Button)

        step2Button = Button(this).apply {
            text = "2. Выбрать «Сахалыы» для набора"
            setOnClickListener(SetupClickListener(this@SetupActivity, 1))
        }
        root.addView(step2Button)

        root.addView(label("Проверка", 18f, true))
        val input = EditText(this).apply {
            setHint("Наберите: Улэн хайда5ый?")
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            minLines = 3
            gravity = Gravity.TOP or Gravity.START
        }
        root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        root.addView(Switch(this).apply {
            text = "Автозамена якутских букв"
            textSize = 16f
            // Defaults to true, so autocorrect shows as on until the switch is first turned off.
            isChecked = applicationContext.getSharedPreferences("sakha_keyboard", Context.MODE_PRIVATE).getBoolean("autocorrect", true)
            setOnCheckedChangeListener(AutocorrectToggleListener(this@SetupActivity))
            setPadding(0, dp(12), 0, dp(12))
        })

        root.addView(Button(this).apply {
            text = "Снова исправлять отменённые слова"
            setOnClickListener(SetupClickListener(this@SetupActivity, 2))
        })
        root.addView(label("Если замену одного и того же слова отменить дважды, клавиатура запомнит это слово и больше его не трогает. Длинное нажатие: г → ҕ, н → ҥ, о → ө, у → ү, х → һ, е → ё. Длинное нажатие на пробел: сменить клавиатуру.", 14f))
        root.addView(label("Клавиатура работает без интернета: словарь лежит в телефоне, набранный текст никуда не отправляется. Словарь собран из якутской Википедии (CC BY-SA 4.0), ответов бота @example_bot и учебника. keyboard.example", 13f))

        setContentView(ScrollView(this).apply { addView(root) })
    }

    override fun onResume() {
        super.onResume()
        refreshStatus()
    }

    /**
     * Also refreshes on focus gain, since closing the input method picker dialog may not call
     * onResume.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) refreshStatus()
    }

    fun refreshStatus() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Installed means any input method from this app's package is enabled in system settings.
        val installed = manager.enabledInputMethodList.any { it.packageName == packageName }
        // A missing setting becomes an empty string, so active is false.
        val defaultInput = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
            ?: ""
        // The trailing slash keeps a package whose name only begins with this one from matching.
        val active = defaultInput.startsWith("$packageName/")
        // Active is tested first because installed is also true whenever this keyboard is
        // selected.
        statusView.text = when {
            active -> "✓ Клавиатура включена и выбрана"
            installed -> "Шаг 1 сделан. Теперь шаг 2: выберите «Сахалыы»"
            else -> "Сначала шаг 1: включите «Сахалыы» в списке клавиатур"
        }
        // Step 2 becomes clickable only after step 1, and stays enabled even once the keyboard is
        // selected.
        step1Button.isEnabled = !installed
        step2Button.isEnabled = installed
    }

    private fun label(text: String, size: Float, strong: Boolean = false) = TextView(this).apply {
        this.text = text
        textSize = size
        if (strong) setTypeface(typeface, android.graphics.Typeface.BOLD)
        // Six dp of padding is computed here because the dp helper is local to onCreate.
        val vertical = (6 * resources.displayMetrics.density).toInt()
        setPadding(0, vertical, 0, vertical)
    }
}
