package com.obrirex.view.video.system;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * Media engine for the course videos. ExoPlayer is not on the class path, so it plays through
 * the library's MediaPlayer engine.
 */
public class JZMediaExo extends JZMediaSystem {
    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
