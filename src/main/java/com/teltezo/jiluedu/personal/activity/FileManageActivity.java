/*
 * Lists the files in the app's download folder on external storage, opens a tapped file, and in
 * manage mode lets the user mark entries and delete them. onCreate requests storage permission
 * with request code 100. The grant callback and pull-to-refresh both call loadFiles, which
 * rebuilds the adapter from a fresh directory listing. manageMode is shared by the title button,
 * the row binding that shows check icons, and the tap handler that stops opening files. Selection
 * lives in the FileItem objects inside the adapter data, and the delete button's label shows the
 * current count.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.util.FileOpener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：文件管理
 */


public class FileManageActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener {
    private FileAdapter adapter;
    private PullRecycleView recycleView; //下载文件列表
    private View selectBar;//底部选择
    private TextView deleteButton;//删除按钮
    private TextView selectAllButton;//全选按钮
    /**
     * Toggled by the title's right button; bindItem reads it to show the check icons, and the
     * item-click handler reads it to decide whether to open the file.
     */
    private boolean manageMode = false;//管理模式

    @Override
    public void onRefresh() {
        loadFiles();
    }

    /**
     * Every entry comes from one directory listing in loadFiles, so there is no further page to
     * fetch.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manage);
        initTitleBar();
        setTitleText(getString(R.string.person_my_file));
        initViews();
        // Files are not loaded here directly; loading waits for the permission result to reach
        // getPermissionYes.
        requestPermission();
        setRightButton("管理", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the mode does not clear selections, so marks made earlier reappear when
                // manage mode is switched on again.
                manageMode = !manageMode;
                adapter.notifyDataSetChanged();
                selectBar.setVisibility(manageMode ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Request code 100 matches requestPermission, and AndPermission routes the outcome to this
     * method because the activity is passed to callback(this).
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        loadFiles();
    }

    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {
        showToast("请到设置打开存储权限");
    }

    /**
     * 申请存储权限
     */
    private void requestPermission() {
        AndPermission.with(getSelf()).requestCode(100)
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Continues the request straight away without showing the user any
                        // explanation first.
                        rationale.resume();
                    }
                }).callback(this).start();
    }

    private void initViews() {
        deleteButton = (TextView) findViewById(R.id.file_manage_delete);
        selectAllButton = (TextView) findViewById(R.id.file_manage_select_all);
        recycleView = (PullRecycleView) findViewById(R.id.file_manage_rv_list);
        selectBar = findViewById(R.id.select_bar);
        adapter = new FileAdapter(getSelf(), null);
        recycleView.setPullLoadMoreListener(this);
        recycleView.setAdapter(adapter);
        selectBar.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        adapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<FileItem>() {
            @Override
            public void onItemClick(FileItem item, View view, int position) {
                // In manage mode a tap on the row does nothing; selection changes only through the
                // check icon.
                if (manageMode) return;
                String path = item.getPath();
                if (!TextUtils.isEmpty(path) & new File(path).exists()) {
                    FileOpener.openFile(getSelf(), path);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs in three passes: collect the marked items, delete their files,
                // then remove them from the adapter data. For example, with A (marked), B and C
                // (marked), select is [A, C] and the list ends as [B].
                List<FileItem> files = adapter.getData();
                List<FileItem> select = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).isSelected()) {
                        select.add(files.get(i));
                    }
                }
                // With nothing marked, the click is a no-op and the button label stays as it was.
                if (select.size() == 0) {
                    return;
                }
                for (int i = 0; i < select.size(); i++) {
                    String path = select.get(i).getPath();
                    File file = new File(path);
                    if (file.exists()) {
                        // The return value of delete is not checked, so the entry is removed from
                        // the list in the next loop either way.
                        file.delete();
                    }
                }
                for (int i = 0; i < select.size(); i++) {
                    FileItem file = select.get(i);
                    // FileItem does not override equals, so remove matches by object identity,
                    // which holds because select holds the very objects from getData.
                    adapter.getData().remove(file);
                }
                adapter.notifyDataSetChanged();
                // Every marked item has just been removed, so the count is zero and the plain
                // label is restored.
                deleteButton.setText("删除");
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every item and then recounts, so the label shows the list size, for
                // example "删除(4)" for four files, or "删除" for an empty list.
                List<FileItem> files = adapter.getData();
                for (int i = 0; i < files.size(); i++) {
                    adapter.getData().get(i).setSelected(true);
                    adapter.notifyDataSetChanged();
                }
                int selectedCount = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelected()) {
                        selectedCount++;
                    }
                }
                if (selectedCount != 0) {
                    deleteButton.setText("删除(" + selectedCount + ")");
                } else {
                    deleteButton.setText("删除");
                }
            }
        });
    }

    private void loadFiles() {
        // Clearing first stops a refresh from duplicating entries already shown.
        adapter.clearItems();
        // The listing below runs synchronously, so the refresh indicator is dismissed immediately.
        recycleView.setRefreshing(false);
        String downPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppConfig.downloadDir;
        // When storage is not mounted, the adapter stays cleared and setEmpty is not called.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            File fileAll = new File(downPath);
            // listFiles returns null when the path is not a readable directory; the list then
            // stays empty. Subdirectories are listed alongside files.
            File[] files = fileAll.listFiles();
            List<FileItem> list = new ArrayList<>();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    FileItem fileItem = new FileItem();
                    fileItem.setPath(files[i].getAbsolutePath());
                    list.add(fileItem);
                }
            }
            adapter.addItems(list);
            recycleView.setEmpty(adapter.getItemCount() == 0);
        }
    }

    /**
     * One row: an absolute path plus a selection flag that starts false.
     */
    private class FileItem {
        private String path;
        private boolean selected;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    private class FileAdapter extends BaseRecyclerAdapter<FileItem> {

        public FileAdapter(Context context, List<FileItem> data) {
            super(context, R.layout.item_file_manage, data);
        }

        @Override
        public void bindItem(BaseViewHolder holder, final FileItem item) {
            TextView title = (TextView) holder.getViewById(R.id.file_manage_title);
            final ImageView select = (ImageView) holder.getViewById(R.id.file_manage_button);
            File file = new File(item.getPath());
            // The title is set only for files that still exist on disk.
            if (file.exists()) {
                title.setText(file.getName());
            }
            select.setVisibility(manageMode ? View.VISIBLE : View.GONE);
            select.setImageResource(item.selected ? R.mipmap.icon_pay_select_has : R.mipmap.icon_pay_select_ready);
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isSelect = item.isSelected();
                    // Flips the flag on the item at the holder's current index, then recounts
                    // across all data; with two of five marked, the button reads "删除(2)".
                    getData().get(holder.getItemIndex()).setSelected(!isSelect);
                    notifyDataSetChanged();
                    int selectedCount = 0;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).isSelected()) {
                            selectedCount++;
                        }
                    }
                    if (selectedCount != 0) {
                        deleteButton.setText("删除(" + selectedCount + ")");
                    } else {
                        deleteButton.setText("删除");
                    }
                }
            });
        }
    }

}
