/*
 * Describes one release record on top of BaseResponse: build number, client OS, id, path, release
 * log, release time and version string, each read and written unchanged.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

public class VersionInfo extends BaseResponse {

    private int buildNumber;
    private String clientOs;
    /**
     * Boxed Integer, unlike the int fields, so getId can return null, and assigning that result to
     * an int throws NullPointerException.
     */
    private Integer id;
    private String path;
    private String releaseLog;
    /**
     * Returned without scaling, unlike TopicBean's questionTime; the unit is whatever
     * setReleaseTime received.
     */
    private long releaseTime;


    private String version;

    public int getBuildNumber() {
        return buildNumber;
    }

    public String getClientOs() {
        return clientOs;
    }

    public Integer getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getReleaseLog() {
        return releaseLog;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public String getVersion() {
        return version;
    }

    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReleaseLog(String releaseLog) {
        this.releaseLog = releaseLog;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
