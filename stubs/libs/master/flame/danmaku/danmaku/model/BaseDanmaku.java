// Stand-in for DanmakuFlameMaster's BaseDanmaku: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// One comment; its text is shown as plain text.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public CharSequence text;
}
