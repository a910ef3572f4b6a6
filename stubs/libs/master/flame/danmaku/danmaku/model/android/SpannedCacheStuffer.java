// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// The stuffer for comments whose text may be Spanned; draws nothing itself here.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
