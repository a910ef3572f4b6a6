/*
 * Holds a map position as public fields, together with a list of nearby named points.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationBean implements Serializable{

    public double latitude;
    public double longitude;
    public String adress;
    public int type;
    public int falg;
    public List<Poi> poiList;

    public class Poi implements Serializable{
        public String name;
    }

    public List<Poi> getPoiList() {
        // Returns a new empty list when poiList is null but does not store it, so anything added
        // to that list is lost.
        return poiList != null ? poiList : new ArrayList<Poi>();
    }

    /**
     * Poi is an inner class, so each Poi keeps a reference to this bean. This creates one with a
     * null name.
     */
    public Poi getPoi() {
        return new Poi();
    }
}
