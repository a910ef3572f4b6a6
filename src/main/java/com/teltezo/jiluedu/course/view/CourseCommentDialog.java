/*
 * Bottom-anchored, full-width dialog offering two actions for a course: asking a question or
 * writing a comment. Both buttons first check the user session. Logged-out users are sent to the
 * login screen with a toast; logged-in users get the matching add screen, started for a result
 * from the owner activity, and the dialog closes. setCourseId must be called before a button is
 * tapped, because the id is read at tap time.
 */
package com.teltezo.jiluedu.course.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.course.activity.CourseCommentAddActivity;
import com.teltezo.jiluedu.course.activity.CourseTopicAddActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;

public class CourseCommentDialog extends Dialog{

    /**
     * Sent as the "courseId" extra; stays 0 if setCourseId was never called.
     */
    private int courseId;

    public CourseCommentDialog(Context context, int themeResId) {
        super(context,themeResId);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.custom_course_comment_dialog,null);
        // Alpha 255 makes the layout's background fully opaque.
        view.getBackground().setAlpha(255);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width and wrapped height, together with bottom gravity, make the dialog sit as a
        // sheet along the bottom edge.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.course_comment_dialog_animatiions);  //添加动画

        view.findViewById(R.id.custom_course_comment_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the dialog stays open after the login screen starts.
                if(!UserSessionManager.getInstance().isLoggedIn()){
                    LoginActivity.start(getContext());
                    Toast.makeText(getContext(),getContext().getText(R.string.please_login_message),Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(getContext(), CourseTopicAddActivity.class);
                    intent.putExtra("courseId",courseId);
                    // Starting from the owner activity sends request code 1001 to that activity's
                    // onActivityResult; with no owner activity nothing starts, yet the dialog is
                    // still dismissed.
                    if(getOwnerActivity()!=null)
                        getOwnerActivity().startActivityForResult(intent, 1001);
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.custom_course_comment_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserSessionManager.getInstance().isLoggedIn()){
                    LoginActivity.start(getContext());
                    Toast.makeText(getContext(),getContext().getText(R.string.please_login_message),Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(getContext(), CourseCommentAddActivity.class);
                    intent.putExtra("courseId",courseId);
                    if(getOwnerActivity()!=null)
                        getOwnerActivity().startActivityForResult(intent, 1001);
                    dismiss();
                }
            }
        });
        this.setCanceledOnTouchOutside(true);
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The menu key closes the dialog; returning false leaves every key, this one
                // included, to normal dialog handling such as back.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
