/*
 * Static helpers for closing a reader without losing an earlier failure, reading a reader into a
 * string, checking the last sentence for a fixed set of letters, and parsing a flat object of
 * quoted string keys and values. The parser works by index: parseObject, parseString and
 * skipWhitespace each take a position and return the position just past what they consumed, and
 * the next step starts from there.
 */
package app.text;

import app.platform.JavaVersion;
import app.reflect.SuppressedReflection;
import text.StringsKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * String helpers and parsing utilities.
 */
public abstract class TextUtils {
    // Closes the reader; a failure while closing is attached to cause as suppressed.
    public static final void closeFinally(BufferedReader receiver, Throwable cause) throws IOException,
            IllegalAccessException, InvocationTargetException {
        // With no earlier failure, a close error reaches the caller unchanged.
        if (cause == null) {
            receiver.close();
        } else {
            try {
                receiver.close();
            } catch (Throwable suppressed) {
                // Throwable.addSuppressed rejects a throwable suppressing itself, so the same
                // object is never added.
                if (cause != suppressed) {
                    Integer javaVersion = JavaVersion.version;
                    // Below version 19 the method is called through reflection; when the version
                    // is null or 19 and up, it is called directly.
                    if (javaVersion != null && javaVersion < 19) {
                        Method prevMethod = SuppressedReflection.addSuppressedMethod;
                        if (prevMethod != null) {
                            prevMethod.invoke(cause, suppressed);
                        }
                    } else {
                        cause.addSuppressed(suppressed);
                    }
                }
            }
        }
    }

    // Whether the text after the last sentence break contains one of the listed letters.
    public static boolean containsSpecialLetter(String input) {
        int breakIndex;

        // Scans backwards for the last '.', '!', '?' or newline; breakIndex becomes its index, or
        // -1 if there is none.
        int i = input.length() - 1;
        // An empty string skips the scan, so breakIndex is -1, the search below checks nothing,
        // and the result is false.
        if (i >= 0) {
            while (true) {
                char ch = input.charAt(i);
                if (ch != '.' && ch != '!' && ch != '?' && ch != '\n') {
                    if (i == 0) {
                        breakIndex = -1;
                        break;
                    }
                    i--;
                } else {
                    breakIndex = i;
                    break;
                }
            }
        } else {
            breakIndex = -1;
        }

        boolean isSpecial = false;
        // The search starts just after the break: for "Ab. cd" breakIndex is 2, so only " cd" is
        // checked, and text with no break is checked whole.
        int j = breakIndex + 1;
        while (j < input.length()) {
            char ch = input.charAt(j);
            String special = "\u0494\u0495\u04a4\u04a5\u04e8\u04e9\u04ae\u04af\u04ba\u04bb";
            if (! StringsKt.containsChar(special, ch)) {
                j++;
                continue;
            }

            isSpecial = true;
            break;
        }

        return isSpecial;
    }

    // Parses a flat JSON object whose keys and values are all strings.
    @SuppressWarnings("unchecked")
    public static HashMap parseObject(String input) {
        HashMap result = new HashMap(65536);
        int i2 = skipWhitespace(0, input);
        // Leading whitespace is allowed, but empty input or anything other than '{' next throws
        // IllegalArgumentException.
        if (i2 >= input.length() || input.charAt(i2) != '{') {
            throw new IllegalArgumentException("ожидался объект");
        }
        int i3 = skipWhitespace(i2 + 1, input);
        // An object such as "{ }" returns the empty map at once; otherwise a quoted key must come
        // next.
        if (i3 < input.length() && input.charAt(i3) == '}') {
            return result;
        }
        // Each pass reads one key, colon and value; for {"a":"1", "b":"2"} it runs twice and
        // returns {a=1, b=2}.
        while (true) {
            StringBuilder keyBuilder = new StringBuilder();
            int keyEnd = parseString(input, i3, keyBuilder);
            int afterKey = skipWhitespace(keyEnd, input);
            // Input that ends before the ':' makes charAt throw StringIndexOutOfBoundsException
            // instead of the message below.
            if (input.charAt(afterKey) != ':') {
                throw new IllegalArgumentException("ожидалось ':' на позиции " + afterKey);
            }
            int afterColon = skipWhitespace(afterKey + 1, input);
            StringBuilder valueBuilder = new StringBuilder();
            int valueEnd = parseString(input, afterColon, valueBuilder);
            // A repeated key keeps only its last value, since put replaces the earlier one.
            result.put(keyBuilder.toString(), valueBuilder.toString());
            int afterValue = skipWhitespace(valueEnd, input);
            char delimiter = input.charAt(afterValue);
            if (delimiter == ',') {
                // After a comma another quoted key is required, so a trailing comma fails in
                // parseString; characters after the closing '}' are never read.
                i3 = skipWhitespace(afterValue + 1, input);
            } else if (delimiter == '}') {
                return result;
            } else {
                throw new IllegalStateException("ожидалось ',' или '}' на позиции " + afterValue);
            }
        }
    }

    // Reads a quoted string at start into out and returns the index after the closing quote.
    public static int parseString(String input, int start, StringBuilder out) {
        // start must point at the opening quote; a string with no closing quote runs off the end
        // and throws StringIndexOutOfBoundsException.
        if (input.charAt(start) != '\"') {
            throw new IllegalArgumentException("ожидалась строка на позиции " + start);
        }
        int i = start + 1;
        while (true) {
            char ch = input.charAt(i);
            if (ch == '\"') {
                return i + 1;
            }
            // Each escape appends one character and advances i by 2; an escape outside the handled
            // set throws IllegalStateException.
            if (ch == '\\') {
                char esc = input.charAt(i + 1);
                if (esc != '\\') {
                    if (esc != '\"') {
                        if (esc == 'b') {
                            out.append('\b');
                        } else if (esc != 'f') {
                            if (esc == 'n') {
                                out.append('\n');
                            } else if (esc == 'r') {
                                out.append('\r');
                            } else if (esc == 't') {
                                out.append('\t');
                            } else if (esc == '/') {
                                out.append('/');
                            } else if (esc == 'u') {
                                String hexStr = input.substring(i + 2, i + 6);
                                out.append((char) Integer.parseInt(hexStr, 16));
                                i += 4;
                            } else {
                                throw new IllegalStateException("плохая escape-последовательность на позиции " + i);
                            }
                        } else {
                            out.append('\f');
                        }
                    } else {
                        out.append('\"');
                    }
                } else {
                    out.append('\\');
                }
                i += 2;
            } else {
                out.append(ch);
                i++;
            }
        }
    }

    /**
     * Copies the reader into a string in 8192-character chunks until read returns -1; the reader
     * is left open.
     */
    public static final String readAll(BufferedReader receiver) throws IOException {
        StringWriter writer = new StringWriter();
        char[] preBuf = new char[8192];
        for (int count = receiver.read(preBuf); count >= 0; count = receiver.read(preBuf)) {
            writer.write(preBuf, 0, count);
        }
        String text = writer.toString();
        return text;
    }

    public static int skipWhitespace(int position, String text) {
        while (position < text.length()) {
            char c = text.charAt(position);
            // Testing both also skips no-break spaces, which isWhitespace excludes; the result is
            // text.length() when only whitespace remains.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                break;
            }
            position++;
        }
        return position;
    }
}
