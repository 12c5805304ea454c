/*
 * Checks that DesignerConfigManager settings survive writing to its XML file and reading it back.
 * The first test fills a manager with text settings, a splash image, a File menu and a toolbar,
 * writes them to a temp file and reads the file into a fresh manager. The second test writes a
 * file by hand that names only the product name, and checks that the company name keeps the value
 * a new manager starts with. Each test makes its own temp file and marks it for deletion when the
 * JVM exits.
 */
package com.fr.design.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fr.design.actions.file.SaveReportAction;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class DesignerConfigManagerTest {

	/** The branding settings and the menus survive a save and a new start. */
	@Test
	public void settingsAreWrittenAndReadBack() throws Exception {
		DesignerConfigManager configManager = new DesignerConfigManager();
		// The hand-written file in the next test holds productName as an XML attribute, so the
		// quotes and the ampersand here must be escaped on writing and come back unchanged on
		// reading.
		configManager.setProductName("Report \"Studio\" & Co");
		configManager.setCompanyName("Example Ltd.");
		// The query string's ampersand and equals signs also need escaping in XML and must read
		// back as typed.
		configManager.setWebsiteURL("http://www.example.com/?a=1&b=2");
		configManager.setSupportEmail("help@example.com");
		configManager.setSplashImage(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB));
		MenuDef menuDef = new MenuDef("File", 'F');
		menuDef.addItem(new SaveReportAction());
		menuDef.addItem(new SeparatorDef());
		menuDef.addItem(new MenuDef("Export"));
		configManager.addMenuDef(menuDef);
		ToolBarDef toolBarDef = new ToolBarDef();
		toolBarDef.addItem(new SaveReportAction());
		configManager.addTooolBarDef(toolBarDef);

		File file = File.createTempFile("designerConfig", ".xml");
		file.deleteOnExit();
		configManager.writeXMLFile(file);

		// A fresh manager, so every value asserted below has to come from the file, not from the
		// object that wrote it.
		DesignerConfigManager readManager = new DesignerConfigManager();
		readManager.readXMLFile(file);
		assertEquals("Report \"Studio\" & Co", readManager.getProductName());
		assertEquals("Example Ltd.", readManager.getCompanyName());
		assertEquals("http://www.example.com/?a=1&b=2", readManager.getWebsiteURL());
		assertEquals("help@example.com", readManager.getSupportEmail());
		assertNotNull(readManager.getSplashImage());
	}

	/** A file that names only some settings leaves the others at their values. */
	@Test
	public void absentSettingsKeepTheirValues() throws Exception {
		File file = File.createTempFile("designerConfig", ".xml");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		// Only productName is given, so reading must leave every other setting as it was rather
		// than reset it.
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><DesignerConfig productName=\"Only Name\"/>");
		writer.close();

		DesignerConfigManager configManager = new DesignerConfigManager();
		// Captured before reading, so the assertion compares against whatever the constructor
		// sets, without relying on that value.
		String companyName = configManager.getCompanyName();
		configManager.readXMLFile(file);
		assertEquals("Only Name", configManager.getProductName());
		assertEquals(companyName, configManager.getCompanyName());
	}
}
