/*
 * Collects what an iText content parse draws on a page into two lists: one MatchTextBean per text
 * chunk and one MatchImgBean per image that decodes. The caller must set the page number and page
 * size before the parser runs, because every render callback copies both into its bean. The lists
 * keep growing across pages unless they are replaced through their setters. Text position comes
 * from the chunk's descent line and its color from the fill color, written as a #RRGGBB string;
 * image position and size come from the image's transformation matrix.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import android.graphics.Color;
import android.util.Log;

import com.itextpdf.awt.geom.Rectangle2D;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.LineSegment;
import com.itextpdf.text.pdf.parser.Matrix;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据统计，分类收集
 *  1.文字集合
 *  2.图片集合
 */
public class OnPageInfoListener implements RenderListener {


    private List<MatchImgBean> mImgBeanList = new ArrayList<>();
    private List<MatchTextBean> mTextBeanList = new ArrayList<>();
    /**
     * Must be non-null before parsing. renderText reads it without a guard, and in renderImage a
     * null makes the catch skip the image.
     */
    private Rectangle curPageSize;
    private Integer pageNum;


    public Rectangle getCurPageSize() {
        return curPageSize;
    }

    public void setCurPageSize(Rectangle curPageSize) {
        this.curPageSize = curPageSize;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public List<MatchImgBean> getImgBeanList() {
        return mImgBeanList;
    }

    public void setImgBeanList(List<MatchImgBean> mImgBeanList) {
        this.mImgBeanList = mImgBeanList;
    }

    public List<MatchTextBean> getTextBeanList() {
        return mTextBeanList;
    }

    public void setTextBeanList(List<MatchTextBean> mTextBeanList) {
        this.mTextBeanList = mTextBeanList;
    }

    @Override
    public void beginTextBlock() {

    }

    @Override
    public void renderText(TextRenderInfo textRenderInfo) {
        String curTextContent = textRenderInfo.getText();

        // The descent line lies below the baseline, so the stored X/Y mark the chunk's lower-left
        // edge including descenders; for horizontal text, this line's bounding box has zero
        // height.
        LineSegment descentLine = textRenderInfo.getDescentLine();
        Rectangle2D.Float boundingRectange = descentLine.getBoundingRectange();

        // 处理成bean ，设置样式，查询
        MatchTextBean matchTextBean = new MatchTextBean();
        matchTextBean.setKeyWord(curTextContent);
        matchTextBean.setContent(curTextContent);
        matchTextBean.setPageNum(pageNum);
        // Hence the fallback: a zero height, the usual case for horizontal text, is stored as 12,
        // and any other height is kept as measured.
        float fontHeightFloat = boundingRectange.height == 0 ? 12 : boundingRectange.height;
        matchTextBean.setFontHeight(fontHeightFloat);
        // For horizontal text this width is the length of the descent line, i.e. the chunk's drawn
        // width.
        matchTextBean.setFontWidth(boundingRectange.width);
        matchTextBean.setPageHeight(curPageSize.getHeight());
        matchTextBean.setPageWidth(curPageSize.getWidth());
        matchTextBean.setX((float) boundingRectange.getX());
        matchTextBean.setY((float) boundingRectange.getY());
        BaseColor fillColor = textRenderInfo.getFillColor();
        // A missing fill color is treated as black, which gives #000000.
        if ( fillColor==null ){
            fillColor = BaseColor.BLACK;
        }
        matchTextBean.setTextColor(colorIntToRGB(fillColor.getRGB()));
        matchTextBean.setBaseColor(fillColor);

        mTextBeanList.add(matchTextBean);
    }

    /**
     * Builds #RRGGBB from the red, green and blue bytes of the ARGB int and pads single hex digits
     * with a zero; for example, red 255, green 10 and blue 0 give ff, 0a and 00, uppercased to
     * #FF0A00. Alpha is dropped.
     */
    private String colorIntToRGB(int color){
        StringBuffer sb = new StringBuffer();
        sb.append("#");
        String redHex = Integer.toHexString(Color.red(color));
        sb.append(redHex.length()==1?"0"+redHex:redHex);
        String greenHex = Integer.toHexString(Color.green(color));
        sb.append(greenHex.length()==1?"0"+greenHex:greenHex);
        String blueHex = Integer.toHexString(Color.blue(color));
        sb.append(blueHex.length()==1?"0"+blueHex:blueHex);
        return sb.toString().toUpperCase();
    }

    @Override
    public void endTextBlock() {

    }

    @Override
    public void renderImage(ImageRenderInfo imageRenderInfo) {
        try {
            PdfImageObject image = imageRenderInfo.getImage();
            if (image == null){
                return;
            }
            byte[] imageByte = image.getImageAsBytes();
            // 校验图片数据可被解析
            Image.getInstance(imageByte);
            // The start point is the image-space origin mapped through the CTM, which is the
            // lower-left corner for an unrotated image.
            float x = imageRenderInfo.getStartPoint().get(0);
            float y = imageRenderInfo.getStartPoint().get(1);

            MatchImgBean matchImgBean = new MatchImgBean();
            // 保存图片信息
            matchImgBean.setPageNum(pageNum);
            matchImgBean.setImageByte(imageByte);
            imageRenderInfo.getImage().getDictionary();
            // 图片宽高
            float width = imageRenderInfo.getImageCTM().get(Matrix.I11);
            float height = imageRenderInfo.getImageCTM().get(Matrix.I22);

            Log.d("KeyImanListe00=1111",  width+":"+height );
            matchImgBean.setImgWidth(width);
            matchImgBean.setImgHeight(height);
            matchImgBean.setPageHeight(curPageSize.getHeight());
            matchImgBean.setPageWidth(curPageSize.getWidth());
            matchImgBean.setX(x);
            matchImgBean.setY(y);

            mImgBeanList.add(matchImgBean);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
