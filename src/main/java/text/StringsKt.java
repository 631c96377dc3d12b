/*
 * String helpers built on java.lang.String: character and substring search with optional case
 * folding, replace-all, a prefix test and trimming. indexOfChar takes a mask so callers can fall
 * back to the default ignoreCase. replace relies on the case-sensitive path of indexOf.
 */
package text;

import app.range.IntRange;
import kotlin.jvm.internal.Intrinsics;

public abstract class StringsKt extends TextBase {
    public static boolean containsChar(String str, char c) {
        // Mask 2 leaves ignoreCase as passed, false here, so this is a plain case-sensitive
        // indexOf.
        return indexOfChar(str, c, false, 2) >= 0;
    }

    public static final int indexOf(String str, String other, int startIndex, boolean ignoreCase) {
        if (ignoreCase) {
            // Negative starts clamp to 0. Each start up to the range end is tried with
            // regionMatches, returning the first match or -1.
            startIndex = startIndex < 0 ? 0 : startIndex;
            IntRange intRange = new IntRange(startIndex, str.length(), 1);
            if (startIndex <= intRange.end) {
                while (true) {
                    if (other.regionMatches(ignoreCase, 0, str, startIndex, other.length())) {
                        return startIndex;
                    }
                    if (startIndex == intRange.end) {
                        break;
                    }
                    startIndex++;
                }
            }
            return -1;
        }
        return str.indexOf(other, startIndex);
    }

    // Bit 4 of mask resets ignoreCase to its default, false.
    public static int indexOfChar(String str, char c, boolean ignoreCase, int mask) {
        int startIndex = 0;
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        Intrinsics.checkNotNullParameter(str, "<this>");
        // The folding scan compares each char directly, then both upper-cased, then those
        // lower-cased. Searching 'a' in "Ab" returns 0; an empty string returns -1.
        if (ignoreCase) {
            char[] chars = {c};
            if (!ignoreCase) {
                return str.indexOf(chars[0], 0);
            }
            int end = str.length() - 1;
            if (str.length() > 0) {
                while (true) {
                    char current = str.charAt(startIndex);
                    char wanted = chars[0];
                    if (wanted == current) {
                        return startIndex;
                    }
                    if (ignoreCase) {
                        char curUpperChar = Character.toUpperCase(wanted);
                        char curLowerChar = Character.toUpperCase(current);
                        if (curUpperChar == curLowerChar || Character.toLowerCase(curUpperChar) == Character.toLowerCase(curLowerChar)) {
                            return startIndex;
                        }
                    }
                    if (startIndex == end) {
                        return -1;
                    }
                    startIndex++;
                }
            } else {
                return -1;
            }
        } else {
            return str.indexOf(c, 0);
        }
    }

    public static String replace(String str, String oldValue, String newValue) {
        int endIndex = indexOf(str, oldValue, 0, false);
        if (endIndex < 0) {
            return str;
        }
        int otherLength = oldValue.length();
        // An empty oldValue would match again at the same index, so each search moves on by at
        // least one. For example replace("ab", "", "-") gives "-a-b-".
        int step = otherLength >= 1 ? otherLength : 1;
        int textLength = (str.length() - otherLength) + newValue.length();
        // A negative size means the int sum overflowed.
        if (textLength < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder builder = new StringBuilder(textLength);
        int startIndex = 0;
        do {
            StringBuilder insertedValue = builder.append(str, startIndex, endIndex);
            insertedValue.append(newValue);
            int targetPointer = endIndex + otherLength;
            startIndex = targetPointer;
            // Only an empty oldValue can match at the very end, and that match ends the loop.
            if (endIndex >= str.length()) {
                break;
            }
            endIndex = indexOf(str, oldValue, endIndex + step, false);
        } while (endIndex > 0);
        builder.append(str, startIndex, str.length());
        String finalReplacement = builder.toString();
        return finalReplacement;
    }

    public static boolean startsWith(String str, String prefix) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        return str.startsWith(prefix);
    }

    public static CharSequence trim(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        int leftIndex = 0;
        int rightIndex = str.length() - 1;
        boolean startReached = false;
        while (leftIndex <= rightIndex) {
            // leftIndex first moves past leading blanks; once a non-blank char is seen, the scan
            // works from rightIndex instead. "  ab " ends with 2 and 3 and gives "ab"; an
            // all-blank string ends with leftIndex past rightIndex and gives an empty result.
            char leftChar = str.charAt(startReached ? rightIndex : leftIndex);
            // Both Character.isWhitespace and isSpaceChar count, so a no-break space is trimmed
            // too.
            boolean isSpaceOrWhitespace = Character.isWhitespace(leftChar) || Character.isSpaceChar(leftChar);
            if (startReached) {
                if (!isSpaceOrWhitespace) {
                    break;
                }
                rightIndex--;
            } else if (isSpaceOrWhitespace) {
                leftIndex++;
            } else {
                startReached = true;
            }
        }
        return str.subSequence(leftIndex, rightIndex + 1);
    }
}
