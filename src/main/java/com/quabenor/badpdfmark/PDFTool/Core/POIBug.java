/*
 * Extends POI's XWPFDocument so it can show a picture already stored with addPictureData.
 * createPicture adds a paragraph holding an inline drawing, builds its DrawingML graphic from
 * hand-written XML, and then fills the spacing, extent and document properties of the inline
 * element.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlToken;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualDrawingProps;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTInline;

/** A Word document that can place an added picture (POI 3.x writes no drawing XML for it). */
public class POIBug extends XWPFDocument {

    /**
     * Adds a paragraph with the picture blipId (from addPictureData) inline, width and height in
     * pixels.
     */
    public void createPicture(String blipId, int id, int width, int height) throws XmlException {
        // English Metric Units per pixel at 96 dpi (914400 per inch / 96), so 200 px becomes
        // 1905000 EMU.
        final int EMU = 9525;
        width *= EMU;
        height *= EMU;
        // Each call adds a new paragraph at the end of the body, with one run holding the drawing.
        CTInline inline = createParagraph().createRun().getCTR().addNewDrawing().addNewInline();
        // blipId goes into r:embed and must be the relationship id from addPictureData, or the
        // picture will not resolve.
        String picXml = "<a:graphic xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
                + "<a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/picture\">"
                + "<pic:pic xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\">"
                + "<pic:nvPicPr><pic:cNvPr id=\"" + id + "\" name=\"Generated\"/><pic:cNvPicPr/></pic:nvPicPr>"
                + "<pic:blipFill><a:blip r:embed=\"" + blipId
                + "\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"/>"
                + "<a:stretch><a:fillRect/></a:stretch></pic:blipFill>"
                + "<pic:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"" + width + "\" cy=\"" + height + "\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></pic:spPr>"
                + "</pic:pic></a:graphicData></a:graphic>";
        // set replaces the inline's content with the parsed graphic, so the distances, extent and
        // docPr are added after it, not before.
        inline.set(XmlToken.Factory.parse(picXml));
        inline.setDistT(0);
        inline.setDistB(0);
        inline.setDistL(0);
        inline.setDistR(0);
        // The extent repeats the size given in a:ext, also in EMU.
        CTPositiveSize2D extent = inline.addNewExtent();
        extent.setCx(width);
        extent.setCy(height);
        CTNonVisualDrawingProps docPr = inline.addNewDocPr();
        // The same id is used in the graphic's cNvPr and here.
        docPr.setId(id);
        docPr.setName("Picture " + id);
    }
}
