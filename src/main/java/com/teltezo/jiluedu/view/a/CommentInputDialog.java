/*
 * Builds a bottom dialog for writing a comment: a multi-line text box, a send button, an emoji
 * panel and a horizontal strip of attached image paths. Its views are built in onCreate, so
 * setDeleteListener must be called before the dialog is first created. Methods that touch views,
 * such as hideCommentList and clearInput, need onCreate to have run first. The send button or an
 * editor action submits the text to the OnCommentListener. The image button only asks the listener
 * for images, and these come back through addComment. The emoji panel and the soft keyboard are
 * kept in step, so that showing one hides the other.
 */
package com.teltezo.jiluedu.view.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tb.emoji.Emoji;
import com.tb.emoji.FaceFragment;
import com.teltezo.jiluedu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题评论时的底部弹出框
 * 要求：
 * 1.Activity环境
 * 2.有FaceFragment
 * 3.列表项目为item_comment_img*/
public class CommentInputDialog extends Dialog
        implements View.OnClickListener,View.OnKeyListener, FaceFragment.OnEmojiClickListener{
    public final String tag = "CommentInputDialog";

    /**
     * 所有控件
     * */
    private RecyclerView commentList; // 评论图片列表
    private ImageView imageButton; // 添加图片按钮
    private EditText inputEdit; // 主内容输入框
    private View sendButton; // 发送按钮
    private ImageView emojiButton; // 表情按钮
    private View emojiFrame; // 表情盒子


    /**
     * 决定这个弹出框已经绑定到了Activity，持有这个对象的getFragmentManager方法
     * 可以找到表情盒子
     * */
    private AppCompatActivity activity;

    /**
     * 回调监听
     * */
    private OnCommentListener listener;
    private FaceFragment faceFragment; // 表情盒子
    private CommentImageAdapter.OnDeleteListener deleteListener;

    /**
     * 保存所有评论的图片
     * */
    private List<String> comments = new ArrayList<>();

    private CommentImageAdapter adapter; // 评论图片列表的适配器

    /***********************************************
     * 对外接口
     * *********************************************/
    public CommentInputDialog(Context ctx,int theme){
        super(ctx,theme);
        // Only an AppCompatActivity context gives the dialog an owner activity; any other context
        // leaves activity null, so no emoji fragment is found later.
        bindOwnerActivity(ctx);
    }

    /**
     * 尝试为本类绑定一个父Activity
     * 参数是上下文对象，可能有也可能没有
     * */
    private void bindOwnerActivity(Context ctx){
        AppCompatActivity activity = null;
        if(ctx instanceof AppCompatActivity){
            activity = (AppCompatActivity)ctx;
        }
        if(activity != null){
            setOwnerActivity(activity);
            this.activity = activity;
        }
    }

    /**
     * 初始化自身的视图
     * */
    private void initView(Context ctx){
        // Inflated with no parent because setContentView below attaches it to the dialog window.
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_comment_input,null);
        commentList = (RecyclerView)v.findViewById(R.id.comment_input_ry_list);
        imageButton = (ImageView)v.findViewById(R.id.comment_input_img);
        inputEdit = (EditText)v.findViewById(R.id.comment_input_et_edit);
        // Turning off horizontal scrolling and lifting the line cap let long text wrap onto as
        // many lines as it needs.
        inputEdit.setHorizontallyScrolling(false);
        inputEdit.setMaxLines(Integer.MAX_VALUE);
        sendButton = v.findViewById(R.id.comment_input_btn_send);
        emojiButton = (ImageView)v.findViewById(R.id.comment_input_emoji);
        emojiFrame = v.findViewById(R.id.comment_input_frame);

        // The emoji panel starts hidden; onClick is the only place that shows it.
        emojiFrame.setVisibility(View.GONE);

        // 获取其中的表情盒子
        if(activity != null){
            // The fragment is looked up in the activity's fragment manager by the panel's id. It
            // is found only if the activity has registered a FaceFragment under that id; otherwise
            // emoji clicks never reach this dialog.
            faceFragment = (FaceFragment)activity.getSupportFragmentManager().findFragmentById(R.id.comment_input_frame);
        }


        if(faceFragment != null){
            faceFragment.setListener(this); // 为其设置一个监听
        }

        sendButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);

        // 为文字输入框设置事件
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only editor action id 4 submits; returning false lets the editor's default
                // handling run as well.
                if(i == 4){
                    if(listener != null){
                        // 获取输入框文字
                        String comment = inputEdit.getText().toString();
                        listener.onSubmit(comment);
                    }
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String txt = editable.toString();
                // Caps the text at 500 characters, e.g. pasting 520 leaves the first 500 with the
                // cursor at the end. The setText call fires this watcher again, but at length 500
                // the branch is not taken, so it does not loop.
                if(txt.length() > 500){
                    Toast.makeText(getOwnerActivity(),"你输入的字数已经超过了限制！",Toast.LENGTH_SHORT).show();
                    txt = txt.substring(0,500);
                    inputEdit.setText(txt);
                    inputEdit.setSelection(txt.length());
                }
            }
        });

        inputEdit.setOnKeyListener(this);

        setContentView(v);
        setCanceledOnTouchOutside(true);

        // 为弹出框设置菜单键监听
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // 如果按下了菜单键
                if(i == KeyEvent.KEYCODE_MENU){
                    dialogInterface.dismiss();
                }
                return false;
            }
        });

        Window window = this.getWindow();
        // Pins the window to the bottom of the screen, full width and as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        inputEdit.setFocusable(true);
        inputEdit.requestFocus();

        // 为弹出框设置获取焦点之后的显示
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                inputEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(InputMethodManager.RESULT_SHOWN,0);
            }
        });

        // 设置评论列表和适配器
        // 这个列表支持水平滚动
        commentList.setLayoutManager(new LinearLayoutManager(ctx,LinearLayoutManager.HORIZONTAL,false));
        adapter = new CommentImageAdapter(ctx,comments);
        adapter.setDeleteListener(deleteListener);
        commentList.setAdapter(adapter);
    }

    /**
     * 删除输入框前一个字符
     * */
    @Override
    public void onEmojiDelete(){
        String temp = inputEdit.getText().toString();
        // Nothing is deleted from empty text, so no key event is sent.
        if(temp.isEmpty()){
            return;
        }
        // A synthetic delete key-down is given straight to onKeyDown. This path does not pass
        // through the View.OnKeyListener, so onKey does not call back into this method.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL,event);
    }

    /**
     * 把表情输入到文本框中
     *
     */
    @Override
    public void onEmojiClick(Emoji emoji){
        // Emojis are ignored once the text is longer than 33 characters, e.g. at 34 characters 40
        // - 34 = 6, which is less than 7.
        if(40 - inputEdit.getText().toString().length() < 7){
            return;
        }

        if (emoji != null) {
            int index = inputEdit.getSelectionStart();

            Editable editable = inputEdit.getEditableText();
            // With no selection, getSelectionStart is negative, so the emoji goes at the end;
            // otherwise it is inserted at the cursor.
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
            try {
                // The whole text is handed to the emoji library's handler, and the cursor is then
                // placed just after the inserted emoji text.
                com.tb.emoji.EmojiUtil.handlerEmojiText(inputEdit, inputEdit.getText().toString(), getContext());
                String content = emoji.getContent();
                inputEdit.setSelection(index + content.length());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对外接口
     * */
    public void setDeleteListener(CommentImageAdapter.OnDeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }

    public void setListener(OnCommentListener listener){
        this.listener = listener;
    }

    /**
     * Before onCreate the adapter is null, so the path is only stored and appears when the list is
     * built. Afterwards all rows are refreshed and the list scrolls toward its end.
     */
    public void addComment(String data){
        comments.add(data);
        if(adapter != null){
            adapter.notifyDataSetChanged();
            commentList.smoothScrollToPosition(adapter.getItemCount());
        }
    }

    /**
     * Needs onCreate to have run, since both views are null until then.
     */
    public void hideCommentList(){
        imageButton.setVisibility(View.GONE);
        commentList.setVisibility(View.GONE);
    }

    public List<String> getComments(){
        // The list returned is the one the adapter was given, so changing it changes what the
        // strip shows after the next refresh.
        return this.comments;
    }

    public void clearInput(){
        // Clears both the text and the attached images; like hideCommentList, it needs the views
        // to exist.
        inputEdit.setText("");
        comments.clear();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 覆写一些父类的方法
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(getContext());
    }

    @Override
    public void dismiss() {
        // The null checks let dismiss run safely even if onCreate never built the views. The
        // keyboard is hidden before the window goes away, while the text box still has a window
        // token.
        if(emojiFrame !=null){
            emojiFrame.setVisibility(View.GONE);
        }
        if(inputEdit != null){
            InputMethodManager manager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);
        }
        super.dismiss();
    }

    public void hideKeyboard(){
        InputMethodManager manager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);
    }

    public void showKeyboard(){
        InputMethodManager manager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(inputEdit,0);
    }

    /**
     * 实现别的接口
     * */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The emoji button toggles between the emoji panel and the keyboard, never showing
            // both.
            case R.id.comment_input_emoji:
                if(emojiFrame.getVisibility() == View.VISIBLE){
                    showKeyboard();
                    emojiFrame.setVisibility(View.GONE);

                }else{
                    hideKeyboard();
                    emojiFrame.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.comment_input_et_edit:
                // Tapping the text box hides the emoji panel so the keyboard can take its place.
                emojiFrame.setVisibility(View.GONE);
                break;
            case R.id.comment_input_img:
                if(listener != null){
                    listener.onImageClick();
                }
                // The keyboard is hidden after asking the listener for images, so the image picker
                // is not covered.
                hideKeyboard();
                break;
            case R.id.comment_input_btn_send:
                if(listener != null){
                    // The raw text is passed on as it is; empty text is not filtered out here.
                    String comment = inputEdit.getText().toString();
                    listener.onSubmit(comment);
                }
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down of delete is consumed. It is routed through onEmojiDelete(), so the
        // key-up and other keys pass through.
        if(keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            onEmojiDelete();
            return true;
        }
        return false;
    }

    /**
     * 评论回调接口
     * */
    public interface OnCommentListener{
        /**
         * 点击插入图片之后的回调
         * */
        public void onImageClick();

        /**
         * 提交用户的评论内容
         * */
        public void onSubmit(String content);
    }
}
