package com.quabenor.badpdfmark.PDFTool;

/** What a tool returned: a file path, a list of bitmaps, text, or one image path. */
public enum ResultEnum {
    /**
     * Lower-case names; valueOf needs these exact spellings.
     */
    file, bitmapList, text, png
}
