/*
 * Presents a single-choice list for one profile field and hands the tapped entry back to the
 * caller. The field label arrives in the intent extra keyed "EditeSecondayActivity". loadByType
 * compares that label with string resources and starts one StudyApi loader. Its callback wraps the
 * result in a SecondInfoBean and appends getDatas() to the shared items list that
 * SecondInfoAdapter displays. The row whose id equals the "id" extra gets a check mark, and
 * tapping any row sets the result and closes the screen.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.StudyApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.ClazsInfo;
import com.teltezo.jiluedu.bean.GradeInfo;
import com.teltezo.jiluedu.bean.SchoolInfo;
import com.teltezo.jiluedu.bean.SecondInfoBean;
import com.teltezo.jiluedu.bean.StageInfo;
import com.teltezo.jiluedu.bean.VillageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 二级
 */

public class EditeSecondayActivity extends BaseActivity {
    /**
     * Backing list for both the adapter and the tap handler; load callbacks only append to it, so
     * it holds whatever the one loader chosen by loadByType returned.
     */
    private List<SecondInfoBean> items = new ArrayList<>();
    private ListView listView;
    private SecondInfoAdapter adapter;
    private TextView selectText;//选定的文本信息
    private Intent resultIntent = new Intent();//回调intent
    /**
     * Id of the entry to mark as current; it is 0 when the caller passed no "id" extra, and
     * getView treats 0 as nothing selected.
     */
    private int selectedId;//上级传递过来的选中id
    /**
     * Row last bound by getView with the matching id; the tap handler hides its check mark before
     * marking the tapped row, and it stays null when no row matched.
     */
    private View selectedView;//选中的view

    /**
     * Fetches schools for the given area and stage ids; unlike the other loaders it skips the
     * append when resultData is null, but it still refreshes the adapter.
     */
    public void loadSchools(int areaId, int stageId) {
        StudyApi.getInstance().loadSchools(this, areaId, stageId, new ResultCallback.EventBusCallback<List<SchoolInfo>>() {

            @Override
            public void onSuccess(List<SchoolInfo> resultData) {
                super.onSuccess(resultData);
                if (resultData != null) {
                    SecondInfoBean temp = new SecondInfoBean<>(SchoolInfo.class, resultData);
                    items.addAll(temp.getDatas());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_seconday);
        initTitleBar();
        initViews();
        // initViews must run first, because loadByType sets hints on selectText and the load
        // callbacks call adapter.notifyDataSetChanged, and both are assigned there.
        loadByType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {
        String type = getIntent().getStringExtra("EditeSecondayActivity");
        setTitleText(String.format(getString(R.string.edit_second_title), type));
        selectedId = getIntent().getIntExtra("id", 0);
        selectText = (TextView) findViewById(R.id.edit_second_selet_txt);
        listView = (ListView) findViewById(R.id.edit_second_selet_list);
        adapter = new SecondInfoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectText.setText(items.get(position).getName());
                // The tapped element itself is returned, keyed by this class's simple name, which
                // is the same string used as the key for the incoming label.
                resultIntent.putExtra(EditeSecondayActivity.class.getSimpleName(), (Serializable) items.get(position));
                // The caller receives result code 10000 with resultIntent; setting it before
                // finish lets it be delivered when the screen closes.
                setResult(10000, resultIntent);
                // Moves the check mark from the previously marked row to the tapped one; the null
                // guard covers the case where no row matched selectedId.
                if(selectedView!=null)selectedView.findViewById(R.id.img_select_info).setVisibility(View.GONE);
                view.findViewById(R.id.img_select_info).setVisibility(View.VISIBLE);
                finish();
            }
        });
    }

    public void loadByType() {
        // The extra must be present: getStringExtra returns null when it is missing, and calling
        // equals on null throws NullPointerException. Only one branch runs, and a label matching
        // no resource loads nothing.
        String type = getIntent().getStringExtra("EditeSecondayActivity");
        if (type.equals(getString(R.string.person_info_edit_city))) {//地市

        } else if (type.equals(getString(R.string.person_info_edit_area))) {//区县
            selectText.setHint(getString(R.string.person_info_edit_area_hint));
            loadVillages();
        } else if (type.equals(getString(R.string.person_info_edit_sort))) {//学段
            selectText.setHint(getString(R.string.person_info_edit_sort_hint));
            loadStages();
        } else if (type.equals(getString(R.string.person_info_edit_school))) {//学校
            selectText.setHint(getString(R.string.person_info_edit_school_hint));
            int areaId = getIntent().getIntExtra("areaId", 0);
            int stageId = getIntent().getIntExtra("stageId", 0);
            loadSchools(areaId,stageId);
        } else if (type.equals(getString(R.string.person_info_edit_grid))) {//年级
            selectText.setHint(getString(R.string.person_info_edit_grid_hint));
            loadGrades();
        } else if (type.equals(getString(R.string.person_info_edit_class))) {//班级
            selectText.setHint(getString(R.string.person_info_edit_class_hint));
            loadClasses();
        }
    }

    class SecondInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so selectedView ends up pointing at whichever
            // row object was most recently bound for the matching entry.
            convertView = LayoutInflater.from(getSelf()).inflate(R.layout.activity_edite_second_item, null);
            TextView name = (TextView) convertView.findViewById(R.id.tv_contact_name);
            ImageView img = (ImageView) convertView.findViewById(R.id.img_select_info);
            // Only the row whose id equals selectedId is marked: with selectedId 5 and item ids 3,
            // 5, 7, only the middle row shows the image, and with selectedId 0 none do.
            if(selectedId!=0){
                if(selectedId==items.get(position).getId()){
                    img.setVisibility(View.VISIBLE);
                    selectedView = convertView;
                }else {
                    img.setVisibility(View.GONE);
                }
            }else {
                img.setVisibility(View.GONE);
            }
            name.setText(items.get(position).getName());
            return convertView;
        }
    }

    /**
     * 加载年级
     */
    public void loadGrades() {
        // The grade, area, stage and class loaders all share one pattern: wrap the list in
        // SecondInfoBean with its element class, append it, then refresh. None of them checks
        // resultData for null first.
        StudyApi.getInstance().loadGrades(this, new ResultCallback.EventBusCallback<List<GradeInfo>>() {
            @Override
            public void onSuccess(List<GradeInfo> resultData) {
                super.onSuccess(resultData);
                SecondInfoBean temp = new SecondInfoBean<>(GradeInfo.class, resultData);
                items.addAll(temp.getDatas());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载区县、村镇
     */
    public void loadVillages() {
        StudyApi.getInstance().loadAreas(getSelf(), new ResultCallback.EventBusCallback<List<VillageInfo>>() {
            @Override
            public void onSuccess(List<VillageInfo> resultData) {
                super.onSuccess(resultData);
                SecondInfoBean temp = new SecondInfoBean<>(VillageInfo.class, resultData);
                items.addAll(temp.getDatas());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载学段
     */
    public void loadStages() {
        StudyApi.getInstance().loadStages(getSelf(), new ResultCallback.EventBusCallback<List<StageInfo>>() {
            @Override
            public void onSuccess(List<StageInfo> resultData) {
                super.onSuccess(resultData);
                SecondInfoBean temp = new SecondInfoBean<>(StageInfo.class, resultData);
                items.addAll(temp.getDatas());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载班级
     */
    public void loadClasses() {
        StudyApi.getInstance().loadClasses(this, new ResultCallback.EventBusCallback<List<ClazsInfo>>() {
            @Override
            public void onSuccess(List<ClazsInfo> resultData) {
                super.onSuccess(resultData);
                SecondInfoBean temp = new SecondInfoBean<>(ClazsInfo.class, resultData);
                items.addAll(temp.getDatas());
                adapter.notifyDataSetChanged();

            }
        });
    }
}
