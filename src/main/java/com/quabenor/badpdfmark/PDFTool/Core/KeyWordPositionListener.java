package com.quabenor.badpdfmark.PDFTool.Core;

import com.itextpdf.text.pdf.parser.TextRenderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the text of one page one character at a time, so a keyword can be found across chunks
 * (PDF_PdfSDK.findKeywordItems) and each item's width is one character's; a character equal to the
 * keyword is a match already.
 */
public class KeyWordPositionListener extends OnPageInfoListener {
    private String keyword;
    /**
     * Never cleared, so one listener collects matches for one parse only.
     */
    private List<MatchTextBean> matches = new ArrayList<>();

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNumber(Integer pageNumber) {
        setPageNum(pageNumber);
    }

    public List<MatchTextBean> getAllItems() {
        return getTextBeanList();
    }

    public List<MatchTextBean> getMatches() {
        return matches;
    }

    @Override
    public void renderText(TextRenderInfo textRenderInfo) {
        for (TextRenderInfo charInfo : textRenderInfo.getCharacterRenderInfos()) {
            // Each character goes to super separately, so the list holds one bean per character.
            super.renderText(charInfo);
            // Only a one-character keyword can match here; longer ones are left to
            // findKeywordItems. With no keyword set, equalsIgnoreCase(null) is false.
            if (charInfo.getText().equalsIgnoreCase(keyword)) {
                // The match is the bean super just added, the last one in the list.
                matches.add(getTextBeanList().get(getTextBeanList().size() - 1));
            }
        }
    }
}
