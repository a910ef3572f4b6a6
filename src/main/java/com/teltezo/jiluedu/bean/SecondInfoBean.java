/*
 * Converts lists of several info types into one id-and-name form. The (id, name) constructor makes
 * a leaf entry whose datas stays null, while the (Class, List) constructor makes a container whose
 * datas gets one leaf per input item and whose own id and name stay 0 and null.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：二级选择用的 id/名字 列表
 */
public class SecondInfoBean<T> implements Serializable
{


    /**
     * id : 信息对应的id
     * name : 信息对应的名字
     */

    private int id;
    private String name;

    private List<SecondInfoBean> datas;

    public SecondInfoBean(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public List<SecondInfoBean> getDatas()
    {
        return datas;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * typeInfo picks the branch and baseInfos is cast to that element type unchecked, so a list
     * holding other types throws ClassCastException once the loop runs; a typeInfo matching no
     * branch leaves datas empty, and a null list with a matching type throws NullPointerException.
     */
    public SecondInfoBean(Class typeInfo, List<T> baseInfos)
    {
        datas = new ArrayList<>();

        // The checks are separate ifs, not else-ifs, so a class assignable to more than one listed
        // type gets entries from each matching branch. For example, GradeInfo.class with two
        // grades of ids 3 and 4 yields two leaves, (3, first grade's name) and (4, second grade's
        // name).
        if (GradeInfo.class.isAssignableFrom(typeInfo))
        {
            List<GradeInfo> gradeInfos = (List<GradeInfo>) baseInfos;

            for (GradeInfo gradeInfo : gradeInfos)
            {
                datas.add(new SecondInfoBean(gradeInfo.getId(), gradeInfo.getGradeName()));
            }
        }

        if (VillageInfo.class.isAssignableFrom(typeInfo))
        {
            List<VillageInfo> villageInfos = (List<VillageInfo>) baseInfos;

            for (VillageInfo villageInfo : villageInfos)
            {
                datas.add(new SecondInfoBean(villageInfo.getId(), villageInfo.getAreaName()));
            }
        }

        if (TagInfo.class.isAssignableFrom(typeInfo))
        {
            List<TagInfo> tagInfos = (List<TagInfo>) baseInfos;

            for (TagInfo tagInfo : tagInfos)
            {
                datas.add(new SecondInfoBean(tagInfo.getId(), tagInfo.getTagName()));

            }
        }

        if (StageInfo.class.isAssignableFrom(typeInfo))
        {
            List<StageInfo> stageInfos = (List<StageInfo>) baseInfos;

            for (StageInfo stageInfo : stageInfos)
            {
                datas.add(new SecondInfoBean(stageInfo.getId(), stageInfo.getStageName()));
            }
        }

        if (SchoolInfo.class.isAssignableFrom(typeInfo))
        {
            List<SchoolInfo> schoolInfos = (List<SchoolInfo>) baseInfos;

            for (SchoolInfo schoolInfo : schoolInfos)
            {
                datas.add(new SecondInfoBean(schoolInfo.getId(), schoolInfo.getSchoolName()));
            }
        }

        if (ClazsInfo.class.isAssignableFrom(typeInfo))
        {
            List<ClazsInfo> clazsInfos = (List<ClazsInfo>) baseInfos;

            for (ClazsInfo clazsInfo : clazsInfos)
            {
                datas.add(new SecondInfoBean(clazsInfo.getId(), clazsInfo.getClassName()));
            }
        }
    }

    public void setDatas(List<SecondInfoBean> datas)
    {
        this.datas = datas;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
