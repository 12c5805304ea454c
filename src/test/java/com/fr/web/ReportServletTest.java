package com.fr.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.design.DesignerFrame;
import com.fr.design.DesignerFrameTest;
import com.fr.design.actions.file.OpenRemoteReportAction;
import com.fr.design.actions.file.SaveRemoteReportAction;
import com.fr.design.actions.report.ReportDialogActionsTest;
import com.fr.design.core.DesignerHelper;
import com.fr.design.filetree.RemoteOpenFileDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateExporter;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.ValueVerifierGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.imageio.ImageIO;
import javax.swing.JTree;

import org.apache.catalina.startup.Tomcat;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The report server as a browser and the designer use it: ReportServlet in Tomcat over a copy of
 * the shipped web application.
 */
public class ReportServletTest {

	private static Tomcat tomcat;
	private static File baseDir;
	private static File webRoot;
	private static String servletURL;

	@BeforeClass
	public static void startServer() throws Exception {
		// createTempFile only supplies a unique name; the file is deleted so the path can serve as
		// a directory.
		baseDir = File.createTempFile("reportserver", "");
		baseDir.delete();
		// A copy, since the servlet writes its caches under the web root.
		webRoot = new File(baseDir, "WebReport");
		copy(new File("webapp/WebReport"), webRoot);

		tomcat = new Tomcat();
		tomcat.setBaseDir(baseDir.getPath());
		// The port that the designer's remote open and save name.
		tomcat.setPort(8080);
		// Without this call Tomcat starts no HTTP connector and nothing listens on the port.
		tomcat.getConnector();
		// As the packaged Tomcat runs it: web.xml maps the servlet, and JSP pages are compiled.
		tomcat.addWebapp("/WebReport", webRoot.getPath());
		tomcat.start();
		// Must agree with the port above and the context path /WebReport.
		servletURL = "http://localhost:8080/WebReport/ReportServer";
	}

	@AfterClass
	public static void stopServer() throws Exception {
		tomcat.stop();
		tomcat.destroy();
		// Removes the copied web application and the files Tomcat wrote under the base directory.
		delete(baseDir);
	}

	/**
	 * Children first, because File.delete fails on a directory that is not empty.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	/**
	 * Directories are created before the files copied into them.
	 */
	private static void copy(File from, File to) throws Exception {
		if (from.isDirectory()) {
			to.mkdirs();
			String[] names = from.list();
			for (int i = 0; i < names.length; i++) {
				copy(new File(from, names[i]), new File(to, names[i]));
			}
		} else {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			copyStream(in, out);
			out.close();
		}
	}

	/**
	 * Closes only the input; callers close the output themselves.
	 */
	private static void copyStream(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) >= 0) {
			out.write(buf, 0, n);
		}
		in.close();
	}

	private static byte[] request(String query, String postBody) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(servletURL + "?" + query).openConnection();
		if (postBody != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml");
			OutputStream out = conn.getOutputStream();
			out.write(postBody.getBytes("UTF-8"));
			out.close();
		}
		// Any status but 200 fails the test before the body is read.
		assertEquals(200, conn.getResponseCode());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copyStream(conn.getInputStream(), bytes);
		return bytes.toByteArray();
	}

	private static String get(String query) throws Exception {
		return new String(request(query, null), "UTF-8");
	}

	/** The session id the report page hands to its toolbar links. */
	private static String sessionID(String page) {
		// The page must contain sessionID=; if it does not, indexOf gives -1 and start becomes -1
		// + 10 = 9.
		int start = page.indexOf("sessionID=") + "sessionID=".length();
		int end = start;
		// The ID is made of digits and underscores; it ends at the first other character, such as
		// & or a quote.
		while (end < page.length() && (Character.isDigit(page.charAt(end)) || page.charAt(end) == '_')) {
			end++;
		}
		return page.substring(start, end);
	}

	/** The sample template runs into an HTML page with its texts, numbers and formula result. */
	@Test
	public void reportletPageShowsTheCells() throws Exception {
		String page = get("reportlet=sample.cpt");
		// The title comes from WEB-INF/resources/ReportServerParameter.rxml.
		assertTrue(page.indexOf("<title>WebReport Sample</title>") >= 0);
		assertTrue(page.indexOf("Apple") >= 0);
		assertTrue(page.indexOf("2.25") >= 0);
		// The brackets match a cell holding exactly 8, not an 8 inside a longer number.
		assertTrue(page.indexOf(">8<") >= 0);

		// The toolbar links to the exports; the page's images are PNGs of the session.
		String sessionID = sessionID(page);
		assertTrue(page.indexOf("?op=export&sessionID=" + sessionID + "&format=excel\"") >= 0);
		String imageQuery = "op=image&sessionID=" + sessionID + "&pn=0&imageIndex=0&format=png";
		assertTrue(page.indexOf(imageQuery) >= 0);
		URLConnection image = new URL(servletURL + "?" + imageQuery).openConnection();
		assertEquals("image/png", image.getContentType());
		assertTrue(ImageIO.read(image.getInputStream()) != null);

		// Paging past the end shows the last page of the same session.
		String lastPage = get("op=reportpage&sessionID=" + sessionID + "&pn=" + Integer.MAX_VALUE);
		assertTrue(lastPage.indexOf("Pear") >= 0);
	}

	@Test
	public void exportGivesAnExcelWorkbook() throws Exception {
		String sessionID = sessionID(get("reportlet=sample.cpt"));
		byte[] xls = request("op=export&sessionID=" + sessionID + "&format=excel", null);

		HSSFSheet sheet = new HSSFWorkbook(new java.io.ByteArrayInputStream(xls)).getSheetAt(0);
		assertEquals("Product", sheet.getRow(0).getCell((short) 0).getRichStringCellValue().getString());
		// Row 2, column 1 must hold exactly 5; the delta is 0.
		assertEquals(5, sheet.getRow(2).getCell((short) 1).getNumericCellValue(), 0);

		// PDF is written from the session's pages.
		byte[] pdf = request("op=export&sessionID=" + sessionID + "&format=pdf", null);
		assertTrue(new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1).indexOf("Pear 5 2.25") >= 0);
	}

	/**
	 * op=email mails the report, exported to the asked format, to the SMTP server the server
	 * parameters name (localhost); its port is given to JavaMail as a system property.
	 */
	@Test
	public void emailSendsTheReportAsAttachment() throws Exception {
		// Port 0 lets the system choose a free port, bound to loopback only.
		Wiser wiser = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress()));
		wiser.start();
		// Set before the request, since mail is sent while the servlet answers it.
		System.setProperty("mail.smtp.port", String.valueOf(wiser.getServer().getPortAllocated()));
		try {
			String sessionID = sessionID(get("reportlet=sample.cpt"));
			String answer = get("op=email&sessionID=" + sessionID + "&format=csv&to=boss@example.com"
					+ "&from=clerk@example.com&subject=Sales&message=Attached");
			assertTrue(answer.indexOf("Send successfully") >= 0);

			assertEquals(1, wiser.getMessages().size());
			WiserMessage mail = (WiserMessage) wiser.getMessages().get(0);
			assertEquals("boss@example.com", mail.getEnvelopeReceiver());
			String data = new String(mail.getData(), "UTF-8");
			assertTrue(data.indexOf("Subject: Sales") >= 0);
			assertTrue(data.indexOf("filename=sample.cpt.csv") >= 0);
			assertTrue(data.indexOf("Pear,5,2.25") >= 0);
		} finally {
			// Cleared so later tests do not send mail to a port whose server has stopped.
			System.clearProperty("mail.smtp.port");
			wiser.stop();
		}
	}

	/** op=grid writes the whole report as one table, its styles after it. */
	@Test
	public void gridIsOneTable() throws Exception {
		String grid = get("op=grid&reportlet=sample.cpt");
		assertTrue(grid.indexOf("<table class=\"gridTable\"") >= 0);
		assertTrue(grid.indexOf(">Total</td>") >= 0);
		// The style rules come after the table closes.
		assertTrue(grid.indexOf(".fr_g0{") > grid.indexOf("</table>"));
	}

	/** Scripts are sent with the servlet's address filled in; icons as they are. */
	@Test
	public void resourcesComeFromTheClasspath() throws Exception {
		String script = get("op=resource&resource=/com/fr/web/core/reportPage.js");
		assertTrue(script.indexOf("var FR_servletURL = \"" + servletURL + "\";") >= 0);
		byte[] icon = request("op=resource&resource=/com/fr/web/images/first.png", null);
		assertTrue(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(icon)) != null);
	}

	@Test
	public void badRequestsGetTheErrorPage() throws Exception {
		// A reportlet name leading outside the reportlets folder must get the error page.
		assertTrue(get("reportlet=" + URLEncoder.encode("../web.xml", "UTF-8")).indexOf("<title>Error</title>") >= 0);
	}

	/**
	 * A reportlet given by class name: SummaryGroupReportlet reads the group template at the path
	 * it names, d:/group.cpt (relative to the working folder here), and fills it from DemoTableData.
	 */
	@Test
	public void classReportletShowsItsGroupReport() throws Exception {
		String cell = "<CellElement><Location column=\"%d\" row=\"0\" /><Object type=\"%s\"><![CDATA[%s]]></Object></CellElement>";
		String template = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Report class=\"com.fr.report.GroupReport\">"
				+ "<Version>2.0</Version><Detail><CellElementRow>"
				+ String.format(cell, 0, "Formula", "=$Str1") + String.format(cell, 1, "Formula", "=$Num1")
				+ "</CellElementRow></Detail><GrandFooter><CellElementRow>"
				+ String.format(cell, 0, "String", "Sum") + String.format(cell, 1, "Formula", "=$$$Num1")
				+ "</CellElementRow></GrandFooter></Report>";
		File templateFile = new File("d:/group.cpt");
		templateFile.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(templateFile);
		out.write(template.getBytes("UTF-8"));
		out.close();
		try {
			String page = get("reportlet=com.fr.research.alex.reportlet.SummaryGroupReportlet");
			assertTrue(page.indexOf(">row3<") >= 0);
			assertTrue(page.indexOf(">Sum<") > page.indexOf(">row3<"));
			assertTrue(page.indexOf(">6<") > page.indexOf(">Sum<"));
		} finally {
			templateFile.delete();
			// Deleting the folder succeeds only when it is empty.
			templateFile.getParentFile().delete();
		}
	}

	/** The designer saves, lists and opens templates under WEB-INF/reportlets, and nowhere else. */
	@Test
	public void fileOperationsStayInTheReportletsFolder() throws Exception {
		String template = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Report class=\"com.fr.report.WorkSheet\"></Report>";
		// With a body, request sends a POST of the template as text/xml.
		request("op=fr_file_save&path=WEB-INF/reportlets/saved/abc.cpt", template);
		assertTrue(get("op=fr_file_list&path=WEB-INF/reportlets").indexOf("<File name=\"saved\" isDirectory=\"true\" />") >= 0);
		assertEquals(template, get("op=fr_file_open&path=WEB-INF/reportlets/saved/abc.cpt"));

		assertTrue(get("op=fr_file_open&path=WEB-INF/web.xml").indexOf("<title>Error</title>") >= 0);
		// A path climbing out of the reportlets folder must not create the file.
		request("op=fr_file_save&path=WEB-INF/reportlets/../x.jsp", "<%= 1 %>");
		assertFalse(new File(webRoot, "WEB-INF/x.jsp").exists());
	}

	/** op=verify answers with the value verifiers that the posted template fails. */
	@Test
	public void verifyAnswersTheFailedValueVerifiers() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.setCellValue(0, 0, new Integer(5));
		ValueVerifierGroup verifiers = new ValueVerifierGroup();
		verifiers.addValueVerifier(new ValueVerifier("A1>10", "A1 must exceed 10"));
		verifiers.addValueVerifier(new ValueVerifier("A1>1", "A1 must exceed 1"));
		sheet.setValueVerifierGroup(verifiers);
		ByteArrayOutputStream template = new ByteArrayOutputStream();
		new TemplateExporter(template).exportReport(sheet);

		String answer = new String(request("op=verify&xml=" + URLEncoder.encode(template.toString("UTF-8"), "UTF-8"), null), "UTF-8");
		assertTrue(answer.indexOf("A1 must exceed 10") >= 0);
		// The bracket keeps this from matching inside "A1 must exceed 10". A1 is 5, which passes
		// A1>1.
		assertFalse(answer.indexOf("A1 must exceed 1]") >= 0);
	}

	/** A JSP page with the tags shows the report with the values of its parameter tags. */
	@Test
	public void jspTagsGiveTheirParametersToTheReport() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, new Formula("=$who")));
		sheet.addCellElement(new CellElement(1, 0, new Formula("=$what")));
		sheet.setFormulaParameters(new Parameter[] {new DefaultParameter("who", "Nobody"), new DefaultParameter("what", "Nothing")});
		// Written into the copy's reportlets folder, which the tag's reportlet name points to.
		new TemplateExporter(new File(webRoot, "WEB-INF/reportlets/w_param.cpt")).exportReport(sheet);
		String jsp = "<%@ taglib uri=\"/WEB-INF/fr.tld\" prefix=\"fr\" %>"
				+ "<fr:init id=\"r\" reportlet=\"w_param.cpt\"><fr:parameter name=\"who\" value=\"JSPUser\"/>"
				+ "<fr:parameter name=\"what\" value=\"Second\"/></fr:init>"
				+ "<html><head><fr:head id=\"r\"/></head><body><fr:toolbar id=\"r\"/><fr:body id=\"r\"/></body></html>";
		OutputStream out = new FileOutputStream(new File(webRoot, "w_param.jsp"));
		out.write(jsp.getBytes("UTF-8"));
		out.close();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The JSP is requested directly rather than through ReportServlet. Tomcat compiles it as
		// set up in startServer.
		copyStream(new URL("http://localhost:8080/WebReport/w_param.jsp").openStream(), bytes);
		String page = bytes.toString("UTF-8");
		assertTrue(page.indexOf(">JSPUser<") >= 0);
		assertTrue(page.indexOf(">Second<") >= 0);
		assertTrue(page.indexOf("/com/fr/web/images/first.png") >= 0);
	}

	/**
	 * The designer's File > Open remote opens a template of the server; Save remote writes it,
	 * changed, into the folder chosen.
	 */
	@Test
	public void designerOpensAndSavesRemoteTemplates() throws Exception {
		DesignerFrameTest.createHome();
		new File(webRoot, "WEB-INF/reportlets/remote").mkdirs();
		// Given a template at its start, the designer shows no welcome dialog.
		DesignerFrame frame = new DesignerFrame(new String[] {new File(webRoot, "WEB-INF/reportlets/sample.cpt").getPath()});
		try {
			// Registered before the action, because the action is what shows the dialog.
			chooseInNextFileDialog("sample.cpt");
			new OpenRemoteReportAction().actionPerformed(null);
			// The template given at start plus the one opened from the server.
			assertEquals(2, frame.getDesktopPane().getAllFrames().length);
			Report report = DesignerHelper.getReportFrame(frame).getReportPane().getReport();
			assertEquals("Apple", report.getCellValue(0, 1));

			report.setCellValue(0, 1, "Banana");
			chooseInNextFileDialog("remote");
			new SaveRemoteReportAction().actionPerformed(null);
			assertTrue(get("reportlet=remote/abc.cpt").indexOf(">Banana<") >= 0);
		} finally {
			frame.dispose();
		}
	}

	/** Selects the tree row of the name in the next remote file dialog shown, then presses OK. */
	private static void chooseInNextFileDialog(final String name) {
		ReportDialogActionsTest.onNextDialog(RemoteOpenFileDialog.class, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				RemoteOpenFileDialog dialog = (RemoteOpenFileDialog) evt.getSource();
				JTree tree = (JTree) ReportDialogActionsTest.find(dialog, JTree.class);
				for (int row = 0; row < tree.getRowCount(); row++) {
					// Nodes are compared by toString. There is no break, so the last matching row
					// ends up selected.
					if (tree.getPathForRow(row).getLastPathComponent().toString().equals(name)) {
						tree.setSelectionRow(row);
					}
				}
				// If no row matched, OK is pressed with the selection left as it was.
				dialog.getRootPane().getDefaultButton().doClick();
			}
		});
	}
}
