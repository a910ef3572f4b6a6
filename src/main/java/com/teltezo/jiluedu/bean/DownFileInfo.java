/*
 * Pairs each downloadable file's remote address with its local path, for courseware and for
 * homework. Every value is a plain string that is never checked, so nothing here ties a local path
 * to its remote file.
 */
package com.teltezo.jiluedu.bean;

public class DownFileInfo {
	private String coursewareFile;//课件文件下载地址
	private String coursewareLocalPath;//课件本地地址
	private String homeworkFile;//作业文件下载地址
	private String homeworkLocalPath;//作业本地地址

	public String getCoursewareFile() {
		return coursewareFile;
	}

	public String getCoursewareLocalPath() {
		return coursewareLocalPath;
	}

	public String getHomeworkFile() {
		return homeworkFile;
	}

	public String getHomeworkLocalPath() {
		return homeworkLocalPath;
	}

	public void setCoursewareFile(String coursewareFile) {
		this.coursewareFile = coursewareFile;
	}

	public void setCoursewareLocalPath(String coursewareLocalPath) {
		this.coursewareLocalPath = coursewareLocalPath;
	}

	public void setHomeworkFile(String homeworkFile) {
		this.homeworkFile = homeworkFile;
	}

	public void setHomeworkLocalPath(String homeworkLocalPath) {
		this.homeworkLocalPath = homeworkLocalPath;
	}
}
