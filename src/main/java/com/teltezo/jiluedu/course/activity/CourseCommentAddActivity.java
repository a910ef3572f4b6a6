/*
 * Lets the user give a course a star rating, write some text and pick tags, then posts the
 * comment. initViews fetches the tag list from the server and adds one tappable TextView per tag
 * to the flow layout; each tap flips the selected flag on the shared CitemsBean. The send button
 * blocks text that contains sensitive words, joins the selected tag ids with commas and requires
 * at least one of them. It then calls addComment and, on success, finishes with RESULT_OK.
 */
package com.teltezo.jiluedu.course.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.util.SensitiveWordFilter;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.CitemsBean;
import com.teltezo.jiluedu.course.view.FlowLayout;
import com.teltezo.jiluedu.course.view.StareView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加评论
 */
public class CourseCommentAddActivity extends BaseActivity {
    private int courseId;
    private FlowLayout flowLayout;
    private StareView starView;
    private EditText contentEdit;
    /**
     * Filled from the server response. Each entry's select flag is the selection state that the
     * send button reads.
     */
    private List<CitemsBean> citems = new ArrayList<>();

    private void initViews() {
        flowLayout = (FlowLayout) findViewById(R.id.comment_add_flowlayout);
        starView = (StareView) findViewById(R.id.comment_add_stareview);
        starView.setTxtScore(5);
        contentEdit = (EditText) findViewById(R.id.comment_add_ed);
        loadCitems();
    }

    // 加载评价标签
    private void loadCitems(){
        CourseApi.getInstance().getCitems(getSelf(), new ResultCallback.EventBusCallback<List<CitemsBean>>(){
            @Override
            public void onSuccess(List<CitemsBean> citemsBeans) {
                // Appends to the list rather than replacing it; initViews calls this method once
                // per activity.
                citems.addAll(citemsBeans);
                // 标签
                for (int i = 0; i <citems.size() ; i++) {
                    // These copies are final so each click listener toggles its own tag's bean and
                    // view.
                    final CitemsBean citem = citems.get(i);
                    // Inflating with flowLayout as the parent but not attaching gives the view the
                    // flow layout's layout params; addView attaches it below.
                    final TextView itemView = (TextView) getLayoutInflater().inflate(R.layout.citem_txt_layout, flowLayout, false);
                    itemView.setText(citems.get(i).getTitle());
                    itemView.getText().toString();
                    // 点击选择
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selection is stored in two places, the view's selected state (which
                            // drives the text color) and the bean's flag; both are flipped
                            // together so they stay the same.
                            if (itemView.isSelected()){
                                itemView.setTextColor(getResources().getColor(R.color.citem_txt_color_unselect));
                                itemView.setSelected(false);
                                citem.setSelect(false);
                            }else {
                                itemView.setTextColor(getResources().getColor(R.color.citem_txt_color_select));
                                itemView.setSelected(true);
                                citem.setSelect(true);
                            }
                        }
                    });
                    flowLayout.addView(itemView);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        initTitleBar();
        setTitleText(getResources().getString(R.string.i_want_comment));
        setRightButton(getResources().getString(R.string.comment_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text skips the filter and is allowed. Only non-empty text that contains a
                // sensitive word stops the send.
                if (!TextUtils.isEmpty(contentEdit.getText().toString()) && SensitiveWordFilter.getInstance().containsSensitive(contentEdit.getText().toString(), 1)) {
                    showToast(getResources().getString(R.string.have_sensitive_word_insert_again));
                    return;
                }
                // 遍历获取id
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <citems.size() ; i++) {
                    if (citems.get(i).isSelect()){
                        // A comma goes before every id except the first. For example, selected ids
                        // 3 and 7 give "3,7".
                        String str = TextUtils.isEmpty(sb.toString()) ? citems.get(i).getId() + "" : ("," + citems.get(i).getId());
                        sb.append(str);
                    }
                }
                // 选择标签id
                String citemIds = sb.toString();
                // At least one tag is required, even when text has been written.
                if (TextUtils.isEmpty(citemIds)){
                    showToast(getResources().getString(R.string.please_select_items));
                    return;
                }
                // Sends the current star score, the text and the tag ids. On success RESULT_OK
                // tells the caller that a comment was added.
                CourseApi.getInstance().addComment(getSelf(), courseId, starView.getScore(), contentEdit.getText().toString(), citemIds, new ResultCallback.EventBusCallback<String>(){
                    @Override
                    public void onSuccess(String s) {
                        showToast(getResources().getString(R.string.comment_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        // Defaults to 0 when the extra is missing. It is read only when the send button is
        // clicked, so setting it after the listener is registered is fine.
        courseId = getIntent().getIntExtra("courseId", 0);
        initViews();
    }
}
