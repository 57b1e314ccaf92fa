/*
 * Stand-in for the licence server of the driving-licence OCR SDK (pelrofen), served on this machine at
 * /ocrlicence (the app's AppConfig.OCR_LICENCE_URL). It grants no licence: every licence request is
 * refused with an error, so the SDK's check (DriverCardAuthUtil) stays in force. Usage reports are taken
 * and offer no update.
 */
package com.telnedex.stubs.ocr;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ocrlicence")
public class OcrLicenceStandIn {

    /** A licence request of the SDK: always refused (error 101, no licence for this app). */
    @RequestMapping(value = "/bcr/BCRSDK_Update_Usage_2", method = RequestMethod.POST)
    @ResponseBody
    public String licence() {
        return "{\"error\":101}";
    }

    /** The SDK's usage report and update query: no update. */
    @RequestMapping(value = "/app/query_updates2", method = { RequestMethod.GET, RequestMethod.POST })
    @ResponseBody
    public String updates() {
        return "";
    }
}
