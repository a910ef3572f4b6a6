/*
 * Header for a course's comment list, showing the course's average score and up to three per-item
 * rating statistics, each as a name and a percent. initView inflates the layout and caches the
 * text views. setCourseDetailBean fills them from a course detail and accepts null, which leaves
 * every view unchanged.
 */
package com.teltezo.jiluedu.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.CitemStatBean;
import com.teltezo.jiluedu.bean.CourseDetailBean;

import java.util.List;

public class CommentListHeaderView extends RelativeLayout {

    private TextView averageText;

    /**
     * Title and percent views pair up by suffix: slot 1 shows the first stat entry, slot 2 the
     * second and slot 3 the third.
     */
    private TextView statTitle1;

    private TextView statTitle2;

    private TextView statTitle3;

    private TextView statPercent1;

    private TextView statPercent2;

    private TextView statPercent3;

    public CommentListHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public CommentListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_list_headview, this, true);
        averageText = (TextView) findViewById(R.id.course_comment_txt_average);
        statTitle1 = (TextView) findViewById(R.id.course_comment_txt_stat_title_1);
        statTitle2 = (TextView) findViewById(R.id.course_comment_txt_stat_title_2);
        statTitle3 = (TextView) findViewById(R.id.course_comment_txt_stat_title_3);
        statPercent1 = (TextView) findViewById(R.id.course_comment_txt_stat_percent_1);
        statPercent2 = (TextView) findViewById(R.id.course_comment_txt_stat_percent_2);
        statPercent3 = (TextView) findViewById(R.id.course_comment_txt_stat_percent_3);
    }

    public void setCourseDetailBean(CourseDetailBean courseDetailBean) {
        // A null course or a null stat list skips only its own part; the other part is still
        // filled.
        if (courseDetailBean != null) {
            if (courseDetailBean.getCourse() != null)
                averageText.setText(courseDetailBean.getCourse().getScore());
            final List<CitemStatBean> citemStatList = courseDetailBean.getCitemStatList();
            if (citemStatList != null) {
                // Entries past index 2 are not shown; with fewer than three entries the unused
                // slots keep whatever visibility the layout gives them.
                for (int i = 0; i < citemStatList.size(); i++) {
                    String citemName = citemStatList.get(i).getCitemName();
                    String percent = citemStatList.get(i).getPercent();
                    // Slots are only ever made visible here and never hidden, so a later call with
                    // fewer entries leaves earlier slots showing their old text.
                    if (i == 0) {
                        statPercent1.setVisibility(View.VISIBLE);
                        statTitle1.setVisibility(View.VISIBLE);
                        statTitle1.setText(citemName);
                        statPercent1.setText(percent);
                    }

                    if (i == 1) {
                        statPercent2.setVisibility(View.VISIBLE);
                        statTitle2.setVisibility(View.VISIBLE);
                        statTitle2.setText(citemName);
                        statPercent2.setText(percent);
                    }

                    if (i == 2) {
                        statPercent3.setVisibility(View.VISIBLE);
                        statTitle3.setVisibility(View.VISIBLE);
                        statTitle3.setText(citemName);
                        statPercent3.setText(percent);
                    }
                }
            }
        }
    }
}
