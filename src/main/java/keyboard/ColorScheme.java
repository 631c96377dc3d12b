/*
 * Holds one palette's eight ARGB colour ints as immutable fields set once by the constructor.
 * Nothing here picks between day and night or applies a colour.
 */
package keyboard;

/**
 * The ARGB colours of one palette, day or night.
 */
public final class ColorScheme {
    public final int background;
    public final int keyColor;
    public final int specialKeyColor;
    public final int pressedKeyColor;
    /**
     * Fill of the Sakha letter keys such as ҕ, as KeyboardTest checks.
     */
    public final int accentKeyColor;
    public final int labelColor;
    public final int hintColor;
    /**
     * Fill of the shift key while shift is ON.
     */
    public final int shiftOnColor;

    public ColorScheme(int background, int keyColor, int specialKeyColor, int pressedKeyColor, int accentKeyColor, int labelColor, int hintColor, int shiftOnColor) {
        this.background = background;
        this.keyColor = keyColor;
        this.specialKeyColor = specialKeyColor;
        this.pressedKeyColor = pressedKeyColor;
        this.accentKeyColor = accentKeyColor;
        this.labelColor = labelColor;
        this.hintColor = hintColor;
        this.shiftOnColor = shiftOnColor;
    }
}
