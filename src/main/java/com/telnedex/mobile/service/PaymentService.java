/*
 * Declares the payment and reward operations: updates for one order or account, batch jobs that
 * take no arguments, such as expiring tickets or checking wallets and gold, and a query returning
 * VipData.
 */
package com.telnedex.mobile.service;

import com.telnedex.common.ApiException;
import com.telnedex.mobile.basic.response.KindList;

import java.util.List;

public interface PaymentService {

    void updatePayment(String orderNo,Integer amount) throws Exception;

    void accountLevel(String account) throws Exception;

    void accidentPayment(String orderNo) throws Exception;

    void updateTicketByRegister(String account) throws Exception;

    void rewardAccAmount() throws ApiException;

    void checkGoldAll(String startDate,String endDate) throws ApiException;

    void updateTicketByRecommand(String parent) throws Exception;

    List<VipData> getSumViewData(String vipCode, String account, String status, String endDate, String startDate,String flag) throws Exception;

    /**
     * The old, new and difference amounts are passed separately, so this signature does not derive
     * difAmount from the other two.
     */
    void modifyData(String account, String reconType,String reconAttri, Integer newAmount, Integer oldAmount, Integer difAmount,String orderid) throws ApiException;

    //判断是否投保
    List<String> getInsureFalg(Double sumPremiumBI, Double sumPremiumCI, List<KindList> kindLists) throws ApiException;

    void expiredTicket() throws ApiException;

    void queryPersonInfo() throws ApiException;

    void checkGroup() throws ApiException;

    /**
     * The only parameterless method declared to throw any Exception, not just ApiException.
     */
    void vipAmountByDay() throws Exception;

    void sumVipAmount() throws ApiException;

    void compensateAmount() throws ApiException;

    void checkGold() throws ApiException;

    void checkWallet() throws ApiException;

}
