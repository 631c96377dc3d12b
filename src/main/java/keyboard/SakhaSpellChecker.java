/*
 * Corrects one typed word using tables supplied by the caller: known words, a dictionary of
 * corrections, a variant map and suffix rules keyed by vowel class and ending. correctWord first
 * leaves known or ignored words alone, then tries a direct or е→о lookup, then rebuilds the word
 * as a dictionary stem plus a ruled ending, and last maps 5/6, ц, h and ь onto Sakha letters. Hits
 * keep the typed casing through Dictionary.matchCase, and the word itself comes back whenever a
 * step finds it already correct.
 */
package keyboard;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Pattern;

import text.StringsKt;

public final class SakhaSpellChecker {
    /**
     * Matches only lowercase а–я, so a stem source holding capitals, ё or Sakha letters is never
     * rebuilt by the suffix search.
     */
    public static final Pattern CYRILLIC_WORD = Pattern.compile("[а-я]+");
    public static final Pattern vowelDigraphs = Pattern.compile("уо|иэ|ыа");
    public static final Pattern digitsOnly = Pattern.compile("^\\d+$");
    public static final Pattern cyrillicLetter = Pattern.compile("[А-Яа-яЁё]");
    /**
     * Case-insensitive, so capitals match too. A hit (Sakha digraph or
     * letter, or initial дь/нь) keeps the suffix search at full strength and enables the fallback
     * mapping.
     */
    public static final Pattern sakhaMarkers = Pattern.compile("(ыа|иэ|уо|үө|аа|ээ|ии|оо|уу|ыы|ҕ|ҥ|һ|ө|ү|^дь|^нь)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    public static final Pattern digitFiveSix;
    public static final Pattern finalTsLower;
    public static final Pattern finalTsUpper;
    public static final Pattern softSignBetweenVowels;
    /**
     * Maps a lookalike-normalised word to its correction; prefixes are also looked up here as
     * stems during the suffix search.
     */
    public final HashMap dictionary;
    /**
     * Words accepted as typed when correctWord is not forced; checked in lowercase and with only
     * the first letter capital.
     */
    public final HashSet knownWords;
    /**
     * Keys are a vowel class (b, f, B, F or x), a bar and a typed ending; values are the ending
     * placed after the corrected stem.
     */
    public final HashMap suffixRules;
    public final HashMap variantMap;
    /**
     * Starts empty; volatile so a set assigned from another thread is seen by the next correctWord
     * call.
     */
    public volatile Set ignoreSet = Collections.emptySet();

    public SakhaSpellChecker(HashMap dictionary, HashSet knownWords, HashMap suffixRules, HashMap variantMap) {
        this.dictionary = dictionary;
        this.knownWords = knownWords;
        this.suffixRules = suffixRules;
        this.variantMap = variantMap;
    }

    static {
        // compiled at class load; the pattern itself is not kept
        Pattern.compile("[A-Za-zА-Яа-яЁёҔҕҤҥӨөҮүҺһ0-9]+");
        Pattern compile = Pattern.compile("(?<=[А-Яа-яЁёҔҕҤҥӨөҮүҺһ])[56]|[56](?=[А-Яа-яЁёҔҕҤҥӨөҮүҺһ])");
        digitFiveSix = compile;
        Pattern compile2 = Pattern.compile("ц(?=$|[^аэиоуыөүяеёюАЭИОУЫӨҮЯЕЁЮ])");
        finalTsLower = compile2;
        Pattern compile3 = Pattern.compile("Ц(?=$|[^аэиоуыөүяеёюАЭИОУЫӨҮЯЕЁЮ])");
        finalTsUpper = compile3;
        Pattern compile4 = Pattern.compile("(?<=[аэиоуыөүАЭИОУЫӨҮ])ь(?=[аэиоуыөүАЭИОУЫӨҮ])");
        softSignBetweenVowels = compile4;
    }

    /**
     * Returns the word unchanged when it is all digits, has no Cyrillic letter, or starts or ends
     * with a digit; forced only skips the known-word check.
     */
    public final String correctWord(String word, boolean forced) {
        if (!digitsOnly.matcher(word).matches() && cyrillicLetter.matcher(word).find()) {
            if (word.length() == 0) {
                throw new NoSuchElementException("Char sequence is empty.");
            }
            if (Character.isDigit(word.charAt(0))) {
                return word;
            }
            if (word.length() == 0) {
                throw new NoSuchElementException("Char sequence is empty.");
            }
            if (Character.isDigit(word.charAt(word.length() - 1))) {
                return word;
            }
            if (!forced) {
                HashSet hashSet = this.knownWords;
                if (!hashSet.isEmpty()) {
                    Locale locale = Locale.ROOT;
                    String lowerCase = word.toLowerCase(locale);
                    if (hashSet.contains(lowerCase)) {
                        return word;
                    }
                    // A capitalised word is also accepted in its first-letter-capital form, so
                    // МИЭХЭ is checked as миэхэ and then as Миэхэ.
                    if (Character.isUpperCase(word.charAt(0))) {
                        String substring = lowerCase.substring(0, 1);
                        String upperCase = substring.toUpperCase(locale);
                        String substring2 = lowerCase.substring(1);
                        if (hashSet.contains(upperCase.concat(substring2))) {
                            return word;
                        }
                    }
                }
            }
            String normalizeLookalikes = Dictionary.normalizeLookalikes(word);
            if (this.ignoreSet.contains(normalizeLookalikes)) {
                return word;
            }
            // Every е becomes о; null when there is no е, which also turns off both variant
            // lookups below.
            String oVariant = StringsKt.containsChar(normalizeLookalikes, 'е') ? normalizeLookalikes.replace('е', 'о') : null;
            String corrected = (String) this.dictionary.get(normalizeLookalikes);
            // First non-null wins: dictionary entry for the normalised word, then its variantMap
            // entry, then the dictionary entry for the о-form.
            if (corrected != null || (corrected = oVariant == null ? null : (String) this.variantMap.get(normalizeLookalikes)) != null || (corrected = oVariant == null ? null : (String) this.dictionary.get(oVariant)) != null) {
                String lowerCase2 = word.toLowerCase(Locale.ROOT);
                if (corrected.equals(lowerCase2)) {
                    return word;
                }
                return Dictionary.matchCase(word, corrected);
            }
            if (!this.suffixRules.isEmpty()) {
                // shortest stem tried by the suffix search; 0 turns the search off
                int i = 4;
                minStem:
                {
                    // Without forced or a sakhaMarkers hit, the minimum stays 4 only if a variantMap
                    // key is a proper prefix of 4 or more letters. Otherwise it is 5 when the
                    // о-form has уо, иэ or ыа, and the search is off in every other case.
                    if (!forced && !sakhaMarkers.matcher(word).find()) {
                        if (oVariant != null && !this.variantMap.isEmpty()) {
                            // Tries prefixes from one letter short down to four letters, so a
                            // 7-letter word tests lengths 6, 5 and 4.
                            for (int length = normalizeLookalikes.length() - 1; 3 < length; length--) {
                                String substring3 = normalizeLookalikes.substring(0, length);
                                if (this.variantMap.containsKey(substring3)) {
                                    break minStem;
                                }
                            }
                        }
                        if (oVariant != null && vowelDigraphs.matcher(oVariant).find()) {
                            i = 5;
                        } else {
                            i = 0;
                        }
                    }
                }
                String suffixed = null;
                search:
                if (i > 0) {
                    String stemSource = oVariant == null ? normalizeLookalikes : oVariant;
                    boolean hasVariant = oVariant != null;
                    // The length test keeps typed and rebuilt characters at the same index for the
                    // ҕ and ҥ restoring loop below.
                    if (stemSource.length() == word.length() && CYRILLIC_WORD.matcher(stemSource).matches()) {
                        // Walks stem lengths from one short of the whole word down to the minimum,
                        // checking variantMap before dictionary; a stem counts only if its
                        // correction is exactly as long as the prefix it replaces.
                        for (int length2 = stemSource.length() - 1; i <= length2; length2--) {
                            String stem = hasVariant ? (String) this.variantMap.get(normalizeLookalikes.substring(0, length2)) : null;
                            if (stem == null) {
                                String substring4 = stemSource.substring(0, length2);
                                stem = (String) this.dictionary.get(substring4);
                            }
                            if (stem == null || stem.length() != length2) {
                                continue;
                            }
                            // Lets the cut fall up to two letters before the stem end, trying
                            // length2-2, length2-1, then length2; both kept stem and ending need
                            // at least 2 letters. With a 7-letter word and length2 of 5 this tries
                            // endings of 4, 3 and 2 letters.
                            for (int i2 = 2; -1 < i2; i2--) {
                                int i3 = length2 - i2;
                                if (i3 < 2 || stemSource.length() - i3 < 2) {
                                    continue;
                                }
                                String substring5 = stem.substring(0, i3);
                                // class of the last vowel in the kept stem, "x" when it has none
                                String vowelClass = "x";
                                // Scanning backwards means the last vowel of the kept stem picks
                                // the class, so one typed ending can map to different endings
                                // depending on that vowel.
                                for (int length3 = substring5.length() - 1; -1 < length3; length3--) {
                                    char charAt = substring5.charAt(length3);
                                    if (charAt == 'а' || charAt == 'ы' || charAt == 'я') {
                                        vowelClass = "b";
                                        break;
                                    } else if (charAt == 'е' || charAt == 'и' || charAt == 'э') {
                                        vowelClass = "f";
                                        break;
                                    } else if (charAt == 'о' || charAt == 'у') {
                                        vowelClass = "B";
                                        break;
                                    } else if (charAt == 'ү' || charAt == 'ө') {
                                        vowelClass = "F";
                                        break;
                                    }
                                }
                                String substring6 = stemSource.substring(i3);
                                // For example, a kept stem whose last vowel is а with the typed
                                // ending лар looks up b|лар.
                                String suffix = (String) this.suffixRules.get(vowelClass + "|" + substring6);
                                if (suffix == null) {
                                    continue;
                                }
                                // The first rule that matches ends the whole search, so shorter
                                // stems and later cuts are never tried.
                                StringBuilder sb = new StringBuilder(substring5.concat(suffix));
                                int length4 = word.length();
                                for (int i4 = 0; i4 < length4; i4++) {
                                    char lowerCase3 = Character.toLowerCase(word.charAt(i4));
                                    // keep ҕ typed as 5/6 and ҥ typed as ц
                                    if ((lowerCase3 == '5' || lowerCase3 == '6') && sb.charAt(i4) == 'г') {
                                        sb.setCharAt(i4, 'ҕ');
                                    }
                                    if (lowerCase3 == 'ц' && sb.charAt(i4) == 'н') {
                                        sb.setCharAt(i4, 'ҥ');
                                    }
                                }
                                suffixed = sb.toString();
                                break search;
                            }
                        }
                    }
                }
                if (suffixed != null) {
                    String lowerCase4 = word.toLowerCase(Locale.ROOT);
                    if (suffixed.equals(lowerCase4)) {
                        return word;
                    }
                    return Dictionary.matchCase(word, suffixed);
                }
            }
            // map stand-in characters onto Sakha letters
            String replaceAll = digitFiveSix.matcher(word).replaceAll("ҕ");
            // Digits reach here only inside the word, since a leading or trailing digit returned
            // earlier; without a Sakha marker, the 5/6 mapping is the only change.
            if (sakhaMarkers.matcher(replaceAll).find()) {
                // Doubled цц is mapped before the single-ц rule so both letters change together;
                // afterwards ц at the end or before a non-vowel becomes ҥ, h becomes һ, and ь
                // between two vowels becomes һ.
                String doubledTs = StringsKt.replace(StringsKt.replace(replaceAll, "цц", "ҥҥ"), "ЦЦ", "ҤҤ");
                String replaceAll2 = finalTsLower.matcher(doubledTs).replaceAll("ҥ");
                String replaceAll3 = finalTsUpper.matcher(replaceAll2).replaceAll("Ҥ");
                String withH = StringsKt.replace(StringsKt.replace(replaceAll3, "h", "һ"), "H", "Һ");
                replaceAll = softSignBetweenVowels.matcher(withH).replaceAll("һ");
            }
            return replaceAll;
        }
        return word;
    }
}
