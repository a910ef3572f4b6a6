/*
 * Holds one grade's order, name, id and stage id as a serializable record. Its fields have the
 * same names and types as OralEnglishInfo.GradeBean, but the two are separate types.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class GradeInfo implements Serializable {

     /**
      * Nothing here sorts by order. It is plain data, and ints that are never set read 0.
      */
     private int order;
     private String gradeName;
     private int id;
     private int stageId;


    public int getOrder() {
        return order;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getId() {
        return id;
    }

    public int getStageId() {
        return stageId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }
}
