// Stand-in for the emoji module's text helper (com.tb.emoji, a local library module no registry
// serves; the app names it only by its obfuscated name a_2.a); written from the app's caller. Puts
// the text, with its emoji, into the view. Emoji here are Unicode characters, so they show as text.
package com.tb.emoji;

import android.content.Context;
import android.widget.TextView;

import java.io.IOException;

public class EmojiUtil {
    public static void handlerEmojiText(TextView textView, String content, Context context) throws IOException {
        textView.setText(content);
    }
}
