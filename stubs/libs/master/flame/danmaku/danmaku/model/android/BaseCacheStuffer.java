// Stand-in for DanmakuFlameMaster's BaseCacheStuffer: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// Only holds the Proxy told before a comment is drawn and after its resources are released.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }
}
