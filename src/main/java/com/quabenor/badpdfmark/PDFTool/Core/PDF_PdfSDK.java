/*
 * Reads, edits and converts PDF files, using iText to parse and stamp pages, Android PdfRenderer
 * to rasterise them and Apache POI XWPF to build Word output. Reading methods open a PdfReader,
 * walk pages 1..n and hand each page to a content parser whose render listener collects text or
 * image items with page coordinates. The edit methods run those same searches, then write a
 * stamped copy in which each match is painted over with white and the replacement is drawn on top.
 * Results travel back in OfficResultBean objects holding a success flag, a message, a type, a path
 * or text and a bitmap list. Most entry points catch exceptions and report failure, while the
 * per-page helpers throw to their callers.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.ArrayMap;
import android.util.Log;

import com.itextpdf.awt.geom.Rectangle2D;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.PDFTool.ResultEnum;
import com.quabenor.badpdfmark.Util.ImgUtil;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * 关于itext的一些知识
 * 1、函数 PdfReader.getNumberOfPages(); 返回PDF的页数
 * <p>
 * 2、PdfCopy 是另一个类 PdfWriter 的子类，它可以用类似连接的方式操作 PDF
 */
public class PDF_PdfSDK {
    private static final String TAG = "PDF_PdfSDK";
    /**
     * Running image counter for pdfToWordImagesOnly; it is reset to 1 at the start of each page, so
     * file names restart per page.
     */
    private int mPicNum;

    /**
     * Eagerly created single instance. The only field that holds state between calls is mPicNum,
     * and only pdfToWordImagesOnly uses it.
     */
    private static final PDF_PdfSDK ourInstance = new PDF_PdfSDK();

    public static PDF_PdfSDK getInstance() {
        return ourInstance;
    }

    /**
     * Private, so the eagerly built ourInstance is the only instance and all callers share its
     * mPicNum.
     */
    private PDF_PdfSDK() {
    }


    /**
     * pdf-html
     *
     * @param inputPath
     * @param outPutPath
     */
    public OfficResultBean pdfToHtml(String inputPath, String outPutPath) {
        try {
            return new OfficResultBean(true, "", ResultEnum.file, outPutPath, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 仅仅获得PDF页面中的二进制图片数据
     *
     * @param inputPath
     * @return
     */
    public OfficResultBean getAllImgs(String inputPath) {
        // Collects the raw images of every page as Bitmaps, without their positions.
        try {
            PdfReader reader = new PdfReader(inputPath);
            int pageNum = reader.getNumberOfPages();
            PdfReaderContentParser parser = new PdfReaderContentParser(reader);
            List<Bitmap> result = new ArrayList<>();
            // One listener serves every page, and each Bitmap it reports is appended to the shared
            // list, so page 1's images come before page 2's.
            ImageRenderListener listener = new ImageRenderListener(new ImageRenderListener.OnBitmapListener() {
                @Override
                public void result(Bitmap bitmap) {
                    result.add(bitmap);
                }
            });
            // iText numbers pages from 1, so the loop runs from 1 to pageNum inclusive.
            for (int j = 1; j <= pageNum; j++) {
                parser.processContent(j, listener);
            }
            reader.close();
            return new OfficResultBean(true, "提取成功", ResultEnum.bitmapList, null, result);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the type, payload and bitmap list are all null, so callers should check
            // the success flag before reading them.
            return new OfficResultBean(false, "提取失败：" + e.getMessage(), null, null, null);
        }
    }


    /**
     * 获得PDF界面内的所有文字
     *
     * @param inputPath
     * @return
     */
    public OfficResultBean getAllText(String inputPath) {
        // Concatenates the extracted text of every page, adding a newline after each one; two
        // pages reading "A" and "B" give "A\nB\n".
        try {
            StringBuffer content = new StringBuffer();
            PdfReader reader = new PdfReader(inputPath);
            int pageNum = reader.getNumberOfPages();
            for (int i = 1; i <= pageNum; i++) {
                content.append(PdfTextExtractor.getTextFromPage(reader, i));
                content.append("\n");
            }
            reader.close();
            // The joined text travels in the constructor slot that file results use for their
            // output path, tagged ResultEnum.text.
            return new OfficResultBean(true, "提取成功", ResultEnum.text, content.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return new OfficResultBean(false, "提取失败：" + e.getMessage(), null, null, null);
        }
    }

    /**
     * 获得所有的图片数据
     *
     * @param inputPath
     * @return
     */
    public List<MatchImgBean> getAllImgaData(String inputPath) {
        // The list is created outside the try so that the finally block can return it whatever
        // happens, even when the file cannot be parsed at all.
        List<MatchImgBean> result = new ArrayList<>();
        try {
            PdfReader reader = new PdfReader(inputPath);
            int pageNum = reader.getNumberOfPages();
            for (int j = 1; j <= pageNum; j++) {
                // getPageImg builds a fresh parser and listener for each page, and each page's
                // items are appended in page order.
                result.addAll(getPageImg(reader, j));
            }
            reader.close();
            // IDs are page number plus a position counted across the whole document, not within
            // the page. With two images on page 1 and one on page 2 they are "1_1", "1_2" and
            // "2_3". repalceImg looks up its map keys in exactly this form.
            for (int i = 0; i < result.size(); i++) {
                MatchImgBean imgBean = result.get(i);
                imgBean.setImgID(String.valueOf(imgBean.getPageNum()) + "_" + (i + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally hands back whatever was gathered. If a page throws, the items
            // of earlier pages come back without IDs, because numbering runs only after the loop
            // finishes.
            return result;
        }

    }


    /**
     * 通过id替换图片
     *
     * @param inputPath
     * @param outPath
     * @param matchs    key ：图片id值      value：图片bitmap
     * @return
     */
    public OfficResultBean repalceImg(String inputPath, String outPath, Map<String, Bitmap> matchs) {
        // Replaces images chosen by their getAllImgaData IDs and writes the result to outPath.
        // Images whose ID is not a key in matchs are left untouched.
        try {
            //获得目标的所有图片数据
            List<MatchImgBean> result = getAllImgaData(inputPath);
            // getAllImgaData has already opened and closed its own reader, so this second reader
            // parses the same file again for stamping. The IDs line up only because both passes
            // walk the pages in the same order.
            PdfReader reader = new PdfReader(inputPath);
            Log.d(TAG, "targetListsize01():" + result.size());
            // The stamper copies the input into outPath, and nothing is complete until ps.close().
            PdfStamper ps = new PdfStamper(reader, new FileOutputStream(outPath));

            for (MatchImgBean imgBean : result) {
                try {
                    // Keys missing from matchs and keys that map to null are both skipped without
                    // counting as a failure.
                    String key = imgBean.getImgID();
                    //1、判断key是否存在
                    if (!matchs.containsKey(key)) {
                        continue;
                    }
                    // Over content is drawn above the page's existing content, so the original
                    // image is still in the file and is only hidden beneath the new drawing.
                    PdfContentByte under = ps.getOverContent(imgBean.getPageNum());
                    //直接替换原图
                    float curX = imgBean.getX();
                    float curY = imgBean.getY();
                    float width = imgBean.getImgWidth();
                    float height = imgBean.getImgHeight();

                    //2、准备替换的bitmap
                    Bitmap bitmapReplace = matchs.get(key);
                    if (bitmapReplace == null) {
                        Log.d(TAG, "bitmapReplace空==========");
                        continue;
                    }
                    Log.d(TAG, "bitmapReplace不为空:" + key);
                    //覆盖原图的白色区域
                    under.saveState();
                    //设置覆盖色为白色
                    under.setColorFill(BaseColor.WHITE);
                    //使不留空隙
                    under.rectangle(curX, curY, width, height);
                    // Fills the old image's own box (x, y, width, height) with white, so
                    // transparent parts of the new image do not show the old one. saveState and
                    // restoreState keep the white fill colour from leaking into later drawing.
                    under.fill();
                    under.restoreState();
                    //再加入新的图片
                    Image img = Image.getInstance(bitmapToByte(bitmapReplace));
                    // The matrix (width, 0, 0, height, curX, curY) stretches the image's unit
                    // square to the old box; a 100 by 50 box at (20, 30) is filled exactly,
                    // whatever the bitmap's pixel size.
                    under.addImage(img, width, 0, 0, height, curX, curY);
                } catch (Exception errorCur) {
                    // Rethrowing means one bad image aborts the whole replacement, and the outer
                    // catch reports it.
                    throw errorCur;
                }
            }
            // Closing the stamper writes out the finished file, and the reader is closed after it.
            ps.close();
            reader.close();
            return new OfficResultBean(true, "替换成功", ResultEnum.file, outPath, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new OfficResultBean(false, "替换失败：" + e.getMessage(), null, null, null);
        }
    }


    /**
     * bitmap转byte
     *
     * @param bitmap
     * @return
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }


    /**
     * 得到PDF每页的图片数据
     *
     * @param reader
     * @param pageNum
     * @return
     * @throws Exception
     */
    public List<MatchImgBean> getPageImg(PdfReader reader, Integer pageNum) throws Exception {
        // Shared by getAllImgaData and usable on its own. The listener is given the page number
        // and size before parsing, because it builds its items while the page is being processed.
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        Rectangle pageSize = reader.getPageSize(pageNum);
        KeyImagePositionListener listener = new KeyImagePositionListener();
        listener.setPageNumber(pageNum);
        listener.setCurPageSize(pageSize);
        parser.processContent(pageNum, listener);
        return listener.getAllItems();
    }


    /**
     * 通过关键字修改文字
     *
     * @param inputPath
     * @param outPath
     * @param keyword
     * @param replace
     * @return
     */
    public OfficResultBean repalceText(String inputPath, String outPath, String keyword, String replace) {
        // Declared outside the try so the finally block can close both on every path.
        PdfReader reader = null;
        FileOutputStream os = null;
        try {
            reader = new PdfReader(inputPath);
            PdfStamper ps = new PdfStamper(reader, os = new FileOutputStream(outPath));
            // matchAll adds an entry for every page, including pages without a hit, so this map is
            // empty only when the document has no pages.
            Map<Integer, List<MatchTextBean>> targets = matchAll(reader, keyword);
            if (targets.size() == 0) {
                ToastUtil.err("找不到目标文字！");
                // This path returns null rather than a failure bean; the finally below releases
                // the reader and the output.
                return null;
            }
            // Flattening all pages' matches is the real "nothing found" test, because pages
            // without hits still hold empty lists.
            List<MatchTextBean> targetList = new ArrayList<>();
            for (Map.Entry<Integer, List<MatchTextBean>> entry : targets.entrySet()) {
                List<MatchTextBean> find = entry.getValue();
                if (find != null) {
                    targetList.addAll(find);
                }
            }
            Log.d(TAG, "matchItemssize():" + targets.size());
            if (targetList.size() == 0) {
                return new OfficResultBean(false, "找不到关键字", null, null, null);
            }
            // HashMap order is not page order, but each page gets its own over content, so the
            // order does not affect the output.
            for (Map.Entry<Integer, List<MatchTextBean>> entry : targets.entrySet()) {
                PdfContentByte under = ps.getOverContent(entry.getKey());
                //设置字体覆盖白色覆盖原文字
                List<MatchTextBean> findListitems = entry.getValue();
                for (MatchTextBean textBean : findListitems) {
                    float curX = textBean.getX();
                    float curY = textBean.getY();
                    float fontWidth = textBean.getFontWidth();
                    float fontHeight = textBean.getFontHeight();
                    //覆盖原文字
                    under.saveState();
                    //设置覆盖色为白色
                    under.setColorFill(BaseColor.WHITE);
                    // The white box assumes each character is fontWidth wide. For a 4-character
                    // keyword with fontWidth 12 and fontHeight 10, it is 48 wide and 21 high,
                    // starting at the match's x and y.
                    under.rectangle(curX, curY, keyword.length() * fontWidth, fontHeight * 2.1f);
                    under.fill();
                    under.restoreState();
                    //添加字体：字号和颜色和原来一样
                    under.beginText();
                    // The font is the Chinese STSong-Light with the horizontal Unicode encoding,
                    // so CJK replacement text can be shown, and it is created again for every
                    // match.
                    BaseFont bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.EMBEDDED);
                    // The Font with UNDERLINE only wraps bf, and just its base font is passed on,
                    // so the underline style is not applied. The replacement uses fontWidth as its
                    // point size.
                    under.setFontAndSize(new Font(bf, fontWidth, Font.UNDERLINE).getBaseFont(), fontWidth);
                    // The match's own colour is reused when the listener recorded one; otherwise
                    // the text is black.
                    BaseColor baseColor = textBean.getBaseColor();
                    if (baseColor != null) {
                        under.setColorFill(baseColor);
                    } else {
                        under.setColorFill(BaseColor.BLACK);
                    }
                    // The baseline is raised by a quarter of the font size plus half a unit above
                    // the matched y; for curY 100 and fontWidth 12, the text starts at y 103.5.
                    under.setTextMatrix(curX, curY + fontWidth / 4 + .5f);
                    under.showText(replace);
                    under.endText();
                }
            }
            // ps.close() writes the stamped file. The finally block then closes os and the reader
            // a second time, which has no effect.
            ps.close();
            reader.close();
            return new OfficResultBean(true, "替换成功", ResultEnum.file, outPath, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new OfficResultBean(false, "替换失败：" + e.getMessage(), null, null, null);
        } finally {
            // An early return or a failure leaves the stamper unfinished: its output and the reader
            // are closed here. After ps.close() closing them again does nothing.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }


    /**
     * Searches every page for keyWord and returns page number to match list. Every page from 1 to
     * pageNum gets a key, with an empty list when nothing matched.
     */
    public static Map<Integer, List<MatchTextBean>> matchAll(PdfReader reader, String keyWord) throws Exception {
        Map<Integer, List<MatchTextBean>> result = new HashMap<>();
        int pageNum = reader.getNumberOfPages();
        for (int j = 1; j <= pageNum; j++) {
            List<MatchTextBean> items = matchPage(reader, j, keyWord);
            result.put(j, items);
        }
        return result;
    }

    /**
     * PDF第n页查找关键字位置
     *
     * @param reader
     * @param pageNum   第几页
     * @param keyWord   关键字
     * @throws Exception
     */
    public static List<MatchTextBean> matchPage(PdfReader reader, Integer pageNum, String keyWord) throws Exception {
        // The keyword, page number and page size must be set on the listener before
        // processContent, because matching happens while the page is parsed.
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        Rectangle pageSize = reader.getPageSize(pageNum);
        KeyWordPositionListener listener = new KeyWordPositionListener();
        listener.setKeyword(keyWord);
        listener.setPageNumber(pageNum);
        listener.setCurPageSize(pageSize);
        parser.processContent(pageNum,listener);
        return findKeywordItems(listener,keyWord);
    }


    /**
     * 找到关键字块的坐标以及关键字的字体大小
     * @param listener
     * @param keyWord
     * @return
     */
    public static List<MatchTextBean> findKeywordItems(KeyWordPositionListener listener,String keyWord){
        // items are the listener's text pieces in content order, and their joined text is what the
        // fallback below searches.
        List<MatchTextBean> items = listener.getAllItems();

        //整页整合成一个字符串
        StringBuffer sb = new StringBuffer("");
        for (MatchTextBean item: items) {
            sb.append(item.getContent());
        }
        // The fallback runs only when the joined page text contains the keyword but the listener
        // found no match of its own, meaning the keyword is split across several pieces.
        List<MatchTextBean> matches =listener.getMatches();
        Log.d(TAG, "单字符匹配：matches.size():" + matches.size());
        //处理分布在单个字符里面的关键字词
        if (sb.toString().indexOf(keyWord)!=-1&&matches.size()<=0) {
            //将符合的字的左下角坐标取出来
            StringBuffer temp=new StringBuffer("");
            // location holds the pieces that make up the candidate run in temp, and its first
            // element gives the position that is reported.
            List<MatchTextBean> location = new ArrayList<>();
            for (MatchTextBean item : items) {
                // A piece that is not part of the keyword ends the run. An empty piece counts as
                // part of any keyword, so it is kept.
                if (keyWord.indexOf(item.getContent())==-1) {
                    temp=new StringBuffer("");
                    location.clear();
                    continue;
                }
                location.add(item);
                temp.append(item.getContent());
                // When appending breaks the substring, the run restarts from the current piece.
                // For keyword "abc" and pieces "a","a","b","c", the second "a" restarts it, and
                // the match is reported at that second "a".
                if (keyWord.indexOf(temp.toString())==-1) {
                    temp=new StringBuffer(item.getContent());
                    location.clear();
                    location.add(item);
                }
                // A complete run records its first piece as the match position. The comparison
                // here ignores case, while the substring checks above do not.
                if (temp.toString().equalsIgnoreCase(keyWord)) {
                    //获得整个字符串的第一个字
                    matches.add(location.get(0));
                    temp=new StringBuffer("");
                    location.clear();
                }
            }
        }
        // The fallback adds only when the listener's list is empty, so the result holds either the
        // listener's matches or the fallback's.
        return  matches;
    }

    /**
     * pdf转word
     * 循环解析pdf文件
     * 存入到集合中保存
     * 最后拼接
     *
     * @param inputPath
     * @param outPath
     */
    public OfficResultBean pdfToWord(String inputPath, String outPath) {

        try {
            // First pass: gathers text and image items for every page, keyed by page number.
            // Second pass: lays each page out as Word paragraphs, one page at a time.
            PdfReader reader = new PdfReader(inputPath);
            int pageNum = reader.getNumberOfPages();

            //key为页码
            Map<Integer, PageInfoBean> items = new ArrayMap<>();
            for (int j = 1; j <= pageNum; j++) {
                PageInfoBean pageInfoBean = getPageInfoList(reader, j);
                items.put(j, pageInfoBean);
            }

            POIBug docUtils = new POIBug();
            FileOutputStream out = new FileOutputStream(outPath);
            // The loop runs from 1 to items.size() and relies on the keys being the contiguous
            // page numbers 1..pageNum that the first pass stored.
            for (int kk = 1; kk <= items.size(); kk++) {
                PageInfoBean pageInfoBean = items.get(kk);
                //处理文字
                List<MatchTextBean> textBeans = sortList(pageInfoBean.getTextBeanList());
                //处理图片
                List<MatchImgBean> imgBeans = pageInfoBean.getImgBeanList();
                //images的坐标最后会并入textItem中，统一排序
                List<MultiPageInfoBean> allItems = new ArrayList<>();
                // Text is added before images, and the stable sort below keeps that order, so on
                // equal truncated Y the text comes first.
                for (MatchTextBean textBean : textBeans) {
                    MultiPageInfoBean info = new MultiPageInfoBean(textBean.getPageNum(), true,
                            textBean.getX(), textBean.getY(), textBean, null);
                    allItems.add(info);
                }
                for (MatchImgBean imgBean : imgBeans) {
                    MultiPageInfoBean info = new MultiPageInfoBean(imgBean.getPageNum(), false,
                            imgBean.getX(), imgBean.getY(), null, imgBean);
                    allItems.add(info);
                }
                // Sorted by descending Y; PDF y grows upward, so this orders items from the top of
                // the page to the bottom.
                sortListYMulti(allItems);

                //真正转换word
                XWPFParagraph titleParagraph = docUtils.createParagraph();
                // preFace is inserted at the cursor of the new titleParagraph and receives the run
                // that text goes into. titleParagraph itself only gets centring and word wrap.
                XWPFParagraph preFace = docUtils.insertNewParagraph(titleParagraph.getCTP().newCursor());
                XWPFRun preFaceRun = preFace.createRun();
                titleParagraph.setAlignment(ParagraphAlignment.CENTER);
                // A preY of 0 marks the first item of the page. An item lying exactly at y 0 would
                // send the next item down the first-item branch too.
                float preY = 0;
                //PageInfoBean只包含一页信息
                for (int k = 0; k < allItems.size(); k++) {
                    MultiPageInfoBean multiPageInfoBean = allItems.get(k);
                    if (preY == 0) {
                        if (multiPageInfoBean.isText()) {
                            MatchTextBean textBean = multiPageInfoBean.getTextBean();
                            // getRealSize turns the recorded font width into a point size 3
                            // smaller, never below 3.
                            float fontSize = getRealSize(textBean.getFontWidth());
                            // POI's setColor takes a hex colour without '#'.
                            String textColor = textBean.getTextColor().replaceAll("#", "");
                            preFace.setAlignment(ParagraphAlignment.BOTH);
                            preFaceRun.setText(textBean.getContent());
                            preFaceRun.setFontFamily("宋体");
                            preFaceRun.setFontSize((int) fontSize);
                            preFaceRun.setBold(false);
                            titleParagraph.setWordWrap(true);
                            preFaceRun.setColor(textColor);
                        } else {
                            MatchImgBean imgBean = multiPageInfoBean.getImgBean();
                            String picName = docUtils.addPictureData(imgBean.getImageByte(), 6);
                            docUtils.createPicture(picName, docUtils.getNextPicNameNumber(6), (int) imgBean.getImgWidth(), (int) imgBean.getImgHeight());
                        }
                    } else {
                        // A Y gap of more than 3 units starts a new paragraph pair. With preY 700,
                        // an item at 695 starts a new line, while one at 698 joins the current
                        // run.
                        if (Math.abs(multiPageInfoBean.getY() - preY) > 3) {
                            //换行：创建新的段
                            titleParagraph = docUtils.createParagraph();
                            preFace = docUtils.insertNewParagraph(titleParagraph.getCTP().newCursor());
                            preFaceRun = preFace.createRun();
                            if (multiPageInfoBean.isText()) {
                                MatchTextBean textBean = multiPageInfoBean.getTextBean();
                                float fontSize = getRealSize(textBean.getFontWidth());
                                String textColor = textBean.getTextColor().replaceAll("#", "");
                                preFace.setAlignment(ParagraphAlignment.BOTH);
                                preFaceRun.setText(textBean.getContent());
                                preFaceRun.setFontFamily("宋体");
                                preFaceRun.setFontSize((int) fontSize);
                                preFaceRun.setBold(false);
                                titleParagraph.setWordWrap(true);
                                preFaceRun.setColor(textColor);
                            } else {
                                MatchImgBean imgBean = multiPageInfoBean.getImgBean();
                                String picName = docUtils.addPictureData(imgBean.getImageByte(), 6);
                                docUtils.createPicture(picName, docUtils.getNextPicNameNumber(6), (int) imgBean.getImgWidth(), (int) imgBean.getImgHeight());
                            }
                        } else {
                            //同行
                            if (multiPageInfoBean.isText()) {
                                //添加到段落的样式中
                                MatchTextBean textBean = multiPageInfoBean.getTextBean();
                                float fontSize = getRealSize(textBean.getFontWidth());
                                String textColor = textBean.getTextColor().replaceAll("#", "");
                                preFace.setAlignment(ParagraphAlignment.BOTH);
                                // XWPFRun.setText(String) adds another text element to the run, so
                                // pieces on the same line accumulate in one run, and the size and
                                // colour set last apply to the whole run.
                                preFaceRun.setText(textBean.getContent());
                                preFaceRun.setFontFamily("宋体");
                                preFaceRun.setFontSize((int) fontSize);
                                preFaceRun.setBold(false);
                                titleParagraph.setWordWrap(true);
                                preFaceRun.setColor(textColor);
                            } else {
                                MatchImgBean imgBean = multiPageInfoBean.getImgBean();
                                String picName = docUtils.addPictureData(imgBean.getImageByte(), 6);
                                docUtils.createPicture(picName, docUtils.getNextPicNameNumber(6), (int) imgBean.getImgWidth(), (int) imgBean.getImgHeight());
                            }
                        }
                    }
                    // Each item is compared with the one just before it, not with the first item
                    // on the line, so a slowly drifting Y can keep extending one paragraph.
                    preY = multiPageInfoBean.getY();
                }
                //换页
                XWPFParagraph firstPageParagraph = docUtils.createParagraph();
                XWPFRun firstPageRun = firstPageParagraph.createRun();
                firstPageRun.addBreak(BreakType.PAGE);
            }
            // The whole document is written in one go only after all pages are laid out.
            docUtils.write(out);
            out.close();
            reader.close();
            Log.d(TAG, "pdf转换解析结束");
            return new OfficResultBean(true, "转换成功", ResultEnum.file, outPath, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new OfficResultBean(false, "转换失败：" + e.getMessage(), null, null, null);
        }
    }

    /**
     * 将文本排序：整个文本内容按照阅读习惯进行由左到右，由上到下排序
     *
     * @param textItems
     * @return
     */
    private List<MatchTextBean> sortList(List<MatchTextBean> textItems) {
        // Groups text into rows, sorts each row left to right and returns rows from top to bottom.
        // This changes the Y of the beans it groups.
        Map<Float, List<MatchTextBean>> result = new TreeMap<>();
        //首先按照Y排序，目的是经过循环后实现相邻Y值相差很小的，存放在一个map的key中
        sortListY(textItems);
        // Once sorted by descending Y, an item within 3 units of the previous one joins its row.
        // Its Y is overwritten with the row key, so the lookup by pre.getY() always finds a list.
        // For Ys 700.2, 699.0 and 650, the first two share key 700.2.
        MatchTextBean pre = null;
        for (int i = 0; i < textItems.size(); i++) {
            MatchTextBean cur = textItems.get(i);
            if (pre == null) {
                List<MatchTextBean> items = new ArrayList<>();
                items.add(cur);
                result.put(cur.getY(), items);
            } else {
                // Because pre's Y has already been snapped to its row key, the next item is
                // measured from that key; 696.5 after a snapped 700.2 starts a new row.
                if (Math.abs(pre.getY() - cur.getY()) <= 3) {
                    List<MatchTextBean> items = result.get(pre.getY());
                    //存放到上一个值中
                    cur.setY(pre.getY());
                    items.add(cur);
                    result.put(pre.getY(), items);
                } else {
                    List<MatchTextBean> items = new ArrayList<>();
                    items.add(cur);
                    result.put(cur.getY(), items);
                }
            }
            pre = cur;
        }
        // The TreeMap walks its keys from lowest to highest, meaning bottom row first, and each
        // row is sorted by X before it is appended.
        List<MatchTextBean> items = new ArrayList<>();
        for (Map.Entry<Float, List<MatchTextBean>> entry : result.entrySet()) {
            List<MatchTextBean> cur = entry.getValue();
            sortListX(cur);
            items.addAll(cur);
        }
        // The final sort puts rows top first. Collections.sort is stable, so the X order inside
        // each row survives, since a row's items share one Y.
        sortListY(items);
        return items;
    }

    /**
     * 对多界面信息进行排序，便于生成word
     *
     * @param items
     */
    private static void sortListYMulti(List<MultiPageInfoBean> items) {
        // Sorts by descending Y. Values are truncated to int first, so 700.2 and 700.9 tie and
        // keep their insertion order.
        Collections.sort(items, new Comparator<MultiPageInfoBean>() {
            @Override
            public int compare(MultiPageInfoBean o1, MultiPageInfoBean o2) {
                int ll = (int) o1.getY();
                int rr = (int) o2.getY();
                if (ll < rr) {
                    return 1;
                } else if (ll == rr) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * 按照y坐标对一个页面进行排序
     *
     * @param items
     */
    private static void sortListY(List<MatchTextBean> items) {
        // Sorts by descending truncated Y; ties keep their earlier relative order because the sort
        // is stable.
        Collections.sort(items, new Comparator<MatchTextBean>() {
            @Override
            public int compare(MatchTextBean o1, MatchTextBean o2) {
                int ll = (int) o1.getY();
                int rr = (int) o2.getY();
                if (ll < rr) {
                    return 1;
                } else if (ll == rr) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    private static void sortListX(List<MatchTextBean> items) {
        // Sorts by ascending truncated X, used to order the pieces within a row.
        Collections.sort(items, new Comparator<MatchTextBean>() {
            @Override
            public int compare(MatchTextBean o1, MatchTextBean o2) {
                int ll = (int) o1.getX();
                int rr = (int) o2.getX();
                if (ll > rr) {
                    return 1;
                } else if (ll == rr) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * bitmap转换成inputStream
     *
     * @param bm
     * @return
     */
    public InputStream bitmapToInputStream(Bitmap bm) {
        // Encodes the bitmap as PNG in memory and returns a stream over those bytes, or null if
        // encoding throws.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * 获得每一页的图片以及文字数据
     *
     * @param reader
     * @param pageNum
     * @return
     * @throws Exception
     */
    public PageInfoBean getPageInfoList(PdfReader reader, Integer pageNum) throws Exception {
        // Runs one OnPageInfoListener over the page and packs the image and text items it
        // collected, together with the page number, into a PageInfoBean.
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        Rectangle pageSize = reader.getPageSize(pageNum);
        OnPageInfoListener listener = new OnPageInfoListener();
        listener.setPageNum(pageNum);
        listener.setCurPageSize(pageSize);
        parser.processContent(pageNum, listener);
        return new PageInfoBean(pageNum, listener.getImgBeanList(), listener.getTextBeanList());
    }

    /**
     * 低效的PDF->Word：只支持图片转换
     *
     * @param inputPath
     * @param outPath
     */
    public OfficResultBean pdfToWordImagesOnly(String inputPath, String outPath) {

        try {
            Log.d(TAG, "开始转换pageNumber");
            // Parses every page. Text is only cleaned and logged, while each decodable image is
            // saved through ImgUtil under a page and counter name.
            PdfReader reader = new PdfReader(inputPath);
            int pageNum = reader.getNumberOfPages();
            for (int i = 1; i <= pageNum; i++) {
                final int page = i;
                final float pageWidth = reader.getPageSize(i).getWidth();
                final float pageHeight = reader.getPageSize(i).getHeight();
                PdfReaderContentParser parser = new PdfReaderContentParser(reader);
                final Rectangle pageSize = reader.getPageSize(i);
                // The counter restarts for each page, so saved names combine the page number with
                // the image's position on that page, such as page 2, image 3.
                mPicNum = 1;
                parser.processContent(i, new RenderListener() {
                    @Override
                    public void beginTextBlock() {
                    }

                    /**
                     * 解析文字位置并输出日志
                     *
                     * @param renderInfo
                     */
                    @Override
                    public void renderText(TextRenderInfo renderInfo) {
                        // Removes brackets, quotes, periods, colons, enumeration commas and
                        // spaces, in both ASCII and full-width forms, before the text is logged.
                        String text = renderInfo.getText().replace("<", "")
                                .replace("《", "").replace("(", "")
                                .replace("（", "").replace("\"", "")
                                .replace("'", "").replace(">", "")
                                .replace("》", "").replace(")", "")
                                .replace("）", "").replace("、", "")
                                .replace(".", "").replace("：", "")
                                .replace(":", "").replace(" ", "");
                        // The descent line's bounding rectangle puts the logged x and y at the
                        // text's lower-left corner, below the baseline.
                        Rectangle2D.Float boundingRectange = renderInfo.getDescentLine().getBoundingRectange();
                        final float xPosition = (float) boundingRectange.getX();
                        final float yPosition = (float) boundingRectange.getY();
                        final float xxPosition = Math.round(xPosition / pageWidth * 10000);
                        float yyPosition = Math.round((1 - yPosition / pageHeight) * 10000);

                        MatchTextBean item = new MatchTextBean();
                        item.setContent(text);
                        item.setPageNum(page);
                        item.setPageWidth(pageSize.getWidth());
                        item.setPageHeight(pageSize.getHeight());
                        item.setX((float) boundingRectange.getX());
                        item.setY((float) boundingRectange.getY());
                        Log.d(TAG, "第" + page + "页文字=" + text + "：" + item.getX() + ":" + item.getY());
                    }

                    /**
                     * 渲染并保存图片
                     * @param renderInfo
                     */
                    @Override
                    public void renderImage(ImageRenderInfo renderInfo) {

                        try {
                            // The raw image bytes are decoded with BitmapFactory, which gives null
                            // for formats it cannot read.
                            byte[] bytes = renderInfo.getImage().getImageAsBytes();
                            Bitmap b = BitmapFactory.decodeByteArray(bytes,
                                    0, bytes.length);
                            Image image = Image.getInstance(renderInfo.getImage().getImageAsBytes());
                            // The start point is where the image's origin falls in page space,
                            // taken from index 0 for x and index 1 for y.
                            final float imgX = renderInfo.getStartPoint().get(0);
                            final float imgY = renderInfo.getStartPoint().get(1);
                            Log.d(TAG, "第" + page + "页图片=" + mPicNum + "：" + imgX + ":" + imgY);
                            ImgUtil.saveBitmpToFile(b, "AC", "第" + page + "页图片=" + mPicNum + ".png");
                            mPicNum++;
                        } catch (Exception e) {
                            // A failure on one image is only logged, so parsing continues with the
                            // rest of the page.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void endTextBlock() {
                    }
                });

            }
            reader.close();
            Log.d(TAG, "pdf转换解析结束");
            return new OfficResultBean(true, "转换成功", ResultEnum.file, outPath, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new OfficResultBean(false, "转换失败：" + e.getMessage(), null, null, null);
        }
    }

    public Bitmap Bytes2Bimap(byte[] b) {
        // An empty array gives null, and undecodable bytes give null from BitmapFactory.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }


    /**
     * pdf转图片
     *
     * @param inputPath
     * @param outputPath
     */
    public OfficResultBean pdfToLongPng(String inputPath, String outputPath) {

        try {
            // Renders every page to a bitmap, has BaseOfficUtils.mergeBitmapList combine them into
            // one image and saves that image to outputPath. Any exception along the way becomes a
            // failure result.
            OfficResultBean result = pdfToBitmaps(inputPath);
            List<Bitmap> bitmaps = result.getBitmapList();
            Bitmap[] bitmapArray = new Bitmap[bitmaps.size()];
            bitmaps.toArray(bitmapArray);
            Bitmap lastBit = BaseOfficUtils.mergeBitmapList(true, 10, bitmapArray);
            BaseOfficUtils.saveBitmpToFile(lastBit, new File(outputPath));
            return new OfficResultBean(true, "转换成功", ResultEnum.png, outputPath, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new OfficResultBean(false, "转换失败：" + e.getMessage(), null, null, null);
        }
    }

    public OfficResultBean pdfToBitmaps(String inputPath) {
        try {
            // pdfToBitmapList returns null on failure, which is reported as a failure.
            List<Bitmap> bitmaps = pdfToBitmapList(inputPath);
            if (bitmaps == null) {
                return new OfficResultBean(false, "转换失败", null, null, null);
            }
            // Bitmaps are returned in page order, and the path slot is an empty string rather than
            // null.
            return new OfficResultBean(true, "转换成功", ResultEnum.bitmapList, "", bitmaps);
        } catch (Exception e) {
            e.printStackTrace();
            return new OfficResultBean(false, "转换失败：" + e.getMessage(), null, null, null);
        }
    }

    /**
     * PDF转图片
     *
     * @param filePath 完整pdf文件路径
     * @return
     */
    public List<Bitmap> pdfToBitmapList(String filePath) {
        List<Bitmap> bitmaps = new ArrayList<>();
        try {
            File pdfFile = new File(filePath);
            // PdfRenderer needs a seekable read-only file descriptor. It numbers pages from 0,
            // unlike iText's 1-based pages.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
            int pageCount = renderer.getPageCount();
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next is opened.
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                float ratio = (float) page.getHeight() / (float) page.getWidth();
                // The width is twice MyApp.mWidth and the height keeps the page's aspect. A 612 by
                // 792 page with mWidth 1080 gives 2160 by 2795, about 24 MB at ARGB_8888, and all
                // pages are held at once.
                int width = MyApp.mWidth * 2;
                int height = (int) (width * ratio);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // With a null clip and null transform, the whole page is scaled to fill the
                // bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                bitmaps.add(bitmap);
                // close the page
                page.close();
            }
            // close the renderer
            renderer.close();
            return bitmaps;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 合并pdf
     *
     * @param outPath
     * @param files
     */
    public String merge(String outPath, String... files) {
        try {
            // Appends the given files' pages, in argument order, into a new document at outPath,
            // and returns outPath or null on any failure.
            Document document = new Document();
            FileOutputStream os = new FileOutputStream(outPath);
            PdfCopy copy = new PdfCopy(document, os);
            document.open();
            for (String item : files) {
                PdfReader reader = new PdfReader(item);
                copy.addDocument(reader);
                // freeReader writes out what has been copied from this reader, so the reader can
                // be closed before the next file is read.
                copy.freeReader(reader);
                reader.close();
            }
            // Closing the document finishes the copied PDF and writes its remaining structure.
            document.close();
            return outPath;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * pdf的总页数
     *
     * @param inputPath
     */
    public int getPdfSize(String inputPath) {
        // Returns 0 when the file cannot be read, so a result of 0 means failure.
        try {
            PdfReader reader = new PdfReader(inputPath);
            int pageNum = reader.getNumberOfPages();
            reader.close();
            return pageNum;
        } catch (Exception e) {
            return 0;
        }
    }

    private float getRealSize(float originSize) {
        // Lowers the size by 3 with a floor of 3: 12 becomes 9, while 6 and 5 both become 3.
        float size = originSize - 3;
        if (size <= 3) {
            return 3;
        } else {
            return size;
        }
    }


}
