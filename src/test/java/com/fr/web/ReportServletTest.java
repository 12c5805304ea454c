package com.fr.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.apache.catalina.Context;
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
		System.setProperty("java.awt.headless", "true");
		baseDir = File.createTempFile("reportserver", "");
		baseDir.delete();
		// A copy, since the servlet writes its caches under the web root.
		webRoot = new File(baseDir, "WebReport");
		copy(new File("webapp/WebReport"), webRoot);

		tomcat = new Tomcat();
		tomcat.setBaseDir(baseDir.getPath());
		tomcat.setPort(0);
		tomcat.getConnector();
		Context context = tomcat.addContext("/WebReport", webRoot.getPath());
		Tomcat.addServlet(context, "ReportServer", new ReportServlet());
		context.addServletMappingDecoded("/ReportServer", "ReportServer");
		tomcat.start();
		servletURL = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/WebReport/ReportServer";
	}

	@AfterClass
	public static void stopServer() throws Exception {
		tomcat.stop();
		tomcat.destroy();
		delete(baseDir);
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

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
		int start = page.indexOf("sessionID=") + "sessionID=".length();
		int end = start;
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
		Wiser wiser = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress()));
		wiser.start();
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
			templateFile.getParentFile().delete();
		}
	}

	/** The designer saves, lists and opens templates under WEB-INF/reportlets, and nowhere else. */
	@Test
	public void fileOperationsStayInTheReportletsFolder() throws Exception {
		String template = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Report class=\"com.fr.report.WorkSheet\"></Report>";
		request("op=fr_file_save&path=WEB-INF/reportlets/saved/abc.cpt", template);
		assertTrue(get("op=fr_file_list&path=WEB-INF/reportlets").indexOf("<File name=\"saved\" isDirectory=\"true\" />") >= 0);
		assertEquals(template, get("op=fr_file_open&path=WEB-INF/reportlets/saved/abc.cpt"));

		assertTrue(get("op=fr_file_open&path=WEB-INF/web.xml").indexOf("<title>Error</title>") >= 0);
		request("op=fr_file_save&path=WEB-INF/reportlets/../x.jsp", "<%= 1 %>");
		assertFalse(new File(webRoot, "WEB-INF/x.jsp").exists());
	}
}
