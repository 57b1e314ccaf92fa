package com.nortalor.insbuy.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull to refresh, and load more: a list scrolled to its end asks the OnLoadListener for the next
 * page, until setNoData(2) says there is none. The list's footer row shows the load-more text.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	private ListView listView;
	private final TextView footer;
	private OnLoadListener loadListener;
	private boolean loading;
	private int noData;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setVisibility(View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; listView == null && i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				listView = (ListView) getChildAt(i);
				listView.addFooterView(footer, null, false);
				listView.setOnScrollListener(this);
			}
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** 1: the last page brought rows, more may follow; 2: it brought none. */
	public void setNoData(int noData) {
		this.noData = noData;
		loading = false;
		footer.setText(noData == 2 ? "没有更多数据" : "上拉加载更多");
	}

	/** Shows or hides the load-more text. */
	public void isHideText(int visibility) {
		footer.setVisibility(visibility);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && loadListener != null && !loading && noData != 2 && !isRefreshing()
				&& view.getCount() > 1 && view.getLastVisiblePosition() == view.getCount() - 1) {
			loading = true;
			loadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
