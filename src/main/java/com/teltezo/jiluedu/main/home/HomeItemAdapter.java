/*
 * Drives the home RecyclerView by forwarding every call to an AdapterDelegatesManager that holds
 * four row delegates: banner, teacher, featured course and course tabs. Each delegate is created
 * once with its view-type code. View-type lookup, holder creation and binding all pass through the
 * manager, which picks the delegate whose isForItem accepts the item at the position. The
 * course-tab delegate is registered under COURSE_TAB's code and serves every tab variant.
 */
package com.teltezo.jiluedu.main.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.adapter.delegate.AdapterDelegatesManager;
import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.jiluedu.bean.HomeItemInfo;
import com.teltezo.jiluedu.bean.HomeItemType;

import java.util.List;

public class HomeItemAdapter extends BaseViewHolderAdapter<HomeItemInfo, RecyclerView.ViewHolder> {

    private AdapterDelegatesManager<List<HomeItemInfo>> delegateManager = new AdapterDelegatesManager<>();

    private BannerItemAdapter bannerDelegate;
    private TeacherItemAdapter teacherDelegate;
    private CourseFineItemAdapter courseFineDelegate;
    private CourseListItemAdapter courseListDelegate;

    public HomeItemAdapter(Context context, List<HomeItemInfo> datas) {
        super(context, datas);
        bannerDelegate = new BannerItemAdapter(context, HomeItemType.BANNER.getTypeCode());
        teacherDelegate = new TeacherItemAdapter(context, HomeItemType.TEACHER.getTypeCode());
        courseFineDelegate = new CourseFineItemAdapter(context, HomeItemType.COURSE_FINE.getTypeCode());
        courseListDelegate = new CourseListItemAdapter(context, HomeItemType.COURSE_TAB.getTypeCode());
        delegateManager.addDelegate(bannerDelegate);
        delegateManager.addDelegate(teacherDelegate);
        delegateManager.addDelegate(courseFineDelegate);
        delegateManager.addDelegate(courseListDelegate);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, HomeItemInfo mItemInfo, int position) {
        // Ignores mItemInfo and passes the full list and position, so the manager looks up the
        // item and its delegate itself.
        getDelegateManager().onBindViewHolder(getData(), position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        return getDelegateManager().getItemViewType(getData(), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegateManager().onCreateViewHolder(parent, viewType);
    }

    public AdapterDelegatesManager<List<HomeItemInfo>> getDelegateManager() {
        return delegateManager;
    }
}
