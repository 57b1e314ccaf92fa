package com.telnedex.stubs.service;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

import com.telnedex.common.ApiException;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.mobile.service.VipData;

/**
 * Test fixture: the PaymentService bean BasicMgrImpl needs while the project's PaymentServiceImpl is
 * still left out of the build. It registers only when that class is absent, so it retires by itself
 * once PaymentServiceImpl compiles. getInsureFalg follows PaymentServiceImpl's rule; the commission,
 * level and coupon work is PaymentServiceImpl's and is refused here (BasicMgrImpl catches it).
 */
@Component
@Conditional(PaymentServiceFill.WhileImplMissing.class)
public class PaymentServiceFill implements PaymentService {

    /** True while com.telnedex.mobile.service.PaymentServiceImpl is not on the class path. */
    public static class WhileImplMissing implements Condition {
        @Override
        public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
            return !ClassUtils.isPresent("com.telnedex.mobile.service.PaymentServiceImpl", context.getClassLoader());
        }
    }

    private static UnsupportedOperationException missing() {
        return new UnsupportedOperationException("PaymentServiceImpl is not in the build yet");
    }

    @Override
    public List<String> getInsureFalg(Double premium, Double remoney, List<KindList> kinds) throws ApiException {
        List<String> strs = new ArrayList<String>();
        if ((premium == null || premium <= 0) && (remoney != null && remoney > 0)) {
            strs.add("W");
            strs.add(null);
        }
        boolean onlyThird = true, noDamage = true, third = false;
        Double amount = 0.0;
        for (KindList k : kinds) {
            String c = k.getKindCode();
            if (!"B".equals(c) && !"AB".equals(c) && !"M".equals(c) && !"BZ".equals(c)) {
                onlyThird = false;
            }
            if ("A".equals(c) || "AA".equals(c)) {
                noDamage = false;
            }
            if ("B".equals(c)) {
                third = true;
                amount = k.getAmount();
            }
        }
        strs.add(onlyThird ? "X" : noDamage ? "Y" : third ? "Z" : "O");
        strs.add(onlyThird || noDamage || third ? "" + amount : null);
        return strs;
    }

    @Override
    public void updatePayment(String orderNo, Integer amount) throws Exception {
        throw missing();
    }

    @Override
    public void accountLevel(String member) throws Exception {
        throw missing();
    }

    @Override
    public void accidentPayment(String member) throws Exception {
        throw missing();
    }

    @Override
    public void updateTicketByRegister(String memberId) throws Exception {
        throw missing();
    }

    @Override
    public void updateTicketByRecommand(String memberId) throws Exception {
        throw missing();
    }

    @Override
    public void rewardAccAmount() throws ApiException {
        throw missing();
    }

    @Override
    public void checkGoldAll(String memberId, String type) throws ApiException {
        throw missing();
    }

    @Override
    public List<VipData> getSumViewData(String memberCodes, String updateBeginTime, String updateEndTeime,
            String rewardMonth, String accidentMonth, String keyword) throws Exception {
        throw missing();
    }

    @Override
    public void modifyData(String members, String vipName, String endTime, Integer rewardMonthInt,
            Integer accidentMonthInt, Integer isNoExpiry, String cellphone) throws ApiException {
        throw missing();
    }

    @Override
    public void expiredTicket() throws ApiException {
        throw missing();
    }

    @Override
    public void queryPersonInfo() throws ApiException {
        throw missing();
    }

    @Override
    public void checkGroup() throws ApiException {
        throw missing();
    }

    @Override
    public void vipAmountByDay() throws Exception {
        throw missing();
    }

    @Override
    public void sumVipAmount() throws ApiException {
        throw missing();
    }

    @Override
    public void compensateAmount() throws ApiException {
        throw missing();
    }

    @Override
    public void checkGold() throws ApiException {
        throw missing();
    }

    @Override
    public void checkWallet() throws ApiException {
        throw missing();
    }
}
