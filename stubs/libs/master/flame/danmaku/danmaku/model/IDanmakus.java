// Stand-in for DanmakuFlameMaster's IDanmakus: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// A set of comments.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();
}
