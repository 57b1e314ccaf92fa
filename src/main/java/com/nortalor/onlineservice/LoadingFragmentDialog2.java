/*
 * Builds the dialog this DialogFragment shows while work runs: a ProgressDialog tied to the
 * hosting activity, with a fixed wait message.
 */
package com.nortalor.onlineservice;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortalor.insbuy.R;

public class LoadingFragmentDialog2 extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getActivity() is non-null here because onCreateDialog runs only after the fragment is
		// attached.
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.kf_dialog_loading, null);
		TextView msgView = (TextView) view.findViewById(R.id.id_dialog_loading_msg);
		
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("请稍等...");
		dialog.setCancelable(false);
		return dialog;
	}
}
