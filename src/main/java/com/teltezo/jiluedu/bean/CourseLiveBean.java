/*
 * Holds one course session's live-stream details as a plain mutable record: course and period
 * identity, stream addresses, group number, teacher and entering-user profile, and playback or
 * preview media. Each field has a getter and a setter, and nothing is validated. Unset ints read 0
 * and unset strings read null, except through getUserId.
 */
package com.teltezo.jiluedu.bean;

public class CourseLiveBean {

	private int courseId;         //课程ID
	private String courseTitle;   //课程名称
	private String hlsUrl;        //hlsUrl
	private String imNumber;      //腾云群号
	private int periodId;         //第几件
	private String periodTitle;   //课程标题
	private String rtmpUrl;       //rtmpUrl
	private String thumb;         //课程缩率图
	private int teacherId;        //老师ID
	private String teacherName;   //老师姓名
	private String teacherPhoto;  //老师头像
	private String userId;        //教师进入时用户ID
	private String userNickname;  //教师进入时用户昵称
	private String userHeadimg;   //教师头像
	/**
	 * Only 1 and 2 have a listed meaning. An int left unset reads 0, which matches neither state.
	 */
	private int liveState;        //1.回放, 2, 直播
	private String preImage;      //自动加载图片
	private String preVideo;      //自动播放视频
	private String playbackFile;  //回放文件




	public int getCourseId() {
		return courseId;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getHlsUrl() {
		return hlsUrl;
	}

	public String getImNumber() {
		return imNumber;
	}

	/**
	 * Returns the raw code; this class does not map it to playback or live, so callers must
	 * compare it against 1 and 2 themselves.
	 */
	public int getLiveState() {
		return liveState;
	}

	public int getPeriodId() {
		return periodId;
	}

	public String getPeriodTitle() {
		return periodTitle;
	}

	public String getPlaybackFile() {
		return playbackFile;
	}

	public String getPreImage() {
		return preImage;
	}

	public String getPreVideo() {
		return preVideo;
	}

	public String getRtmpUrl() {
		return rtmpUrl;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getTeacherPhoto() {
		return teacherPhoto;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUserHeadimg() {
		return userHeadimg;
	}

	/**
	 * Appending an empty string turns a null userId into the four-character text "null". A caller
	 * that tests this getter's result for null will therefore never see null.
	 */
	public String getUserId() {
		return userId+"";
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public void setHlsUrl(String hlsUrl) {
		this.hlsUrl = hlsUrl;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public void setLiveState(int liveState) {
		this.liveState = liveState;
	}

	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}

	public void setPeriodTitle(String periodTitle) {
		this.periodTitle = periodTitle;
	}

	public void setPlaybackFile(String playbackFile) {
		this.playbackFile = playbackFile;
	}

	public void setPreImage(String preImage) {
		this.preImage = preImage;
	}

	public void setPreVideo(String preVideo) {
		this.preVideo = preVideo;
	}

	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setTeacherPhoto(String teacherPhoto) {
		this.teacherPhoto = teacherPhoto;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setUserHeadimg(String userHeadimg) {
		this.userHeadimg = userHeadimg;
	}

	/**
	 * Stores the value as given, null included; only getUserId changes how it reads back.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
}
