/*
 * ImageButton whose checked state is stored as the view's selected flag, so state_selected
 * drawables show it. Each click flips the state before the normal click handling runs. Each
 * setChecked call then notifies the single listener.
 */
package com.teltezo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * 点击时切换选中状态的ImageButton
 */
public class KToggleImageButton extends ImageButton implements Checkable {

    public static interface ImageCheckedListener {
        void onCheckedChanged(KToggleImageButton kToggleImageButton, boolean isChecked);
    }

    private ImageCheckedListener l;

    public KToggleImageButton(Context context) {
        super(context);
    }

    public KToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageCheckedListener getOnCheckedChangeListener() {
        return l;
    }

    @Override
    public boolean isChecked() {
        // The selected flag is the only storage for the checked state, so setSelected calls made
        // elsewhere change it as well.
        return isSelected();
    }

    @Override
    public boolean performClick() {
        // Toggling first means an OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        if (l != null) {
            // The listener fires even when the value does not change, for example when
            // setChecked(true) is called on a button that is already checked.
            l.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(ImageCheckedListener l) {
        this.l = l;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }


}
