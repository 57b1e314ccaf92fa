package com.nortalor.onlineservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * The service desks to choose from (argument "Peers", a List of Peer); a tap opens the desk's chat
 * (PeerDialog2$1). No anonymous classes here: javac would name the first one PeerDialog2$1.
 */
public class PeerDialog2 extends DialogFragment {

	@SuppressWarnings("unchecked")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<Peer>(getActivity(), android.R.layout.simple_list_item_1, peers));
		list.setOnItemClickListener(new PeerDialog2$1(this));
		return new AlertDialog.Builder(getActivity()).setTitle("选择客服").setView(list).create();
	}
}
