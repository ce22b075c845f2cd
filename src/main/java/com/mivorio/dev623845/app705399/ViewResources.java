package com.mivorio.dev623845.app705399;

public final class ViewResources {
    private ViewResources() {
    }

    public static final class StyleableAttributes {
        private StyleableAttributes() {
        }

        /** Indexes: 0 adjust flags, 1 heightRatio, 2 anchorView, 3 widthRatio (see attrs.xml). */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
