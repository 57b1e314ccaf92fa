package com.nortalor.insbuy.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Pull to refresh around a list that also asks for the next page (OnLoadListener) when the list
 * comes to rest on its last row; setLoading(false) allows the next such request.
 */
public class CSwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnLoadListener onLoadListener;
	private boolean loading;

	public CSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildAt(getChildCount() - 1) instanceof AbsListView) {
			((AbsListView) getChildAt(getChildCount() - 1)).setOnScrollListener(this);
		}
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !loading && onLoadListener != null && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
