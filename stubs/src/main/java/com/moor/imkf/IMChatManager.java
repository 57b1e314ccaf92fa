// Stand-in for the 7moor customer-service IM SDK (com.moor.imkf), which is not served. The SDK
// signs a user in to the 7moor centre of an access id and lists its service desks; there is no
// such centre here. init succeeds for any access id and user id that are given; the desks are the
// ones added with addPeer (none unless the app's setup adds some), answered on the main thread
// like the SDK does.
package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.moor.imkf.model.entity.Peer;

import java.util.ArrayList;
import java.util.List;

public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Peer> peers = new ArrayList<Peer>();
    private final java.util.Map<String, List<String>> messages = new java.util.HashMap<String, List<String>>();
    private InitListener initListener;
    private String accessId;
    private String userId;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        this.initListener = listener;
    }

    /** Signs userId in to the centre of accessId; receiverAction names the SDK's broadcasts. */
    public void init(Context context, String receiverAction, String accessId, String userName, final String userId) {
        final boolean ok = accessId != null && accessId.length() > 0 && userId != null && userId.length() > 0;
        if (ok) {
            this.accessId = accessId;
            this.userId = userId;
        }
        final InitListener listener = initListener;
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.oninitSuccess();
                } else {
                    listener.onInitFailed();
                }
            }
        });
    }

    /** A service desk of the centre. */
    public synchronized void addPeer(Peer peer) {
        peers.add(peer);
    }

    public void getPeers(final GetPeersListener listener) {
        final boolean signedIn = accessId != null && userId != null;
        final List<Peer> list;
        synchronized (this) {
            list = new ArrayList<Peer>(peers);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    listener.onSuccess(list);
                } else {
                    listener.onFailed();
                }
            }
        });
    }

    /** Sends a text to the desk peerId; false when nobody is signed in. */
    public synchronized boolean sendTextMessage(String peerId, String text) {
        if (accessId == null || userId == null || text == null || text.length() == 0) {
            return false;
        }
        String key = peerId == null ? "" : peerId;
        List<String> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            messages.put(key, list);
        }
        list.add(text);
        return true;
    }

    /** The texts sent to the desk peerId, oldest first. */
    public synchronized List<String> getMessages(String peerId) {
        List<String> list = messages.get(peerId == null ? "" : peerId);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }
}
