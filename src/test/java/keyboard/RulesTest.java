/*
 * Unit tests that pin SakhaSpellChecker.correctWord against a small hand-built dictionary. They
 * also cover the Dictionary, TextUtils and StringsKt helpers and the line chain used for stop
 * words. Each test compares the exact returned string, so case, untouched tokens and the exception
 * types are all fixed.
 */
package keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.lines.LineSequence;
import app.lines.base.FilteredIterator;
import app.lines.base.OnceSequence;
import app.lines.base.TransformSequence;
import app.text.TextUtils;
import text.StringsKt;

import org.junit.Test;

/** The rules that correctWord and the asset readers follow. */
public class RulesTest {
    /**
     * Builds a map from alternating key and value arguments; an odd count would fail with
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * Gives a LineSequence over in-memory text for the parsing tests.
     */
    private static LineSequence lines(String text) {
        return new LineSequence(new BufferedReader(new StringReader(text)));
    }

    /**
     * The four arguments feed the tests below: folded words mapped to dictionary forms, Russian
     * stop words, suffix rules whose keys carry a class letter before the bar, and the e-word map
     * that turns белем into бэлэм.
     */
    private final SakhaSpellChecker checker = new SakhaSpellChecker(
            map("улэн", "үлэҥ", "ого", "оҕо", "дхиэ", "дьиэ", "кор", "көр", "сана", "саҥа", "боро", "бөрө"),
            new HashSet<>(Arrays.asList("ого", "как")),
            map("b|лар", "лар", "F|лор", "лөр", "b|га", "га", "b|на", "на"),
            map("белем", "бэлэм"));

    /**
     * Takes pairs of typed word and expected shown word, all checked with the same forced flag.
     */
    private void assertCorrections(boolean forced, String... typedAndShown) {
        for (int i = 0; i < typedAndShown.length; i += 2) {
            assertEquals(typedAndShown[i + 1], checker.correctWord(typedAndShown[i], forced));
        }
    }

    @Test
    public void numbersMixedTokensAndLatinAreLeftAlone() {
        assertCorrections(false, "2024", "2024", "5кл", "5кл", "кл5", "кл5", "ogo5", "ogo5");
    }

    @Test
    public void russianStopWordsAreLeftAloneUnlessForced() {
        assertCorrections(false, "ого", "ого", "Как", "Как");
        // forced true makes even a stop word take its dictionary form.
        assertCorrections(true, "ого", "оҕо");
    }

    @Test
    public void dictionaryHitsMatchTheTypedCase() {
        // The typed case pattern is copied onto the result (lower, capitalised, all caps), and a
        // word already in dictionary form comes back unchanged.
        assertCorrections(false, "улэн", "үлэҥ", "Улэн", "Үлэҥ", "УЛЭН", "ҮЛЭҤ", "ДЬИЭ", "ДЬИЭ", "дьиэ", "дьиэ");
    }

    @Test
    public void eWordsTakeTheOFormOrTheEIndex() {
        assertCorrections(false, "Кер", "Көр", "белем", "бэлэм");
    }

    @Test
    public void suffixRulesFollowTheStemVowelClassAndRestoreTypedLetters() {
        // Matching uses the folded spelling, so саца5а folds to санага, splits into сана plus га,
        // and the typed 5 shows again as ҕ in саҥаҕа.
        assertCorrections(true, "саналар", "саҥалар", "боролор", "бөрөлөр", "саца5а", "саҥаҕа", "сацаца", "саҥаҥа");
        // Without a Sakha mark in the word or its sentence the suffix search stays off.
        assertCorrections(false, "саналар", "саналар");
    }

    @Test
    public void fallbackMapsTheStandInLetters() {
        // Words not in the dictionary still get letters mapped: 5 and 6 to ҕ, ц to ҥ, h and ь to
        // һ; суоца and кыц show that ц is not mapped everywhere.
        assertCorrections(false, "ба5а", "баҕа", "ба6а", "баҕа", "суоц", "суоҥ", "СУОЦ", "СУОҤ", "уоццо", "уоҥҥо",
                "суоца", "суоца", "хаhаан", "хаһаан", "баьаа", "баһаа", "кыц", "кыц");
    }

    @Test
    public void rejectedFoldsAreLeftAlone() {
        // ignoreSet holds rejected folded spellings; Улэн folds to улэн, so it is returned as
        // typed.
        checker.ignoreSet = Collections.singleton("улэн");
        assertCorrections(false, "Улэн", "Улэн");
    }

    @Test
    public void dictionaryHelpers() {
        // Folding lowercases and maps each lookalike or Sakha letter to a plain one; for example
        // Ҕ, 5 and 6 all give г.
        assertEquals("гггхнхенухо", Dictionary.normalizeLookalikes("Ҕ56hцьёҥүһө"));
        // matchCase copies the first argument's case pattern (all caps, capital first, or lower);
        // a source with no letters leaves the target lower.
        assertEquals("XYZ", Dictionary.matchCase("ABC", "xyz"));
        assertEquals("Xyz", Dictionary.matchCase("Abc", "xyz"));
        assertEquals("xyz", Dictionary.matchCase("abc", "xyz"));
        assertEquals("xyz", Dictionary.matchCase("12", "xyz"));
        // isRussianLetter also accepts Latin letters and ASCII digits, plus Ё, ё and the Sakha
        // letters, while the code points just around those ranges are rejected.
        for (char c : "AZaz09АяЁёҕҺ".toCharArray()) assertTrue(String.valueOf(c), Dictionary.isRussianLetter(c));
        for (char c : "@[`{/:\u0400\u0450 ".toCharArray()) assertFalse(String.valueOf(c), Dictionary.isRussianLetter(c));
        // Lines without a tab or with an empty key are skipped, values are trimmed, and a repeated
        // key keeps the later value.
        Map<?, ?> tsv = Dictionary.parseTsvMap(lines("к\tпервое\nбез табуляции\n\tлевое\nк\t второе \n"));
        assertEquals(Collections.singletonMap("к", "второе"), tsv);
    }

    @Test
    public void parseObjectReadsEscapesAndRejectsBrokenObjects() {
        assertEquals(Collections.singletonMap("a\n\t\"\\Ҕ", "b"), TextUtils.parseObject(" {\"a\\n\\t\\\"\\\\\\u0494\" : \"b\"}"));
        assertTrue(TextUtils.parseObject("{ }").isEmpty());
        // A non-object, a missing colon and a missing comma all fail, the last with
        // IllegalStateException rather than IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> TextUtils.parseObject("[\"a\"]"));
        assertThrows(IllegalArgumentException.class, () -> TextUtils.parseObject("{\"a\" \"b\"}"));
        assertThrows(IllegalStateException.class, () -> TextUtils.parseObject("{\"a\":\"b\" \"c\":\"d\"}"));
    }

    @Test
    public void specialLettersCountOnlyAfterTheLastSentenceBreak() {
        // Only text after the last sentence break counts; in the second case that text is хайда,
        // which has no special letter.
        assertTrue(TextUtils.containsSpecialLetter("Хайда. Үлэ"));
        assertFalse(TextUtils.containsSpecialLetter("Үлэ!\nхайда"));
        assertFalse(TextUtils.containsSpecialLetter(""));
    }

    @Test
    public void stopWordLinesAreTrimmedAndBlankOnesDropped() {
        // The chain that DictionaryLoader builds for russian-stop.txt.
        OnceSequence once = new OnceSequence(lines("  ого \n\n \t\nкак\n"));
        // Trimming runs before the blank filter, so a whitespace-only line becomes empty and is
        // dropped.
        TransformSequence trimmed = new TransformSequence(once, new StringRule(0), 1);
        FilteredIterator iterator = new FilteredIterator(new TransformSequence(trimmed, new StringRule(1), 0));
        List<Object> words = new ArrayList<>();
        while (iterator.hasNext()) words.add(iterator.next());
        assertEquals(Arrays.asList("ого", "как"), words);
        // The chain used up the one pass, so a second iterator() on the wrapped source throws.
        assertThrows(IllegalStateException.class, once::iterator);
    }

    @Test
    public void replaceAndTrimEdgeCases() {
        String text = "абв";
        // With no match, replace returns the same instance rather than a copy; an empty pattern
        // inserts the replacement between characters and at both ends.
        assertSame(text, StringsKt.replace(text, "г", "д"));
        assertEquals("", StringsKt.replace("", "а", "б"));
        // Matches don't overlap: цццц holds two цц.
        assertEquals("ҥҥҥҥ", StringsKt.replace("цццц", "цц", "ҥҥ"));
        assertEquals("-a-b-", StringsKt.replace("ab", "", "-"));
        // trim also strips no-break spaces.
        assertEquals("ого", StringsKt.trim("\u00A0 ого\t\u00A0").toString());
        assertEquals("", StringsKt.trim(" \u00A0 ").toString());
    }
}
