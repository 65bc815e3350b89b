package com.quabenor.badpdfmark.PDFTool;

import com.quabenor.badpdfmark.R;

/** A kind of file a tool reads or writes; the first extension is the one written. */
public enum FileEnum {
    PDF(R.drawable.file_pdf, "pdf"),
    WORD(R.drawable.file_word, "docx", "doc"),
    HTML(R.drawable.file_html, "html", "htm"),
    PNG(R.drawable.file_png, "png", "jpg", "jpeg"),
    TXT(R.drawable.file_txt, "txt");

    private final int img;
    private final String[] ends;

    /**
     * Every constant here has at least one extension; getEnds returns this array itself, so
     * writing to it changes the enum.
     */
    FileEnum(int img, String... ends) {
        this.img = img;
        this.ends = ends;
    }

    public int getImg() {
        return img;
    }

    public String[] getEnds() {
        return ends;
    }
}
