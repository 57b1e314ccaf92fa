/*
 * Stand-in for the insurer platform's database view BIZ_ORDER_VIEW (SinoSoft MySQL in production), which
 * PaymentService.getSumViewData reads over JDBC with setting.properties' database.* settings: here a
 * table of that name in an embedded H2 database (its own database name, not the MDR store's), created
 * when the webapp starts. The insurer stand-in (SinoSoftBook) writes an order's row when it lands the
 * order: channel (big-V code), salesman, order, status, finish time, insurer, city, premiums.
 */
package com.telnedex.stubs.sinosoft;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;
import com.telnedex.common.Util;

@Component
public class OrderViewStandIn implements InitializingBean {

    private static final String SCHEMA = "CREATE TABLE IF NOT EXISTS BIZ_ORDER_VIEW ("
            + "ORDER_NO VARCHAR(64) PRIMARY KEY, CHANNEL_CODE VARCHAR(64), USER_ID VARCHAR(64), ORDER_STATUS VARCHAR(8),"
            + " FINISH_DATE VARCHAR(19), PARTNER_ID VARCHAR(16), ORDER_CITY VARCHAR(16), INSURANCE_FLAG VARCHAR(8),"
            + " PURCHASE_PRICE DOUBLE, SUM_PREMIUM DOUBLE, BI_PREMIUM DOUBLE, CI_PREMIUM DOUBLE,"
            + " SUM_PURE_PREMIUM_BI DOUBLE, SUM_PURE_PREMIUM_CI DOUBLE)";

    private static final String ROW = "MERGE INTO BIZ_ORDER_VIEW (ORDER_NO, CHANNEL_CODE, USER_ID, ORDER_STATUS, FINISH_DATE,"
            + " PARTNER_ID, ORDER_CITY, INSURANCE_FLAG, PURCHASE_PRICE, SUM_PREMIUM, BI_PREMIUM, CI_PREMIUM,"
            + " SUM_PURE_PREMIUM_BI, SUM_PURE_PREMIUM_CI) KEY (ORDER_NO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    @Override
    public void afterPropertiesSet() throws SQLException {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.execute(SCHEMA);
        }
    }

    /**
     * Writes (or rewrites) the view row of an order in the insurer's layout: orderNo, channelCode, userId,
     * orderStatus, finishDate, partnerCode, cityCode, insuranceFlag, carInfo.purchasePrice, sumPremium,
     * sumPremiumBI, sumPremiumCI, sumPurePremiumBI, sumPurePremiumCI.
     */
    public static void record(JSONObject order) {
        JSONObject car = order.getJSONObject("carInfo");
        try (Connection c = connect(); PreparedStatement p = c.prepareStatement(ROW)) {
            p.setString(1, order.getString("orderNo"));
            p.setString(2, order.getString("channelCode"));
            p.setString(3, order.getString("userId"));
            p.setString(4, order.getString("orderStatus"));
            p.setString(5, order.getString("finishDate"));
            p.setString(6, order.getString("partnerCode"));
            p.setString(7, order.getString("cityCode"));
            p.setString(8, order.getString("insuranceFlag"));
            number(p, 9, car == null ? null : car.getDouble("purchasePrice"));
            number(p, 10, order.getDouble("sumPremium"));
            number(p, 11, order.getDouble("sumPremiumBI"));
            number(p, 12, order.getDouble("sumPremiumCI"));
            number(p, 13, order.getDouble("sumPurePremiumBI"));
            number(p, 14, order.getDouble("sumPurePremiumCI"));
            p.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("BIZ_ORDER_VIEW: " + e.getMessage(), e);
        }
    }

    private static void number(PreparedStatement p, int i, Double v) throws SQLException {
        if (v == null) {
            p.setNull(i, Types.DOUBLE);
        } else {
            p.setDouble(i, v);
        }
    }

    private static Connection connect() throws SQLException {
        try {
            Class.forName(Util.getPropertie2("database.driver"));
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        Connection c = DriverManager.getConnection(Util.getPropertie2("database.url"),
                Util.getPropertie2("database.user"), Util.getPropertie2("database.password"));
        try (Statement s = c.createStatement()) {
            s.execute(SCHEMA);
        }
        return c;
    }
}
