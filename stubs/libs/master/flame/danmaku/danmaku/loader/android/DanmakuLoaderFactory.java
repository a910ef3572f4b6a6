// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory: not served by any registry; written from the app's callers (VVideoPlayer, VrVideoPlayer).
// create(TAG_BILI) gives a loader that reads the whole stream as UTF-8 text; the parser decides
// what the text means.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        if (!TAG_BILI.equalsIgnoreCase(tag)) {
            return null;
        }
        return new ILoader() {
            private IDataSource<String> source;

            @Override
            public void load(InputStream in) throws IllegalDataException {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    final String text = out.toString("UTF-8");
                    source = new IDataSource<String>() {
                        @Override
                        public String data() {
                            return text;
                        }
                    };
                } catch (IOException e) {
                    throw new IllegalDataException(e);
                }
            }

            @Override
            public IDataSource<?> getDataSource() {
                return source;
            }
        };
    }
}
