/*
 * Lists the module kinds, each with a server type string, a description and a unique numeric code.
 * It maps incoming strings or codes back to a constant, and falls back to NULL whenever nothing
 * matches.
 */
package com.teltezo.jiluedu.bean;

/**
 * 首页每一个模块的枚举类型
 */

public enum HomeItemType {

    NULL("null", "不支持类型", 100),
    BANNER("MOBILE_INDEX_SLIDER", "幻灯", 1000),
    TEACHER("MOBILE_BLOCK_TEACHER_RECOMMEND", "老师", 1001),
    COURSE_FINE("MOBILE_BLOCK_COURSE_JINGPING", "课程", 1002),
    COURSE_TAB("WEB_BLOCK_COURSE_TAB", "课程栏目", 1003),
    COURSE_TAB1("WEB_BLOCK_COURSE_TAB_1", "课程栏目1", 1004),
    COURSE_TAB2("WEB_BLOCK_COURSE_TAB_2", "课程栏目2", 1005),
    COURSE_TAB3("WEB_BLOCK_COURSE_TAB_3", "课程栏目3", 1006);


    private String type;//类型
    private String description;//描述
    private int typeCode;//唯一标识

    HomeItemType(String type, String description, int typeCode) {
        this.type = type;
        this.description = description;
        this.typeCode = typeCode;
    }

    /**
     * @param typeCode
     * @return 查找类型
     */
    public static HomeItemType find(int typeCode) {
        // Scans values() in declaration order and returns the first constant whose code matches.
        // For example, find(1003) returns COURSE_TAB, find(100) returns NULL itself, and find(7)
        // also falls through to NULL.
        for (HomeItemType t : HomeItemType.values()) {
            if (t.getTypeCode() == typeCode) {
                return t;
            }
        }
        return NULL;
    }

    /**
     * @param type
     * @return 查找类型
     */
    public static HomeItemType find(String type) {
        // Calls equals on each constant's own type string, so matching is case-sensitive and a
        // null argument matches nothing and returns NULL. For example,
        // find("WEB_BLOCK_COURSE_TAB_2") returns COURSE_TAB2.
        for (HomeItemType t : HomeItemType.values()) {
            if (t.getType().equals(type)) {
                return t;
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
