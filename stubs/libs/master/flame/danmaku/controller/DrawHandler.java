// Stand-in for DanmakuFlameMaster's DrawHandler: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// Only its Callback is used: the view tells it when it is prepared and what it draws.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
