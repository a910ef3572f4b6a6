/*
 * Base fragment whose subclasses supply their view from onPrepareView, by calling setContentView
 * or inflateContent, instead of overriding onCreateView. onCreateView first stores the inflater
 * and container, then runs the hook, then returns the prepared view or falls back to the default.
 * onDestroyView drops those references and passes this fragment to HttpClient's cancel. onDetach
 * clears the child fragment manager field through reflection.
 */
package com.teltezo.baselibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltezo.baselibrary.network.HttpClient;

import java.lang.reflect.Field;

/**
 * framgent基类
 */

public class KBaseFragment extends android.support.v4.app.Fragment {

    private View contentView;
    protected LayoutInflater layoutInflater;
    private ViewGroup container;

    public Fragment getFragment() {
        return this;
    }

    /**
     * Runs during construction. getFragment returns this, so the tag is the concrete subclass's
     * simple name; a subclass named HomeFragment gets "HomeFragment".
     */
    protected final String tag = getFragment().getClass().getSimpleName();

    public View getContentView() {
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        onPrepareView(savedInstanceState);
        if (this.contentView == null) {
            // When onPrepareView set no content view, the platform default decides what view is
            // returned.
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return this.contentView;
        }
    }

    protected void onPrepareView(Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射将Fragment中名为"mChildFragmentManager"的字段置空
        try {
            // Clears the field "mChildFragmentManager" declared on Fragment. If no field has that name, the call
            // throws RuntimeException instead of continuing.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    /**
     * 加载布局作为内容视图（不附加到container）
     *
     * @param resId
     */
    public void inflateContent(int resId) {
        // Uses the inflater and container stored by onCreateView. Called before that, or after
        // onDestroyView cleared them, layoutInflater is null and this throws a
        // NullPointerException.
        setContentView(this.layoutInflater.inflate(resId, this.container, false));
    }

    public View findView(int id) {
        if (this.contentView != null) {
            return this.contentView.findViewById(id);
        }
        // Null before any content view is set and again after onDestroyView.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView = null;
        this.container = null;
        this.layoutInflater = null;
        HttpClient.getInstance().cancel(this);
    }

}
