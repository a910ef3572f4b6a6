/*
 * Edits a student's profile, either right after registration or for an existing account, and then
 * submits it. One StudentInfo object is the shared model. It starts blank when the "register"
 * extra is true and otherwise comes from loadUserInfo. Rows on the page write into it through
 * input dialogs or the secondary picker screen, and submit validates it and sends it to register
 * or updateStudentInfo. Area, stage, school, grade and class must be picked in that order, because
 * each row checks the previous row's label before it opens. The avatar goes through a permission
 * request, the photo picker, cropping, compression to the handler and a two-step upload.
 */
package com.teltezo.jiluedu.personal.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.base.ResultStatus;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.image.ThumbnailCompressor;
import com.teltezo.baselibrary.ui.PhotoPickHelper;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.baselibrary.view.LoadingDialog;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.AccountApi;
import com.teltezo.jiluedu.api.FileUploader;
import com.teltezo.jiluedu.api.MediaApi;
import com.teltezo.jiluedu.api.StudyApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.ClazsInfo;
import com.teltezo.jiluedu.bean.FileUploadRes;
import com.teltezo.jiluedu.bean.GradeInfo;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.bean.SchoolInfo;
import com.teltezo.jiluedu.bean.SecondInfoBean;
import com.teltezo.jiluedu.bean.StageInfo;
import com.teltezo.jiluedu.bean.StudentInfo;
import com.teltezo.jiluedu.bean.Uploadidentify;
import com.teltezo.jiluedu.bean.UserInfo;
import com.teltezo.jiluedu.bean.VillageInfo;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.util.SensitiveWordFilter;
import com.teltezo.jiluedu.view.ActionSheetDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

/**
 * 用户信息 编辑页面
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Model that every row writes into and that submit sends. In the edit flow it stays null until
     * loadUserInfo returns, and onClick and submit do nothing while it is null.
     */
    private StudentInfo studentInfo;

    private View avatarLayout;//头像

    private View nameLayout;//真实姓名

    private View nicknameLayout;//昵称

    private View areaLayout;//区域

    private View sortLayout;//分类

    private View gridLayout;//年级

    private View classLayout;//班级

    private View schoolLayout;//学校

    private ImageView avatarImage;//头像

    private TextView nameText;//名字

    private TextView nicknameText;//昵称

    private TextView cityText;//市


    private TextView areaText;//区域

    private TextView sortText;//分类

    private TextView schoolText;//学校

    private TextView gridText;//年级

    private TextView classText;//班级

    private Dialog dialog;
    private LoadingDialog progressDialog;

    private PhotoPickHelper imagePicker;
    /**
     * Shared between the permission callbacks, which replace it with the picker's status, and
     * onActivityResult, which hands it back to the picker and reads code 3 as a picked file whose
     * path is in message.
     */
    private ResultStatus pickResult = new ResultStatus();
    /**
     * Destination of the cropped image, set just before cropping starts; the crop result with code
     * 260 is acted on only when this is non-empty.
     */
    private String picturePath;

    /**
     * Read from the "register" extra in initViews; it decides both whether studentInfo starts
     * blank and whether submit registers or updates.
     */
    private boolean isRegister = false;//是否注册完成之后过来的

    /**
     * Receives the compressor's result on the main thread. Message code 100 carries the compressed
     * file path in obj, and that path is uploaded; other codes are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                String path = (String) msg.obj;
                Log.e(className, "压缩后路径" + picturePath);
                uploadAvatar(path);
            }
            // Returning false lets the Handler's own handleMessage run as well; this subclass-free
            // Handler has no override of it.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_user_edit);
        imagePicker = new PhotoPickHelper();
        imagePicker.setActivity(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed so no window stays attached to the finished activity.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Entry point for the registration flow; the phone, code and password extras are read back in
     * submit and passed to register.
     */
    public static void launchRegister(Context context, String phone, String vcode, String psw, boolean isRegister) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("psw", psw);
        intent.putExtra("vcode", vcode);
        intent.putExtra("register", isRegister);
        context.startActivity(intent);
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        initTitleBar();
        setTitleText(getString(R.string.person_info_edit));
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        avatarLayout = findViewById(R.id.linear_avatar);
        nameLayout = findViewById(R.id.linear_name);
        nicknameLayout = findViewById(R.id.linear_nickname);
        areaLayout = findViewById(R.id.linear_area);
        sortLayout = findViewById(R.id.linear_sort);
        gridLayout = findViewById(R.id.linear_grid);
        classLayout = findViewById(R.id.linear_class);
        schoolLayout = findViewById(R.id.linear_school);

        avatarImage = (ImageView) findViewById(R.id.user_avatar);
        nameText = (TextView) findViewById(R.id.user_name);
        nicknameText = (TextView) findViewById(R.id.user_nick_name);
        cityText = (TextView) findViewById(R.id.user_city_name);
        areaText = (TextView) findViewById(R.id.user_area_name);
        sortText = (TextView) findViewById(R.id.user_sort_name);
        schoolText = (TextView) findViewById(R.id.user_school_name);
        gridText = (TextView) findViewById(R.id.user_grid_name);
        classText = (TextView) findViewById(R.id.user_class_name);

        nameLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        gridLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);


        // Registration starts from a blank StudentInfo. Editing fetches the current one
        // asynchronously, so studentInfo stays null until that call succeeds.
        isRegister = getIntent().getBooleanExtra("register", false);
        if (isRegister) {
            studentInfo = new StudentInfo();
        } else {
            loadUserInfo();
        }

        // Created here and shown when a crop finishes; the upload callbacks dismiss it on success
        // and on error.
        progressDialog = new LoadingDialog(this, "修改中请稍候");
    }

    /**
     * 上传图片
     *
     * @param avatar
     */
    private void uploadAvatar(final String avatar) {


        // Two steps: first MediaApi is asked for an upload URL and field name for an image, then
        // FileUploader posts the file using that identity.
        MediaApi.getInstance().requestUploadUrl(this, "image", new ResultCallback.EventBusCallback<Uploadidentify>() {
            @Override
            public void onSuccess(Uploadidentify uploadidentify) {
                String fileName = uploadidentify.getFieldName();
                String uploadUrl = uploadidentify.getUploadUrl();
                FileUploader.getInstance().upload(EditUserInfoActivity.this, uploadUrl, avatar, fileName, uploadidentify, new ResultCallback.EventBusCallback<FileUploadRes>() {
                    @Override
                    public void onSuccess(FileUploadRes fileUploadRes) {
                        progressDialog.dismiss();
                        String viewUrl = fileUploadRes.getView_url();
                        // The server's file value goes into the model for submit, while view_url
                        // is only used to show the new avatar on the page.
                        studentInfo.setHeadimg(fileUploadRes.getFile());
                        ImageLoader.getInstance().displayAvatar(viewUrl, avatarImage);

                    }

                    @Override
                    public void onError(KBaseException error) {
                        // A failure in either step shows the upload-failed text with the error
                        // message and closes the progress dialog.
                        showToast(getString(R.string.upload_fail) + error.getMessage());
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(KBaseException error) {
                showToast(getString(R.string.upload_fail) + error.getMessage());
                progressDialog.dismiss();
            }

        });
    }

    /**
     * 显示提交的 名称
     */
    private void showEditDialog(final String type) {
        // The dialog is kept in the field so the confirm callback can close it and onDestroy can
        // dismiss it.
        dialog = createInputDialog(getSelf(), type, new ResultCallback.EmptyCallback<EditText>() {
            @Override
            public void onSuccess(EditText data) {
                // Input is trimmed first, so "  Tom " is stored as "Tom" and input of only spaces
                // counts as empty.
                String nickName = data.getText().toString().trim();
                // Empty input shows the hint that matches the type and leaves the dialog open for
                // another try.
                if (TextUtils.isEmpty(nickName)) {
                    if (TextUtils.equals(type, "nickname")) {
                        showToast(getString(R.string.please_nike));
                    }
                    if (TextUtils.equals(type, "name")) {
                        showToast(getString(R.string.please_name));
                    }
                    return;
                }

                // Text that the filter flags is rejected the same way, with the dialog still open.
                if (SensitiveWordFilter.getInstance().containsSensitive(nickName, 1)) {
                    showToast(getString(R.string.check_str_has_word));
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                // The label and the model are updated only after both checks pass, so they hold
                // the same value.
                if (TextUtils.equals(type, "nickname")) {
                    nicknameText.setText(nickName);
                    studentInfo.setNickname(nickName);
                } else if (TextUtils.equals(type, "name")) {
                    nameText.setText(nickName);
                    studentInfo.setName(nickName);
                }
            }
        });
        dialog.show();

    }

    /**
     * 名称 开启 姓名/昵称 dialog
     *
     * @param type
     */
    public Dialog createInputDialog(Context context, String type, final ResultCallback<EditText> callback) {
        // Builds a bottom input sheet whose confirm button hands the EditText to the callback
        // without closing anything, so closing is left to the caller. It reads studentInfo, so it
        // must not run before that is set.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View inputDialogView = inflater.inflate(R.layout.layout_input_edit_info, null);
        View contentLayout = inputDialogView.findViewById(R.id.contentLayout);
        // Alpha 255 makes the content background fully opaque.
        contentLayout.getBackground().setAlpha(255);
        final EditText editText = (EditText) inputDialogView.findViewById(R.id.commentET);
        TextView commentBtn = (TextView) inputDialogView.findViewById(R.id.commentBtn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(editText);
            }
        });
        final Dialog dialog = new Dialog(context, R.style.CommentInputDialog);
        dialog.setContentView(inputDialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The menu key closes the dialog; returning false still lets the key event go on
                // to default handling.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        // Prefills the current value and puts the cursor after its last character; for example, a
        // stored nickname of length 5 gets selection 5. Any type other than nickname or name gets
        // neither a hint nor text.
        if (type.equals("nickname")) {
            editText.setHint(getString(R.string.please_nike));
            if (!TextUtils.isEmpty(studentInfo.getNickname())) {
                editText.setText(studentInfo.getNickname());
                editText.setSelection(studentInfo.getNickname().length());
            }
        } else if (type.equals("name")) {
            editText.setHint(getString(R.string.please_name));
            if (!TextUtils.isEmpty(studentInfo.getName())) {
                editText.setText(studentInfo.getName());
                editText.setSelection(studentInfo.getName().length());
            }
        }

        // The keyboard is requested only once the dialog is showing, when the EditText can take
        // focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showKeyboard(editText);
            }
        });

        // Pins the dialog to the bottom edge, at full width and as tall as its content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Request code 100 is the camera choice, which needs storage and camera; the picker's capture
     * status replaces pickResult.
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> perms) {
        pickResult = imagePicker.captureMedia(3);
    }

    @PermissionNo(100)
    private void getPermissionNo(List<String> perms) {
        showToast(getString(R.string.not_get_permission));
    }

    /**
     * Request code 101 is the gallery choice, which needs storage only; the picker's pick status
     * replaces pickResult.
     */
    @PermissionYes(101)
    private void getPermissionYe(List<String> perms) {
        pickResult = imagePicker.pickMedia(3);
    }

    @PermissionNo(101)
    private void getPermissionN(List<String> perms) {
        showToast(getString(R.string.not_get_permission));
    }

    //开启二级编辑页面，id为当前已选项的id
    public void openSecondaryEditor(int requestCode, String name, int id) {
        // The title doubles as the screen's extra key, and id is the current choice's id, or 0
        // when nothing is chosen. The chosen item comes back in onActivityResult under the same
        // key.
        Intent intent = new Intent(this, EditeSecondayActivity.class);
        intent.putExtra("EditeSecondayActivity", name);
        intent.putExtra("id", id);

        startActivityForResult(intent, requestCode);
    }

    /**
     * 获取用户信息设置到界面上
     *
     * @param info
     */
    public void showStudentInfo(StudentInfo info) {
        // Fills only the labels whose values are present, and missing ones keep their layout text.
        // Unlike refreshSelectionTexts, it never blanks a label.
        if (!TextUtils.isEmpty(info.getName())) {
            nameText.setText(info.getName());
        }
        if (!TextUtils.isEmpty(info.getNickname())) {
            nicknameText.setText(info.getNickname());
        }
        if (info.getArea() != null) {
            areaText.setText(info.getArea().getAreaName());
        }
        if (info.getStage() != null) {
            sortText.setText(info.getStage().getStageName());
        }
        if (info.getSchool() != null) {
            schoolText.setText(info.getSchool().getSchoolName());
        }
        if (info.getGrade() != null) {
            gridText.setText(info.getGrade().getGradeName());
        }
        if (info.getClasz() != null) {
            classText.setText(info.getClasz().getClassName());
        }
        if (!TextUtils.isEmpty(info.getHeadimg())) {
            ImageLoader.getInstance().displayAvatar(info.getHeadimg(), avatarImage);
        }
    }


    public void register(String phone, String vcode, String psw) {
        // Sends the credentials together with the collected profile. On success the login info is
        // stored in the session before the user info is fetched.
        AccountApi.getInstance().regist(this, phone, vcode, psw, studentInfo, new ResultCallback.EventBusCallback<LoginInfo>() {
            @Override
            public void onError(KBaseException error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                super.onSuccess(loginInfo);
                UserSessionManager.getInstance().setLoginInfo(loginInfo);
                goToMainAfterRegister( getString(R.string.regis_message_success));
            }
        });
    }

    /**
     * 获取用户信息 然后跳转到主页面
     */
    public void goToMainAfterRegister(final String message) {
        // Shared by register and updateUserInfo. It fetches the user info, stores it in the
        // session, then shows message in a dialog, and any result from that dialog opens
        // MainActivity.
        AccountApi.getInstance().getUserInfo(this, new ResultCallback.EventBusCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                super.onSuccess(data);
                UserSessionManager.getInstance().setUserInfo(data);

                DialogHelper.OnDialogResultListener listener = new DialogHelper.OnDialogResultListener() {
                    @Override
                    public void onResult(int state) {
                        Intent intent = new Intent(getSelf(), MainActivity.class);
                        startActivity(intent);
                    }
                };
                DialogHelper.showDialog(getSelf(), 1, "", message, listener);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 256 and 259 come from the photo picker and 260 from cropping. Any other
        // code comes from the secondary editor, which is opened with codes 10002 to 10006.
        switch (requestCode) {
            case 256:
                // The picker fills pickResult. Code 3 means a file was picked and its path is in
                // message; that file is then cropped into a fresh path from newPicturePath.
                imagePicker.onActivityResult(requestCode, resultCode, data, pickResult);
                if (pickResult != null && pickResult.code == 3) {
                    //开始裁剪
                    picturePath = newPicturePath();
                    Log.e(className, "选择图片路径" + picturePath);
                    imagePicker.startCrop(pickResult.message, picturePath, 1, 1, 200, 200);
                }
                break;
            case 259:
                // Handled the same way as 256.
                imagePicker.onActivityResult(requestCode, resultCode, data, pickResult);
                if (pickResult != null && pickResult.code == 3) {
                    picturePath = newPicturePath();
                    Log.e(className, "选择图片路径" + picturePath);
                    imagePicker.startCrop(pickResult.message, picturePath, 1, 1, 200, 200);
                }
                break;
            case 260://裁剪完成
                // The compression result arrives later through handler as message 100, and the
                // progress dialog stays up until the upload callbacks close it.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(picturePath)) {
                    Log.e(className, "选择图片路径" + picturePath);
                    progressDialog.show();
                    ThumbnailCompressor.getInstance().compressToHandler(EditUserInfoActivity.this, picturePath, 300L, handler);
                }
                break;

            default:
                // A result without the SecondInfoBean extra, such as a picker left without
                // choosing, changes nothing.
                if (data != null && data.getSerializableExtra("EditeSecondayActivity") != null) {
                    SecondInfoBean secondInfoBean = (SecondInfoBean) data.getSerializableExtra("EditeSecondayActivity");
                    int checkId = secondInfoBean.getId();
                    String name = secondInfoBean.getName();
                    switch (requestCode) {//判断点击了那个二级filter 然后将二级filter列表展示到条件栏目上
                        case 10002://区域
                            // Picking a different area name calls setEmpty before the new area is
                            // set, so the reset cannot undo the new choice, while picking the same
                            // name again keeps the rest. The check compares names, not ids.
                            if (studentInfo.getArea() == null || !TextUtils.equals(studentInfo.getArea().getAreaName(), name)) {
                                studentInfo.setEmpty();
                            }
                            VillageInfo villageInfo = new VillageInfo();
                            villageInfo.setId(checkId);
                            villageInfo.setAreaName(name);
                            studentInfo.setArea(villageInfo);

                            //设置选项之后刷新显示
                            refreshSelectionTexts();
                            break;
                        case 10003://阶段
                            // The stage follows the same rule: a new stage name triggers setEmpty
                            // before the stage is stored.
                            if (studentInfo.getStage() == null || !TextUtils.equals(studentInfo.getStage().getStageName(), name)) {
                                studentInfo.setEmpty();
                            }
                            StageInfo stageInfo = new StageInfo();
                            stageInfo.setId(checkId);
                            stageInfo.setStageName(name);
                            studentInfo.setStage(stageInfo);

                            //设置选项之后刷新显示
                            refreshSelectionTexts();
                            break;
                        case 10004://学校
                            // School, grade and class replace only their own entry and do not call
                            // setEmpty.
                            SchoolInfo schoolInfo = new SchoolInfo();
                            schoolInfo.setId(checkId);
                            schoolInfo.setSchoolName(name);
                            studentInfo.setSchool(schoolInfo);

                            //设置选项之后刷新显示
                            refreshSelectionTexts();
                            break;
                        case 10005://年级
                            GradeInfo gradeInfo = new GradeInfo();
                            gradeInfo.setId(checkId);
                            gradeInfo.setGradeName(name);
                            studentInfo.setGrade(gradeInfo);

                            //设置选项之后刷新显示
                            refreshSelectionTexts();
                            break;
                        case 10006://班级
                            ClazsInfo clazsInfo = new ClazsInfo();
                            clazsInfo.setId(checkId);
                            clazsInfo.setClassName(name);
                            studentInfo.setClasz(clazsInfo);

                            //设置选项之后刷新显示
                            refreshSelectionTexts();
                            break;
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String newPicturePath() {
        // Builds a path in the public Pictures directory, named from the current time. For
        // example, 1700000000000 gives p_copy1700000000000.jpg, so each crop gets its own file.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
        String fileName = "p_copy" + System.currentTimeMillis() + ".jpg";
        return path + fileName;
    }


    @Override
    @SuppressLint("StringFormatMatches")
    public void onClick(View v) {
        // Rows do nothing until studentInfo exists, which in the edit flow means loadUserInfo has
        // returned.
        if (studentInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.linear_avatar://头像
                // Offers camera or gallery. Each item asks for its permissions under its own
                // request code, and callback(this) routes the outcome to the @PermissionYes and
                // @PermissionNo methods with that code.
                new ActionSheetDialog(this).createDialog().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addItem("相机拍摄", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                AndPermission.with(EditUserInfoActivity.this)
                                        .requestCode(100)
                                        .permission(
                                                Permission.STORAGE,
                                                Permission.CAMERA
                                        )
                                        .rationale(new RationaleListener() {
                                            @Override
                                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                                // When a rationale is needed, the library's
                                                // rationale dialog is shown for the pending request.
                                                AndPermission.rationaleDialog(EditUserInfoActivity.this, rationale).show();
                                            }
                                        })
                                        .callback(EditUserInfoActivity.this).start();
                            }
                        }).addItem("相册选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        AndPermission.with(EditUserInfoActivity.this)
                                .requestCode(101)
                                .permission(
                                        Permission.STORAGE
                                )
                                .rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        AndPermission.rationaleDialog(EditUserInfoActivity.this, rationale).show();
                                    }
                                }).callback(EditUserInfoActivity.this).start();

                    }
                })
                        .show();
                // This runs as soon as the sheet is shown, before any item is chosen; the
                // permission callbacks later replace pickResult as a whole.
                pickResult.code = 3;

                break;
            case R.id.linear_name://名称
                showEditDialog("name");
                break;
            case R.id.linear_nickname://昵称
                showEditDialog("nickname");
                break;
            case R.id.linear_area://区域
                // Area opens with no precondition; its current id is passed, or 0 when none is
                // chosen.
                if (studentInfo.getArea() != null) {
                    openSecondaryEditor(10002, getString(R.string.person_info_edit_area), studentInfo.getArea().getId());
                } else {
                    openSecondaryEditor(10002, getString(R.string.person_info_edit_area), 0);
                }
                break;
            case R.id.linear_sort://阶段
                // Each later row opens only when the previous row's label has text, and otherwise
                // a toast names the row to fill first. Stage needs area, school needs stage, grade
                // needs school and class needs grade.
                if (!TextUtils.isEmpty(areaText.getText())) {
                    if (studentInfo.getStage() != null) {
                        openSecondaryEditor(10003, getString(R.string.person_info_edit_sort), studentInfo.getStage().getId());
                    } else {
                        openSecondaryEditor(10003, getString(R.string.person_info_edit_sort), 0);
                    }
                } else {
                    Toast.makeText(this, String.format(getString(R.string.person_please_edit, getString(R.string.person_info_edit_area))), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linear_school://学校
                if (!TextUtils.isEmpty(sortText.getText())) {
                    // School is opened directly instead of through openSecondaryEditor, so the
                    // area and stage ids can be sent too. Both are read without null checks, so
                    // both must be set whenever the stage label has text, and id is added only
                    // when a school is already chosen.
                    Intent i = new Intent(this, EditeSecondayActivity.class);
                    i.putExtra("EditeSecondayActivity", getString(R.string.person_info_edit_school));
                    i.putExtra("areaId", studentInfo.getArea().getId());
                    i.putExtra("stageId", studentInfo.getStage().getId());
                    if (studentInfo.getSchool() != null) {
                        i.putExtra("id", studentInfo.getSchool().getId());
                    }
                    startActivityForResult(i, 10004);
                } else {
                    Toast.makeText(this, String.format(getString(R.string.person_please_edit, getString(R.string.person_info_edit_sort))), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linear_grid://年级
                if (!TextUtils.isEmpty(schoolText.getText())) {
                    if (studentInfo.getGrade() != null) {
                        openSecondaryEditor(10005, getString(R.string.person_info_edit_grid), studentInfo.getGrade().getId());
                    } else {
                        openSecondaryEditor(10005, getString(R.string.person_info_edit_grid), 0);
                    }
                } else {
                    Toast.makeText(this, String.format(getString(R.string.person_please_edit, getString(R.string.person_info_edit_school))), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linear_class://班级
                if (!TextUtils.isEmpty(gridText.getText())) {
                    if (studentInfo.getClasz() != null) {
                        openSecondaryEditor(10006, getString(R.string.person_info_edit_class), studentInfo.getClasz().getId());
                    } else {
                        openSecondaryEditor(10006, getString(R.string.person_info_edit_class), 0);
                    }
                } else {
                    Toast.makeText(this, String.format(getString(R.string.person_please_edit, getString(R.string.person_info_edit_grid))), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    public void showKeyboard(View v) {
        // Focus is requested before showSoftInput, which acts on the focused view; nothing happens
        // if the service is unavailable.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * 提交
     */
    public void submit() {
        // Validation comes first. Then the flag read at start decides whether to register a new
        // account with the extras from launchRegister or to update the existing profile.
        if (studentInfo == null) {
            return;
        }
        boolean validate = validateInfo();
        if (!validate) {
            return;
        }
        if (isRegister) {
            Intent intent = getIntent();
            String phone = intent.getStringExtra("phone");
            String vcode = intent.getStringExtra("vcode");
            String psw = intent.getStringExtra("psw");
            register(phone, vcode, psw);
        } else {
            updateUserInfo();
        }
    }


    /**
     * 更新用户信息
     */
    public void updateUserInfo() {
        // A successful update reuses the post-registration path with the edit-success message, so
        // the session's user info is refreshed before MainActivity opens.
        StudyApi.getInstance().updateStudentInfo(this, studentInfo, new ResultCallback.EventBusCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                String message = getString(R.string.edit_message_success);
                goToMainAfterRegister(message);
            }
        });
    }

    /**
     * 获取当前用户信息
     */
    public void loadUserInfo() {
        StudyApi.getInstance().loadStudentInfo(this, new ResultCallback.EventBusCallback<StudentInfo>() {
            @Override
            public void onSuccess(StudentInfo data) {
                super.onSuccess(data);
                // The labels are filled from the loaded data first. Then the head image is blanked
                // on the model, so submit carries a head image only after an upload sets one.
                showStudentInfo(data);
                studentInfo = data;
                studentInfo.setHeadimg("");
            }
        });
    }


    /**
     * 验证信息是否填写完整
     */
    public boolean validateInfo() {
        // Checks the fields in the page's order and reports only the first gap. With area set but
        // no stage, the toast names the stage row and nothing after it is checked. Name and
        // nickname come last and must be non-empty.
        String message = null;
        if (studentInfo.getArea() == null) {
            message = String.format(getString(R.string.person_please_no_null), getString(R.string.person_info_edit_area));
        } else if (studentInfo.getStage() == null) {
            message = String.format(getString(R.string.person_please_no_null), getString(R.string.person_info_edit_sort));
        } else if (studentInfo.getSchool() == null) {
            message = String.format(getString(R.string.person_please_no_null), getString(R.string.person_info_edit_school));
        } else if (studentInfo.getGrade() == null) {
            message = String.format(getString(R.string.person_please_no_null), getString(R.string.person_info_edit_grid));
        } else if (studentInfo.getClasz() == null) {
            message = String.format(getString(R.string.person_please_no_null), getString(R.string.person_info_edit_class));
        } else if (TextUtils.isEmpty(studentInfo.getName())) {
            // 不论否编辑的时候还是第一步 姓名都不能为空
            message = String.format(getString(R.string.person_please_no_null), getString(R.string.person_info_edit_name));
        } else if (TextUtils.isEmpty(studentInfo.getNickname())) {
            message = String.format(getString(R.string.person_please_no_null), getString(R.string.person_info_edit_nickname));
        }

        // A null message means every check passed.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The area and stage labels change only when those entries are set, while the school, grade
     * and class labels are blanked when their entries are null. A blank label also locks the rows
     * after it in onClick.
     */
    public void refreshSelectionTexts() {
        if (studentInfo.getArea() != null) {
            areaText.setText(studentInfo.getArea().getAreaName());
        }

        if (studentInfo.getStage() != null) {
            sortText.setText(studentInfo.getStage().getStageName());
        }

        String schoolName = studentInfo.getSchool() != null ? studentInfo.getSchool().getSchoolName() : "";
        schoolText.setText(schoolName);

        String gradeName = studentInfo.getGrade() != null ? studentInfo.getGrade().getGradeName() : "";
        gridText.setText(gradeName);

        String className = studentInfo.getClasz() != null ? studentInfo.getClasz().getClassName() : "";
        classText.setText(className);
    }
}
