package com.telnedex.group.api;

import com.telnedex.common.ApiException;

import java.util.List;

/**
 * The team service's back-office side.
 */
public interface GroupMgrWeb {

    /**
     * Sets the account's figures (sums[0] policies, sums[1] premium in fen) for the week, month and year
     * keys, in its own team and in its parent's team.
     */
    public void setPerformanceSta(String account, String parent, String week, String month, String year,
            List<Integer> sums) throws ApiException;
}
