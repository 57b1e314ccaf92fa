/*
 * Lets the user pick one peer from the "Peers" argument and opens ChatActivity for it.
 * onCreateDialog builds a label array that runs parallel to the list. The click listener maps the
 * tapped row index back into that same list to get the id passed on as "PeerId".
 */
package com.nortalor.onlineservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * The service desks to choose from (argument "Peers", a List of Peer); the chosen one opens its
 * ChatActivity.
 */
public class PeerDialog extends DialogFragment {

	@SuppressWarnings("unchecked")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
		String[] names = new String[peers.size()];
		for (int i = 0; i < peers.size(); i++) {
			// A peer with a null name is labelled by its id, and names[i] stays aligned with
			// peers.get(i).
			names[i] = peers.get(i).getName() == null ? peers.get(i).getId() : peers.get(i).getName();
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle("选择客服")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
						// which is the tapped row's index in names, and so the same index in
						// peers.
						chatIntent.putExtra("PeerId", peers.get(which).getId());
						startActivity(chatIntent);
						// Closes the picker once the chat has been launched.
						dismiss();
					}
				}).create();
	}
}
