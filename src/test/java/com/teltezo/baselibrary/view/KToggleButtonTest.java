/*
 * Checks the toggle contract of KToggleImageButton and KToggleTextButton. A click flips the
 * checked state and mirrors it in the view's selected flag, and the checked listener is told each
 * new state in order. For the image button, any OnClickListener already sees the flipped state.
 * The text button is also driven through setChecked and toggle to count listener reports.
 */
package com.teltezo.baselibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KToggleButtonTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void imageButtonClickTogglesBeforeClickListenersRun() {
        final KToggleImageButton button = new KToggleImageButton(context);
        final List<Boolean> reported = new ArrayList<>();
        final List<Boolean> seenByClick = new ArrayList<>();
        button.setOnCheckedChangeListener(new KToggleImageButton.ImageCheckedListener() {
            @Override
            public void onCheckedChanged(KToggleImageButton b, boolean isChecked) {
                reported.add(isChecked);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records isChecked at click time. Getting true on the first click shows the
                // toggle runs before the click listeners.
                seenByClick.add(button.isChecked());
            }
        });

        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(button.isSelected());
        button.performClick();
        assertFalse(button.isChecked());

        // One report per click, in order: off to on, then on to off.
        assertEquals(List.of(true, false), reported);
        assertEquals(List.of(true, false), seenByClick);
    }

    @Test
    public void textButtonKeepsStateInSelectedFlag() {
        KToggleTextButton button = new KToggleTextButton(context);
        final List<Boolean> reported = new ArrayList<>();
        button.setOnCheckedChangeListener(new KToggleTextButton.TextCheckedListener() {
            @Override
            public void onCheckedChanged(KToggleTextButton b, boolean isChecked) {
                reported.add(isChecked);
            }
        });

        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(button.isSelected());
        // setChecked reports even an unchanged value
        button.setChecked(true);
        button.toggle();
        assertFalse(button.isChecked());

        // Three reports: the click, the repeated setChecked(true), and toggle(), which flips the
        // state back to false.
        assertEquals(List.of(true, true, false), reported);
    }
}
