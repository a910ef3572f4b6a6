package com.flyco.tablayout.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class a_2 {
    private FragmentManager a;

    private int b;
    private ArrayList<Fragment> c;
    private int d;

    /**
     * Each fragment is passed once through a(b, fragment) and then b(fragment), in its own
     * transaction. Then a(0) selects the first fragment.
     */
    public a_2(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.a = fragmentManager;
        this.b = containerId;
        this.c = fragments;
        a();
    }

    private void a() {
        for (Fragment fragment : c) {
            a
                    .beginTransaction()
                    .add(b, fragment)
                    .hide(fragment)
                    .commit();
        }
        a(0);
    }

    /**
     * The fragment at position gets c(fragment) and every other fragment gets b(fragment), with
     * one commit each. An out-of-range position applies b to all of them.
     */
    public void a(int position) {

        for (int i = 0; i < c.size(); i++) {
            FragmentTransaction transaction = a.beginTransaction();
            Fragment fragment = c.get(i);

            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }

            transaction.commit();
        }

        d = position;
    }

}
