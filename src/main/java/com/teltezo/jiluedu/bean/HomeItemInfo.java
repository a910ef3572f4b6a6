/*
 * Pairs one module kind, a HomeItemType, with the list of BlockInfo entries shown for it. Both
 * start null until set, and nothing checks that the list suits the type.
 */
package com.teltezo.jiluedu.bean;

import java.util.List;

/**
 * 首页每一个模块的Bean对象
 */

public class HomeItemInfo {

    private HomeItemType type;
    private List<BlockInfo> blockInfoList;

    public List<BlockInfo> getBlockInfoList() {
        return blockInfoList;
    }

    public HomeItemType getType() {
        return type;
    }

    public void setBlockInfoList(List<BlockInfo> blockInfoList) {
        this.blockInfoList = blockInfoList;
    }

    public void setType(HomeItemType type) {
        this.type = type;
    }
}
