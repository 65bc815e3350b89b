/*
 * Each constant pairs a display name with its source and result FileEnum, so a screen can choose
 * input files and name the result from one value; the getters only read these final fields.
 */
package com.quabenor.badpdfmark.PDFTool;

/**
 * The conversion tools: display name, source and result file kinds, the flag added to the output
 * file name, and whether the tool writes into a folder the user picks.
 */
public enum FileToolEnum {
    /**
     * Source and result are both HTML here, so the non-empty flag is what sets the output name
     * apart from the input name.
     */
    Html_Html("HTML格式化", FileEnum.HTML, FileEnum.HTML, "_格式化", true),
    Word_PDF("Word转PDF", FileEnum.WORD, FileEnum.PDF, "", true),
    Word_Html("Word转HTML", FileEnum.WORD, FileEnum.HTML, "", true),
    /**
     * Text, image and page-bitmap extraction are the only tools with needSaveFolder false, and
     * each of them also has an empty flag.
     */
    PDF_Insign_Txt("PDF文字提取", FileEnum.PDF, FileEnum.TXT, "", false),
    PDF_Replace_Txt("PDF替换文字", FileEnum.PDF, FileEnum.PDF, "_替换文字", true),
    PDF_Replace_Img("PDF替换图片", FileEnum.PDF, FileEnum.PDF, "_替换图片", true),
    PDF_PNG("PDF转长图", FileEnum.PDF, FileEnum.PNG, "_长图", true),
    PDF_Word("PDF转Word", FileEnum.PDF, FileEnum.WORD, "", true),
    PDF_Insign_Pngs("PDF图片提取", FileEnum.PDF, FileEnum.PNG, "", false),
    PDF_Bitmaps("PDF转图片", FileEnum.PDF, FileEnum.PNG, "", false);

    private final String name;
    private final FileEnum srcFile;
    private final FileEnum desFile;
    private final String saveFlag;
    private final boolean needSaveFolder;

    FileToolEnum(String name, FileEnum srcFile, FileEnum desFile, String saveFlag, boolean needSaveFolder) {
        this.name = name;
        this.srcFile = srcFile;
        this.desFile = desFile;
        this.saveFlag = saveFlag;
        this.needSaveFolder = needSaveFolder;
    }

    public String getName() {
        return name;
    }

    public FileEnum getSrcFile() {
        return srcFile;
    }

    public FileEnum getDesFile() {
        return desFile;
    }

    public String getSaveFlag() {
        return saveFlag;
    }

    public boolean isNeedSaveFolder() {
        return needSaveFolder;
    }
}
