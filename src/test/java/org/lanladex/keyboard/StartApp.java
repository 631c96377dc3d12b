package org.lanladex.keyboard;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, in Robolectric in place of a phone: opens the setup screen, prints
 * it, then types the text given as -Dtext on its test field with the keyboard and prints the field.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        SetupActivity activity = Phone.launch().get();
        for (TextView view : Phone.views(activity.getWindow().getDecorView(), TextView.class)) {
            System.out.println((view.isEnabled() ? "" : "[недоступна] ") + view.getText());
        }
        SakhaKeyboardService service = Phone.keyboard(activity);
        Phone.type(service, System.getProperty("text", "Улэн хайда5ый?"));
        System.out.println("Поле: " + Phone.field(activity).getText());
    }
}
