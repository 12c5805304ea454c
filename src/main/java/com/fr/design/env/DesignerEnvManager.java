/*
 * Keeps the designer's settings (window bounds, divider positions, pane visibility, preview row
 * limit, web report folder, database connection, class paths and two file-path lists) in one
 * shared instance that is loaded from and saved to an XML file in the environment home.
 * getEnvManager creates the instance on first use and loads that file, and creates a file with an
 * empty Env root first if none exists. readXML fills fields from a root element and then calls
 * alwaysInit, which adds a default parameter-file path if that list is still empty. writeXML emits
 * a Designer element whose children use the same tag and attribute names readXML looks for, and
 * saveXMLFile targets the same file path.
 */
package com.fr.design.env;

import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ExpManager;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.util.Consts;
import com.fr.util.Utils;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to wrap the environment settings of the designer, and it provides the method to set and get
 * the environment settings. For this class is singlely instanced, it will  save/read the varaivbles to/from a XML
 * file, so when the designer is ended and restart, the environment settings can be availble.
 * <p/>
 * when this calss is instanced, it will read the varaibles from the XML file. the variables are written
 * to the XML file when saveXMLFile is called.
 */

public class DesignerEnvManager extends XMLFileManager {
		//静态的designer环境变量管理器
		private static DesignerEnvManager designerEnvManager;
		/**
		 * Stays null until readXML finds a WindowBounds element or an Attributes windowBounds
		 * value, or until a caller sets it.
		 */
		private Rectangle windowBounds = null;
		//报表个性参数定义文件路径列表
		private List reportServerParameterFilePathList = new ArrayList();
		//Web报表应用的发布头目录
		private String webinfLocation = null;
		//打开文件对话框所在的目录
		private String openDialogCurrentDirectory = null;

		/**
		 * Ordered newest first: addResentOpenedFilePath inserts at index 0, and writeXML saves
		 * only the first twelve entries.
		 */
		private List resentOpenedFilePathList = new ArrayList();
		//启动时是否显示欢迎画面
		private boolean showWelcomeDialogAtStartUp = true;

	    //是否显示画笔工具条
	    private boolean showPaintToolBar = true;
		//预览时显示的最大行数
		private int maxNumberOrPreviewRow = 2000;

	    //数据源配置部分
		private String databaseDriver = null;
		private String databaseURL = null;
	    private String databaseUser = null;
		/**
		 * Kept as given to the setter; writeXML passes it through ReportXMLUtils.passwordString,
		 * and readXML passes the stored text through unPasswordString.
		 */
		private String databasePassword = null;

	    //类路径列表
	    private List classPathList = new ArrayList();

	    /**
	     * 主分界线位置
	     */
	    private int mainDividerLocation = 120;
	    /**
	     * 左分界线位置
	     */
	    private int leftDivderLocation = 250;
	    /**
	     * 右分界线位置
	     */
	    private int rightDivderLocation = 250;

	    /**
	     * 是否显示工程树面板。
	     */
	    private boolean showProjectPane = true;
	    /**
	     * 是否显示数据库表结构面板。
	     */
	    private boolean showDataPane = true;
	    /**
	     * 是否显示元素列表面板。
	     */
	    private boolean showElementPane = true;


	/**
	 * An instance built here holds only the field defaults, because unlike getEnvManager it reads
	 * no file.
	 */
	public DesignerEnvManager() {
	}

	/**
	 * 获得设计器环境变量。
	 */
	public static DesignerEnvManager getEnvManager() {
		// The first call builds the instance and loads the settings file into it. Every later call
		// returns that same object without rereading the file, so values set through the setters
		// last for the session until saveXMLFile writes them.
		if (designerEnvManager == null) {
			designerEnvManager = new DesignerEnvManager();
			designerEnvManager.readXMLFile(designerEnvManager.getDesignerEnvFile());
		}
		return designerEnvManager;
	}

	/**
	 * 返回设计器环境变量配置文件。
	 */
	private File getDesignerEnvFile() {
		// The file is in the environment home, and its name is the application name followed by
		// Env.xml.
		File envFile = new File(Consts.getEnvHome() + File.separator + Consts.APP_NAME + "Env.xml");
		// A missing file is first created with an XML declaration and an empty Env root, so a
		// first run reads a document with no settings and every field keeps its default.
		if (!envFile.exists()) {
			try {
				StringReader stringReader =
					new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Env></Env>");
				FileWriter fileWriter = new FileWriter(envFile);
				Utils.copyCharTo(stringReader, fileWriter);
				fileWriter.close();
				stringReader.close();
			} catch (IOException ioe) {
				// A write failure is only logged. The path is still returned, so the caller can
				// get a file that does not exist.
				ExpManager.printStackTrace(ioe);
			}
		}

		return envFile;
	}

	/**
	 * 将进行过修改的设计器环境变量写入到文件中。
	 */
	public void saveXMLFile() {
		// Writes to the same path the settings were loaded from, and recreates the empty file
		// first if it was deleted in the meantime.
		this.writeXMLFile(this.getDesignerEnvFile());
	}

	public Rectangle getWindowBounds() {
		return windowBounds;
	}

	public void setWindowBounds(Rectangle windowBounds) {
		this.windowBounds = windowBounds;
	}

	public int getMainDividerLocation() {
		return mainDividerLocation;
	}

	public int getLeftDivderLocation() {
		return leftDivderLocation;
	}

	public void setLeftDivderLocation(int leftDivderLocation) {
		this.leftDivderLocation = leftDivderLocation;
	}

	public int getRightDivderLocation() {
		return rightDivderLocation;
	}

	public void setRightDivderLocation(int rightDivderLocation) {
		this.rightDivderLocation = rightDivderLocation;
	}

	public void setReportServerParameterFilePathList(List reportServerParameterFilePathList) {
		// The caller's list object itself is stored, so later changes the caller makes to it
		// change what writeXML saves.
		this.reportServerParameterFilePathList = reportServerParameterFilePathList;
	}

	public String getWebinfLocation() {
		// When no value is set, the default folder under the product home is stored and not only
		// returned, so writeXML saves a concrete path from then on. For example, a HOME of
		// /opt/app gives /opt/app/tomcat/webapps/WebReport, joined with the platform separator.
		if (this.webinfLocation == null) {
			//默认使用自带tomcat下的WebReport目录。
			this.setWebinfLocation(
					Consts.HOME + File.separator + "tomcat" + File.separator +  "webapps" + File.separator  + "WebReport");
		}

		return this.webinfLocation;
	}

	public void setWebinfLocation(String webinfLocation) {
		this.webinfLocation = webinfLocation;
	}

	public String getOpenDialogCurrentDirectory() {
		return openDialogCurrentDirectory;
	}

	public void setOpenDialogCurrentDirectory(String openDialogCurrentDirectory) {
		this.openDialogCurrentDirectory = openDialogCurrentDirectory;
	}

	/**
	 * Returns the live list, so a caller that modifies it changes what writeXML later saves.
	 */
	public List getResentOpenedFilePathList() {
		return resentOpenedFilePathList;
	}

    public void addResentOpenedFilePath(String filePath) {
        // An existing path is moved to the front and is not duplicated. contains and remove
        // compare by equals, so matching is by string content. For example, adding b to [a, b, c]
        // gives [b, a, c], and then adding d gives [d, b, a, c].
        if (this.resentOpenedFilePathList.contains(filePath)) {
            this.resentOpenedFilePathList.remove(filePath);
        }
        this.resentOpenedFilePathList.add(0, filePath);
    }

	public boolean isShowWelcomeDialogAtStartUp() {
		return showWelcomeDialogAtStartUp;
	}

	public void setShowWelcomeDialogAtStartUp(boolean showWelcomeDialogAtStartUp) {
		this.showWelcomeDialogAtStartUp = showWelcomeDialogAtStartUp;
	}

	public boolean isShowPaintToolBar() {
		return showPaintToolBar;
	}

    public void setShowPaintToolBar(boolean showPaintToolBar) {
        this.showPaintToolBar = showPaintToolBar;
    }

	public int getMaxNumberOrPreviewRow() {
		return maxNumberOrPreviewRow;
	}

	public void setMaxNumberOrPreviewRow(int maxNumberOrPreviewRow) {
		this.maxNumberOrPreviewRow = maxNumberOrPreviewRow;
	}

	public String getDatabaseDriver() {
		return databaseDriver;
	}

	public void setDatabaseDriver(String databaseDriver) {
		this.databaseDriver = databaseDriver;
	}

	public String getDatabaseURL() {
		return databaseURL;
	}

	public void setDatabaseURL(String databaseURL) {
		this.databaseURL = databaseURL;
	}

	public String getDatabaseUser() {
		return databaseUser;
	}

	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

    public List getClassPathList() {
        return classPathList;
    }

    /**
     * Stores the caller's list object; readClassPathList later clears and refills whichever list
     * is held here.
     */
    public void setClassPathList(List classPathList) {
        this.classPathList = classPathList;
    }

    public void setMainDividerLocation(int mainDividerLocation) {
        this.mainDividerLocation = mainDividerLocation;
    }

    public List getReportServerParameterFilePathList() {
        return reportServerParameterFilePathList;
    }

	public boolean isShowProjectPane() {
		return showProjectPane;
	}

	public void setShowProjectPane(boolean showProjectPane) {
		this.showProjectPane = showProjectPane;
	}

	public boolean isShowDataPane() {
		return showDataPane;
	}

	public void setShowDataPane(boolean showDataPane) {
		this.showDataPane = showDataPane;
	}

	public boolean isShowElementPane() {
		return showElementPane;
	}

	public void setShowElementPane(boolean showElementPane) {
		this.showElementPane = showElementPane;
	}

	/**
	 * 读取Env.xml文件。
	 */
	public void readXML(Element rootElem) {
		// A null root leaves every field untouched and also skips alwaysInit.
		if (rootElem == null) {
			return;
		}

		// A DesignEnv root is treated as a wrapper, and its first GUI child element becomes the
		// element whose children are read. If there is no GUI child, the DesignEnv element's own
		// children are scanned. Any other root name, such as the Designer element that writeXML
		// produces, is scanned directly.
		if ("DesignEnv".equals(rootElem.getNodeName())) {
			NodeList nodeList = rootElem.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node instanceof Element) {
					Element tmpElem = (Element)node;
					String name = tmpElem.getTagName();

					if (name.equals("GUI")) {
						rootElem = tmpElem;
						break;
					}
				}
			}
		}

		String tmpVal;

		// Unknown child tags are ignored. Each known tag overwrites only the fields whose
		// attribute is present, so a partial file keeps the current values for everything else.
		NodeList nodeList = rootElem.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node instanceof Element) {
				Element tmpElem = (Element)node;
				String name = tmpElem.getTagName();

				// The WindowBounds element and the windowBounds attribute of Attributes set the
				// same field, so whichever comes later in the document wins.
				if (name.equals("WindowBounds")) {
					//Env.xml中保存的是窗体的坐标大小信息
					tmpVal = BaseUtils.getAttrValue(tmpElem, "bounds");
					if (tmpVal != null) {
						this.setWindowBounds(BaseXMLUtils.readRectangle(tmpVal));
					}
				} else if (name.equals("Attributes")) {

					tmpVal = BaseUtils.getAttrValue(tmpElem, "windowBounds");
					if (tmpVal != null) {
						this.setWindowBounds(BaseXMLUtils.readRectangle(tmpVal));
					}

					tmpVal = BaseUtils.getAttrValue(tmpElem, "OpenCurrentDirectory");
					if (tmpVal != null) {
						this.setOpenDialogCurrentDirectory(tmpVal);
					}

					tmpVal = BaseUtils.getAttrValue(tmpElem, "showWelcomeDialogAtStartUp");
					if (tmpVal != null) {
						// Boolean.valueOf gives true only for the text true, in any letter case;
						// any other text turns the option off.
						this.setShowWelcomeDialogAtStartUp(Boolean.valueOf(tmpVal).booleanValue());
					}

					tmpVal = BaseUtils.getAttrValue(tmpElem, "showPaintToolBar");
					if (tmpVal != null) {
						this.setShowPaintToolBar(Boolean.valueOf(tmpVal).booleanValue());
					}

					tmpVal = BaseUtils.getAttrValue(tmpElem, "maxNumberOrPreviewRow");
					if (tmpVal != null) {
						// Integer.parseInt throws NumberFormatException on non-numeric text. The
						// exception leaves readXML, so the remaining elements and alwaysInit are
						// skipped.
						this.setMaxNumberOrPreviewRow(Integer.parseInt(tmpVal));
					}

					// 优先取新的定义。
					tmpVal = BaseUtils.getAttrValue(tmpElem, "webinfLocation");
					// The webinfLocation attribute takes priority, and reportServerRealRootPath is
					// read only when it is absent. writeXML always writes webinfLocation, so a
					// file it saved never reaches the fallback.
					if (tmpVal != null) {
						this.setWebinfLocation(tmpVal);
					} else {
						// 从老的定义中取默认值。
						tmpVal = BaseUtils.getAttrValue(tmpElem, "reportServerRealRootPath");
						if (tmpVal != null) {
							this.setWebinfLocation(tmpVal);
						}
					}

					// 控制分界条位置。
					tmpVal = BaseUtils.getAttrValue(tmpElem, "mainDividerLocation");
					if (tmpVal != null) {
						this.setMainDividerLocation(Integer.parseInt(tmpVal));
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "leftDivderLocation");
					if (tmpVal != null) {
						this.setLeftDivderLocation(Integer.parseInt(tmpVal));
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "rightDivderLocation");
					if (tmpVal != null) {
						this.setRightDivderLocation(Integer.parseInt(tmpVal));
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "showProjectPane");
					if (tmpVal != null) {
						this.setShowProjectPane(Boolean.valueOf(tmpVal).booleanValue());
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "showDataPane");
					if (tmpVal != null) {
						this.setShowDataPane(Boolean.valueOf(tmpVal).booleanValue());
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "showElementPane");
					if (tmpVal != null) {
						this.setShowElementPane(Boolean.valueOf(tmpVal).booleanValue());
					}
				} else if (name.equals("ReportServerParameterFilePathList")) {
					// Each list reader clears its list before filling it, so an element here
					// replaces the defaults or earlier values instead of adding to them. If the
					// element is absent, the list keeps what it had.
					this.readReportServerParameterList(tmpElem);
				} else if (name.equals("ResentOpenedFilePathList")) {
					this.readResentOpenedFileList(tmpElem);
				} else if (name.equals("JDBCDatabase")) {
					tmpVal = BaseUtils.getAttrValue(tmpElem, "driver");
					if (tmpVal != null) {
						this.setDatabaseDriver(tmpVal);
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "url");
					if (tmpVal != null) {
						this.setDatabaseURL(tmpVal);
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "user");
					if (tmpVal != null) {
						this.setDatabaseUser(tmpVal);
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "password");
					if (tmpVal != null) {
						// The stored text goes through unPasswordString, the counterpart of
						// passwordString in writeXML, so the two calls must be changed together
						// for a saved password to read back as it was set.
						this.setDatabasePassword(ReportXMLUtils.unPasswordString(tmpVal));
					}
				} else if (name.equals("ClassPathList")) {
					this.readClassPathList(tmpElem);
				}
			}

		}

		// Runs only after all elements have been processed, so the default parameter path is added
		// only when the file supplied none.
		this.alwaysInit();
	}

	/**
	 * 总是要在读取完成后初始化的东东放到这儿。
	 */
	public void alwaysInit() {
		// Keeps the parameter-file list non-empty. The default path points to
		// ReportServerParameter.rxml in the resources folder under WEB-INF of the bundled
		// WebReport application.
		if (reportServerParameterFilePathList.size() <= 0) {
			this.reportServerParameterFilePathList.add(Consts.HOME +
													   File.separator + "tomcat" + File.separator +
													   "webapps" + File.separator + "WebReport" + File.separator +
													   "WEB-INF/" + "resources" + File.separator +
													   "ReportServerParameter.rxml");
		}
	}

	/**
	 * 读取报表个性参数信息。
	 * @param parentElem 要读取的Element。
	 */
	private void readReportServerParameterList(Element parentElem) {
		String tmpVal;

		// Clearing first means the file's entries fully replace the current list, including a
		// default added by an earlier alwaysInit.
		this.reportServerParameterFilePathList.clear();

		NodeList nodeList = parentElem.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node instanceof Element) {
				Element tmpElem = (Element)node;
				String name = tmpElem.getNodeName();

				// Only ReportServerParameterFilePath children count, and a value that
				// getElementValue returns as null is skipped.
				if (name.equals("ReportServerParameterFilePath")) {
					tmpVal = BaseUtils.getElementValue(tmpElem);
					if (tmpVal != null) {
						this.reportServerParameterFilePathList.add(tmpVal);
					}
				}
			}
		}
	}

	/**
	 * 读取最近打开的文件列表信息。
	 * @param parentElem 要读取的Element。
	 */
	private void readResentOpenedFileList(Element parentElem) {
		String tmpVal;

		// Clearing first means the list read from the file replaces the current one rather than
		// merging with it.
		this.resentOpenedFilePathList.clear();

		NodeList nodeList = parentElem.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node instanceof Element) {
				Element tmpElem = (Element)node;
				String name = tmpElem.getNodeName();

				if (name.equals("ResentOpenedFilePath")) {
					tmpVal = BaseUtils.getElementValue(tmpElem);
					if (tmpVal != null) {
						// Entries are appended in document order. writeXML saved them newest
						// first, so that order is restored unchanged.
						this.resentOpenedFilePathList.add(tmpVal);
					}
				}
			}
		}
	}

	/**
	 * 读取类路径列表信息。
	 */
	private void readClassPathList(Element parentElem) {
		String tmpVal;

		// Clearing first makes the file's ClassPath entries the whole class path list.
		this.classPathList.clear();

		NodeList nodeList = parentElem.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node instanceof Element) {
				Element tmpElem = (Element)node;
				String name = tmpElem.getNodeName();

				if (name.equals("ClassPath")) {
					tmpVal = BaseUtils.getElementValue(tmpElem);
					if (tmpVal != null) {
						// Each ClassPath child's text becomes one entry, in document order; a null
						// value is skipped.
						this.classPathList.add(tmpVal);
					}
				}
			}
		}
	}

	/**
	 * 写入设计器环境变量。
	 */
	public void writeXML(PrintWriter writer) {
		// 标签头      <Designer>
		writer.println("<Designer>");

		// <Attributes .../>
		writer.print("<Attributes");
		// windowBounds is written whether or not bounds were ever set, unlike
		// OpenCurrentDirectory, which is left out when it is null.
		writer.print(" windowBounds" +
					 "=\"" + BaseXMLUtils.getRectangleText(this.getWindowBounds()) + "\"");

		if (this.getOpenDialogCurrentDirectory() != null) {
			writer.print(" OpenCurrentDirectory=\"" +
						 BaseXMLUtils.xmlAttrEncode(this.getOpenDialogCurrentDirectory()) + "\"");
		}

		writer.print(" showWelcomeDialogAtStartUp=\"" +
					 this.isShowWelcomeDialogAtStartUp() + "\"");
		writer.print(" showPaintToolBar=\"" +
					 this.isShowPaintToolBar() + "\"");
		writer.print(" maxNumberOrPreviewRow=\"" +
					 this.getMaxNumberOrPreviewRow() + "\"");
		// Calls the getter rather than reading the field, so the default location is chosen and
		// saved when none was set.
		writer.print(" webinfLocation=\"" +
					 BaseXMLUtils.xmlAttrEncode(this.getWebinfLocation()) + "\"");

		// The divider and pane attribute names here must match the names readXML looks for, or the
		// values fall back to their defaults on the next load.
		writer.print(" mainDividerLocation=\"" + this.getMainDividerLocation() + "\"");
		writer.print(" leftDivderLocation=\"" + this.getLeftDivderLocation() + "\"");
		writer.print(" rightDivderLocation=\"" + this.getRightDivderLocation() + "\"");
		writer.print(" showProjectPane=\"" + this.isShowProjectPane() + "\"");
		writer.print(" showDataPane=\"" + this.isShowDataPane() + "\"");
		writer.print(" showElementPane=\"" + this.isShowElementPane() + "\"");

		writer.println(" />");

		// <ReportServerParameterFilePathList> <ReportServerParameterFilePath> </...> </...>
		writer.println("<ReportServerParameterFilePathList>");
		// Saves at most the last sixteen entries. With twenty paths the loop runs from index 4 to
		// 19; with ten paths it starts at 0 and writes all of them.
		for (int i = Math.max(0, this.reportServerParameterFilePathList.size() - 16);
					i < this.reportServerParameterFilePathList.size(); i++) {
			// Paths go inside CDATA sections, so characters such as & or < need no escaping;
			// readXML reads them back through getElementValue.
			writer.println(
				"<ReportServerParameterFilePath><![CDATA[" +
				this.reportServerParameterFilePathList.get(i) + "]]></" +
				"ReportServerParameterFilePath>");
		}
		writer.println("</ReportServerParameterFilePathList>");

		// <ResentOpenedFilePathList> <ResentOpenedFilePath> </..> </..>
		writer.println("<ResentOpenedFilePathList>");
		// Saves at most the first twelve entries, which are the most recently opened because the
		// list is kept newest first. With fifteen paths, indexes 0 to 11 are written.
		int resentOpenedFilePathCount = Math.min(12, this.resentOpenedFilePathList.size());
		for (int i = 0; i < resentOpenedFilePathCount; i++) {
			writer.println(
				"<ResentOpenedFilePath><![CDATA[" +
				this.resentOpenedFilePathList.get(i) + "]]></" +
				"ResentOpenedFilePath>");
		}
		writer.println("</ResentOpenedFilePathList>");

		// <JDBCDatabase />
		writer.print("<JDBCDatabase");
		// Connection attributes are passed through xmlAttrEncode. The password is first
		// transformed by passwordString, which matches the unPasswordString call in readXML.
		writer.print(" driver=\"" +
					 BaseXMLUtils.xmlAttrEncode(this.getDatabaseDriver()) + "\"");
		writer.print(" url=\"" +
					 BaseXMLUtils.xmlAttrEncode(this.getDatabaseURL()) + "\"");
		writer.print(" user=\"" +
					 BaseXMLUtils.xmlAttrEncode(this.getDatabaseUser()) + "\"");
		// 保存密码。
		writer.println(" password=\"" +
					   BaseXMLUtils.xmlAttrEncode(ReportXMLUtils.passwordString(this.getDatabasePassword())) + "\" />");

	    // <ClassPathList> <ClassPath> </..> </..>
	    writer.println("<ClassPathList>");
	    // Every class path is written, with no cap like the ones on the two file-path lists.
	    int classPathListCount = this.classPathList.size();
	    for (int i = 0; i < classPathListCount; i++) {
		    writer.println(
			    "<ClassPath><![CDATA[" +
			    this.classPathList.get(i) + "]]></" +
			    "ClassPath>");
	    }
	    writer.println("</ClassPathList>");

	    // </Designer> 结尾。
		writer.println("</Designer>");
	}
}
