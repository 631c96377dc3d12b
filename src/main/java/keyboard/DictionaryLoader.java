/*
 * Runs in the background: reads four text assets, builds the spell checker from them, seeds its
 * ignore set from saved preferences and publishes it through Dictionary.dictionary. Each asset
 * gets its own buffered UTF-8 reader, closed before the next one is opened. The finally block
 * clears Dictionary.loading whether building succeeds or fails, and any failure leaves run()
 * unchanged, so the loader thread ends with it.
 */
package keyboard;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.lines.LineSequence;
import app.lines.base.FilteredIterator;
import app.lines.base.OnceSequence;
import app.lines.base.TransformSequence;
import app.text.TextUtils;
import text.Charsets;

public final class DictionaryLoader implements Runnable {
    public final Context context;

    public DictionaryLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            Context context = this.context;
            try {
                // The main index is read as text here but parsed only after all the other assets
                // have been read.
                InputStream indexStream = context.getAssets().open("keyboard-index.json");
                BufferedReader indexReader = new BufferedReader(new InputStreamReader(indexStream, Charsets.UTF8), 8192);
                String index;
                try {
                    index = TextUtils.readAll(indexReader);
                } catch (Throwable th) {
                    // On failure the reader and the throwable go to closeFinally before
                    // rethrowing; the success path closes the reader directly below.
                    TextUtils.closeFinally(indexReader, th);
                    throw th;
                }
                indexReader.close();

                InputStream stopStream = context.getAssets().open("russian-stop.txt");
                BufferedReader stopReader = new BufferedReader(new InputStreamReader(stopStream, Charsets.UTF8), 8192);
                HashSet stopWords;
                try {
                    // Each line is trimmed by the mapping step (type 1 with rule 0), then blank
                    // results are dropped by the filter (type 0 with rule 1). A line " no " adds
                    // "no", and a line of spaces adds nothing.
                    LineSequence stopLines = new LineSequence(stopReader);
                    OnceSequence stopOnce = new OnceSequence(stopLines);
                    StringRule trimRule = new StringRule(0);
                    TransformSequence trimmed = new TransformSequence(stopOnce, trimRule, 1);
                    StringRule nonEmptyRule = new StringRule(1);
                    TransformSequence nonEmpty = new TransformSequence(trimmed, nonEmptyRule, 0);
                    stopWords = new HashSet();
                    // Built directly on nonEmpty, which works because its source, trimmed, is a
                    // TransformSequence.
                    FilteredIterator iterator = new FilteredIterator(nonEmpty);
                    while (iterator.hasNext()) {
                        stopWords.add(iterator.next());
                    }
                } catch (Throwable th) {
                    TextUtils.closeFinally(stopReader, th);
                    throw th;
                }
                stopReader.close();

                InputStream suffixStream = context.getAssets().open("suffixes.tsv");
                BufferedReader suffixReader = new BufferedReader(new InputStreamReader(suffixStream, Charsets.UTF8), 8192);
                HashMap suffixes;
                try {
                    LineSequence suffixLines = new LineSequence(suffixReader);
                    OnceSequence suffixOnce = new OnceSequence(suffixLines);
                    suffixes = Dictionary.parseTsvMap(suffixOnce);
                } catch (Throwable th) {
                    TextUtils.closeFinally(suffixReader, th);
                    throw th;
                }
                suffixReader.close();

                InputStream eIndexStream = context.getAssets().open("keyboard-e-index.json");
                BufferedReader eIndexReader = new BufferedReader(new InputStreamReader(eIndexStream, Charsets.UTF8), 8192);
                HashMap eWords;
                try {
                    eWords = TextUtils.parseObject(TextUtils.readAll(eIndexReader));
                } catch (Throwable th) {
                    TextUtils.closeFinally(eIndexReader, th);
                    throw th;
                }
                eIndexReader.close();

                HashMap words = TextUtils.parseObject(index);
                SakhaSpellChecker built = new SakhaSpellChecker(words, stopWords, suffixes, eWords);
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("sakha_keyboard", Context.MODE_PRIVATE);
                Set defVal = Collections.emptySet();
                // A missing or null stored set falls back to the empty set. The copy into a new
                // HashSet keeps later changes to ignoreSet away from the set the preferences
                // returned.
                Set<String> rejected = prefs.getStringSet("rejected_folds", defVal);
                Set rejectedOrDefault = rejected != null ? rejected : defVal;
                built.ignoreSet = new HashSet(rejectedOrDefault);
                // Assigned last, after ignoreSet is set, so the volatile write makes the finished
                // checker visible to readers in one step.
                Dictionary.dictionary = built;
            } finally {
                synchronized (Dictionary.INSTANCE) {
                    Dictionary.loading = false;
                }
            }
        } catch (Throwable th) {
            // rethrow never returns; the throw only satisfies the compiler.
            throw rethrow(th);
        }
    }

    // Lets checked exceptions leave run() unchanged, without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
