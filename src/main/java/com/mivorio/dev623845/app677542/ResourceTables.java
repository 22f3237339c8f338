package com.mivorio.dev623845.app677542;

public final class ResourceTables {
    public static final class Styleables {
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
