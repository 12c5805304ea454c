/*
 * Renders one report page as an HTML file plus a PNG image. writePage paints the page onto a white
 * ARGB image the size of the page and saves it as images/image_<pageIndex>.png. It then puts an
 * img tag for that image into a dictionary under report.page and fills the reportPage.html
 * template with that dictionary into page_<pageIndex>.html. The constructor leaves tempDirectory
 * unset, so the caller sets it with setTempDirectory before writePage; both files are placed under
 * it.
 */
package com.fr.report.io.core;

import com.fr.base.core.ExpManager;
import com.fr.base.core.GraphHelper;
import com.fr.report.ReportPage;
import com.fr.report.core.PNGImageIO;
import com.fr.report.core.ReportUtils;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * 导出网页的Writer
 */
public class HTMLWriter {

    //属于哪一页的上下文 和 总页面
    private ReportPage reportPage;
    private int pageIndex;
    private int totalPage;

    protected int imageIndex = 0;

    //临时目录
    private File tempDirectory;

    public HTMLWriter(ReportPage reportPage, int pageIndex, int totalPage) {
        setReportPage(reportPage);
        setPageIndex(pageIndex);
        setTotalPage(totalPage);
    }

    /**
     * 生成一页的HTML和图片
     */
    public void writePage() {
        //取得参数
        Hashtable dict = new Hashtable();

        //生成对应的页面图片
        writePage(dict);

        //page的所有属性填入后，写出页面:page_i.html
        try {
            // The page file uses the platform default charset. An IOException is only logged.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(new File(tempDirectory, "page_" + getPageIndex() + ".html"))));

            ReportUtils.dealWithTemplate("/com/fr/report/io/core/reportPage.html", writer, dict);

            writer.flush();
            writer.close();
        } catch (IOException ioe) {
            ExpManager.printStackTrace(ioe);
        }
    }


    /**
     * 生成对应页面的图片放入dict中
     *
     * @param dict 传入参数
     */
    private void writePage(Hashtable dict) {
        double width = getReportPage().getWidth();
        double height = getReportPage().getHeight();
        // Width and height are truncated to int for the image, so 595.8 becomes 595 pixels, while
        // the img tag keeps the double values.
        BufferedImage bufImage = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufImage.createGraphics();

        // The page is filled white first because a TYPE_INT_ARGB image starts fully transparent.
        g2d.setPaint(Color.white);
        GraphHelper.fill(g2d, new Rectangle2D.Double(0, 0, width, height));
        getReportPage().paint(g2d);

        //打印Image到文件
        String imageID = createImageID();
        try {
            File imageFile = new File(new File(getTempDirectory(), "images"), imageID);
            // The images subdirectory is created on first use.
            if (!imageFile.getParentFile().exists()) {
                Utils.mkdirs(imageFile.getParentFile());
            }
            OutputStream output = new FileOutputStream(imageFile);
            PNGImageIO.write(bufImage, "png", output);
            output.flush();
            output.close();
        } catch (Exception exp) {
            // A failure while writing the image is only logged, and the img tag is still put in
            // the dictionary.
            ExpManager.printStackTrace(exp);
        }
        StringBuffer pageBuf = new StringBuffer();
        //使用相对路径，图片位于images目录下
        pageBuf.append("<img src=\"images/" + imageID + "\"" + " width='" + width + "' height='" + height + "' border='0'>");

        // report.page is the only key in the dictionary when the template is filled.
        dict.put("report.page", pageBuf.toString());
    }

    public File getTempDirectory() {
        return tempDirectory;
    }

    public void setTempDirectory(File tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    /**
     * There is one image per page, named by page index, so page 3 gives image_3.png. Writing the
     * same page twice overwrites the image.
     */
    private String createImageID() {
        return "image_" + getPageIndex() + ".png";
    }

    public ReportPage getReportPage() {
        return reportPage;
    }

    public void setReportPage(ReportPage reportPage) {
        this.reportPage = reportPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
