/*
 * Carries one task's id, name, content, cover image, source_material_type and two download URL
 * strings, all read-only and null or 0 unless filled. source_material_type is a plain int, and no
 * code here ties its value to which URL applies.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class SecretMirrorTaskEditBean extends BaseDataBean {

    private int id;
    private String name;
    private String content;
    private String cover_foreground_image;
    private int source_material_type;
    private String local_download_url;
    private String baidu_download_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCover_foreground_image() {
        return cover_foreground_image;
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
}
