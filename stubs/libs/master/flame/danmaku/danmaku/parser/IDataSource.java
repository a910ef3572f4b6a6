// Stand-in for DanmakuFlameMaster's IDataSource: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// What a loader read, handed to the parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}
