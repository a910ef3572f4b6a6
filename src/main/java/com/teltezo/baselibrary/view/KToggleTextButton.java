/*
 * CheckedTextView whose checked state is stored in the view's selected flag rather than in the
 * parent's checked field. setChecked never calls super. Clicks toggle the state before click
 * listeners run, and each setChecked call notifies the single listener.
 */
package com.teltezo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;

public class KToggleTextButton extends CheckedTextView implements Checkable {

    public static interface TextCheckedListener {
        void onCheckedChanged(KToggleTextButton kToggleTextButton, boolean isChecked);
    }

    private TextCheckedListener l;

    public KToggleTextButton(Context context) {
        super(context);
    }

    public KToggleTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KToggleTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextCheckedListener getOnCheckedChangeListener() {
        return l;
    }

    @Override
    public boolean isChecked() {
        // Reads the selected flag instead of the parent's checked field, which the overrides here
        // never update.
        return isSelected();
    }

    @Override
    public boolean performClick() {
        // Click listeners run after the toggle, so they see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        if (l != null) {
            // The listener is called even when the value is unchanged.
            l.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(TextCheckedListener l) {
        this.l = l;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }


}
