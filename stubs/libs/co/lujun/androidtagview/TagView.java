// Stand-in for AndroidTagView's TagView: not served by any registry; a small working replacement
// written from the app's callers. One tag: a TextView with the tag's text that reports clicks and
// long clicks to the container's listener.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private OnTagClickListener listener;

    public TagView(Context context, final String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(pad * 2);
        background.setStroke(1, Color.parseColor("#dddddd"));
        setBackground(background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTagClick((Integer) getTag(), text);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onTagLongClick((Integer) getTag(), text);
                return true;
            }
        });
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }
}
