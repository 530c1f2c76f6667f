/*
 * Holds a long grant_time, an int surplus_reward_count, a list of invitation strings and a
 * receiving address. None of it can be changed through the class. grant_time and the count read 0,
 * and the list and the address read null, when not filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class CountDownStartBean extends BaseDataBean {

    private long grant_time;
    private int surplus_reward_count;
    private List<String> invitationList;
    private ReceivingAddressBean receiving_address;

    public long getGrant_time() {
        return grant_time;
    }

    public int getSurplus_reward_count() {
        return surplus_reward_count;
    }

    public List<String> getInvitationList() {
        return invitationList;
    }

    public ReceivingAddressBean getReceiving_address() {
        return receiving_address;
    }

    /**
     * Distinct from the identically shaped class in CountDownEndBean.
     */
    public static class ReceivingAddressBean {

        private String name;
        private String phone;
        private String detail_address;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getDetail_address() {
            return detail_address;
        }
    }
}
