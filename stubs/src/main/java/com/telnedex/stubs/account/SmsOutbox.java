/*
 * Stand-in for the SMS gateway the account service sends through: nothing leaves the machine. Each
 * text "sent" is logged (so a user running the gateway reads the code in the log) and kept here, where
 * a test looks up the last text or code a phone got.
 */
package com.telnedex.stubs.account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsOutbox {

    private static final Logger logger = LoggerFactory.getLogger(SmsOutbox.class);
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");

    private static final Map<String, List<String>> sent = new LinkedHashMap<String, List<String>>();

    private SmsOutbox() {
    }

    /** "Sends" a text to a phone. */
    public static synchronized void send(String cellphone, String text) {
        logger.info("SMS to " + cellphone + ": " + text);
        List<String> texts = sent.get(cellphone);
        if (texts == null) {
            texts = new ArrayList<String>();
            sent.put(cellphone, texts);
        }
        texts.add(text);
    }

    /** The last text sent to the phone, or null. */
    public static synchronized String lastText(String cellphone) {
        List<String> texts = sent.get(cellphone);
        return texts == null || texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** The six-digit code of the last text sent to the phone, or null. */
    public static synchronized String lastCode(String cellphone) {
        String text = lastText(cellphone);
        if (text == null) {
            return null;
        }
        Matcher matcher = CODE.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
