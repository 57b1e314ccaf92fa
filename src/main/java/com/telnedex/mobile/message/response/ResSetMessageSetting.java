/*
 * Has no fields, so an instance carries nothing of its own.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * SetMessageSetting's (empty) answer.
 */
public class ResSetMessageSetting implements Serializable {

    private static final long serialVersionUID = 1L;
}
