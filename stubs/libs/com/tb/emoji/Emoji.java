// Stand-in for the emoji module's Emoji (com.tb.emoji, a local library module no registry serves);
// written from the app's callers. One emoji: its content is the text inserted for it.
package com.tb.emoji;

public class Emoji {
    private final String content;

    public Emoji(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
