package keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import org.lanladex.keyboard.SetupActivity;

/**
 * Listener for the autocorrect switch; stores the new state through the application context.
 */
public final class AutocorrectToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SetupActivity activity;

    public AutocorrectToggleListener(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = this.activity;
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("sakha_keyboard", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("autocorrect", isChecked).apply();
    }
}
