/*
 * Holds a three-level tree of districts: each top-level ListBean carries a list of ProvinceBean
 * entries, and each of those carries a list of CityBean entries, with every level having an int id
 * and a district_name. There are no constructors or setters, so every field keeps its Java default
 * (null or 0) unless something writes the private fields directly. The getters hand back the
 * stored list itself, not a copy.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class CityListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String district_name;
        private List<ProvinceBean> province;

        public int getId() {
            return id;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public List<ProvinceBean> getProvince() {
            return province;
        }

        public static class ProvinceBean {

            private int id;
            private String district_name;
            private List<CityBean> city;

            public int getId() {
                return id;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public List<CityBean> getCity() {
                return city;
            }

            /**
             * This is the leaf of the tree: it has no child list, so a walk down from ListBean
             * stops here.
             */
            public static class CityBean {

                private int id;
                private String district_name;

                public int getId() {
                    return id;
                }

                public String getDistrict_name() {
                    return district_name;
                }
            }
        }
    }
}
