package com.telnedex.activity.api;

import com.telnedex.account.api.CityInfo;
import com.telnedex.account.api.ProvinceInfo;

import java.util.List;

/**
 * The offers service: published offers for an account's special partners and region, and the coupon
 * rules of offers.
 */
public interface ActivityMgrApi {

    /**
     * Published offers open to everyone or to one of the partner codes (null: no special partner), in
     * the province and city given (null: not narrowed by that region).
     */
    public List<ActivityNewInfo> findByPartnerCode(String[] partnerCodes, ProvinceInfo province, CityInfo city);

    /**
     * The coupon rule for a big-V, area and partner; a null vipCode or areaCode asks for the rule that
     * has none, a null riskType takes any.
     */
    public RuleBasicsInfo getRuleBasics(String vipCode, String areaCode, String partnerCode, String riskType);

    public ActivityNewInfo getActivityByCode(String activityCode);

    public List<Rule_BFMDSJDInfo> getRule_BFMDSJD(String activityCode);
}
