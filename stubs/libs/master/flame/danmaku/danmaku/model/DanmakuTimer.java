// Stand-in for DanmakuFlameMaster's DanmakuTimer: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// The comment clock handed to DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
