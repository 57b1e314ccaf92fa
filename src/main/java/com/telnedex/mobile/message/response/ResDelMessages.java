/*
 * Has no fields, so an instance holds no data of its own.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * DelMessages' (empty) answer.
 */
public class ResDelMessages implements Serializable {

    private static final long serialVersionUID = 1L;
}
