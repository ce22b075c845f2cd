package com.mivorio.dev623845.app705399;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // Glide decodes bitmaps in ARGB_8888, trading memory for full colour and alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
