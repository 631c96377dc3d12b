/*
 * Each run sends code -5 to the service and then re-posts itself 50 ms later, so it keeps
 * repeating until the view removes it from its handler.
 */
package keyboard;

public final class KeyRepeater implements Runnable {
    public final KeyboardView keyboard;
    public final KeyView keyView;

    public KeyRepeater(KeyView keyView, KeyboardView keyboardView) {
        this.keyboard = keyboardView;
        this.keyView = keyView;
    }

    @Override
    public final void run() {
        this.keyboard.service.handleKeyCode(-5);
        this.keyView.getHandler().postDelayed(this, 50L);
    }
}
