/*
 * Serializable answer object that carries no fields at all.
 */
package com.telnedex.mobile.group.response;

import java.io.Serializable;

/**
 * UpdGroupName's (empty) answer.
 */
public class ResUpdGroupName implements Serializable {

    private static final long serialVersionUID = 1L;
}
