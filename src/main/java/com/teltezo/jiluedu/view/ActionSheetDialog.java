/*
 * Builds a bottom action sheet: a full-width dialog with a scrollable list of text items and a
 * cancel button. createDialog must be called before setCancelable, setCanceledOnTouchOutside or
 * show, since those use the dialog it creates. addItem only queues SheetItem records, and show
 * turns the queue into text views through setSheetItems before displaying. Each item tap reports
 * the item's position to its listener and then dismisses the dialog.
 */
package com.teltezo.jiluedu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltezo.jiluedu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:进入界面的弹出框,底部
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    /**
     * Screen metrics are captured once in the constructor; createDialog uses the width as the
     * sheet's minimum width, and setSheetItems uses it for the tall-list height cap.
     */
    private DisplayMetrics display;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
    }
    /**
     * 添加ItemView
     */
    private void setSheetItems() {
        // With no items queued, only the title and cancel views from the layout are shown.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // 添加条目过多的时候控制高度
        if (size >= 7) {
            // Seven or more items cap the scroll area at half the screen width in pixels, e.g.
            // 540px on a 1080px-wide display, so the list scrolls instead of growing.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.widthPixels / 2;
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // The loop counter starts at 1, so listeners receive 1-based positions: the first
            // added item reports onItemClick(1).
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            String strItem = sheetItem.text;
            SheetItemColor color = sheetItem.color;
            final OnItemClickListener listener = sheetItem.listener;
            boolean clickable = sheetItem.clickable;

            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // 背景图片
            if (size == 1) {
                // Background depends on position so the rows form one group. A lone item uses the
                // single shape, or the bottom shape when a title sits above it. Without a title,
                // the first item is top, inner ones are middle and the last is bottom; with a
                // title, every item but the last is middle.
                if (showTitle) {
                    textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                if (showTitle) {
                    if (i >= 1 && i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }

            // 字体颜色
            if (color == null) {
                // Items added without a colour use Blue, whose hex string #333333 is parsed by
                // Color.parseColor.
                textView.setTextColor(Color.parseColor(SheetItemColor.Blue.getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }

            // 高度
            float scale = context.getResources().getDisplayMetrics().density;
            // 45dp is converted to pixels with rounding: density 2.0 gives 90.5, truncated to 90,
            // and density 1.5 gives 68.
            int height = (int) (45 * scale + 0.5f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

            // 点击事件
            if (clickable) {
                // addItem is the only way items are queued and it always marks them clickable, so
                // every row gets this listener.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismissal, while the dialog is still showing.
                        listener.onItemClick(index);
                        dialog.dismiss();

                    }
                });
            }
            lLayout_content.addView(textView);
        }
    }

    /**
     * 构造dialog
     */
    public ActionSheetDialog createDialog() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.toast_view_actionsheet, null, false);

        // A minimum width equal to the screen width makes the sheet span the full width.
        view.setMinimumWidth(display.widthPixels);
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom-left with zero offsets, so the sheet sits flush against the
        // bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetDialog addItem(String strItem, SheetItemColor color, OnItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener, true));
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }
    public void show() {
        // Rows are built here at show time, so every addItem call has to come before show.
        setSheetItems();
        dialog.show();
    }

    public class SheetItem {
        String text;
        OnItemClickListener listener;
        SheetItemColor color;
        boolean clickable;

        public SheetItem(String text, SheetItemColor color,
                         OnItemClickListener listener, boolean clickable) {
            this.text = text;
            this.color = color;
            this.listener = listener;
            this.clickable = clickable;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Colour values are hex strings for Color.parseColor; setName changes the enum constant
     * itself, so the change affects every later sheet in the process.
     */
    public enum SheetItemColor {
        Blue("#333333"),
        Red("#F05E4B"),
        Gray("#aaaaaa");
        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
