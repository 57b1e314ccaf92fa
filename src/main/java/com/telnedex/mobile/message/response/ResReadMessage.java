/*
 * No fields: an instance holds no data of its own.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * ReadMessage's (empty) answer.
 */
public class ResReadMessage implements Serializable {

    private static final long serialVersionUID = 1L;
}
