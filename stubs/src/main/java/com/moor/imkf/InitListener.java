// Stand-in for the 7moor customer-service IM SDK (com.moor.imkf), which is not served.
package com.moor.imkf;

/** The answer of IMChatManager.init. */
public interface InitListener {

    void oninitSuccess();

    void onInitFailed();
}
