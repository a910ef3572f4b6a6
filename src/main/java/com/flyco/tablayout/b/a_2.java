package com.flyco.tablayout.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.v;

import java.util.ArrayList;

public class a_2 {
    private q a;

    private int b;
    private ArrayList<Fragment> c;
    private int d;

    /**
     * Each fragment is passed once through a(b, fragment) and then b(fragment), in its own
     * transaction. Then a(0) selects the first fragment.
     */
    public a_2(q fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.a = fragmentManager;
        this.b = containerId;
        this.c = fragments;
        a();
    }

    private void a() {
        for (Fragment fragment : c) {
            a
                    .a()
                    .a(b, fragment)
                    .b(fragment)
                    .b();
        }
        a(0);
    }

    /**
     * The fragment at position gets c(fragment) and every other fragment gets b(fragment), with
     * one commit each. An out-of-range position applies b to all of them.
     */
    public void a(int position) {

        for (int i = 0; i < c.size(); i++) {
            v transaction = a.a();
            Fragment fragment = c.get(i);

            if (i == position) {
                transaction.c(fragment);
            } else {
                transaction.b(fragment);
            }

            transaction.b();
        }

        d = position;
    }

}
