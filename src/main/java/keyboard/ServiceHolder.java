/*
 * Keeps the keyboard service passed in at construction for later use.
 */
package keyboard;

import org.lanladex.keyboard.SakhaKeyboardService;

public final class ServiceHolder {
    public final SakhaKeyboardService service;

    public ServiceHolder(SakhaKeyboardService sakhaKeyboardService) {
        this.service = sakhaKeyboardService;
    }
}
