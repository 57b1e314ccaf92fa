/*
 * Has no fields, so an instance carries no data of its own.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * PostOption's (empty) answer.
 */
public class ResOption implements Serializable {

    private static final long serialVersionUID = 1L;
}
