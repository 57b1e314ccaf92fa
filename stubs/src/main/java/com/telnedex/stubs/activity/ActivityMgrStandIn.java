/*
 * Stand-in for the offers service (ActivityMgrApi; Dubbo in production), in memory. It starts with the
 * offers of stubs/activity/activities.json (the back office's data; relative page addresses are read
 * against the setting gateway.url, images are image server numbers) and takes more through saveActivity; offers are
 * filtered by status, special partner and region; coupon rules and premium bands per offer.
 */
package com.telnedex.stubs.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnedex.account.api.CityInfo;
import com.telnedex.account.api.ProvinceInfo;
import com.telnedex.activity.api.ActivityMgrApi;
import com.telnedex.activity.api.ActivityNewInfo;
import com.telnedex.activity.api.ActivityStatus;
import com.telnedex.activity.api.RuleBasicsInfo;
import com.telnedex.activity.api.Rule_BFMDSJDInfo;
import com.telnedex.common.Util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class ActivityMgrStandIn implements ActivityMgrApi {

    private final Map<String, ActivityNewInfo> activities = new LinkedHashMap<String, ActivityNewInfo>();
    private final List<RuleBasicsInfo> rules = new ArrayList<RuleBasicsInfo>();
    private final List<Rule_BFMDSJDInfo> bands = new ArrayList<Rule_BFMDSJDInfo>();

    public ActivityMgrStandIn() throws Exception {
        InputStream in = ActivityMgrStandIn.class.getResourceAsStream("/stubs/activity/activities.json");
        if (in != null) {
            try {
                List<ActivityNewInfo> list = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
                        new TypeToken<List<ActivityNewInfo>>() { }.getType());
                Properties setting = new Util().getProperties("setting.properties");
                for (ActivityNewInfo info : list) {
                    if (!Util.isEmpty(info.getEnterUrl()) && !info.getEnterUrl().startsWith("http")) {
                        info.setEnterUrl(setting.getProperty("gateway.url") + "/" + info.getEnterUrl());
                    }
                    saveActivity(info);
                }
            } finally {
                in.close();
            }
        }
    }

    @Override
    public synchronized List<ActivityNewInfo> findByPartnerCode(String[] partnerCodes, ProvinceInfo province,
            CityInfo city) {
        List<String> partners = partnerCodes == null ? new ArrayList<String>() : Arrays.asList(partnerCodes);
        List<ActivityNewInfo> list = new ArrayList<ActivityNewInfo>();
        for (ActivityNewInfo info : activities.values()) {
            if (info.getStatus() != ActivityStatus.Publish) {
                continue;
            }
            if (!Util.isEmpty(info.getPartnerCode()) && !partners.contains(info.getPartnerCode())) {
                continue;
            }
            if (province != null && !Util.isEmpty(info.getProvince()) && !info.getProvince().equals(province.getCode())) {
                continue;
            }
            if (city != null && !Util.isEmpty(info.getCity()) && !info.getCity().equals(city.getCode())) {
                continue;
            }
            list.add(copy(info));
        }
        return list;
    }

    @Override
    public synchronized RuleBasicsInfo getRuleBasics(String vipCode, String areaCode, String partnerCode,
            String riskType) {
        for (RuleBasicsInfo rule : rules) {
            if (same(rule.getVipCode(), vipCode) && same(rule.getAreaCode(), areaCode)
                    && same(rule.getPartnerCode(), partnerCode)
                    && (riskType == null || riskType.equals(rule.getRiskType()))) {
                RuleBasicsInfo one = new RuleBasicsInfo();
                BeanUtils.copyProperties(rule, one);
                return one;
            }
        }
        return null;
    }

    @Override
    public synchronized ActivityNewInfo getActivityByCode(String activityCode) {
        ActivityNewInfo info = activities.get(activityCode);
        return info == null ? null : copy(info);
    }

    @Override
    public synchronized List<Rule_BFMDSJDInfo> getRule_BFMDSJD(String activityCode) {
        List<Rule_BFMDSJDInfo> list = new ArrayList<Rule_BFMDSJDInfo>();
        for (Rule_BFMDSJDInfo band : bands) {
            if (band.getActivityCode().equals(activityCode)) {
                Rule_BFMDSJDInfo one = new Rule_BFMDSJDInfo();
                BeanUtils.copyProperties(band, one);
                list.add(one);
            }
        }
        return list;
    }

    /** Adds or replaces an offer (the back office's part). */
    public synchronized void saveActivity(ActivityNewInfo info) {
        activities.put(info.getActivityCode(), copy(info));
    }

    /** Adds an offer's coupon rule (the back office's part). */
    public synchronized void saveRuleBasics(RuleBasicsInfo rule) {
        rules.add(rule);
    }

    /** Adds a premium band of an offer (the back office's part). */
    public synchronized void saveRule_BFMDSJD(Rule_BFMDSJDInfo band) {
        bands.add(band);
    }

    /** Equal, an empty value standing for none. */
    private static boolean same(String stored, String asked) {
        return Util.isEmpty(stored) ? Util.isEmpty(asked) : stored.equals(asked);
    }

    private static ActivityNewInfo copy(ActivityNewInfo info) {
        ActivityNewInfo one = new ActivityNewInfo();
        BeanUtils.copyProperties(info, one);
        return one;
    }
}
