// Stand-in for the emoji module's EmojiTextUtil (com.tb.emoji, a local library module no registry
// serves); written from the app's callers. Shows message text with its emoji, optionally after a
// prefix and a sender name (the name in bold).
package com.tb.emoji;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.io.IOException;

public class EmojiTextUtil {
    public static void showEmojiText(TextView textView, String content, Context context) throws IOException {
        EmojiUtil.handlerEmojiText(textView, content, context);
    }

    /** The int argument is taken as the library takes it and is not used by this stand-in. */
    public static void showEmojiText(TextView textView, String content, Context context, String prefix,
                                     String name, int type) throws IOException {
        SpannableStringBuilder text = new SpannableStringBuilder(prefix == null ? "" : prefix);
        if (name != null) {
            int start = text.length();
            text.append(name);
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(content == null ? "" : content);
        textView.setText(text);
    }
}
