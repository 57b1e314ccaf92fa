package com.telnedex.common.gateway;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A gateway controller: takes the req parameter and answers a Res.
 */
public interface RequestProc {

    Object mobile(String req, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse);

    void addExceptCmd(String cmd);

    void removeExceptCmd(String cmd);

    String getMd5Pw(String account);
}
