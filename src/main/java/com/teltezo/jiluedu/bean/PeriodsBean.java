/*
 * Holds one period of a course: ids, titles, file names, teacher data, an outline list, live and
 * recorded session fields, and several time values, plus the two boolean flags isShow and isPlay.
 * Every accessor passes its field through unchanged except getOnTime, which scales its stored
 * value by 1000. The setters do no checking, so any mix of state, stateDesc and time values can be
 * stored.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;
import java.util.List;

public class PeriodsBean implements Serializable
{
    private int courseId;
    private String courseTimeTableDesc;
    private String courseTitle;
    private String coursewareFile;
    private String homeworkFile;
    private int id;
    /**
     * lessonDuration, liveStartTime and liveEndTime are returned exactly as stored, so unlike
     * onTime they are not multiplied by 1000 on the way out.
     */
    private long lessonDuration;
    /**
     * liveActionId and liveRecordId default to 0 when never set, the same value as an explicit 0,
     * so a caller cannot tell the two cases apart.
     */
    private int liveActionId;
    private long liveEndTime;
    private String liveRecordFile;
    private int liveRecordId;
    private long liveStartTime;
    private long onTime;
    /**
     * outlines is stored and returned by reference; a null list stays null, and changes made
     * through the returned list show up in this object.
     */
    private List<OutlinesBean> outlines;
    private int serialNumber;
    private int state;
    private String stateDesc;
    /**
     * teacher, teacherId and teacherName are set independently, so nothing keeps the id and name
     * in step with the TeacherInfo object.
     */
    private TeacherInfo teacher;
    private int teacherId;
    private String teacherName;
    private String title;
    /**
     * isShow starts true and isPlay starts false for every new instance; within this class both
     * change only through setShow and setPlay.
     */
    private boolean isShow = true;
    private boolean isPlay;

    public int getCourseId()
    {
        return courseId;
    }

    public String getCourseTimeTableDesc()
    {
        return courseTimeTableDesc;
    }

    public String getCourseTitle()
    {
        return courseTitle;
    }

    public String getCoursewareFile()
    {
        return coursewareFile;
    }

    public String getHomeworkFile()
    {
        return homeworkFile;
    }

    public int getId()
    {
        return id;
    }

    public long getLessonDuration()
    {
        return lessonDuration;
    }

    public int getLiveActionId()
    {
        return liveActionId;
    }

    public long getLiveEndTime()
    {
        return liveEndTime;
    }

    public String getLiveRecordFile()
    {
        return liveRecordFile;
    }

    public int getLiveRecordId()
    {
        return liveRecordId;
    }

    public long getLiveStartTime()
    {
        return liveStartTime;
    }

    /**
     * Returns onTime multiplied by 1000, for example a stored 1,600,000,000 becomes
     * 1,600,000,000,000.
     */
    public long getOnTime()
    {
        return onTime*1000L;
    }

    public List<OutlinesBean> getOutlines()
    {
        return outlines;
    }

    public int getSerialNumber()
    {
        return serialNumber;
    }

    public int getState()
    {
        return state;
    }

    public String getStateDesc()
    {
        return stateDesc;
    }

    public TeacherInfo getTeacher()
    {
        return teacher;
    }

    public int getTeacherId()
    {
        return teacherId;
    }

    public String getTeacherName()
    {
        return teacherName;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isPlay()
    {
        return isPlay;
    }

    public boolean isShow()
    {
        return isShow;
    }

    public void setCourseId(int courseId)
    {
        this.courseId = courseId;
    }

    public void setCourseTimeTableDesc(String courseTimeTableDesc)
    {
        this.courseTimeTableDesc = courseTimeTableDesc;
    }

    public void setCourseTitle(String courseTitle)
    {
        this.courseTitle = courseTitle;
    }

    public void setCoursewareFile(String coursewareFile)
    {
        this.coursewareFile = coursewareFile;
    }

    public void setHomeworkFile(String homeworkFile)
    {
        this.homeworkFile = homeworkFile;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setLessonDuration(long lessonDuration)
    {
        this.lessonDuration = lessonDuration;
    }

    public void setLiveActionId(int liveActionId)
    {
        this.liveActionId = liveActionId;
    }

    public void setLiveEndTime(long liveEndTime)
    {
        this.liveEndTime = liveEndTime;
    }

    public void setLiveRecordFile(String liveRecordFile)
    {
        this.liveRecordFile = liveRecordFile;
    }

    public void setLiveRecordId(int liveRecordId)
    {
        this.liveRecordId = liveRecordId;
    }

    public void setLiveStartTime(long liveStartTime)
    {
        this.liveStartTime = liveStartTime;
    }

    /**
     * Stores the value as given, so passing a getOnTime result back in multiplies it by 1000 a
     * second time: 1,600 reads as 1,600,000, and that set back reads as 1,600,000,000.
     */
    public void setOnTime(long onTime)
    {
        this.onTime = onTime;
    }

    public void setOutlines(List<OutlinesBean> outlines)
    {
        this.outlines = outlines;
    }

    public void setPlay(boolean play)
    {
        isPlay = play;
    }

    public void setSerialNumber(int serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public void setShow(boolean show)
    {
        isShow = show;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setStateDesc(String stateDesc)
    {
        this.stateDesc = stateDesc;
    }

    public void setTeacher(TeacherInfo teacher)
    {
        this.teacher = teacher;
    }

    public void setTeacherId(int teacherId)
    {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName)
    {
        this.teacherName = teacherName;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
