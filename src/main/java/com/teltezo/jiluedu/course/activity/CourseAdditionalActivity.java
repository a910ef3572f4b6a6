/*
 * Shows the courseware and homework attachments of one lesson, read from the intent extra
 * "periods", and lets the user download each one or open a copy downloaded earlier. onCreate
 * restores a DownFileInfo from preferences, and initViews uses it to mark rows that already have a
 * local copy with "打开". A click either opens that copy, or records which row was tapped in
 * downloadType and requests storage permission. The permission-granted callback for request code
 * 100 then starts the download and swaps the row's button for a progress bar. On success the
 * remote URL and local path are written into downFileInfo and saved back to preferences, so the
 * state survives a restart.
 */
package com.teltezo.jiluedu.course.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltezo.baselibrary.image.FileDownloader;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.image.PreferenceUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.util.FileOpener;
import com.teltezo.jiluedu.bean.DownFileInfo;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 课程附件
 */
public class CourseAdditionalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The button text doubles as state: "打开" means a local copy is known and a click opens it,
     * while any other text makes a click start a download.
     */
    private TextView coursewareButton, homeworkButton;                  // 打开和下载按钮
    private PeriodsBean periods;                                        // 课时
    /**
     * Not null once onCreate finishes. It holds the remote URL and the local path for both rows
     * and is mirrored as JSON in the preference group "downfile", keyed by the period id.
     */
    private DownFileInfo downFileInfo;                                  // 下载的文件信息
    private ProgressBar coursewareProgressBar, homeworkProgressBar;     // 下载进度条
    private TextView coursewareProgressTxt, homeworkProgressTxt;        // 下载百分比
    /**
     * Overwritten at the start of every download and passed straight to the downloader; the
     * callbacks never read it.
     */
    private String downloadUrl;                                         // 下载地址
    /**
     * Set by onClick before the permission request. Each download keeps the value it started with,
     * so its callbacks update its own row.
     */
    private int downloadType = 0;                                       // 0代表未下载，1代表下载课件，2代表下载作业

    // 权限允许
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        /*
         * 是否存在SD卡
         * 进行下载任务
         */
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The row's button is hidden for as long as the download runs, so that row cannot
            // start a second download until onFailure or onSuccess shows the button again.
            if (downloadType == 1) {
                coursewareProgressBar.setVisibility(View.VISIBLE);
                coursewareProgressTxt.setVisibility(View.VISIBLE);
                coursewareButton.setVisibility(View.GONE);
            } else if (downloadType == 2) {
                homeworkProgressBar.setVisibility(View.VISIBLE);
                homeworkProgressTxt.setVisibility(View.VISIBLE);
                homeworkButton.setVisibility(View.GONE);
            }
            // Example: the courseware download starts with rowType 1, then a tap on homework sets
            // downloadType to 2 while it is still running; the courseware callbacks keep updating
            // row 1.
            final int rowType = downloadType; // the row this download belongs to
            String savePath = AppConfig.downloadDir;                               // 保存目录
            if (downloadType == 1) {
                downloadUrl = periods.getCoursewareFile();
            } else if (downloadType == 2) {
                downloadUrl = periods.getHomeworkFile();                        // 下载地址
            }
            // Every download gets a fresh random name, so the localPath handed to onSuccess, not
            // the name, is the only way back to the file.
            String fileName = UUID.randomUUID().toString();                     // 文件名称
            // Each callback posts its view work through runOnUiThread rather than touching views
            // on the thread that calls it.
            FileDownloader.getInstance().download(downloadUrl, savePath, fileName, new FileDownloader.DownloadCallback() {
                @Override
                public void onProgress(final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A negative progress value is ignored, and the bar and the percent
                            // label keep their last values.
                            if (progress < 0) {
                                return;
                            }
                            if (rowType == 1) {
                                coursewareProgressBar.setProgress(progress);
                                // For example, progress 42 sets the bar to 42 and the label to
                                // "42%".
                                coursewareProgressTxt.setText(progress + "%");
                            } else if (rowType == 2) {
                                homeworkProgressBar.setProgress(progress);
                                homeworkProgressTxt.setText(progress + "%");
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The row goes back to its button with the text unchanged so the user
                            // can retry; downFileInfo and preferences are not touched.
                            showToast("下载失败");
                            if (rowType == 1) {
                                coursewareProgressBar.setVisibility(View.GONE);
                                coursewareProgressTxt.setVisibility(View.GONE);
                                coursewareButton.setVisibility(View.VISIBLE);
                            } else if (rowType == 2) {
                                homeworkProgressBar.setVisibility(View.GONE);
                                homeworkProgressTxt.setVisibility(View.GONE);
                                homeworkButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final String localPath) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("下载已完成");
                            // Creates the object if it is missing so that the setters below always
                            // have a target.
                            if (downFileInfo == null) {
                                downFileInfo = new DownFileInfo();
                            }
                            if (rowType == 1) {
                                coursewareProgressBar.setVisibility(View.GONE);
                                coursewareProgressTxt.setVisibility(View.GONE);
                                coursewareButton.setVisibility(View.VISIBLE);
                                coursewareButton.setText("打开");

                                // The remote URL is stored next to the local path because
                                // initViews compares it with the period's current URL. If the
                                // attachment URL changes, the old copy no longer counts as
                                // downloaded.
                                downFileInfo.setCoursewareFile(periods.getCoursewareFile());
                                downFileInfo.setCoursewareLocalPath(localPath);
                            } else if (rowType == 2) {
                                homeworkProgressBar.setVisibility(View.GONE);
                                homeworkProgressTxt.setVisibility(View.GONE);
                                homeworkButton.setVisibility(View.VISIBLE);
                                homeworkButton.setText("打开");

                                downFileInfo.setHomeworkFile(periods.getHomeworkFile());
                                downFileInfo.setHomeworkLocalPath(localPath);
                            }
                            //保存信息到SP里面
                            PreferenceUtils.put(getSelf(), "downfile", "" + periods.getId(), JsonUtils.toJsonObject(downFileInfo));
                        }
                    });
                }
            });
        }
    }

    // 权限禁止
    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {
    }

    /**
     * Needs periods and downFileInfo to be set already, which onCreate does before calling this
     * method.
     */
    private void initViews() {
        coursewareButton = (TextView) findViewById(R.id.course_additional_file_down_courseware);
        homeworkButton = (TextView) findViewById(R.id.course_additional_file_down_homework);

        coursewareProgressBar = (ProgressBar) findViewById(R.id.course_additional_file_pb_courseware);
        homeworkProgressBar = (ProgressBar) findViewById(R.id.course_additional_file_pb_homework);

        coursewareProgressTxt = (TextView) findViewById(R.id.course_additional_file_txt_pb_courseware);
        homeworkProgressTxt = (TextView) findViewById(R.id.course_additional_file_txt_pb_homework);

        coursewareButton.setOnClickListener(this);
        homeworkButton.setOnClickListener(this);

        String coursewareFile = periods.getCoursewareFile();
        String homeworkFile = periods.getHomeworkFile();
        // A row whose attachment URL is empty gets no button at all.
        if (TextUtils.isEmpty(coursewareFile)) {
            coursewareButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(homeworkFile)) {
            homeworkButton.setVisibility(View.GONE);
        }
        //判断是否下载过
        if (TextUtils.equals(downFileInfo.getCoursewareFile(), periods.getCoursewareFile()) && !TextUtils.isEmpty(downFileInfo.getCoursewareLocalPath())) {
            coursewareButton.setText("打开");
        }
        if (TextUtils.equals(downFileInfo.getHomeworkFile(), periods.getHomeworkFile()) && !TextUtils.isEmpty(downFileInfo.getHomeworkLocalPath())) {
            homeworkButton.setText("打开");
        }
    }

    /**
     * 申请读写SD卡权限
     */
    private void requestStoragePermission() {
        // Request code 100, together with callback(this), routes the result to the
        // @PermissionYes(100) and @PermissionNo(100) methods of this activity.
        AndPermission.with(getSelf())
                .requestCode(100)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // The rationale resumes at once, so the request goes on without showing
                        // the user an explanation first.
                        rationale.resume();
                    }
                })
                .callback(this)
                .start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_additional_file_down_courseware:
                // This branch depends on the exact "打开" string that initViews and onSuccess set on
                // the button.
                if (coursewareButton.getText().equals("打开")) {
                    String localPath = downFileInfo.getCoursewareLocalPath();
                    // Opens the saved copy only when its path is non-empty and the file is still
                    // on disk; otherwise the else branch resets the row.
                    if (!TextUtils.isEmpty(localPath) & new File(localPath).exists()) {
                        FileOpener.openFile(getSelf(), localPath);
                        return;
                    } else {
                        // Setting the text back to "下载" and saving an empty local path makes the
                        // next click start a fresh download instead of showing this message again.
                        showToast("文件不存在，请重新下载");
                        coursewareButton.setText("下载");
                        downFileInfo.setCoursewareFile(periods.getCoursewareFile());
                        downFileInfo.setCoursewareLocalPath("");
                        PreferenceUtils.put(getSelf(), "downfile", "" + periods.getId(), JsonUtils.toJsonObject(downFileInfo));
                        return;
                    }
                }
                // Set before the permission request because the granted callback reads it to
                // choose the row and the URL.
                this.downloadType = 1;
                break;
            case R.id.course_additional_file_down_homework:
                if (homeworkButton.getText().equals("打开")) {
                    String localPath = downFileInfo.getHomeworkLocalPath();
                    if (!TextUtils.isEmpty(localPath) & new File(localPath).exists()) {
                        FileOpener.openFile(getSelf(), localPath);
                        return;
                    } else {
                        showToast("文件不存在，请重新下载");
                        homeworkButton.setText("下载");
                        downFileInfo.setHomeworkFile(periods.getHomeworkFile());
                        downFileInfo.setHomeworkLocalPath("");
                        PreferenceUtils.put(getSelf(), "downfile", "" + periods.getId(), JsonUtils.toJsonObject(downFileInfo));
                        return;
                    }
                }
                this.downloadType = 2;
                break;
            default:
                // Clicks on any other view return before storage permission is requested.
                return;
        }
        // 申请下载文件权限
        requestStoragePermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_additional);
        initTitleBar();
        setTitleText(getString(R.string.all_addition));
        // The code below uses periods without a null check, so this extra has to be present.
        periods = (PeriodsBean) getIntent().getSerializableExtra("periods");

        //获取保存的下载信息
        int id = periods.getId();
        // Reads the entry for this period from the group "downfile", with an empty string as the
        // default; an empty result means nothing has been saved.
        String json = (String) PreferenceUtils.get(getSelf(), "downfile", id + "", "");
        if (!TextUtils.isEmpty(json)) {
            downFileInfo = JsonUtils.fromJsonString(DownFileInfo.class, json);
        }
        // Covers both the case where nothing was saved and a parse that returns null, so the rest
        // of the class uses downFileInfo without null checks.
        if (downFileInfo == null) {
            downFileInfo = new DownFileInfo();
        }
        initViews();
    }
}
