/*
 * Shows a fixed invite screen. Its layout is inflated on the first onCreateView and reused
 * afterwards, with a detach from any previous parent. Only an ImageView is bound; no listeners or
 * data are attached.
 */
package com.nortalor.insbuy.fragment.me.team.invited;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyFragment;

public class TeamInvitedGroupFragment extends BaseInsbuyFragment {

	private View perlayout;
	private ImageView img_main_team_insbuy;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (perlayout == null) {
			perlayout = inflater.inflate(R.layout.fragment_message_group_invite_wechat, null);
		}
		// The kept view may still be attached to an old container, and Android rejects adding it
		// again unless it is removed.
		ViewGroup parent = (ViewGroup) perlayout.getParent();
		if (parent != null) {
			parent.removeView(perlayout);
		}

		initViews(perlayout);
		initEvents();

		return perlayout;
	}

	@Override
	public void initViews(View view) {
		img_main_team_insbuy = (ImageView) view.findViewById(R.id.img_main_team_insbuy);
	}

	@Override
	public void initEvents() {

	}
}
