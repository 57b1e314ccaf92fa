/*
 * Stand-in for the shop service (ShopMgrApi; Dubbo in production). The gateway only injects it and
 * calls nothing, so this bean has no behaviour of its own.
 */
package com.telnedex.stubs.shop;

import org.springframework.stereotype.Component;

import com.telnedex.account.api.ShopMgrApi;

@Component
public class ShopMgrStandIn implements ShopMgrApi {
}
