/*
 * Lists content item kinds, each with a type string, a display description and an integer code.
 * Both find methods map a key back to a constant and return NULL when nothing matches.
 */
package com.teltezo.baselibrary.base;

/**
 * 信息实体类型
 */
public enum MediaItemType {
    NULL("null", "不支持类型", 100),
    ARTICLE("article", "文章", 101),
    /**
     * This constant and the next share the type "article" with ARTICLE, so find("article") returns
     * ARTICLE, which is declared first. These two are reachable only by codes 10101 and 10102.
     */
    ARTICLE_BIG_IMG("article", "文章", 10101),
    ARTICLE_THREE_IMG("article", "文章", 10102),
    VIDEO("video", "视频", 102),
    IMAGES("images", "组图", 103),
    AD("ad", "广告", 104),
    LINK("link", "外链", 105),
    LIVE("live", "直播", 107),
    SPECIAL("special", "专题", 109),
    ALBUM("album", "专辑", 110),
    EMERGENCY("emergency", "应急", 111),
    UNIT("unit", "企业", 112),
    ACT_SIGN("act_sign", "报名", 113),
    ACT_VOTE("act_vote", "投票", 114),
    APP_HUODONG("app_huodong", "活动", 115),
    OTHER("other", "其他", 200),
    BANNER("MOBILE_INDEX_SLIDER", "幻灯", 1000),
    ITEMCYCLE("MOBILE_BLOCK_TEACHER_RECOMMEND", "老师", 1001),
    ITEMSQURE("MOBILE_BLOCK_COURSE_JINGPING", "课程", 1002),
    KECHENG("BLOCK_COURSE_TAB", "课程栏目", 1003),
    CURRENTDES("WEB_BLOCK_COURSE_TAB_1", "课程介绍", 1004);

    private String type;
    private String description;
    private int typeCode;

    MediaItemType(String type, String description, int typeCode) {
        this.type = type;
        this.description = description;
        this.typeCode = typeCode;
    }

    public static MediaItemType find(int typeCode) {
        // Scans in declaration order and returns the first match; an unknown code such as 999
        // gives NULL.
        for (MediaItemType type : MediaItemType.values()) {
            if (type.getTypeCode() == typeCode) {
                return type;
            }
        }
        return NULL;
    }

    public static MediaItemType find(String type) {
        for (MediaItemType myid : MediaItemType.values()) {
            // Calls equals on the constant's string, so a null argument gives NULL instead of
            // throwing. Matching is case-sensitive: "Article" gives NULL.
            if (myid.getType().equals(type)) {
                return myid;
            }
        }
        return NULL;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
