/*
 * Draws one key and turns touches on it into input for the keyboard's service. onDraw reads the
 * shift state, enter label and colors from the owning KeyboardView on every draw, so the view only
 * needs invalidate() when they change. onTouchEvent sets the pressed flag on down and schedules
 * the long-press or repeat runnable on the view's handler. On release it either commits the key's
 * text or passes its code to the service, and both runnables are removed on up and on cancel.
 */
package keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import org.lanladex.keyboard.SakhaKeyboardService;

public final class KeyView extends View {
    public final boolean accent;
    public boolean pressed;
    public boolean longPressed;
    public final Key key;
    public final boolean special;
    public final KeyboardView keyboard;
    public final RectF keyRect;
    public final Paint fillPaint;
    public final Paint labelPaint;
    public final Paint hintPaint;
    public final LongPressAction longPressAction;
    public final KeyRepeater repeatAction;

    public KeyView(KeyboardView keyboardView, Context context, Key key, boolean accent) {
        super(context);
        this.keyboard = keyboardView;
        this.key = key;
        this.accent = accent;
        this.keyRect = new RectF();
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint = paint;
        Paint hint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hint.setTextAlign(Paint.Align.RIGHT);
        this.hintPaint = hint;
        int code = key.code;
        // Code 0 (the character keys) and code -7 (the wide bottom-row key) count as ordinary
        // keys; every other code gets the special key color.
        this.special = (code == 0 || code == -7) ? false : true;
        this.longPressAction = new LongPressAction(this, keyboardView);
        this.repeatAction = new KeyRepeater(this, keyboardView);
    }

    public final Key getKey() {
        return this.key;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float textSizeDp;

        KeyboardView keyboard = this.keyboard;
        float inset = 3 * keyboard.density;
        RectF rect = this.keyRect;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        Paint fill = this.fillPaint;
        boolean pressed = this.pressed;
        TriState off = TriState.OFF;

        Key key = this.key;
        // Precedence is the pressed color first, then the shift-on color for the code -1 key while
        // shift is not OFF, then the accent, special and plain key colors.
        fill.setColor(pressed ? this.keyboard.getColors().pressedKeyColor : (key.code != -1 || this.keyboard.getShift() == off) ? this.accent ? this.keyboard.getColors().accentKeyColor : this.special ? this.keyboard.getColors().specialKeyColor : this.keyboard.getColors().keyColor : this.keyboard.getColors().shiftOnColor);
        float radius = 6 * this.keyboard.density;
        canvas.drawRoundRect(rect, radius, radius, fill);

        String keyLabel = key.label;
        String label = keyLabel;

        int code = key.code;
        if (code == -4) {
            label = this.keyboard.getEnterLabel();
        } else if (code == -1) {
            label = this.keyboard.getShift() == TriState.LOCK ? "\u21EA" : "\u21E7";
        } else if (key.text != null && this.keyboard.getShift() != off) {
            Locale locale = Locale.ROOT;
            String upperCase = keyLabel.toUpperCase(locale);
            label = upperCase;
        }

        // Single characters and the enter key get the large size; the space bar and longer labels the small one.
        if (code != -7 && (label.length() <= 1 || code == -4)) {
            textSizeDp = this.accent ? 24.0f : 21.0f;
        } else {
            textSizeDp = 15.0f;
        }
        float textSize = textSizeDp * this.keyboard.density;

        Paint text = this.labelPaint;
        text.setTextSize(textSize);
        // White for the shift glyph while shift is on.
        text.setColor(code != -1 || this.keyboard.getShift() == off ? this.keyboard.getColors().labelColor : Color.WHITE);
        if (code == -7) {
            text.setColor(this.keyboard.getColors().hintColor);
        }

        // ascent() is negative and descent() is positive, so subtracting their mean moves the
        // baseline down far enough to center the glyphs vertically in the rect.
        float textCentering = rect.centerY() - ((text.ascent() + text.descent()) / 2);
        canvas.drawText(label, rect.centerX(), textCentering, text);
        String longText = key.longText;
        // Only code 0 keys with an alternate show it, as a small hint in the top-right corner; the
        // comma and period keys of the letter layouts' bottom row qualify too.
        if (longText == null || code != 0) {
            return;
        }
        Paint hint = this.hintPaint;
        hint.setTextSize(10.0f * this.keyboard.density);
        hint.setColor(this.keyboard.getColors().hintColor);
        canvas.drawText(longText, rect.right - (4 * this.keyboard.density), (12 * this.keyboard.density) + rect.top, hint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        KeyboardView keyboardView = this.keyboard;
        KeyRepeater repeatAction = this.repeatAction;
        LongPressAction longPressAction = this.longPressAction;
        Key key = this.key;
        // Moves and other actions change nothing but are still consumed.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    getHandler().removeCallbacks(longPressAction);
                    getHandler().removeCallbacks(repeatAction);
                    this.pressed = false;
                    invalidate();
                }
            } else {
                getHandler().removeCallbacks(longPressAction);
                getHandler().removeCallbacks(repeatAction);
                // A release commits only if the key is still marked pressed and no long press was
                // flagged. Code -5 is left out because it already fired on down.
                boolean commit = this.pressed && !this.longPressed && key.code != -5;
                this.pressed = false;
                invalidate();
                if (commit) {
                    if (key.text != null) {
                        SakhaKeyboardService service = keyboardView.service;
                        TriState shift = keyboardView.getShift();
                        String text = key.text;
                        if (shift != TriState.OFF) {
                            Locale locale = Locale.ROOT;
                            String upperCase = text.toUpperCase(locale);
                            text = upperCase;
                        }
                        service.commitText(text);
                    } else {
                        // Keys without text, including the code -7 key and every modifier, reach
                        // the service by their code.
                        keyboardView.service.handleKeyCode(key.code);
                    }
                }
            }
        } else {
            this.pressed = true;
            this.longPressed = false;
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            int code = key.code;
            if (code == -5) {
                // Code -5 fires at once on down. After 400 ms the repeater takes over and fires
                // every 50 ms until an up or cancel removes it.
                keyboardView.service.handleKeyCode(-5);
                getHandler().postDelayed(repeatAction, 400L);
            } else if (key.longText != null || code == -7) {
                // The code -7 key gets a long-press timer even though it has no alternate text.
                getHandler().postDelayed(longPressAction, 380L);
            }
            invalidate();
        }
        // Returning true for every action keeps the whole gesture delivered to this view.
        return true;
    }
}
