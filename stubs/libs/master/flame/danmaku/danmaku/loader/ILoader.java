// Stand-in for DanmakuFlameMaster's ILoader: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// Reads comment data from a stream into a data source.
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public interface ILoader {
    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
