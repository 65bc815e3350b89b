/*
 * Static helpers that move Office and HTML content between formats using Apache POI, jsoup and
 * iText. Word 2003 files go through doc2HtmlMethod, which docToHtml wraps with file reading and
 * writing, and docx files go through docxToHtml. Both doc paths write extracted pictures into an
 * image folder beside the output and link them as image/<name>, so the HTML has to stay next to
 * that folder. formatHtml rewrites HTML into XHTML syntax, and htmlToPdf renders XHTML into A4 PDF
 * bytes with a fixed Chinese font; the methods share no state.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontProvider;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.xwpf.converter.core.BasicURIResolver;
import org.apache.poi.xwpf.converter.core.FileImageExtractor;
import org.apache.poi.xwpf.converter.core.utils.StringUtils;
import org.apache.poi.xwpf.converter.xhtml.XHTMLConverter;
import org.apache.poi.xwpf.converter.xhtml.XHTMLOptions;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

public class OfficeToPdfUtil {

    /**
     * html 转 pdf
     * @param html html 内容
     * @return pdf 字节
     */
    public static byte[] htmlToPdf(String html) {
        // The PDF is written into this in-memory buffer, and its bytes are taken only after the
        // document and writer are closed, so the returned array holds a finished file.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Stays null unless conversion reaches the end without an exception, so callers get null
        // on any failure.
        byte[] bytes = null;
        //输入流
        ByteArrayInputStream is = null;
        Document document = null;
        try {
            // Every page is A4, whatever sizes the HTML itself declares.
            document = new Document(PageSize.A4);
            PdfWriter writer = PdfWriter.getInstance(document, outStream);
            // The document must be open before parsing, because XMLWorker adds its elements to an
            // open document.
            document.open();
            is = new ByteArrayInputStream(html.getBytes());
            //  设置中文字体
            XMLWorkerHelper.getInstance().parseXHtml(writer, document, is,
                    Charset.forName("UTF-8"), new FontProvider() {
                        @Override
                        public Font getFont(String fontname, String encoding,
                                            boolean embedded, float size, int style, BaseColor color) {
                            BaseFont bfChinese = null;
                            Font fontChinese = null;
                            try {
                                // Every font request, whatever family it names, gets STSong-Light
                                // with the UniGB-UCS2-H CMap so Chinese glyphs render; only size,
                                // style and color come from the request. If font creation fails,
                                // the stack trace is printed and null is returned.
                                bfChinese = BaseFont.createFont("STSong-Light",
                                        "UniGB-UCS2-H", BaseFont.EMBEDDED);
                                fontChinese = new Font(bfChinese, size, style,
                                        color);
                                fontChinese.setColor(color);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return fontChinese;
                        }

                        @Override
                        public boolean isRegistered(String fontname) {
                            return false;
                        }
                    });
            document.close();
            writer.close();
            bytes = outStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and failure paths; on success the document was already
            // closed above.
            if (document != null) {
                document.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * 利用 POI 打开 Word 2003 (*.doc)
     * 转换为在web上显示的 HTML 字符串
     * 供调用者保存为文件。
     *
     * @param fis 输入的Word2003文档
     * @param path 希望保存附带图片的图片目录
     * @return Word文档内容在WEB页面上可显示的HTML代码
     */
    public static String doc2HtmlMethod(InputStream fis, final String path) {

        // Pictures are saved under <path>/image, which matches the image/<name> links the picture
        // callback returns, so the HTML must be saved directly in path for those links to resolve.
        File imgfolder = new File( path + "/image");
        if( !imgfolder.exists()){
            imgfolder.mkdirs();
        }

        // 保存文档的输出流
        ByteArrayOutputStream out = null;

        String content = null;

        try {
            // 载入Word文档
            final HWPFDocument wordDocument = new HWPFDocument(fis);

            // 创建Word转HTMl处理器
            WordToHtmlConverter wordToHtmlConverter = new WordToHtmlConverter(
                    DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .newDocument());

            // 创建保存图片的回调器，如果文档不含图片，则这段代码无所谓
            wordToHtmlConverter.setPicturesManager(new PicturesManager() {

                // One stream field is shared by all pictures; each call opens a new file into it
                // and closes that file in its own finally block.
                FileOutputStream out = null;
                @Override
                public String savePicture(byte[] content,
                                          PictureType pictureType, String suggestedName,
                                          float widthInches, float heightInches) {

                    try {
                        // 将图片内容写入文件
                        out = new FileOutputStream(imgfolder + "/" + suggestedName);
                        out.write(content);

                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ie) {
                                ie.printStackTrace();
                            }
                        }
                    }

                    // This relative path becomes the img src in the generated HTML; for example, a
                    // picture named pic.png is linked as image/pic.png.
                    return "image/" + suggestedName;
                }

            });

            // The pictures manager is set before processing so that every picture met during
            // conversion is routed to the callback above.
            wordToHtmlConverter.processDocument(wordDocument);// 解析文档生成w3c Document文档
            org.w3c.dom.Document htmlDocument = wordToHtmlConverter.getDocument();// 得到w3c Document文档
            DOMSource domSource = new DOMSource(htmlDocument);

            out = new ByteArrayOutputStream();
            StreamResult streamResult = new StreamResult(out);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer serializer = tf.newTransformer();
            // Output uses the html method, indented, in UTF-8; the bytes are decoded below with
            // the same charset so non-ASCII text survives.
            serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            serializer.setOutputProperty(OutputKeys.METHOD, "html");
            serializer.transform(domSource, streamResult);
            //按字节输出
            content = new String(out.toByteArray(), "utf-8");

            out.close();

        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            // Once the buffer exists, content is read again from whatever it holds; if an
            // exception occurs before the buffer is created, content stays null and null is
            // returned.
            if (out != null) {
                try {
                    content = new String(out.toByteArray(), "utf-8");
                    out.close();
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        }

        return content;

    }

    /** doc 转 html
     * @param intputFile 输入的doc文件路径
     * @param outFilePath 输出的html文件路径
     * @return 输出的html文件路径
     * @throws Exception
     */
    public static String docToHtml(String intputFile,String outFilePath) throws Exception {
        InputStream  inputStream = new FileInputStream(intputFile);
        // 保存html包括对应的图片，css文件夹，只需要目录即可
        String outParentPath = new File(outFilePath).getParent();
        String htmFileContent = doc2HtmlMethod(inputStream, outParentPath);

        // The HTML string is encoded with getBytes and written to outFilePath; a null result from
        // doc2HtmlMethod makes this line throw to the caller.
        BaseOfficUtils.saveBytpeToFile(htmFileContent.getBytes(),new File(outFilePath));
        inputStream.close();
        return outFilePath;
    }

    /**
     * docx 转 html
     * @param docPath 输入的docx文件路径
     * @param htmlPath 输出的html文件路径
     * @throws Exception
     */
    public static String docxToHtml(String docPath, String htmlPath) throws Exception{
        // 目标html文件的父目录
        String parentPath = new File(htmlPath).getParent();
        // 创建图片的文件夹
        File imageFolderFile = new File(parentPath+"/image");
        if (!imageFolderFile.exists()) {
            imageFolderFile.mkdirs();
        }

        InputStream is = new FileInputStream(docPath);
        XWPFDocument document = new XWPFDocument(is);
        XHTMLOptions options = null;
        // docx中是否有图片
        if(document.getAllPictures().size() > 0){
            options =  XHTMLOptions.getDefault().indent(4);
            // 图片保存的路径
            options.setExtractor(new FileImageExtractor(imageFolderFile));
            // html文件中添加图片的路径（注意！！！必须跟文件夹的名字一样）
            options.URIResolver(new BasicURIResolver("image"));
        }
        // 输出html目录
        File outFile = new File(htmlPath);
        // 如果父目录不存在就创建
        outFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(outFile);
        XHTMLConverter.getInstance().convert(document, out, options);
        out.close();
        is.close();
        return htmlPath;
    }

    /**
     * 格式化html 为输出指定的电脑端html
     * @param htmlContent html 内容
     * @return 格式化后的html
     */
    public static String formatHtml(String htmlContent) {
        // jsoup always builds an html element, even for a fragment, so first() below returns an
        // element.
        org.jsoup.nodes.Document doc = Jsoup.parse(htmlContent);
        // 1、获取html标签
        Element htmlEle = doc.select("html").first();
        String style = htmlEle.attr("style");
        // The whole style attribute is cleared, not only the width rule:
        // style="width:600px;color:red" becomes empty, which drops the color as well.
        if( StringUtils.isNotEmpty(style) && style.contains("width") ){
            htmlEle.attr("style","");
        }
        // 2、获取div标签，特殊处理
        Elements divElements = doc.select("div");
        // select matches all descendants, so nested divs are cleared too.
        for (Element divEle : divElements) {
            String divStyle = divEle.attr("style");
            if( StringUtils.isNotEmpty(divStyle) && divStyle.contains("width") ){
                divEle.attr("style","");
            }
        }
        // 输出文档类型
        doc.outputSettings().syntax(org.jsoup.nodes.Document.OutputSettings.Syntax.xml);
        doc.outputSettings().escapeMode(Entities.EscapeMode.xhtml);
        // 输出生成的html
        return doc.html();
    }
}
