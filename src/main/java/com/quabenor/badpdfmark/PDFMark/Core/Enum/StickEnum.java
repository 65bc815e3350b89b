package com.quabenor.badpdfmark.PDFMark.Core.Enum;

/**
 * Sticker kinds, each with its drawer class. The first constant is the default mode.
 */
public enum StickEnum {
    /**
     * Bitmap is the only kind and so the default. A constant put before it becomes the new
     * default.
     */
    Bitmap("图片", StickView_Bitmap.class);

    private final String name;
    private final Class<?> cls;

    StickEnum(String name, Class<?> cls) {
        this.name = name;
        this.cls = cls;
    }

    public String getName() {
        return name;
    }

    public Class<?> getCls() {
        return cls;
    }
}
