package keyboard;

/**
 * Each value selects one key layout in KeyLayouts.layoutFor.
 */
public enum Layer {
    RU,   // Russian (Sakha) letters
    EN,   // English letters
    SYM   // digits + symbols
}
