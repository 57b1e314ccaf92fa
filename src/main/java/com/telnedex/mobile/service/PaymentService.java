package com.telnedex.mobile.service;

import com.telnedex.common.ApiException;
import com.telnedex.mobile.basic.response.KindList;

import java.util.List;

/**
 * Payment, reward and member-level operations. Callers must handle the checked exceptions each
 * method declares.
 */
public interface PaymentService {

    void updatePayment(String orderNo,Integer amount) throws Exception;

    void accountLevel(String member) throws Exception;

    void accidentPayment(String member) throws Exception;

    void updateTicketByRegister(String memberId) throws Exception;

    void rewardAccAmount() throws ApiException;

    void checkGoldAll(String memberId,String type) throws ApiException;

    void updateTicketByRecommand(String memberId) throws Exception;

    List<VipData> getSumViewData(String memberCodes, String updateBeginTime, String updateEndTeime, String rewardMonth, String accidentMonth,String keyword) throws Exception;

    /**
     * Month values are taken as integers here, while getSumViewData filters by the same months as
     * strings.
     */
    void modifyData(String members, String vipName,String endTime, Integer rewardMonthInt, Integer accidentMonthInt, Integer isNoExpiry,String cellphone) throws ApiException;

    //判断是否投保
    List<String> getInsureFalg(Double premium, Double remoney, List<KindList> kinds) throws ApiException;

    void expiredTicket() throws ApiException;

    void queryPersonInfo() throws ApiException;

    void checkGroup() throws ApiException;

    void vipAmountByDay() throws Exception;

    void sumVipAmount() throws ApiException;

    void compensateAmount() throws ApiException;

    void checkGold() throws ApiException;

    void checkWallet() throws ApiException;

}
