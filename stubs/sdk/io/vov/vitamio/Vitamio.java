// Stand-in for the Vitamio player SDK (io.vov.vitamio.Vitamio): not the vendor's code, only the
// members this app calls, written from the callers.
package io.vov.vitamio;

import android.content.Context;

/** The real SDK unpacks its native decoders first; this stand-in decodes nothing, so it is always ready. */
public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
