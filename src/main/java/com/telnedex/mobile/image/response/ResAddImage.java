/*
 * Has no fields, so an instance carries no data of its own.
 */
package com.telnedex.mobile.image.response;

import java.io.Serializable;

/**
 * AddImage's (empty) answer.
 */
public class ResAddImage implements Serializable {

    private static final long serialVersionUID = 1L;
}
