package com.teltezo.jiluedu.view.imagebrowser;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.jiluedu.main.activity.WebViewActivity;

import java.util.List;

/**
 * 图片浏览器最后的相关内容页：每条相关内容一行标题，点击打开其页面
 */
public class RelatedView extends LinearLayout {

    public RelatedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(List<BaseMediaItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (final BaseMediaItem item : items) {
            TextView titleView = new TextView(getContext());
            titleView.setText(item.getTitle());
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.startWithPostId(getContext(), item.getTitle(), item.getUrl(), item.getPost_id());
                }
            });
            addView(titleView);
        }
    }
}
