/*
 * No fields: an instance carries no data of its own.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * UpdateApp's (empty) answer.
 */
public class ResUpdateApp implements Serializable {

    private static final long serialVersionUID = 1L;
}
