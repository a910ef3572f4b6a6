/*
 * Checks both MediaItemType.find overloads: the String one matches a type name and the int one a
 * numeric code, and both give the NULL constant when nothing matches, including a null string.
 */
package com.teltezo.baselibrary.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaItemTypeTest {

    @Test
    public void findByTypeTakesFirstDeclaredAndFallsBackToNull() {
        // three constants share "article": the first declared wins
        assertEquals(MediaItemType.ARTICLE, MediaItemType.find("article"));
        assertEquals(MediaItemType.BANNER, MediaItemType.find("MOBILE_INDEX_SLIDER"));
        assertEquals(MediaItemType.NULL, MediaItemType.find("unknown"));
        assertEquals(MediaItemType.NULL, MediaItemType.find(null));
    }

    @Test
    public void findByCodeTellsSharedTypesApart() {
        // Code 10102 picks ARTICLE_THREE_IMG, one of the constants sharing the "article" type,
        // which the string lookup can never return.
        assertEquals(MediaItemType.ARTICLE_THREE_IMG, MediaItemType.find(10102));
        assertEquals(MediaItemType.NULL, MediaItemType.find(999));
    }
}
