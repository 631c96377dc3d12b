/*
 * Builds new ArrayLists sized exactly for the result and copies element references in order,
 * leaving the inputs unchanged; appendItem puts one Key last, and concatLists puts a before b.
 */
package app.text;

import keyboard.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility helpers for Key list transformations.
 */
public abstract class ListUtils extends ListHelpers {
    public static ArrayList appendItem(ArrayList list, Key item) {
        ArrayList result = new ArrayList(list.size() + 1);
        result.addAll(list);
        result.add(item);
        return result;
    }

    public static ArrayList concatLists(List a, ArrayList b) {
        ArrayList result = new ArrayList(a.size() + b.size());
        result.addAll(a);
        result.addAll(b);
        return result;
    }
}
