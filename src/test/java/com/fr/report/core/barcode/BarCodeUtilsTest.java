/*
 * Builds barcodes through BarcodePainter and BarCodeUtils.getBarcodeImpl, then checks their widths
 * and, by painting them into an image and sampling one pixel row, their bar patterns. Identical
 * module strings show that SSCC_18 and GTIN produce the same symbol as EAN128 given the full data
 * with its application identifier and check digit. Data a symbology cannot encode must make
 * getBarcodeImpl throw BarcodeException.
 */
package com.fr.report.core.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BarcodePainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BarCodeUtilsTest {

	private static BarcodeImpl barcode(int type, Object data) {
		BarcodePainter painter = new BarcodePainter(type, data);
		painter.setDrawingText(false);
		return BarCodeUtils.getBarcodeImpl(painter);
	}

	/** The modules of the bar row, 1 for a bar. */
	private static String modules(BarcodeImpl barcode) {
		// The image is exactly getWidth() pixels wide and each pixel column is read as one module;
		// row 5 lies inside the 20-pixel height.
		BufferedImage image = new BufferedImage((int) barcode.getWidth(), 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		barcode.draw(g2d, 0, 0);
		g2d.dispose();
		StringBuffer modules = new StringBuffer();
		for (int x = 0; x < image.getWidth(); x++) {
			// A fresh TYPE_INT_RGB image reads as black, so a space comes out as '0' only where
			// draw paints it in a non-black colour.
			modules.append(image.getRGB(x, 5) == Color.black.getRGB() ? '1' : '0');
		}
		return modules.toString();
	}

	/** Code 39 starts with '*': bar 1, space 3, bar 1, space 1, bar 3 modules. */
	@Test
	public void code39DrawsItsBars() {
		BarcodeImpl barcode = barcode(BarcodePainter.CODE39, "AB");
		// 4 characters of 15 modules and 3 gaps.
		assertEquals(63, barcode.getWidth(), 0);
		// Only eight modules are compared, which end two modules into the closing 3-module bar.
		assertTrue(modules(barcode).startsWith("10001011"));
	}

	@Test
	public void checkCharactersAndFormulaData() {
		// The check variant adds one character: its 15 modules plus a 1-module gap make the 16
		// extra.
		assertEquals(barcode(BarcodePainter.CODE39, "CODE39").getWidth() + 16,
				barcode(BarcodePainter.CODE39CHECK, "CODE39").getWidth(), 0);

		// The SSCC 10614141123456789 gets the check digit 7, and the GTIN 0400638133393 a 1.
		assertEquals(modules(barcode(BarcodePainter.EAN128, "(00)106141411234567897")),
				modules(barcode(BarcodePainter.SSCC_18, "10614141123456789")));
		assertEquals(modules(barcode(BarcodePainter.EAN128, "(01)04006381333931")),
				modules(barcode(BarcodePainter.GTIN, "0400638133393")));

		// The formula carries a preset result of "1234", and the expected width matches encoding
		// those four digits: 11 + 2 × 11 + 11 + 13 = 57.
		Formula formula = new Formula("=\"1234\"");
		formula.setResult("1234");
		// start, 2 symbols, check symbol of 11 modules and the 13-module stop.
		assertEquals(57, barcode(BarcodePainter.CODE128C, formula).getWidth(), 0);
	}

	@Test
	public void dataTheSymbologyCannotHoldIsRefused() {
		// Types and data are paired by index: lowercase text for CODE39, an odd digit count for
		// CODE128C, far fewer than 17 digits for SSCC_18, and lowercase letters for CODE128A.
		int[] types = {BarcodePainter.CODE39, BarcodePainter.CODE128C, BarcodePainter.SSCC_18, BarcodePainter.CODE128A};
		String[] data = {"lower", "123", "12345", "abc"};
		for (int i = 0; i < types.length; i++) {
			try {
				BarCodeUtils.getBarcodeImpl(new BarcodePainter(types[i], data[i]));
				// Reached only if no exception was thrown; the failure message names the data that
				// was wrongly accepted.
				fail(data[i]);
			} catch (BarcodeException expected) {
			}
		}
	}

	@Test
	public void pdf417PaintsAMatrix() {
		BarcodeImpl pdf417 = barcode(BarcodePainter.PDF417, "Hello 417");
		assertTrue(pdf417.getWidth() > 0 && pdf417.getHeight() > 0);
		// 11111111010101000 is the PDF417 start pattern, so the sampled row must begin with it.
		assertTrue(modules(pdf417).startsWith("11111111010101000"));
	}
}
