/*
 * Base fragment that gives click handling an empty default and opens other screens from the
 * fragment's activity with a slide-in-from-right transition.
 */
package com.nortalor.insbuy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nortalor.insbuy.R;
import com.telnedex.library.base.BaseFragment;

/**
 * The app's fragment: its activity, and opening screens from it.
 */
public abstract class BaseInsbuyFragment extends BaseFragment implements View.OnClickListener {

	public Activity getMyActivity() {
		return getActivity();
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// Needs the fragment to be attached, since getActivity() is called again here after
		// startActivity.
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void onClick(View v) {
	}
}
