// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// Subclasses turn the loaded data source into comments in parse(); getDanmakus() parses once.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    private IDanmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }

    protected abstract IDanmakus parse();
}
