/*
 * Builds the key rows of the three layers once, in static initializers, as lists of Key objects
 * that every caller shares. Letter rows come from row(), which turns each character of a string
 * into a plain key and looks up its long-press alternate; spacers, modifier keys and the bottom
 * row are placed around them. layoutFor maps a Layer to its prebuilt list, which KeyboardView
 * reads to lay out one horizontal row per inner list.
 */
package keyboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

/**
 * Key rows for each layer.
 */
public final class KeyLayouts {

    /**
     * Each character becomes a key whose label and committed text are that character, with code 0
     * and weight 1. Its long-press text is the map's entry, or null when the map has none.
     * Example: "ке" with ruWithExtraTop() gives к with no alternate and е with ё.
     */
    public static ArrayList<Key> row(String base, Map<Character, String> accentMap) {
        ArrayList<Key> list = new ArrayList<>(base.length());
        for (int i = 0; i < base.length(); i++) {
            char c = base.charAt(i);
            list.add(new Key(String.valueOf(c), String.valueOf(c), 0, accentMap.get(c), 1f, false));
        }
        return list;
    }

    /**
     * A half-width blank that KeyboardView turns into an empty view, so a pair of spacers indents
     * a row by one key width in total.
     */
    public static Key spacer() { return new Key("", null, 0, null, 0.5f, true); }

    // Long-press alternates for Cyrillic keys.
    private static Map<Character, String> ruWithExtraTop() {
        // Builds a fresh map on each call; 'ь' and 'ъ' map to each other, so either letter reaches
        // the other by long press.
        Map<Character, String> m = new LinkedHashMap<>();
        m.put('е', "ё");
        m.put('ь', "ъ");
        m.put('ъ', "ь");
        m.put('г', "ҕ");
        m.put('н', "ҥ");
        m.put('о', "ө");
        m.put('у', "ү");
        m.put('х', "һ");
        return m;
    }

    public static final List<List<Key>> ruLayout;
    static {
        // Top row of Sakha letters, then the standard rows.
        ArrayList<Key> top1 = new ArrayList<>();
        // Row 0 of this layout is the only row that KeyboardView paints with the accent color.
        top1.addAll(row("ҕҥөһү", Collections.<Character, String>emptyMap()));
        ArrayList<Key> top2 = row("йцукенгшщзхъ", ruWithExtraTop());
        ArrayList<Key> top3 = new ArrayList<>(Collections.singletonList(spacer()));
        // Weights add up to twelve in this row, 0.5 + 11 + 0.5, matching the twelve letters of the
        // row above so the key widths line up; the next row gives 1.5 + 9 + 1.5.
        top3.addAll(row("фывапролджэ", ruWithExtraTop()));
        top3.add(spacer());
        ArrayList<Key> top4 = new ArrayList<>(Collections.singletonList(new Key("\u21E7", null, -1, null, 1.5f, false)));
        top4.addAll(row("ячсмитьбю", ruWithExtraTop()));
        top4.add(new Key("\u232B", null, -5, null, 1.5f, false));

        List<Key> bottom = bottomRow("EN");

        ruLayout = Arrays.asList(top1, top2, top3, top4, bottom);
    }

    public static final List<List<Key>> enLayout;
    static {

        ArrayList<Key> top2 = row("qwertyuiop", Collections.<Character, String>emptyMap());
        ArrayList<Key> top3 = new ArrayList<>(Collections.singletonList(spacer()));
        top3.addAll(row("asdfghjkl", Collections.<Character, String>emptyMap()));
        top3.add(spacer());
        ArrayList<Key> top4 = new ArrayList<>(Collections.singletonList(new Key("\u21E7", null, -1, null, 1.5f, false)));
        top4.addAll(row("zxcvbnm", Collections.<Character, String>emptyMap()));
        top4.add(new Key("\u232B", null, -5, null, 1.5f, false));

        // Same bottom row, but the space bar reads "English".
        List<Key> bottom = new ArrayList<>();
        // The replacement goes into a new local list, so the Russian bottom row is left untouched.
        // The swapped key keeps every field except its label.
        for (Key key : bottomRow("РУ")) {
            if (key.code == -7) {
                key = new Key("English", key.text, key.code, key.longText, key.weight, key.spacer);
            }
            bottom.add(key);
        }

        enLayout = Arrays.asList(top2, top3, top4, bottom);
    }


    /**
     * Builds new Key objects in a fixed-size list on each call. The label argument is shown on the
     * code -3 key: "EN" in the Russian layout and "РУ" in the English one.
     */
    public static List<Key> bottomRow(String label) {
        return Arrays.asList(
                new Key("?123", null, -2, null, 1.5f, false),
                new Key(label, null, -3, null, 1f, false),
                new Key(",", ",", 0, "-", 1f, false),
                new Key("Сахалыы", null, -7, null, 5f, false),
                new Key(".", ".", 0, "?", 1f, false),
                new Key("\u23CE", null, -4, null, 1.5f, false)
        );
    }

    public static final List<List<Key>> symbolsLayout;
    static {
        ArrayList<Key> r1 = row("1234567890", Collections.<Character, String>emptyMap());
        ArrayList<Key> r2 = row("@#₽_&-+()/", Collections.<Character, String>emptyMap());
        ArrayList<Key> r3 = row("*\"':;!?%", Collections.<Character, String>emptyMap());
        // At weight 2 this key fills the row to ten units, the same total as the two rows above.
        r3.add(new Key("\u232B", null, -5, null, 2f, false));
        ArrayList<Key> r4 = new ArrayList<>();
        r4.add(new Key("АБВ", null, -6, null, 1.5f, false));
        r4.add(new Key("=", "=", 0, null, 1f, false));
        r4.add(new Key(",", ",", 0, null, 1f, false));
        r4.add(new Key("\u2423", null, -7, null, 4f, false));
        r4.add(new Key(".", ".", 0, null, 1f, false));
        r4.add(new Key("\u00AB", "\u00AB", 0, "\u00BB", 1f, false));
        r4.add(new Key("\u23CE", null, -4, null, 1.5f, false));
        symbolsLayout = Arrays.asList(r1, r2, r3, r4);
    }

    /** Returns the layout for the given layer. */
    public static List<List<Key>> layoutFor(Layer layer) {
        switch (layer) {
            case RU: return ruLayout;
            case EN: return enLayout;
            case SYM: return symbolsLayout;
        }
        // Reached only if the switch matches no case; a null layer throws NullPointerException at
        // the switch instead.
        throw new NoWhenBranchMatchedException();
    }


}
