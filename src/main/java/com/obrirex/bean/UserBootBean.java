/*
 * Holds a list of ListBean steps, each with a title, type, is_option and a list of OptionBean
 * choices. OptionBean's checked flag is the only mutable state, so a caller records a selection by
 * setting it on the options it holds.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class UserBootBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String title;
        private int type;
        private int is_option;
        private List<OptionBean> option;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getIs_option() {
            return is_option;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public static class OptionBean {

            private String text;
            private String img;
            /**
             * A boolean, so it is false until set. Nothing here clears the other options when one
             * is checked, so whether a step allows one choice or several is left to the caller.
             */
            private boolean checked;

            public String getText() {
                return text;
            }

            public String getImg() {
                return img;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
