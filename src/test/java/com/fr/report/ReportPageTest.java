/*
 * Checks how a WorkSheet taller than one page is paged and painted, plus two sheet behaviours.
 * ReportHelper.innerGeneratePages splits the sheet by paper size and margins into ReportPage
 * objects, and the tests check each page's rows, paint elements and footer number, then paint a
 * page into an image. The two further tests check that a removal listener can still read the float
 * element being removed, and that a cloned sheet does not share margins, paper size or footer
 * elements with the original. The headless property is set once before the tests run.
 */
package com.fr.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.headerfooter.HFPaintable;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.event.FloatElementEvent;
import com.fr.report.event.FloatElementListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A WorkSheet taller than one page is split into ReportPages by its ReportSettings, and each page
 * paints and numbers itself.
 */
public class ReportPageTest {

	@BeforeClass
	public static void headless() {
		// AWT reads this property when it first starts, so it has to be set before any test makes
		// an image.
		System.setProperty("java.awt.headless", "true");
	}

	/**
	 * 25 rows of 100 paint units; the first cell has a red background, the footer a page number.
	 */
	private static WorkSheet tallSheet() {
		WorkSheet sheet = new WorkSheet();
		// One cell in column 0 per row, each row 100 units tall, 2500 in all.
		for (int i = 0; i < 25; i++) {
			sheet.addCellElement(new CellElement(0, i));
			sheet.setRowHeight(i, 100);
		}
		Style red = new Style();
		red.setBackground(new ColorBackground(Color.red));
		sheet.getCellElement(0, 0).setStyle(red);
		// A page number in the left list of footer 0; pageNumber below reads it back from each
		// page.
		sheet.getFooter(0).getLeftList().add(new PageNumberHFElement());
		return sheet;
	}

	private static String pageNumber(ReportPage page) {
		// The footer's first paintable is read as a TextHFElement to get that page's number as
		// text.
		HFPaintable hfPaintable = (HFPaintable) page.getFooterPaintable().getHFPaintableList().get(0);
		return ((TextHFElement) hfPaintable.getHFElement()).getText();
	}

	@Test
	public void tallSheetIsSplitByPaperAndMargins() {
		// A4 portrait leaves (11.693 - 2 * 0.47 - 2 * 0.53) * 96 = 930.5 for the rows: 9 per page.
		List pages = ReportHelper.innerGeneratePages(tallSheet());
		// 930.5 / 100 gives 9 whole rows a page, and 9 + 9 + 7 = 25.
		assertEquals(3, pages.size());
		int[] rowCounts = {9, 9, 7};
		for (int i = 0; i < pages.size(); i++) {
			ReportPage page = (ReportPage) pages.get(i);
			assertEquals(rowCounts[i], page.getRowHeightArray().length);
			// One paint element per row, since each row holds one cell.
			assertEquals(rowCounts[i], page.getPaintElementCount());
			assertEquals(String.valueOf(i + 1), pageNumber(page));
		}
		ReportPage first = (ReportPage) pages.get(0);
		// Sizes are inches times 96: 793.7 wide and 1122.5 high.
		assertEquals(8.268 * 96, first.getWidth(), 1e-6);
		assertEquals(11.693 * 96, first.getHeight(), 1e-6);
		assertEquals(0.47 * 96, first.getMarginTop(), 1e-6);
		assertEquals(0.53 * 96, first.getHeaderHeight(), 1e-6);

		// Landscape turns the paper: (8.268 - 2) * 96 = 601.7 leaves 6 rows per page.
		WorkSheet landscape = tallSheet();
		landscape.getReportSettings().setOrientation(1);
		pages = ReportHelper.innerGeneratePages(landscape);
		// 601.7 / 100 gives 6 rows a page, so 25 rows take 6 + 6 + 6 + 6 + 1, five pages.
		assertEquals(5, pages.size());
		// With the paper turned, the page width is the former height.
		assertEquals(11.693 * 96, ((ReportPage) pages.get(0)).getWidth(), 1e-6);
	}

	@Test
	public void pagePaintsBodyBelowHeaderInsideMargins() {
		ReportPage page = (ReportPage) ReportHelper.innerGeneratePages(tallSheet()).get(0);
		// The image has the page's own size, so page coordinates are pixel coordinates.
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.white);
		// White first, so a pixel left unpainted can be told apart from the red background.
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		page.paint(g2d);
		g2d.dispose();

		int bodyX = (int) page.getMarginLeft();
		// Body top: 0.47 * 96 + 0.53 * 96 = 45.12 + 50.88 = 96.
		int bodyY = (int) (page.getMarginTop() + page.getHeaderHeight());
		// A point 36 across and 2 down lies inside the first cell, which has the red background.
		assertEquals(Color.red.getRGB(), image.getRGB(bodyX + 36, bodyY + 2));
		// the header area above the first row is not painted over
		assertEquals(Color.white.getRGB(), image.getRGB(bodyX + 36, bodyY - 5));
	}

	@Test
	public void floatElementListenerIsToldBeforeRemoval() {
		final WorkSheet sheet = new WorkSheet();
		FloatElement floatElement = new FloatElement();
		sheet.addFloatElement(floatElement);
		final List seen = new ArrayList();
		sheet.addFloatElementListener(new FloatElementListener() {
			public void intervalAdded(FloatElementEvent evt) {
			}

			public void intervalRemoved(FloatElementEvent evt) {
				// Runs during removal; the element must still be found at index0, so the listener
				// is told before the element leaves the list.
				seen.add(sheet.getFloatElement(evt.getIndex0()));
			}
		});
		sheet.removeFloatElement(floatElement);
		assertEquals(1, seen.size());
		assertSame(floatElement, seen.get(0));
		// After the listener has run, the sheet holds no float element.
		assertEquals(0, sheet.getFloatElementCount());
	}

	@Test
	public void cloneKeepsPageSetupApart() throws Exception {
		WorkSheet sheet = tallSheet();
		WorkSheet copy = (WorkSheet) sheet.clone();
		// Each change is made on the copy only; the original must keep its own margin, paper width
		// and footer text.
		copy.getReportSettings().getMargin().setTop(2);
		copy.getReportSettings().getPaperSize().setWidth(5);
		((TextHFElement) copy.getFooter(0).getLeftList().get(0)).setText("x");
		assertEquals(0.47, sheet.getReportSettings().getMargin().getTop(), 0);
		assertEquals(8.268, sheet.getReportSettings().getPaperSize().getWidth(), 0);
		assertFalse("x".equals(((TextHFElement) sheet.getFooter(0).getLeftList().get(0)).getText()));
	}
}
