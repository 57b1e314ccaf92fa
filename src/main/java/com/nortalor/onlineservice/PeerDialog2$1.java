/*
 * Handles a tap on PeerDialog2's peer list. It closes the dialog, reads the tapped Peer from the
 * list's adapter, and opens ChatActivity with that peer's id under the "PeerId" extra.
 */
package com.nortalor.onlineservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.moor.imkf.model.entity.Peer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PeerDialog2$1 implements AdapterView.OnItemClickListener
{
  final PeerDialog2 peerDialog;

  PeerDialog2$1(PeerDialog2 peerDialog)
  {
    this.peerDialog = peerDialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The enter and exit trace calls bracket the whole handler, so the exit call must stay last.
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    this.peerDialog.dismiss();
    // The adapter must hold Peer items, or this cast throws.
    Peer peer = (Peer)parent.getAdapter().getItem(position);
    Intent chatIntent = new Intent(this.peerDialog.getActivity(), ChatActivity.class);
    chatIntent.putExtra("PeerId", peer.getId());
    this.peerDialog.startActivity(chatIntent);
    NBSEventTraceEngine.onItemClickExit();
  }
}
