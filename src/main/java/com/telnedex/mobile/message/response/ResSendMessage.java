/*
 * No fields, so an instance holds no data of its own.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * SendMessage's (empty) answer.
 */
public class ResSendMessage implements Serializable {

    private static final long serialVersionUID = 1L;
}
