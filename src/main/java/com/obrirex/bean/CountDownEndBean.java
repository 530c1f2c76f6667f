/*
 * Holds shipping progress and a delivery address. logisticsInfo names the carrier and the order
 * number and holds a list of time/content entries; receiving_address gives name, phone and
 * detail_address. All values are read-only strings or lists, and either nested object is null if
 * not filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class CountDownEndBean extends BaseDataBean {

    private LogisticsInfoBean logisticsInfo;
    private ReceivingAddressBean receiving_address;

    public LogisticsInfoBean getLogisticsInfo() {
        return logisticsInfo;
    }

    public ReceivingAddressBean getReceiving_address() {
        return receiving_address;
    }

    public static class LogisticsInfoBean {

        private String logistics_name;
        private String logistics_order_number;
        private List<LogisticsListBean> logistics_list;

        public String getLogistics_name() {
            return logistics_name;
        }

        public String getLogistics_order_number() {
            return logistics_order_number;
        }

        public List<LogisticsListBean> getLogistics_list() {
            return logistics_list;
        }

        public static class LogisticsListBean {

            /**
             * A String, not a long like the time fields elsewhere in this package, so no numeric
             * conversion applies to it.
             */
            private String time;
            private String content;

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * Has the same fields as CountDownStartBean.ReceivingAddressBean but is a distinct class, so
     * values have to be copied across rather than passed.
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
