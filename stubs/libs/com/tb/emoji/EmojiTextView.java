// Stand-in for the emoji module's EmojiTextView (com.tb.emoji, a local library module no registry
// serves); written from the app's callers. A TextView; setEmojiText shows text with its emoji.
package com.tb.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setEmojiText(TextView textView, String content, Context context) throws IOException {
        EmojiUtil.handlerEmojiText(textView, content, context);
    }
}
