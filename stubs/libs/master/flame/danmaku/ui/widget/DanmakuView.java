// Stand-in for DanmakuFlameMaster's DanmakuView: not served by any registry; written from the app's
// callers (VVideoPlayer, VrVideoPlayer). prepare() takes the parser's comments and reports
// prepared (posted on the main looper); once started and not paused it draws each comment's text
// as a plain line, telling the callback the timer and each comment shown the first time.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashSet;
import java.util.Set;

/**
 * Nothing here keeps a frame loop: onDraw runs only when start, pause or resume invalidates the
 * view or the system redraws it. Every comment is drawn at once in stacked lines.
 * DanmakuFlameMaster instead keeps redrawing and brings each comment in at its time.
 */
public class DanmakuView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private IDanmakus danmakus;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(final BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        handler.post(new Runnable() {
            @Override
            public void run() {
                danmakus = parser.getDanmakus();
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    /**
     * Ignored here; DanmakuFlameMaster draws a frame-rate counter when this is true.
     */
    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        paused = true;
        invalidate();
    }

    public void resume() {
        paused = false;
        invalidate();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        BaseCacheStuffer stuffer = config == null ? null : config.cacheStuffer;
        if (danmakus != null && stuffer != null && stuffer.getProxy() != null) {
            for (BaseDanmaku danmaku : danmakus.getCollection()) {
                stuffer.getProxy().releaseResource(danmaku);
            }
        }
        started = false;
        prepared = false;
        danmakus = null;
        shown.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || paused || danmakus == null) return;
        timer.currMillisecond = SystemClock.uptimeMillis() - startedAt;
        if (callback != null) callback.updateTimer(timer);
        float textSize = 14 * getResources().getDisplayMetrics().scaledDensity
                * (config == null ? 1f : config.scaleTextSize);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        float y = textSize;
        for (BaseDanmaku danmaku : danmakus.getCollection()) {
            if (danmaku.text == null) continue;
            BaseCacheStuffer stuffer = config == null ? null : config.cacheStuffer;
            if (stuffer != null && stuffer.getProxy() != null) stuffer.getProxy().prepareDrawing(danmaku, false);
            canvas.drawText(danmaku.text.toString(), 0, y, paint);
            y += textSize * 1.2f;
            if (shown.add(danmaku) && callback != null) callback.danmakuShown(danmaku);
        }
    }
}
