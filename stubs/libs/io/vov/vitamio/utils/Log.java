// Stand-in for Vitamio's utils.Log: not served by any registry; written from the app's callers
// (one-string calls). Formats the message and hands it to android.util.Log under the tag "Vitamio".
package io.vov.vitamio.utils;

public class Log {
    public static void i(String msg, Object... args) {
        android.util.Log.i("Vitamio", args.length == 0 ? msg : String.format(msg, args));
    }
}
