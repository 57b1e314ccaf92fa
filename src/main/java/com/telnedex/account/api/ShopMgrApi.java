package com.telnedex.account.api;

/**
 * The shop service (Dubbo in production). The gateway injects it into BasicMgrImpl but calls none of
 * its methods, so it declares none.
 */
public interface ShopMgrApi {
}
