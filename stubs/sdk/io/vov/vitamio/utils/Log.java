// Stand-in for the Vitamio player SDK (io.vov.vitamio.utils.Log): not the vendor's code, only the
// members this app calls, written from the callers.
package io.vov.vitamio.utils;

/** Logs the given objects, joined, under the tag. */
public class Log {

    public static void i(String tag, Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        android.util.Log.i(tag, sb.toString());
    }
}
