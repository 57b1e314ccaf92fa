package com.telnedex.library.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The library's fragment: subclasses call initViews and initEvents from their onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void initViews(View view);

    public abstract void initEvents();

    public Activity getMactivity() {
        return getActivity();
    }
}
