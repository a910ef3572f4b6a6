/*
 * Holds a display name with an arbitrary object, both set once in the constructor and only read
 * afterwards.
 */
package com.teltezo.baselibrary.bean;

/**
 * 菜单项：名称和它携带的对象（如页面Fragment）
 */
public class KTab {
    private String name;
    private Object object;

    public KTab(String name, Object object) {
        this.name = name;
        this.object = object;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }
}
