package com.telnedex.SsoMgrApi;

/**
 * The sign-in service of the web pages (single sign-on): it issues tickets at its login page and
 * tells the pages whose ticket is whose.
 */
public interface SsoMgrApi {

    /** The ticket's holder and expiry; null for a ticket the service never issued. */
    TicketInfo gettTicketInfo(String ticket);
}
