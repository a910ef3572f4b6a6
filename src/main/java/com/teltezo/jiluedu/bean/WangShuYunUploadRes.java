/*
 * Holds the result of one upload: an error code and message, several URL and path strings for
 * viewing and downloading, file size and names, media ids and type, thumbnail strings, and image
 * or video dimensions. Unlike TopicsListBean or VersionInfo, it does not extend BaseResponse, so
 * its error state lives only in err_code and err_msg. Many values appear twice, once in snake_case
 * and once in camelCase. Each name is a separate field with its own accessor pair, so setting one
 * leaves its twin untouched.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class WangShuYunUploadRes implements Serializable {

    /**
     * Defaults to 0 when never set, so an unset code reads the same as a stored 0.
     */
    private int err_code;
    private String err_msg;
    /**
     * down_url and downUrl, view_url and viewUrl, and file_path and filePath are independent
     * fields; code reading one name sees null if only the other was filled.
     */
    private String down_url;
    private String down_file;
    private String file_path;
    private String view_url;
    private String filePath;
    /**
     * fileSize and fie_size are separate ints, so a size above Integer.MAX_VALUE (2147483647)
     * cannot be held in either.
     */
    private int fileSize;
    private String ori_file_name;
    private String view_file;
    private String fileName;
    private String oriFileName;
    private String title;
    private String downUrl;
    private String viewUrl;
    private String thumb;
    /**
     * media_id, mediaId and mid are three separate ints, each defaulting to 0.
     */
    private int media_id;
    private String mediaType;
    private String fileMime;
    /**
     * Declared as Object, as is source, so any value type can be stored; callers must check the
     * runtime type before casting or risk ClassCastException.
     */
    private Object sample_image;
    private int id;
    private Object source;
    private int mid;
    private int fie_size;
    private String media_type;

    private String host;
    private int mediaId;
    /**
     * thumb, thumbnail and thumbUrl are three unrelated strings; setting any one leaves the other
     * two null.
     */
    private String thumbnail;
    private String file;
    /**
     * height, width and duration default to 0, which cannot be told apart from a stored 0; the
     * unit of duration is whatever was set.
     */
    private int height;
    private int duration;
    private int width;
    private String extName;
    private String thumbUrl;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getDown_file() {
        return down_file;
    }

    public void setDown_file(String down_file) {
        this.down_file = down_file;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getView_url() {
        return view_url;
    }

    public void setView_url(String view_url) {
        this.view_url = view_url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getOri_file_name() {
        return ori_file_name;
    }

    public void setOri_file_name(String ori_file_name) {
        this.ori_file_name = ori_file_name;
    }

    public String getView_file() {
        return view_file;
    }

    public void setView_file(String view_file) {
        this.view_file = view_file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOriFileName() {
        return oriFileName;
    }

    public void setOriFileName(String oriFileName) {
        this.oriFileName = oriFileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getMedia_id() {
        return media_id;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getFileMime() {
        return fileMime;
    }

    public void setFileMime(String fileMime) {
        this.fileMime = fileMime;
    }

    public Object getSample_image() {
        return sample_image;
    }

    public void setSample_image(Object sample_image) {
        this.sample_image = sample_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * Returns only fie_size; it never falls back to fileSize.
     */
    public int getFie_size() {
        return fie_size;
    }

    public void setFie_size(int fie_size) {
        this.fie_size = fie_size;
    }

    /**
     * Paired with getMediaType, which reads a different field.
     */
    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The file string is independent of fileName, filePath and file_path.
     */
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    /**
     * Returns thumbUrl alone, which stays null unless setThumbUrl ran, even if thumb or thumbnail
     * were set.
     */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
