/*
 * Stand-in for the offers' web pages (hosted by the back office in production): GET /activitypage/{code}
 * shows an offer's title, dates and text with the two links the app's offer screen follows:
 * kitapps://register?param=shiyong (try a quote) and ?param=qianbao (the wallet).
 */
package com.telnedex.stubs.activity;

import com.telnedex.activity.api.ActivityNewInfo;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.util.HtmlUtils;

@Controller
@RequestMapping("/activitypage")
public class ActivityPageStandIn {

    @Autowired
    private ActivityMgrStandIn activities;

    @RequestMapping(value = "/{code}", method = RequestMethod.GET)
    public void page(@PathVariable("code") String code, HttpServletResponse response) throws Exception {
        ActivityNewInfo info = activities.getActivityByCode(code);
        if (info == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + HtmlUtils.htmlEscape(info.getTitle())
                + "</title></head><body><h3>" + HtmlUtils.htmlEscape(info.getTitle()) + "</h3><p>活动时间："
                + HtmlUtils.htmlEscape(info.getStartDate() + " - " + info.getEndDate()) + "</p><p>"
                + HtmlUtils.htmlEscape(info.getContent()) + "</p>"
                + "<p><a href=\"kitapps://register?param=shiyong\">立即试用</a></p>"
                + "<p><a href=\"kitapps://register?param=qianbao\">查看钱包</a></p></body></html>");
    }
}
