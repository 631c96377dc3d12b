/*
 * Holds the shared spell checker together with text helpers used around it: copying case from a
 * typed word to its replacement, folding lookalike characters, a letter test and tab-separated
 * parsing. load starts at most one background loader at a time. The loader publishes the finished
 * checker into the volatile dictionary field and clears loading under the lock on INSTANCE.
 * Readers such as InputSession treat a null dictionary as not loaded yet.
 */
package keyboard;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.lines.base.Sequence;
import text.StringsKt;

public final class Dictionary {
    public static final Dictionary INSTANCE = new Dictionary();

    /**
     * Copies the case pattern of str onto part. A str longer than one char that is all upper case
     * and has cased letters makes part all upper case; otherwise a first char that changes when
     * lowercased capitalizes only part's first char. For example ("ABC", "xyz") gives "XYZ",
     * ("Abc", "xyz") gives "Xyz", and ("12", "xyz") stays "xyz". part must be non-empty on the
     * capitalizing path, or substring throws.
     */
    public static final String matchCase(String str, String part) {
        if (str.length() > 1) {
            Locale locale = Locale.ROOT;
            String raw_uppercase = str.toUpperCase(locale);
            if (str.equals(raw_uppercase)) {
                String raw_lowercase = str.toLowerCase(locale);
                if (!str.equals(raw_lowercase)) {
                    String raw_uppercase2 = part.toUpperCase(locale);
                    return raw_uppercase2;
                }
            }
        }
        if (str.length() > 0) {
            String substring = str.substring(0, 1);
            Locale locale2 = Locale.ROOT;
            String firstLower = substring.toLowerCase(locale2);
            if (!substring.equals(firstLower)) {
                return part.substring(0, 1).toUpperCase(locale2).concat(part.substring(1));
            }
        }
        return part;
    }

    /**
     * Lowercases with Locale.ROOT, then swaps each char from a fixed set for a replacement char
     * and copies all others, so the result keeps the lowercased length. For example '5' and '6'
     * both become char 1075 and 'h' becomes char 1093; an input 'H' maps too, because it is
     * lowercased first.
     */
    public static String normalizeLookalikes(String str) {
        String raw_lowercase = str.toLowerCase(Locale.ROOT);
        StringBuilder builder = new StringBuilder(raw_lowercase.length());
        int n = raw_lowercase.length();
        int i = 0;
        while (i < n) {
            char lookalike_ch = raw_lowercase.charAt(i);
            char c = lookalike_ch;
            if (lookalike_ch != '5' && lookalike_ch != '6') {
                if (lookalike_ch != 'h') {
                    if (lookalike_ch != 1094) {
                        if (lookalike_ch == 1100) {
                            c = 1093;
                        } else if (lookalike_ch == 1105) {
                            c = 1077;
                        } else if (lookalike_ch == 1173) {
                            c = 1075;
                        } else if (lookalike_ch != 1189) {
                            if (lookalike_ch != 1199) {
                                if (lookalike_ch != 1211) {
                                    if (lookalike_ch == 1257) {
                                        c = 1086;
                                    }
                                } else {
                                    c = 1093;
                                }
                            } else {
                                c = 1091;
                            }
                        } else {
                            c = 1085;
                        }
                    } else {
                        c = 1085;
                    }
                } else {
                    c = 1093;
                }
            } else {
                c = 1075;
            }
            builder.append(c);
            i++;
        }
        return builder.toString();
    }

    // Latin letters, digits, the basic Cyrillic block, Ё/ё and the extra Sakha letters.
    public static boolean isRussianLetter(char c) {
        return ('A' <= c && c < '[') || (('a' <= c && c < '{') || (('0' <= c && c < ':') || (('\u0410' <= c && c < '\u0450') || c == '\u0401' || c == '\u0451' || StringsKt.containsChar("\u0494\u0495\u04a4\u04a5\u04e8\u04e9\u04ae\u04af\u04ba\u04bb", c))));
    }

    /**
     * Lines without a tab, or whose first tab is at index 0, are skipped. The key is everything
     * before the first tab, untrimmed, and the value is the trimmed rest, so "ab\t x " gives key
     * "ab" and value "x". A later line with the same key overwrites the earlier one.
     */
    public static HashMap parseTsvMap(Sequence seq) {
        HashMap map = new HashMap();
        Iterator iterator = seq.iterator();
        while (iterator.hasNext()) {
            String line = (String) iterator.next();
            int sep = StringsKt.indexOfChar(line, '\t', false, 6);
            if (sep > 0) {
                String key = line.substring(0, sep);
                String value = line.substring(sep + 1);
                map.put(key, StringsKt.trim(value).toString());
            }
        }
        return map;
    }

    public void load(ContextWrapper contextWrapper) {
        Context appContext = contextWrapper.getApplicationContext();
        synchronized (this) {
            // The check and the set share one lock, so concurrent calls start only one loader.
            // After a failed load, dictionary stays null and loading is cleared, so a later call
            // starts a new loader.
            if (Dictionary.dictionary != null || Dictionary.loading) {
                return;
            }
            Dictionary.loading = true;
        }
        Thread thread = new Thread(new DictionaryLoader(appContext));
        thread.setName("sakha-dictionary");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

    public static volatile SakhaSpellChecker dictionary;
    public static boolean loading;
}
