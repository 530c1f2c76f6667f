package com.obrirex.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The option type GlideRequests stores; it adds no options of its own.
 */
public final class GlideOptions extends RequestOptions {
}
