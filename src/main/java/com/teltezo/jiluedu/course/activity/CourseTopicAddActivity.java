/*
 * Lets the user write a topic post for a course, attach up to six uploaded images, and send it.
 * Tapping the adapter's add cell requests storage permissions. When they are granted, the media
 * picker opens, capped at the slots still free. The chosen paths come back in onActivityResult,
 * which shows the upload dialog and starts uploadImages. uploadImages works through the paths one
 * at a time: it fetches an upload identity, compresses the image, uploads it, adds the result to
 * the adapter and recurses on what is left. The send button checks the text and then posts it to
 * CourseApi with the adapter's uploaded items and the courseId read from the intent.
 */
package com.teltezo.jiluedu.course.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.ThumbnailCompressor;
import com.teltezo.baselibrary.view.LoadingDialog;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.api.FileUploader;
import com.teltezo.jiluedu.api.MediaApi;
import com.teltezo.jiluedu.util.SensitiveWordFilter;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.FileUploadRes;
import com.teltezo.jiluedu.bean.Uploadidentify;
import com.teltezo.jiluedu.course.adapter.TopicAddAdapter;
import com.teltezo.photolibrary.MediaChoseActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class CourseTopicAddActivity extends BaseActivity {

    private EditText topicEdit;
    private RecyclerView topicList;

    private TopicAddAdapter topicImageAdapter;

    /**
     * Read from the "courseId" intent extra and set to 0 when the extra is absent; it is only sent
     * with the topic.
     */
    private int courseId;

    /**
     * Can't be dismissed by touching outside it. It is dismissed when the path queue empties, when
     * fetching an upload identity fails, or in onDestroy.
     */
    private LoadingDialog uploadDialog;

    // 打开图片选择页，最多选 6 张
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        // The adapter holds the images already uploaded, so the picker limit is 6 minus this
        // count; for example, 2 uploaded gives max_chose_count 4.
        int size = topicImageAdapter.getData().size();
        if (size >= 6) {
            showToast("最多上传6张");
        } else {
            Intent intent = new Intent(getSelf(), MediaChoseActivity.class);
            intent.putExtra("chose_mode", 1);
            intent.putExtra("max_chose_count", 6 - size);
            // Request code 1101 is the one onActivityResult checks before reading the picked
            // paths.
            startActivityForResult(intent, 1101);
        }

    }

    /**
     * A denial gives the user no feedback; the add tap simply does nothing.
     */
    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {

    }

    private void initViews(){
        topicEdit = (EditText) findViewById(R.id.topic_edit);
        topicList = (RecyclerView) findViewById(R.id.topic_rv_list);

        // The adapter starts with no data. Each successful upload adds a FileUploadRes to it, and
        // getData serves both the six-image limit and the list sent with the topic.
        topicImageAdapter = new TopicAddAdapter(getSelf(), null);
        topicImageAdapter.setAddClickListener(new TopicAddAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Request code 100 routes the library's result to the @PermissionYes(100) and
                // @PermissionNo(100) methods on the object passed to callback.
                AndPermission.with(getSelf()).requestCode(100).permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Continues the request straight away without showing any explanation to
                        // the user.
                        rationale.resume();
                    }
                }).callback(CourseTopicAddActivity.this).start();
            }
        });

        topicList.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
        topicList.setAdapter(topicImageAdapter);
    }

    // 逐张压缩并上传，每完成一张再处理剩余的
    private void uploadImages(final List<String> paths){

        // A fresh upload identity is fetched for every image, because each recursive call starts
        // here.
        MediaApi.getInstance().requestUploadUrl(getSelf(), "image", new ResultCallback.EventBusCallback<Uploadidentify>(){

            @Override
            public void onSuccess(final Uploadidentify uploadidentify) {
                // Only the head of the queue is handled; the rest wait until this image's upload
                // finishes.
                ThumbnailCompressor.getInstance().compressWithCallback(getSelf(), paths.get(0), 1024L, new ThumbnailCompressor.CompressCallback() {
                    @Override
                    public void onSuccess(String compressImagePath) {

                        FileUploader.getInstance().upload(getSelf(), uploadidentify.getUploadUrl(), compressImagePath, uploadidentify.getFieldName(), uploadidentify, new ResultCallback.EventBusCallback<FileUploadRes>(){

                            @Override
                            public void onSuccess(FileUploadRes fileUploadRes) {
                                fileUploadRes.getView_url();
                                topicImageAdapter.addItem(fileUploadRes);
                                // paths is the picker's list and is changed in place. Removing the
                                // head after each attempt is what ends the recursion; for example,
                                // three paths take three rounds.
                                paths.remove(0);
                                if (!paths.isEmpty()) {
                                    uploadImages(paths);
                                } else {
                                    showToast("上传完成");
                                    uploadDialog.dismiss();
                                }
                                super.onSuccess(fileUploadRes);
                            }

                            @Override
                            public void onError(KBaseException e) {
                                // A failed file upload drops that path and goes on with the rest,
                                // so the finish toast appears whether or not every image was
                                // added.
                                paths.remove(0);
                                if (!paths.isEmpty()) {
                                    uploadImages(paths);
                                } else {
                                    showToast("上传完成");
                                    uploadDialog.dismiss();
                                }
                                super.onError(e);
                            }
                        });

                    }
                });
            }

            @Override
            public void onError(KBaseException e) {
                // A failure to get an upload identity stops the whole queue, and no later path is
                // tried.
                showToast("上传失败");
                uploadDialog.dismiss();
                super.onError(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1101) {
                // The picker returns the chosen file paths under the "data" extra.
                List<String> paths = data.getStringArrayListExtra("data");
                if (paths != null && !paths.isEmpty()) {
                    Log.e("main","选取文件=" + paths.get(0));
                    uploadDialog.show();
                    uploadImages(paths);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_create);
        initTitleBar();
        setTitleText(getResources().getString(R.string.want_comment));
        setRightButton(getString(R.string.comment_send), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<FileUploadRes> selectedImages = topicImageAdapter.getData();
                String content = topicEdit.getText().toString();
                // Text is required; attached images alone can't be sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                } else {
                    if (SensitiveWordFilter.getInstance().containsSensitive(content, 1)) {
                        showToast(getResources().getString(R.string.have_sensitive_word_insert_again));
                    } else {
                        CourseApi.getInstance().addTopic(getSelf(), courseId, content, selectedImages, new ResultCallback.EventBusCallback<String>(){

                            @Override
                            public void onSuccess(String s) {
                                showToast("发送成功");
                                // RESULT_OK tells the launching screen that a topic was added
                                // before this screen closes.
                                setResult(Activity.RESULT_OK);
                                onBackPressed();
                            }
                        });
                    }
                }

            }
        });

        courseId = getIntent().getIntExtra("courseId", 0);

        // Created before initViews, so it exists before any upload can start.
        uploadDialog = new LoadingDialog(this, getString(R.string.start_upload));
        uploadDialog.setCanceledOnTouchOutside(false);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing from an upload in flight is dismissed so it does not outlive the
        // activity.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }

    }

}
