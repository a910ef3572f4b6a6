/*
 * Shows one question topic with its paged replies and lets a logged-in buyer post a reply with up
 * to six images. The send button checks login and purchase state and then opens a reply dialog.
 * Its image button asks for storage permission, which leads to a media picker and a sequential
 * upload of the chosen files; each upload result is kept in uploadedFiles and shown as a preview
 * in the dialog. Submitting checks the text, sends it together with uploadedFiles, then clears
 * both and reloads the replies. onRefresh and onLoadMore share pageIndex and both go through
 * loadReplies, which handles the list's refresh and load-more state.
 */
package com.teltezo.jiluedu.course.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.LoadingDialog;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.api.FileUploader;
import com.teltezo.jiluedu.api.MediaApi;
import com.teltezo.jiluedu.util.SensitiveWordFilter;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.FileUploadRes;
import com.teltezo.jiluedu.bean.ReplysBean;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.bean.Uploadidentify;
import com.teltezo.jiluedu.course.adapter.ReplyAdapter;
import com.teltezo.jiluedu.course.view.AllReplyHeaderView;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.view.a.CommentImageAdapter;
import com.teltezo.jiluedu.view.a.CommentInputDialog;
import com.teltezo.photolibrary.MediaChoseActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

public class CourseQuestionTopicDetailActivity extends BaseActivity
        implements View.OnClickListener, PullRecycleView.PullLoadMoreListener {
    private TopicBean topic;
    private AllReplyHeaderView headerView;

    private PullRecycleView replyList;
    private ReplyAdapter replyAdapter;
    /**
     * Zero-based page number shared by refresh and load-more; a failed load-more steps it back.
     */
    private int pageIndex = 0;

    private TextView mBtnSend;
    private CommentInputDialog replyDialog;

    private LoadingDialog uploadDialog;
    /**
     * Purchase flag from the intent's "isBuy" extra; only 1 allows opening the reply dialog.
     */
    private int buyState = 0;
    /**
     * Upload results in upload order, sent with the reply and cleared after a successful send; the
     * dialog's delete callback removes entries by position.
     */
    private List<FileUploadRes> uploadedFiles = new ArrayList<>();

    /**
     * Uploads the first path in the list, removes it, and calls itself again until the list is
     * empty. For example, three paths take three rounds, one file at a time. The caller's list is
     * emptied in the process.
     */
    private void uploadImages(final List<String> images) {
        uploadDialog.show();
        // Each file asks for a fresh upload URL first. If that request fails, the dialog is
        // dismissed and the remaining files are not uploaded.
        MediaApi.getInstance().requestUploadUrl(getSelf(), "image",
                new ResultCallback.EventBusCallback<Uploadidentify>() {
                    @Override
                    public void onError(KBaseException e) {
                        super.onError(e);
                        showToast("上传图片失败");
                        uploadDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Uploadidentify uploadidentify) {
                        FileUploader.getInstance().upload(getSelf(), uploadidentify.getUploadUrl(),
                                images.get(0), uploadidentify.getFieldName(), uploadidentify,
                                new ResultCallback.EventBusCallback<FileUploadRes>() {
                                    @Override
                                    public void onError(KBaseException e) {
                                        uploadDialog.dismiss();
                                        // A failed file is skipped by running the success path
                                        // with null. Nothing is stored for it, it is removed from
                                        // the list, and the loop moves on to the next path.
                                        onSuccess(null);
                                    }

                                    @Override
                                    public void onSuccess(FileUploadRes fileUploadRes) {
                                        if(fileUploadRes != null) uploadedFiles.add(fileUploadRes);
                                        if(replyDialog != null && fileUploadRes != null) replyDialog.addComment(fileUploadRes.getView_url());
                                        images.remove(0);
                                        if(!images.isEmpty()) {
                                            uploadImages(images);
                                        } else {
                                            uploadDialog.dismiss();
                                            showToast("图片上传完成");
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * refresh true replaces the list from page 0, and false appends the page at pageIndex. onStart
     * and onFinish toggle the matching refresh or load-more indicator.
     */
    private void loadReplies(final  boolean refresh) {
        CourseApi.getInstance().getReplys(getSelf(), topic.getId(), pageIndex,
                new ResultCallback.EventBusCallback<List<ReplysBean>>() {
                    @Override
                    public void onStart() {
                        if (refresh) {
                            replyList.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onSuccess(List<ReplysBean> replysBeans) {
                        if (refresh) {
                            replyList.setRefreshing(false);
                            //refresh，清空数据
                            replyAdapter.clearItems();
                        }

                        // The no-more flag is only updated when the adapter already holds items,
                        // so the first page after a refresh clear leaves it as it was; an empty
                        // later page marks the end.
                        if(replyAdapter.getItemCount() != 0) {
                            replyList.setNoMoreData(replysBeans.size() == 0);
                        }
                        replyList.finishLoadMore();
                        replyAdapter.addItems(replysBeans);
                        replyList.setEmpty(replyAdapter.getData().size() == 0);
                    }

                    @Override
                    public void onError(KBaseException e) {
                        super.onError(e);
                        // Undoing the increment made in onLoadMore lets the next pull retry the
                        // same page: page 2 fails, pageIndex returns to 1, and the next load-more
                        // asks for 2 again.
                        if (!refresh) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (refresh) {
                            replyList.setRefreshing(false);
                        } else {
                            replyList.finishLoadMore();
                        }
                    }
                }
        );
    }

    @PermissionNo(100)
    private void getPermissionNo(List<String> grantedPermissions) {

    }

    /**
     * Runs when request code 100 is granted. It allows at most six images per reply: with 2
     * already attached, the picker may return up to 4. The result comes back under code 1101.
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        List<String> comments = replyDialog.getComments();
        if(comments.size() >= 6) {
            showToast("最多上传6张");
            return ;
        }
        int max = 6 - comments.size();
        Intent intent = new Intent(getSelf(), MediaChoseActivity.class);
        intent.putExtra("chose_mode", 1);
        intent.putExtra("max_chose_count", max);
        startActivityForResult(intent, 1101);
    }

    private void initViews() {
        replyDialog = new CommentInputDialog(getSelf(), R.style.CommentInputDialog);
        replyDialog.setDeleteListener(new CommentImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Positions past the end of uploadedFiles are ignored, so deleting a preview that
                // has no stored upload does not throw.
                if(uploadedFiles.size() <= position) {
                    return;
                }
                uploadedFiles.remove(position);
            }
        });
        replyDialog.setListener(new CommentInputDialog.OnCommentListener() {
            @Override
            public void onImageClick() {
                // Request code 100 ties this request to the annotated methods above;
                // rationale.resume() carries on with the request without showing an explanation.
                AndPermission.with(getSelf())
                        .requestCode(100) //授权码
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .rationale(new RationaleListener() { //重申权限回调
                            @Override
                            public void showRequestPermissionRationale(int i, Rationale rationale) {
                                rationale.resume();
                            }
                        })
                        .callback(CourseQuestionTopicDetailActivity.this)
                        .start();
            }

            @Override
            public void onSubmit(String comment) {
                // Empty text and text flagged by the sensitive-word filter stop the send before
                // any network call.
                if (TextUtils.isEmpty(comment)) {
                    showToast("请输入内容");
                    return;
                }
                if (SensitiveWordFilter.getInstance().containsSensitive(comment, 1)) {
                    showToast(getResources().getString(R.string.have_sensitive_word_insert_again));
                    return;
                }

                CourseApi.getInstance().addReply(getSelf(), topic.getId(), comment, uploadedFiles,
                        new ResultCallback.EventBusCallback<String>() {
                            @Override
                            public void onSuccess(String mode) {
                                showToast("发送成功");
                                uploadedFiles.clear();
                                replyDialog.clearInput();
                                replyDialog.dismiss();
                                // After a successful send, the list reloads from page 0 so the new
                                // reply appears.
                                replyList.setRefreshing(true);
                                onRefresh();
                            }
                        });
            }
        });

        mBtnSend = (TextView) findViewById(R.id.all_reply_btn_send);
        mBtnSend.setOnClickListener(this);

        // Both the send button and its divider are shown only when the topic allows replies (flag
        // 1).
        mBtnSend.setVisibility(topic.getIsCanReply() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.all_reply_bottom_line).setVisibility(topic.getIsCanReply() == 1 ? View.VISIBLE : View.GONE);

        replyList = findViewById(R.id.all_reply_rv_list);
        replyList.setPullLoadMoreListener(this);

        headerView = new AllReplyHeaderView(getSelf());
        headerView.setTopicBean(topic);
        replyList.addHeaderView(headerView);
        replyList.setHasItemDecoration(false);

        // The adapter starts with no data; the refresh below fills it with the first page.
        replyAdapter = new ReplyAdapter(getSelf(), null);
        replyList.setAdapter(replyAdapter);

        replyList.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadReplies(true);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadReplies(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            // 1101 is the picker request started in getPermissionYes; its "data" extra carries the
            // chosen file paths.
            if(requestCode == 1101) {
                List<String> paths = data.getStringArrayListExtra("data");
                if(paths != null && !paths.isEmpty()) {
                    uploadImages(paths);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.all_reply_btn_send) {
            //发送
            if (UserSessionManager.getInstance().isLoggedIn()) {
                //已登录
                if(buyState != 1){
                    showToast(getString(R.string.you_not_buy));
                    return;
                }
                if (replyDialog != null) {
                    replyDialog.show();
                }
            } else {
                //未登录，则登录
                LoginActivity.start((Context) getSelf());
                Toast.makeText(getSelf(), getSelf().getText(R.string.please_login_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reply);
        // Made non-cancellable by outside touches so it stays up until uploadImages dismisses it.
        uploadDialog = new LoadingDialog(this, getString(R.string.start_upload));
        uploadDialog.setCanceledOnTouchOutside(false);
        // topic must be present, because initViews and every reply call read its id and reply
        // flag.
        topic = (TopicBean) getIntent().getSerializableExtra("topicBean");
        buyState = getIntent().getIntExtra("isBuy", 0);
        initTitleBar();
        setTitleText(getResources().getString(R.string.all_reply));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed on destroy so neither stays attached to a finished activity.
        if(replyDialog != null) {
            replyDialog.dismiss();
        }
        if(uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }
}
