/*
 * Binds course-tab rows of the home list: a title, a single-column list of course cards built from
 * the first block's posts, a thumbnail picked by tab type, and a "more" link posted as a MoreEvent
 * on EventBus. The inner CourseItemAdapter sizes each card's thumbnail from dimensions computed
 * once in the constructor. On a tap it either launches the course screen or shows the course's
 * reason through showCannotOpenReason. isForItem matches by type-string prefix, so this one
 * delegate serves several tab variants.
 */
package com.teltezo.jiluedu.main.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.adapter.ListItemDelegate;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.BlockPostInfo;
import com.teltezo.jiluedu.bean.HomeItemInfo;
import com.teltezo.jiluedu.bean.HomeItemType;
import com.teltezo.jiluedu.bean.MoreConditionInfo;
import com.teltezo.jiluedu.bean.MoreEvent;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CourseListItemAdapter extends ListItemDelegate<HomeItemInfo> {
    private Context context;
    private HomeItemInfo item;
    int itemWidth;
    int itemHeight;

    public CourseListItemAdapter(Context context, int viewType) {
        super(context, viewType, R.layout.home_item_course_list);
        this.context = context;
        // Thumbnail width is two fifths of the screen width, and the height is 11/16 of that
        // width, both truncated by integer division; a 1080 px screen gives 432 x 297.
        itemWidth = 2 * DisplayUtils.getScreenWidth(context) / 5;
        itemHeight = 11 * itemWidth / 16;

    }

    @Override
    public void convert(HomeItemInfo data, int position, BaseViewHolder holder) {
        // Overwritten on every bind, so it holds the item bound most recently by any holder, not
        // one per holder.
        item = data;
        RecyclerView listV = (RecyclerView) holder.getViewById(R.id.home_item_course_list_recycle);
        TextView moreTx = (TextView) holder.getViewById(R.id.item_list_cycle_more);
        TextView titleTx = (TextView) holder.getViewById(R.id.item_list_cycle_title);
        ImageView thumbImg = (ImageView) holder.getViewById(R.id.item_list_cycle_thumb);

        titleTx.setText(item.getBlockInfoList().get(0).getProperties().getTitle());
        // A grid with span count 1 lays the cards out as a single vertical column.
        listV.setLayoutManager(new GridLayoutManager(context, 1));
        // A fresh adapter is built from the first block's posts on every bind; an empty block list
        // throws.
        CourseItemAdapter adapter = new CourseItemAdapter(context, item.getBlockInfoList().get(0).getPosts());
        listV.setAdapter(adapter);
        // Every course-tab row posts its more event with the COURSE_FINE type together with this
        // row's parsed condition.
        final  MoreConditionInfo moreconditionInfo=JsonUtils.fromJsonString(MoreConditionInfo.class,data.getBlockInfoList().get(0).getProperties().getMore());
        moreTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MoreEvent(HomeItemType.COURSE_FINE,moreconditionInfo));
            }
        });

        // Only the three tab types below set an icon; any other matched type leaves the thumbnail
        // as the recycled holder had it.
        if (item.getType() == HomeItemType.COURSE_TAB1) {
            thumbImg.setImageDrawable(context.getDrawable(R.mipmap.icon_course_tab_1));
        } else if (item.getType() == HomeItemType.COURSE_TAB2) {
            thumbImg.setImageDrawable(context.getDrawable(R.mipmap.icon_course_tab_2));

        } else if (item.getType() == HomeItemType.COURSE_TAB3) {
            thumbImg.setImageDrawable(context.getDrawable(R.mipmap.icon_course_tab_3));
        }

    }

    /**
     * Reached from a card tap when the course's open flag is not 1, with the course's can-not-open
     * reason as the dialog text.
     */
    public  void  showCannotOpenReason(String ReasonStr){
        // context must be an Activity here, or the cast throws ClassCastException. The dialog has
        // an empty title and its result is ignored.
        DialogHelper.showDialog((Activity) context, 1, "", ReasonStr, new DialogHelper.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
            }
        });
    }

    @Override
    public boolean isForItem(HomeItemInfo homeItemInfo) {
        // Prefix match on the type string, so every type whose string begins with COURSE_TAB's is
        // handled here; a null type string throws.
        return homeItemInfo.getType().getType().startsWith(HomeItemType.COURSE_TAB.getType());
    }

    /**
     * Declared as an inner class so it can read itemWidth and itemHeight and call
     * showCannotOpenReason on the enclosing delegate.
     */
    public class CourseItemAdapter extends BaseRecyclerAdapter<BlockPostInfo> {
        public CourseItemAdapter(Context context, List<BlockPostInfo> datas) {
            super(context, R.layout.course_item_layout, datas);
        }

        @Override
        public void bindItem(BaseViewHolder holder, final BlockPostInfo bean) {
            View course_detail_bar = holder.getViewById(R.id.item_curr_bar);
            View thumb_bar = holder.getViewById(R.id.relative_img_bar);
            // Forces the thumbnail container to the precomputed size so every card keeps the same
            // proportions.
            ViewGroup.LayoutParams lp = thumb_bar.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            thumb_bar.setLayoutParams(lp);
            ImageView imgV = (ImageView) holder.getViewById(R.id.item_course_img);
            TextView desTx = (TextView) holder.getViewById(R.id.item_course_des);
            TextView dateTx = (TextView) holder.getViewById(R.id.item_course_date);
            TextView timeTX = (TextView) holder.getViewById(R.id.item_course_time);
            TextView moneyTx = (TextView) holder.getViewById(R.id.item_course_money);


            String priceStr = bean.getCourse().getPrice();
            // The string concatenation turns a null price into the text "null" instead of
            // throwing.
            String m_str=""+priceStr;
            moneyTx.setText(String.format(context.getString(R.string.course_money_curr), m_str));
            timeTX.setText(String.format(context.getString(R.string.course_all_curr), ""+bean.getCourse().getTotalClassCount()));
            desTx.setText(bean.getTitle());
            dateTx.setText(bean.getCourse().getClassStateDesc());
            String thumbImgUrl=bean.getThumb();
            // Decodes at the container's size and center-crops to fill it, using the same default
            // image as both placeholder and error image.
            ImageLoader.getInstance().load(thumbImgUrl).resize(itemWidth,itemHeight).centerCrop().placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big).into(imgV);

            course_detail_bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an open flag of exactly 1 launches the course; any other value shows
                    // the reason dialog.
                    if(bean.getCourse().getIsCanOpen()==1){
                        CourseInfoUnBuyActivity.launch(context, bean.getCourse());

                    }else{
                        showCannotOpenReason(bean.getCourse().getCanNotOpenReason());
                    }


                }
            });

        }
    }
}
