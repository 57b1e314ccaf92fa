/*
 * Has no fields, so an instance holds nothing of its own.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * UpdateMessageType's (empty) answer.
 */
public class ResUpdateMessageType implements Serializable {

    private static final long serialVersionUID = 1L;
}
