package com.teltezo.photolibrary.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹：名称以分隔符开头（如 "/Camera"），含该文件夹下图片的完整路径
 */
public class MediaFolder {
    private String name;
    private List<String> images = new ArrayList<>();

    public MediaFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return images.size();
    }

    public String getFirstImagePath() {
        return images.isEmpty() ? null : images.get(0);
    }

    public List<String> getImages() {
        return images;
    }
}
