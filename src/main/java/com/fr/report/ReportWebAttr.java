/*
 * Holds the web settings of a report: a title, mail server credentials, the server printers and
 * printer groups, and a toolbar layout with per-button visibility flags, icons, a background color
 * and a PDF print description. readXML walks the child elements of a settings element and passes
 * the ServerPrinter and ToolbarManager children to readPrinter and readToolbar. writeXML emits the
 * same element and attribute names, so the two round-trip. Each toolbar icon is either a resource
 * path String or a ToolbarIconNameImage; readIconObejct, writeIconObejct and createIconImage
 * branch on that type. Toolbar settings are written only when specifiedToolbar is true, so they
 * survive a write and read only in that case.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ObjectXML;
import com.fr.report.core.ToolbarIconNameImage;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Image;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Report WEB Attribute.
 *
 */
public class ReportWebAttr implements Cloneable, Serializable {

    /**
     * Stays null unless set. writeXML emits a Title element only when it is non-null. readXML
     * ignores a Title whose text is empty or the literal string "null", so such a title never
     * replaces a value already held.
     */
    private String title = null;
    /**
     * These four mail fields are read from and written to attributes of the EmailManager element.
     * Each stays null until a setter or readXML supplies a value, because readXML assigns only the
     * attributes that are present.
     */
    private String mailHost = null;
    private String user = null;
    private String password = null;
    private String fromEmailAddress = null;
    /**
     * Both arrays are null until set. readPrinter grows them by one entry per Printer or Group
     * element instead of replacing them, so their order follows the document.
     */
    private String[] printers;
    private String[] printerGroups;

    /**
     * Gates the whole ToolbarManager block in writeXML. When it is false, none of the toolbar
     * fields below are written.
     */
    private boolean specifiedToolbar = false;
    /**
     * Stored and written as a plain int. readToolbar parses it with Integer.parseInt, so a
     * non-numeric attribute throws NumberFormatException.
     */
    private int toolbarPosition = 1;
    /**
     * Each icon field holds either a resource path String, as in these defaults, or a
     * ToolbarIconNameImage carrying an embedded image. These default paths are also the keys that
     * getToolbarIconImage accepts when asked for a button's current image.
     */
    private Object firstIconObject = "/com/fr/web/images/first.png";
    private Object previousIconObject = "/com/fr/web/images/previous.png";
    private Object nextIconObject = "/com/fr/web/images/next.png";
    private Object lastIconObject = "/com/fr/web/images/last.png";
    private Object reloadIconObject = "/com/fr/web/images/reload.png";
    private Object pdfPrintIconObject = "/com/fr/web/images/pdfPrint.png";
    private Object pdfIconObject = "/com/fr/web/images/pdf.png";
    private Object excelIconObject = "/com/fr/web/images/excel.png";
    private Object serverPrintIconObject = "/com/fr/web/images/serverPrint.png";
    private Object exportIconObject = "/com/fr/web/images/export.png";
    private Object emailIconObject = "/com/fr/web/images/email.png";
    /**
     * These visibility flags are persisted only as attributes of the ToolbarManager element.
     * readToolbar sets a flag only when its attribute is present.
     */
    private boolean isIconVisible = true;
    private boolean isTextVisible = true;
    private boolean showReload = false;
    private boolean showPDFPrint = true;
    private boolean showPDF = false;
    private boolean showExcel = true;
    private boolean showPrint = true;
    private boolean showExport = true;
    private boolean showEmail = true;
    /**
     * Color(int) treats the value as opaque RGB. writeXML stores getRGB(), which includes the
     * alpha byte, and readToolbar rebuilds the color with Color(int, true). For this default,
     * getRGB() is 0xffeeeeee, which is written as -1118482 and read back with full alpha.
     */
    private Color background = new Color(0xeeeeee);
    /**
     * The default text contains HTML markup. writeXML wraps it in a CDATA section inside
     * PDFPrintDes, so the markup is not parsed as XML, and readToolbar restores it from that
     * element's text.
     */
    private String pdfPrintDes = "\u70b9\u51fb\u4e0b\u9762\u5de5\u5177\u680f\u4e0a\u7684'<b>\u6253\u5370</b>'\u6309\u94ae\u6765\u6253\u5370\u62a5\u8868.&nbsp;\u5982\u679c\u60a8\u7684\u8ba1\u7b97\u673a\u4e0a\u9762\u6ca1\u6709\u5b89\u88c5Adobe PDF Reader,\u8bf7\u70b9\u51fb<a href='http://www.chinese-s.adobe.com/products/acrobat/readstep2_allversions.html' target='mainFrame'>\u8fd9\u91cc</a>\u4e0b\u8f7d.";

    /**
     * Leaves every field at its declared default, so the printer arrays and the title and mail
     * fields start out null.
     */
    public ReportWebAttr() {
    }

    /**
     * Returns the report title.
     *
     * @return The title.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * set the report title.
     *
     * @param title The title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the mail host of this report.
     *
     * @return The mail host.
     */
    public String getMailHost() {
        return this.mailHost;
    }

    /**
     * set the mail host of report.
     *
     * @param mailHost the mail host
     */
    public void setMailHost(String mailHost) {
        this.mailHost = mailHost;
    }

    /**
     * Returns the rep user.
     *
     * @return the rep user.
     */
    public String getUser() {
        return this.user;
    }

    /**
     * Set the report user.
     *
     * @param user the rep user
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Set the password of rep user.
     *
     * @param password the password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * get the rep from mail address.
     *
     * @return the from mail address.
     */
    public String getFromEmailAddress() {
        return this.fromEmailAddress;
    }

    /**
     * set the rep from mail address
     *
     * @param fromEmailAddress the from mail address.
     */
    public void setFromEmailAddress(String fromEmailAddress) {
        this.fromEmailAddress = fromEmailAddress;
    }

    /**
     * Retrun the server printers of this report.
     *
     * @return the printers of this report.
     */
    public String[] getPrinters() {
        // Returns the stored array itself, so writes into it by the caller change this object's
        // printers.
        return this.printers;
    }

    /**
     * set the server printers of this report
     *
     * @param printerList the printer list
     */
    public void setPrinters(String[] printerList) {
        // Keeps the caller's array by reference. Null means no printers, and writeXML then writes
        // an empty ServerPrinter element.
        this.printers = printerList;
    }

    /**
     * return the printer group of this report.
     *
     * @return the printer group.
     */
    public String[] getPrinterGroups() {
        return this.printerGroups;
    }

    /**
     * set the printer group of this report.
     *
     * @param printerGroupList the printer group list.
     */
    public void setPrinterGroups(String[] printerGroupList) {
        // Same ownership as setPrinters: the array is kept as given, and null means no groups.
        this.printerGroups = printerGroupList;
    }

    /**
     * @return the specifiedToolbar
     */
    public boolean isSpecifiedToolbar() {
        return this.specifiedToolbar;
    }

    /**
     * @param specifiedToolbar the specifiedToolbar to set
     */
    public void setSpecifiedToolbar(boolean specifiedToolbar) {
        // Setting this to false drops the whole ToolbarManager element, with every flag and icon,
        // from writeXML output.
        this.specifiedToolbar = specifiedToolbar;
    }

    /**
     * @return the toolbarPosition
     */
    public int getToolbarPosition() {
        return this.toolbarPosition;
    }

    /**
     * @param toolbarPosition the toolbarPosition to set
     */
    public void setToolbarPosition(int toolbarPosition) {
        this.toolbarPosition = toolbarPosition;
    }

    /**
     * @return the firstIconObject
     */
    public Object getFirstIconObject() {
        return this.firstIconObject;
    }

    /**
     * @param firstIconObject the firstIconObject to set
     */
    public void setFirstIconObject(Object firstIconObject) {
        // Accepts a path String or a ToolbarIconNameImage. Any other object is written and loaded
        // through its toString() value. The icon must not be null, because writeIconObejct and
        // createIconImage call toString() on non-image icons.
        this.firstIconObject = firstIconObject;
    }

    /**
     * @return the previousIconObject
     */
    public Object getPreviousIconObject() {
        return this.previousIconObject;
    }

    /**
     * @param previousIconObject the previousIconObject to set
     */
    public void setPreviousIconObject(Object previousIconObject) {
        this.previousIconObject = previousIconObject;
    }

    /**
     * @return the nextIconObject
     */
    public Object getNextIconObject() {
        return this.nextIconObject;
    }

    /**
     * @param nextIconObject the nextIconObject to set
     */
    public void setNextIconObject(Object nextIconObject) {
        this.nextIconObject = nextIconObject;
    }

    /**
     * @return the lastIconObject
     */
    public Object getLastIconObject() {
        return this.lastIconObject;
    }

    /**
     * @param lastIconObject the lastIconObject to set
     */
    public void setLastIconObject(Object lastIconObject) {
        this.lastIconObject = lastIconObject;
    }

    /**
     * @return the reloadIconObject
     */
    public Object getReloadIconObject() {
        return this.reloadIconObject;
    }

    /**
     * @param reloadIconObject the reloadIconObject to set
     */
    public void setReloadIconObject(Object reloadIconObject) {
        this.reloadIconObject = reloadIconObject;
    }

    /**
     * Icon for the PDF print button, keyed by the pdfPrint.png default path. It is kept separate
     * from pdfIconObject, which is keyed by pdf.png.
     */
    public Object getPdfPrintIconObject() {
        return pdfPrintIconObject;
    }

    public void setPdfPrintIconObject(Object pdfPrintIconObject) {
        this.pdfPrintIconObject = pdfPrintIconObject;
    }

    /**
     * @return the showPDFPrint
     */
    public boolean isShowPDFPrint() {
        return this.showPDFPrint;
    }

    /**
     * @param showPDFPrint the showPDFPrint to set
     */
    public void setShowPDFPrint(boolean showPDFPrint) {
        this.showPDFPrint = showPDFPrint;
    }

    /**
     * @return the pdfIconObject
     */
    public Object getPdfIconObject() {
        return pdfIconObject;
    }

    /**
     * @param pdfIconObject the pdfIconObject to set
     */
    public void setPdfIconObject(Object pdfIconObject) {
        this.pdfIconObject = pdfIconObject;
    }

    /**
     * @return the excelIconObject
     */
    public Object getExcelIconObject() {
        return this.excelIconObject;
    }

    /**
     * @param excelIconObject the excelIconObject to set
     */
    public void setExcelIconObject(Object excelIconObject) {
        this.excelIconObject = excelIconObject;
    }

    /**
     * @return the serverPrintIconObject
     */
    public Object getServerPrintIconObject() {
        return this.serverPrintIconObject;
    }

    /**
     * @param serverPrintIconObject the serverPrintIconObject to set
     */
    public void setServerPrintIconObject(Object serverPrintIconObject) {
        // Persisted under the tag printIconObject rather than the field name. readToolbar matches
        // that same tag.
        this.serverPrintIconObject = serverPrintIconObject;
    }

    /**
     * @return the exportIconObject
     */
    public Object getExportIconObject() {
        return this.exportIconObject;
    }

    /**
     * @param exportIconObject the exportIconObject to set
     */
    public void setExportIconObject(Object exportIconObject) {
        this.exportIconObject = exportIconObject;
    }

    /**
     * @return the emailIconObject
     */
    public Object getEmailIconObject() {
        return this.emailIconObject;
    }

    /**
     * @param emailIconObject the emailIconObject to set
     */
    public void setEmailIconObject(Object emailIconObject) {
        this.emailIconObject = emailIconObject;
    }

    /**
     * @return the isIconVisible
     */
    public boolean isIconVisible() {
        return this.isIconVisible;
    }

    /**
     * @param isIconVisible the isIconVisible to set
     */
    public void setIconVisible(boolean isIconVisible) {
        this.isIconVisible = isIconVisible;
    }

    /**
     * @return the isTextVisible
     */
    public boolean isTextVisible() {
        return this.isTextVisible;
    }

    /**
     * @param isTextVisible the isTextVisible to set
     */
    public void setTextVisible(boolean isTextVisible) {
        this.isTextVisible = isTextVisible;
    }

    /**
     * @return the showReload
     */
    public boolean isShowReload() {
        return showReload;
    }

    /**
     * @param showReload the showReload to set
     */
    public void setShowReload(boolean showReload) {
        this.showReload = showReload;
    }

    /**
     * @return the showPDF
     */
    public boolean isShowPDF() {
        return showPDF;
    }

    /**
     * @param showPDF the showPDF to set
     */
    public void setShowPDF(boolean showPDF) {
        this.showPDF = showPDF;
    }

    /**
     * @return the showExcel
     */
    public boolean isShowExcel() {
        return this.showExcel;
    }

    /**
     * @param isShowExcel the showExcel to set
     */
    public void setShowExcel(boolean isShowExcel) {
        this.showExcel = isShowExcel;
    }

    /**
     * @return the showPrint
     */
    public boolean isShowPrint() {
        return this.showPrint;
    }

    /**
     * @param showPrint the showPrint to set
     */
    public void setShowPrint(boolean showPrint) {
        this.showPrint = showPrint;
    }

    /**
     * @return the showExport
     */
    public boolean isShowExport() {
        return this.showExport;
    }

    /**
     * @param showExport the showExport to set
     */
    public void setShowExport(boolean showExport) {
        this.showExport = showExport;
    }

    /**
     * @return the showEmail
     */
    public boolean isShowEmail() {
        return this.showEmail;
    }

    /**
     * @param showEmail the showEmail to set
     */
    public void setShowEmail(boolean showEmail) {
        this.showEmail = showEmail;
    }

    /**
     * @return the background
     */
    public Color getBackground() {
        return this.background;
    }

    /**
     * @param background the background to set
     */
    public void setBackground(Color background) {
        // Null is allowed. writeXML then omits the background attribute, and reading that XML
        // leaves the field unchanged.
        this.background = background;
    }

    /**
     * @return the pdfPrintDes
     */
    public String getPdfPrintDes() {
        return this.pdfPrintDes;
    }

    /**
     * @param pdfPrintDes the pdfPrintDes to set
     */
    public void setPdfPrintDes(String pdfPrintDes) {
        this.pdfPrintDes = pdfPrintDes;
    }

    /**
     * Read the xml attbibute.
     *
     * @param element the XML element
     */
    public void readXML(Element element) {
        // Only direct child elements are examined; text nodes and unknown element names are
        // skipped. Fields with no matching element keep their current values, so reading into an
        // object that is already filled merges rather than resets.
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                String tmpVal;
                if (name.equals("Title")) {
                    tmpVal = BaseUtils.getElementValue(tmpElem);
                    if (tmpVal != null && !tmpVal.equals("null") && tmpVal.length() > 0) {
                        this.setTitle(tmpVal);
                    }

                } else if (name.equals("ServerPrinter")) {
                    // readPrinter appends to the existing arrays, so reading the same XML twice
                    // into one object lists every printer twice.
                    this.readPrinter(tmpElem);
                } else if (name.equals("EmailManager")) {

                    // Each mail attribute is applied only when present. A missing attribute keeps
                    // the old value instead of clearing it.
                    tmpVal = BaseUtils.getAttrValue(tmpElem, "mailHost");
                    if (tmpVal != null) {
                        this.setMailHost(tmpVal);
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "fromEmailAddress");
                    if (tmpVal != null) {
                        this.setFromEmailAddress(tmpVal);
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "password");
                    if (tmpVal != null) {
                        this.setPassword(tmpVal);
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "user");
                    if (tmpVal != null) {
                        this.setUser(tmpVal);
                    }

                } else if (name.equals("ToolbarManager")) {
                    this.readToolbar(tmpElem);
                }

            }
        }
    }

    /**
     * Appends each Printer element's text to printers and each Group element's text to
     * printerGroups, in document order. It copies the current array into a list, adds the value
     * and builds a new array. With printers ["A"] and a child <Printer>B</Printer>, the result is
     * ["A", "B"]. Duplicates are kept, and an element whose text comes back null adds nothing.
     */
    private void readPrinter(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                String tmpVal;
                if (name.equals("Printer")) {
                    tmpVal = BaseUtils.getElementValue(tmpElem);
                    if (tmpVal != null) {
                        // A fresh array is built for every element, so the array held by the
                        // object is replaced rather than written into.
                        List list = new ArrayList();
                        String[] printerArray = this.getPrinters();
                        for (int p = 0; printerArray != null && p < printerArray.length; p++) {
                            list.add(printerArray[p]);
                        }
                        list.add(tmpVal);
                        int printerCount = list.size();
                        String[] printers = new String[printerCount];
                        for (int p = 0; p < printerCount; p++) {
                            printers[p] = list.get(p).toString();
                        }
                        this.setPrinters(printers);
                    }
                }

                // This is a separate if rather than an else-if. Because the two names differ, at
                // most one branch runs for each element.
                if (name.equals("Group")) {
                    tmpVal = BaseUtils.getElementValue(tmpElem);
                    if (tmpVal != null) {
                        List list = new ArrayList();
                        String[] printerGroupArray = this.getPrinterGroups();
                        for (int p = 0; printerGroupArray != null && p < printerGroupArray.length; p++) {
                            list.add(printerGroupArray[p]);
                        }
                        list.add(tmpVal);
                        int printerGroupCount = list.size();
                        String[] printerGroups = new String[printerGroupCount];
                        for (int p = 0; p < printerGroupCount; p++) {
                            printerGroups[p] = list.get(p).toString();
                        }
                        this.setPrinterGroups(printerGroups);
                    }
                }

            }

        }

    }

    /**
     * Applies the ToolbarManager attributes first, then its icon and PDFPrintDes child elements.
     * Each absent attribute or child leaves its field as it was.
     */
    private void readToolbar(Element element) {
        String tmpVal;

        tmpVal = BaseUtils.getAttrValue(element, "specifiedToolbar");
        if (tmpVal != null) {
            // Boolean.valueOf gives true only for "true" in any letter case. Any other value that
            // is present, such as "yes" or "1", sets the flag to false.
            this.setSpecifiedToolbar(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "toolbarPosition");
        if (tmpVal != null) {
            this.setToolbarPosition(Integer.parseInt(tmpVal));
        }
        tmpVal = BaseUtils.getAttrValue(element, "isIconVisible");
        if (tmpVal != null) {
            this.setIconVisible(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "isTextVisible");
        if (tmpVal != null) {
            this.setTextVisible(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "isShowReload");
        if (tmpVal != null) {
            this.setShowReload(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "isShowPDFPrint");
        if (tmpVal != null) {
            this.setShowPDFPrint(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "isShowPDF");
        if (tmpVal != null) {
            this.setShowPDF(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "isShowExcel");
        if (tmpVal != null) {
            this.setShowExcel(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "isShowPrint");
        if (tmpVal != null) {
            this.setShowPrint(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "isShowExport");
        if (tmpVal != null) {
            this.setShowExport(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "isShowEmail");
        if (tmpVal != null) {
            this.setShowEmail(Boolean.valueOf(tmpVal).booleanValue());
        }
        tmpVal = BaseUtils.getAttrValue(element, "background");
        if (tmpVal != null) {
            // The value is the getRGB() written by writeXML, alpha included, hence hasAlpha true.
            // For example, "-1118482" is 0xffeeeeee and comes back fully opaque. A non-numeric
            // value throws NumberFormatException.
            this.setBackground(new java.awt.Color(Integer.parseInt(tmpVal), true));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                // Each icon tag passes its own default path to readIconObejct. That path is
                // returned when the element has neither a path attribute nor an Image child, so an
                // empty icon element restores the default.
                if (name.equals("firstIconObject")) {
                    this.setFirstIconObject(readIconObejct(tmpElem, "/com/fr/web/images/first.png"));
                } else if (name.equals("previousIconObject")) {
                    this.setPreviousIconObject(readIconObejct(tmpElem, "/com/fr/web/images/previous.png"));
                } else if (name.equals("nextIconObject")) {
                    this.setNextIconObject(readIconObejct(tmpElem, "/com/fr/web/images/next.png"));
                } else if (name.equals("lastIconObject")) {
                    this.setLastIconObject(readIconObejct(tmpElem, "/com/fr/web/images/last.png"));
                } else if (name.equals("reloadIconObject")) {
                    this.setReloadIconObject(readIconObejct(tmpElem, "/com/fr/web/images/reload.png"));
                } else if (name.equals("pdfPrintIconObject")) {
                    this.setPdfPrintIconObject(readIconObejct(tmpElem, "/com/fr/web/images/pdfPrint.png"));
                } else if (name.equals("pdfIconObject")) {
                    this.setPdfIconObject(readIconObejct(tmpElem, "/com/fr/web/images/pdf.png"));
                } else if (name.equals("printIconObject")) {
                    // The server print icon is matched under the tag printIconObject, the same tag
                    // writeXML uses.
                    this.setServerPrintIconObject(readIconObejct(tmpElem, "/com/fr/web/images/serverPrint.png"));
                } else if (name.equals("exportIconObject")) {
                    this.setExportIconObject(readIconObejct(tmpElem, "/com/fr/web/images/export.png"));
                } else if (name.equals("emailIconObject")) {
                    this.setEmailIconObject(readIconObejct(tmpElem, "/com/fr/web/images/email.png"));
                } else if (name.equals("PDFPrintDes")) {
                    // The text is taken as it is. A null value keeps the existing description.
                    tmpVal = BaseUtils.getElementValue(tmpElem);
                    if (tmpVal != null) {
                        this.setPdfPrintDes(tmpVal);
                    }
                }
            }
        }

    }

    /**
     * Write the xml file.
     *
     * @param writer the print writer.
     */
    public void writeXML(PrintWriter writer) {
        // The title goes into a CDATA section so that markup in it is not parsed as XML.
        if (this.getTitle() != null) {
            writer.println("<Title>");
            writer.println("<![CDATA[" + this.getTitle() + "]]>");
            writer.println("</Title>");
        }

        // EmailManager is always written, even when every mail field is null. Each value passes
        // through xmlAttrEncode before it goes into its quoted attribute.
        writer.println("<EmailManager mailHost=\"" + BaseXMLUtils.xmlAttrEncode(this.getMailHost()) + "\""
                + " password=\"" + BaseXMLUtils.xmlAttrEncode(this.getPassword()) + "\""
                + " user=\"" + BaseXMLUtils.xmlAttrEncode(this.getUser()) + "\""
                + " fromEmailAddress=\"" + BaseXMLUtils.xmlAttrEncode(this.getFromEmailAddress()) + "\" />");

        // ServerPrinter is always written, and is empty when both arrays are null. Printers come
        // before groups, and readPrinter restores each list in this order.
        writer.println("<ServerPrinter>");
        String[] printerArray = this.getPrinters();
        for (int i = 0; printerArray != null && i < printerArray.length; i++) {
            writer.println("<Printer><![CDATA[" + printerArray[i] + "]]></Printer>");
        }
        String[] printerGroupArray = this.getPrinterGroups();
        for (int i = 0; printerGroupArray != null && i < printerGroupArray.length; i++) {
            writer.println("<Group><![CDATA[" + printerGroupArray[i] + "]]></Group>");
        }
        writer.println("</ServerPrinter>");
        // The whole block depends on specifiedToolbar, so the specifiedToolbar attribute is only
        // ever written as true.
        if (this.isSpecifiedToolbar()) {
            // print rather than println keeps the optional background attribute on the same start
            // tag, which the println(">") below then closes.
            writer.print("<ToolbarManager specifiedToolbar=\"" + this.isSpecifiedToolbar() + "\""
                    + " toolbarPosition=\"" + this.getToolbarPosition() + "\""
                    + " isIconVisible=\"" + this.isIconVisible() + "\""
                    + " isTextVisible=\"" + this.isTextVisible() + "\""
                    + " isShowReload=\"" + this.isShowReload() + "\""
                    + " isShowPDFPrint=\"" + this.isShowPDFPrint() + "\""
                    + " isShowPDF=\"" + this.isShowPDF() + "\""
                    + " isShowExcel=\"" + this.isShowExcel() + "\""
                    + " isShowPrint=\"" + this.isShowPrint() + "\""
                    + " isShowExport=\"" + this.isShowExport() + "\""
                    + " isShowEmail=\"" + this.isShowEmail() + "\"");
            if (this.getBackground() != null) {
                // getRGB() packs alpha and RGB into one int, written in signed decimal, for
                // example -1118482 for the default color.
                writer.print(" background=\"" + this.getBackground().getRGB() + "\"");
            }
            writer.println(">");
            // These tag names must match the ones readToolbar checks, including printIconObject
            // for the server print icon.
            writeIconObejct(writer, this.getFirstIconObject(), "firstIconObject");
            writeIconObejct(writer, this.getPreviousIconObject(), "previousIconObject");
            writeIconObejct(writer, this.getNextIconObject(), "nextIconObject");
            writeIconObejct(writer, this.getLastIconObject(), "lastIconObject");
            writeIconObejct(writer, this.getReloadIconObject(), "reloadIconObject");
            writeIconObejct(writer, this.getPdfPrintIconObject(), "pdfPrintIconObject");
            writeIconObejct(writer, this.getPdfIconObject(), "pdfIconObject");
            writeIconObejct(writer, this.getServerPrintIconObject(), "printIconObject");
            writeIconObejct(writer, this.getExportIconObject(), "exportIconObject");
            writeIconObejct(writer, this.getEmailIconObject(), "emailIconObject");
            // The description is written as CDATA so that its HTML markup passes through unparsed.
            writer.println("<PDFPrintDes>");
            writer.println("<![CDATA[" + this.getPdfPrintDes() + "]]>");
            writer.println("</PDFPrintDes>");
            writer.println("</ToolbarManager>");
        }

    }

    /**
     * Writes one icon as an element named by tag. An embedded ToolbarIconNameImage becomes an
     * iconName attribute with ObjectXML's image XML as the child. Anything else becomes a path
     * attribute holding its toString(). readIconObejct reverses this by looking for the path
     * attribute first and an Image child second.
     */
    private void writeIconObejct(PrintWriter writer, Object iconObject, String tag) {
        writer.print("<" + tag);
        if (iconObject instanceof ToolbarIconNameImage) {
            ToolbarIconNameImage toolbarIconNameImage = (ToolbarIconNameImage) iconObject;
            writer.println(" iconName=\"" + toolbarIconNameImage.getIconName() + "\">");
            ObjectXML.writeImage(writer, toolbarIconNameImage.getImage());
        } else {
            writer.println(" path=\"" + iconObject.toString() + "\">");
        }
        writer.println("</" + tag + ">");
    }

    /**
     * Returns a path String or a ToolbarIconNameImage for one icon element, or defaultIconObject
     * when the element has neither a path attribute nor an Image child. A path attribute wins over
     * any Image child.
     */
    private Object readIconObejct(Element parentElem, String defaultIconObject) {
        String tmpVal;
        tmpVal = BaseUtils.getAttrValue(parentElem, "path");
        if (tmpVal != null) {
            // legacy .gif paths are mapped to the .png icons
            if (tmpVal.endsWith(".gif")) {
                // For example, "/com/fr/web/images/first.gif" drops its last four characters and
                // becomes "/com/fr/web/images/first.png".
                return tmpVal.substring(0, tmpVal.length() - 4) + ".png";
            } else {
                return tmpVal;
            }
        } else {
            NodeList nodeList = parentElem.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element tmpElem = (Element) node;
                    String name = tmpElem.getNodeName();
                    // Only the first Image child is used. iconName is read from the icon element
                    // itself, where writeIconObejct puts it, and is an empty string when absent.
                    if (name.equals("Image")) {
                        String iconName = "";
                        tmpVal = BaseUtils.getAttrValue(parentElem, "iconName");
                        if (tmpVal != null) {
                            iconName = tmpVal;
                        }
                        return new ToolbarIconNameImage(iconName, ObjectXML.readImage(tmpElem));
                    }
                }
            }
        }
        return defaultIconObject;
    }

    /**
     * Maps one of the default icon paths to the image of the icon currently configured for that
     * button, so a replaced icon is served under its original path. Any other name returns null. A
     * null name throws NullPointerException from equals.
     */
    public Image getToolbarIconImage(String iconName) {
        if (iconName.equals("/com/fr/web/images/first.png")) {
            return createIconImage(this.getFirstIconObject());
        } else if (iconName.equals("/com/fr/web/images/previous.png")) {
            return createIconImage(this.getPreviousIconObject());
        } else if (iconName.equals("/com/fr/web/images/next.png")) {
            return createIconImage(this.getNextIconObject());
        } else if (iconName.equals("/com/fr/web/images/last.png")) {
            return createIconImage(this.getLastIconObject());
        } else if (iconName.equals("/com/fr/web/images/reload.png")) {
            return createIconImage(this.getReloadIconObject());
        } else if (iconName.equals("/com/fr/web/images/pdfPrint.png")) {
            return createIconImage(this.getPdfPrintIconObject());
        } else if (iconName.equals("/com/fr/web/images/pdf.png")) {
            return createIconImage(this.getPdfIconObject());
        } else if (iconName.equals("/com/fr/web/images/excel.png")) {
            return createIconImage(this.getExcelIconObject());
        } else if (iconName.equals("/com/fr/web/images/serverPrint.png")) {
            return createIconImage(this.getServerPrintIconObject());
        } else if (iconName.equals("/com/fr/web/images/export.png")) {
            return createIconImage(this.getExportIconObject());
        } else if (iconName.equals("/com/fr/web/images/email.png")) {
            return createIconImage(this.getEmailIconObject());
        }
        return null;
    }

    /**
     * Returns the embedded image directly. Otherwise it passes the object's toString() to
     * Utils.readImage as a resource path.
     */
    private Image createIconImage(Object iconObject) {
        if (iconObject instanceof ToolbarIconNameImage) {
            return ((ToolbarIconNameImage) iconObject).getImage();
        } else {
            return Utils.readImage(iconObject.toString());
        }
    }

    /**
     * Overrides clone(), responsible for ReportWebAttr Cloning
     * @return Cloned Object
     * @throws java.lang.CloneNotSupportedException    Clone not supported
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields by reference, so the copy shares the printer arrays, the
        // background Color and any ToolbarIconNameImage with this object. The setters and
        // readPrinter replace arrays rather than changing them, so updates through this class do
        // not reach the other copy. A caller writing into an array from getPrinters would affect
        // both.
        ReportWebAttr reportWebAttr = (ReportWebAttr) super.clone();
        return reportWebAttr;
    }

}
