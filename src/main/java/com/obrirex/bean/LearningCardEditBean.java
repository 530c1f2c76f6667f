/*
 * Holds one card's full detail at top level: id, names, image and content text, quality and star
 * numbers, and icon strings. It also holds a list of name/icon/intro entries, three is_ flags, a
 * source_material_type and two download URL strings. Every field has only a getter, so the bean is
 * read-only once filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class LearningCardEditBean extends BaseDataBean {

    private int id;
    private String name;
    private String son_name;
    private String head_image;
    private String content;
    private int quality;
    private int star;
    /**
     * The arr_fetters_icon and arr_fetters_info lists are separate; nothing here ties their
     * lengths or order together.
     */
    private List<String> arr_fetters_icon;
    private List<ArrFettersInfoBean> arr_fetters_info;
    /**
     * Flags default to 0 when absent.
     */
    private int is_can_del;
    private int is_submit_work;
    private int is_submited;
    private int source_material_type;
    /**
     * Both URLs are kept whatever source_material_type holds; choosing between them is left to
     * callers.
     */
    private String local_download_url;
    private String baidu_download_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSon_name() {
        return son_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getContent() {
        return content;
    }

    public int getQuality() {
        return quality;
    }

    public int getStar() {
        return star;
    }

    public List<String> getArr_fetters_icon() {
        return arr_fetters_icon;
    }

    public List<ArrFettersInfoBean> getArr_fetters_info() {
        return arr_fetters_info;
    }

    public int getIs_can_del() {
        return is_can_del;
    }

    public int getIs_submit_work() {
        return is_submit_work;
    }

    public int getIs_submited() {
        return is_submited;
    }

    public int getSource_material_type() {
        return source_material_type;
    }

    public String getLocal_download_url() {
        return local_download_url;
    }

    public String getBaidu_download_url() {
        return baidu_download_url;
    }

    /**
     * An entry of arr_fetters_info, made up of three strings only.
     */
    public static class ArrFettersInfoBean {

        private String name;
        private String icon;
        private String intro;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }
    }
}
