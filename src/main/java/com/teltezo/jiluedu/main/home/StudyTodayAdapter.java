/*
 * Binds the "study today" home list, where the rows at positions 0, 1 and 2 each receive a whole
 * list as their data item and other positions get nothing bound. Row 0 casts its item to
 * PeriodsBean entries and shows them through a nested vertical PeriodsAdapter. Rows 1 and 2 show a
 * header plus up to two cards, built from CourseInfo or OralEnglishInfo objects. All cards share
 * the image size computed once in the constructor. bindCourseItem must run before
 * bindSecondCourseItem, because the first hides slot 2 and only the second shows it again. Card
 * and period clicks open course detail, a reason dialog, the English web view or the live page.
 */
package com.teltezo.jiluedu.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.OralEnglishInfo;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseLiveActivity;
import com.teltezo.jiluedu.english.activity.EnglishWebViewLoadActivity;
import com.teltezo.jiluedu.personal.activity.UserCurrActivity;
import com.teltezo.jiluedu.personal.activity.UserCurrClassActivity;
import com.teltezo.jiluedu.personal.activity.UserOralEnglishActivity;

import java.util.List;

public class StudyTodayAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Card image width in pixels: half of the screen width after 30dp is taken off, e.g. a 1080px
     * screen at density 3 gives (1080 - 90) / 2 = 495.
     */
    private int itemWidth;
    /**
     * Card image height at an 11:16 ratio to itemWidth, using integer division, so 495 * 11 / 16 =
     * 5445 / 16 = 340.
     */
    private int itemHeight;

    public StudyTodayAdapter(Context context, int type, List<Object> list) {

        super(context, R.layout.study_today_item, list);
        // Computed once per adapter, so every card in every row gets the same size; a later
        // screen-width change is not picked up until a new adapter is built.
        itemWidth = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 30.0f)) / 2f);
        itemHeight = itemWidth * 11 / 16;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object o) {
        // Chooses the section by position, and each position expects its own list type:
        // PeriodsBean at 0, CourseInfo or OralEnglishInfo at 1 and 2. A holder at any other
        // position is left as the layout or a recycled row left it.
        if (holder.getItemIndex() == 0) {
            List<Object> list1 = getData();
            Object list11 = list1.get(0);
            bindPeriodsSection(o, holder);
        } else if (holder.getItemIndex() == 1) {
            bindMyClassSection(o, holder);
        } else if (holder.getItemIndex() == 2) {
            bindMyEnglishSection(o, holder);
        }
    }

    public void bindPeriodsSection(Object o, BaseViewHolder holder) {
        // Every row inflates the same study_today_item layout, so each section hides the parts it
        // does not use.
        RecyclerView recyclerView = (RecyclerView) holder.getViewById(R.id.periods_item);
        View id_periods_no = holder.getViewById(R.id.home_clazs_no);
        View last_bar = holder.getViewById(R.id.last_bar);
        // The card area belongs to the other two rows; without hiding it, the periods row would
        // show empty or recycled cards.
        holder.getViewById(R.id.module_study).setVisibility(View.GONE);
        TextView live_number = (TextView) holder.getViewById(R.id.live_number);
        // Unchecked cast: a list holding other types only fails later, when PeriodsAdapter casts
        // each element while binding it.
        List<PeriodsBean> list = (List<PeriodsBean>) o;
        live_number.setText(list.size() + "");
        // An empty list swaps the nested list for the "no classes" placeholder. The nested adapter
        // is still set below, so it simply shows nothing.
        if (list.size() == 0) {
            id_periods_no.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            id_periods_no.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // A fresh nested adapter and layout manager are created on every bind of row 0, replacing
        // whatever the RecyclerView held before.
        PeriodsAdapter periodsAdapter = new PeriodsAdapter(context, 0, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(periodsAdapter);

        last_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCurrActivity.start(context);
            }
        });
    }

    /**
     * Casts the adapter's context to Activity, so the adapter must be constructed with an
     * Activity, or this throws ClassCastException. The result listener ignores which button was
     * pressed.
     */
    public void showDialog(String msg) {
        DialogHelper.showDialog((Activity) context, 1, "", msg, new DialogHelper.OnDialogResultListener() {
            @Override
            public void onResult(int whichButton) {

            }
        });
    }

    public void bindCourseItem(BaseViewHolder holder, final Object a) {
        LinearLayout ll = (LinearLayout) holder.getViewById(R.id.item_course_ll_1);
        LinearLayout ll_next = (LinearLayout) holder.getViewById(R.id.item_course_ll_2);
        // Slot 2 is made INVISIBLE rather than GONE, so it keeps its space and a lone first card
        // stays at its half-width position. bindSecondCourseItem reveals it when a second item
        // exists.
        ll_next.setVisibility(View.INVISIBLE);
        ll.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) holder.getViewById(R.id.item_course_img_1);
        TextView text_date = (TextView) holder.getViewById(R.id.item_course_date_1);
        TextView text_des = (TextView) holder.getViewById(R.id.item_course_des_1);
        // Only CourseInfo and OralEnglishInfo are filled. Any other type leaves the slot's text
        // and image as a recycled holder last set them, while the slot is still shown.
        if (a instanceof CourseInfo) {
            CourseInfo info = (CourseInfo) a;
            int classState = info.getClassState();
            text_date.setVisibility(View.VISIBLE);
            text_date.setText(info.getClassStateDesc());
            text_des.setText(info.getTitle());
            // The view's layout size is set to the same itemWidth x itemHeight that the loader
            // resizes to, e.g. 495 x 340, so the center-cropped image fills the view exactly.
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            iv.setLayoutParams(layoutParams);
            ImageLoader.getInstance()
                    .load(info.getThumb())
                    .resize(itemWidth, itemHeight)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_defailt_big)
                    .error(R.mipmap.icon_defailt_big)
                    .into(iv);
        }
        if (a instanceof OralEnglishInfo) {
            OralEnglishInfo info = (OralEnglishInfo) a;
            text_des.setText(info.getTitle());
            // English items have no class-state text, so the date line is removed instead of left
            // blank.
            text_date.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            iv.setLayoutParams(layoutParams);
            ImageLoader.getInstance()
                    .load(info.getThumb())
                    .resize(itemWidth, itemHeight)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_defailt_big)
                    .error(R.mipmap.icon_defailt_big)
                    .into(iv);
        }
        // Decided at click time from the bound object. A CourseInfo opens the detail page only
        // when getIsCanOpen() is exactly 1; any other value shows getCanNotOpenReason() in a
        // dialog. An OralEnglishInfo opens the web view by its id.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (a instanceof CourseInfo) {
                    if (((CourseInfo) a).getIsCanOpen() == 1) {
                        CourseInfoUnBuyActivity.launch(context, (CourseInfo) a);

                    } else {
                        showDialog(((CourseInfo) a).getCanNotOpenReason());
                    }
                }
                if (a instanceof OralEnglishInfo) {
                    EnglishWebViewLoadActivity.start(context, ((OralEnglishInfo) a).getId());
                }
            }
        });

    }

    public void bindMyClassSection(Object o, BaseViewHolder holder) {
        // Card sections hide this bar and show the cycle header below instead.
        holder.getViewById(R.id.re_bar_list).setVisibility(View.GONE);
        ImageView item_cycle_thumb = (ImageView) holder.getViewById(R.id.item_list_cycle_thumb);
        TextView item_list_cycle_title = (TextView) holder.getViewById(R.id.item_list_cycle_title);
        View item_list_cycle_more = holder.getViewById(R.id.item_list_cycle_more);
        // The header title, icon and "more" link are set on every bind because the layout is
        // shared with the other sections.
        item_list_cycle_title.setText(context.getString(R.string.person_my_all_class));
        item_cycle_thumb.setImageDrawable(context.getDrawable(R.mipmap.icon_study_my_class));

        item_list_cycle_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCurrClassActivity.start(context);
            }
        });

        // Size 0 hides the card area, and size 1 fills only slot 1, leaving slot 2 invisible. Size
        // 2 or more fills both slots from the first two elements and ignores the rest. The
        // separate if below cannot overlap the branches above, since their sizes are disjoint.
        List<Object> resultList = (List<Object>) o;
        if (resultList.size() == 0) {
            holder.getViewById(R.id.module_study).setVisibility(View.GONE);
        } else if (resultList.size() == 1) {
            holder.getViewById(R.id.module_study).setVisibility(View.VISIBLE);
            Object o1 = resultList.get(0);
            bindCourseItem(holder, o1);
        }
        if (resultList.size() >= 2) {
            holder.getViewById(R.id.module_study).setVisibility(View.VISIBLE);
            Object o1 = resultList.get(0);
            Object o2 = resultList.get(1);
            bindCourseItem(holder, o1);
            bindSecondCourseItem(holder, o2);
        }
    }

    /**
     * Mirrors bindCourseItem for slot 2 but never hides slot 1, so it relies on bindCourseItem
     * having run first on the same holder.
     */
    public void bindSecondCourseItem(BaseViewHolder holder, final Object a) {
        LinearLayout ll = (LinearLayout) holder.getViewById(R.id.item_course_ll_2);
        ll.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) holder.getViewById(R.id.item_course_img_2);
        TextView text_date = (TextView) holder.getViewById(R.id.item_course_date_2);
        TextView text_des = (TextView) holder.getViewById(R.id.item_course_des_2);
        // Same data mapping and sizing as slot 1. An object of any other type leaves the slot's
        // recycled content in place.
        if (a instanceof CourseInfo) {
            CourseInfo info = (CourseInfo) a;
            text_des.setText(info.getTitle());
            int classState = info.getClassState();
            text_date.setVisibility(View.VISIBLE);
            text_date.setText(info.getClassStateDesc());
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            iv.setLayoutParams(layoutParams);
            ImageLoader.getInstance()
                    .load(info.getThumb())
                    .resize(itemWidth, itemHeight)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_defailt_big)
                    .error(R.mipmap.icon_defailt_big)
                    .into(iv);
        }

        if (a instanceof OralEnglishInfo) {
            OralEnglishInfo info = (OralEnglishInfo) a;
            text_des.setText(info.getTitle());
            text_date.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            iv.setLayoutParams(layoutParams);
            ImageLoader.getInstance()
                    .load(info.getThumb())
                    .resize(itemWidth, itemHeight)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_defailt_big)
                    .error(R.mipmap.icon_defailt_big)
                    .into(iv);
        }
        // Same click rules as slot 1, bound to the object shown in slot 2.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (a instanceof CourseInfo) {
                    if (((CourseInfo) a).getIsCanOpen() == 1) {
                        CourseInfoUnBuyActivity.launch(context, (CourseInfo) a);

                    } else {
                        showDialog(((CourseInfo) a).getCanNotOpenReason());
                    }
                }
                if (a instanceof OralEnglishInfo) {
                    EnglishWebViewLoadActivity.start(context, ((OralEnglishInfo) a).getId());
                }
            }
        });


    }

    /**
     * Same card logic as bindMyClassSection, with the English header text and icon. Its "more"
     * link opens the oral English list instead of the class list.
     */
    public void bindMyEnglishSection(Object o, BaseViewHolder holder) {
        holder.getViewById(R.id.re_bar_list).setVisibility(View.GONE);
        holder.getViewById(R.id.re_bar_list).setVisibility(View.GONE);
        ImageView item_cycle_thumb = (ImageView) holder.getViewById(R.id.item_list_cycle_thumb);
        TextView item_list_cycle_title = (TextView) holder.getViewById(R.id.item_list_cycle_title);
        View item_list_cycle_more = holder.getViewById(R.id.item_list_cycle_more);
        item_list_cycle_title.setText(context.getString(R.string.person_my_all_english));
        item_cycle_thumb.setImageDrawable(context.getDrawable(R.mipmap.icon_study_my_english));
        item_list_cycle_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOralEnglishActivity.start(context);
            }
        });

        // Unlike the class section, all three size cases form one else-if chain. The outcome is
        // the same: hidden, one card, or the first two cards.
        List<Object> resultList = (List<Object>) o;
        if (resultList.size() == 0) {
            holder.getViewById(R.id.module_study).setVisibility(View.GONE);
        } else if (resultList.size() == 1) {
            holder.getViewById(R.id.module_study).setVisibility(View.VISIBLE);
            Object o1 = resultList.get(0);
            bindCourseItem(holder, o1);
        } else if (resultList.size() >= 2) {
            holder.getViewById(R.id.module_study).setVisibility(View.VISIBLE);
            Object o1 = resultList.get(0);
            Object o2 = resultList.get(1);
            bindCourseItem(holder, o1);
            bindSecondCourseItem(holder, o2);
        }
    }

    /**
     * Inner class, built with the outer adapter's context; it keeps a reference to the outer adapter.
     */
    class PeriodsAdapter extends BaseRecyclerAdapter<PeriodsBean> {

        public PeriodsAdapter(Context context, int type, List<PeriodsBean> listList) {
            super(context, R.layout.study_today_clazs_item, listList);
        }

        @Override
        public void bindItem(BaseViewHolder holder, final PeriodsBean periods) {
            View item_bar = holder.getViewById(R.id.item_bar);
            TextView clazs_time = (TextView) holder.getViewById(R.id.clazs_time);
            TextView clazs_title = (TextView) holder.getViewById(R.id.clazs_title);
            TextView clazs_number = (TextView) holder.getViewById(R.id.clazs_number);
            TextView tip_text_state = (TextView) holder.getViewById(R.id.tip_text_state);
            // The formatted start time is inserted into the course_start_time_ string resource
            // template.
            clazs_time.setText(String.format(context.getString(R.string.course_start_time_), DateFormatUtils.formatTime(periods.getOnTime())));
            clazs_title.setText(periods.getCourseTitle());
            // The serial number is turned into a string before formatting, so the resource
            // template must use a string placeholder.
            clazs_number.setText(String.format(context.getString(R.string.course_position_curr), periods.getSerialNumber() + ""));
            tip_text_state.setText(periods.getStateDesc());
            item_bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 仅状态 2 和 4 可进入直播页
                    if (periods.getState() == 2 || periods.getState() == 4) {
                        // The whole PeriodsBean goes into the intent under the key "periods",
                        // which compiles only if PeriodsBean is Serializable or Parcelable.
                        Intent intent = new Intent(context, CourseLiveActivity.class);
                        intent.putExtra("periods", periods);
                        context.startActivity(intent);
                    }
                }
            });
            // States 1 and 3 get the muted "will start" style, and states 2 and 4, the ones that
            // open the live page, get the main-color style. Any other state matches no branch and
            // keeps the colors a recycled row last set.
            if (periods.getState() == 1) {
                tip_text_state.setTextColor(context.getColor(R.color.area_city_title_text_color));
                tip_text_state.setBackground(context.getDrawable(R.drawable.bg_shadow_text_will_start_sq));
            } else if (periods.getState() == 2) {
                tip_text_state.setTextColor(context.getColor(R.color.tab_main_color));
                tip_text_state.setBackground(context.getDrawable(R.drawable.bg_shadow_text_start_sq));
            } else if (periods.getState() == 3) {
                tip_text_state.setTextColor(context.getColor(R.color.area_city_title_text_color));
                tip_text_state.setBackground(context.getDrawable(R.drawable.bg_shadow_text_will_start_sq));
            } else if (periods.getState() == 4) {
                tip_text_state.setTextColor(context.getColor(R.color.tab_main_color));
                tip_text_state.setBackground(context.getDrawable(R.drawable.bg_shadow_text_start_sq));
            }
        }
    }
}
