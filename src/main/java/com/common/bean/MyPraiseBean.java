/*
 * Holds a list of praise records. Each names a user (uid, nickname, avatar) and the text involved
 * (commont_content, ugc_content). It also has a thumbnail, a source_type, a jump_source_id and
 * jump_source_type pair, and the time as text.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MyPraiseBean extends BaseDataBean {

    private List<PraiseListBean> praise_list;

    public List<PraiseListBean> getPraise_list() {
        return praise_list;
    }

    public static class PraiseListBean {

        private int uid;
        private String nickname;
        private String head_img;
        /**
         * Under Gson's default naming, as used in ResponseConvertFactory, the field name is the
         * JSON key itself, so renaming this field changes which key it reads.
         */
        private String commont_content;
        private String ugc_content;
        private String thumb_image;
        private String source_type;
        /**
         * jump_source_id is an int while source_type and jump_source_type are strings, so the
         * source type is compared as text, not as a number.
         */
        private int jump_source_id;
        private String jump_source_type;
        private String create_time;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCommont_content() {
            return commont_content;
        }

        public String getUgc_content() {
            return ugc_content;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public String getSource_type() {
            return source_type;
        }

        public int getJump_source_id() {
            return jump_source_id;
        }

        public String getJump_source_type() {
            return jump_source_type;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
