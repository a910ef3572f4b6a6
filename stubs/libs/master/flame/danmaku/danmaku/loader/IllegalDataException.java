// Stand-in for DanmakuFlameMaster's IllegalDataException: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// Thrown by a loader whose input cannot be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
