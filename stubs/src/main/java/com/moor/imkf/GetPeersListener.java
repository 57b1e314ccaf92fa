// Stand-in for the 7moor customer-service IM SDK (com.moor.imkf), which is not served.
package com.moor.imkf;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/** The answer of IMChatManager.getPeers: the service desks a user may talk to. */
public interface GetPeersListener {

    void onSuccess(List<Peer> peers);

    void onFailed();
}
