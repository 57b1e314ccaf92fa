/*
 * No fields: an instance carries no data of its own.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * DeleteApp's (empty) answer.
 */
public class ResDeleteApp implements Serializable {

    private static final long serialVersionUID = 1L;
}
