/*
 * Collects free-text feedback and sends it through StudyApi when the title bar's right button is
 * pressed. On success it shows a confirmation dialog, and closing that dialog closes the screen.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.StudyApi;
import com.teltezo.jiluedu.base.BaseActivity;

/**
 *  描述：问题反馈界面
 */
public class QuestionFeedBackActivity extends BaseActivity {
    /**
     * 反馈内容 编辑框
     */
    EditText feedbackEdit;

    public void submitFeedback(String content){
        // Only an exactly empty string is rejected; text made only of spaces is sent as it is.
        if (content.equals("")){
            Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
        }else {
            // Only onSuccess is overridden, so failures are left to the base callback and the
            // screen stays open.
            StudyApi.getInstance().submitFeedback(getSelf(), content, new ResultCallback.EventBusCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    showFeedbackSuccess();
                }
            });
        }


    }

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionFeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_feed_back);
        initTitleBar();
        setTitleText("问题反馈");
        // The click reads feedbackEdit, which initViews assigns after this line. That works
        // because the button can only be pressed once onCreate has finished.
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback(feedbackEdit.getText().toString());
           }
        });
        initViews();

    }

    /**
     * 初始化 界面 控件
     */
    public void initViews() {
        feedbackEdit = (EditText) findViewById(R.id.question_edit);
    }

    public void showFeedbackSuccess(){
        DialogHelper.showDialog(getSelf(),1,"",
                "反馈成功", new DialogHelper.OnDialogResultListener() {
                    @Override
                    public void onResult(int dialogResult) {
                        // Every dialog result hides the keyboard and closes the screen.
                        hideKeyboard();
                        finish();
                    }
                });

    }
}
