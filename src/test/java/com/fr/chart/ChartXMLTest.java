/*
 * Writes a Chart into a Chart element and parses it with DocumentBuilderFactory. The result is
 * read into a fresh Chart, and the test checks that the settings survive. One test puts one style
 * of each of seven kinds into descriptor slots 0 to 6, each with non-default values, and checks
 * them one by one after the round trip. Two more tests check that a cloned ChartDescriptor shares
 * no editable style parts with the original, and that cloning copes with a null fill.
 */
package com.fr.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.background.ColorBackground;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.chart.style.marker.CrossMarker;
import com.fr.chart.style.marker.StarMarker;
import com.fr.report.hyperlink.WebHyperlink;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * A chart with one style of each kind, its axes, legend and title survives writeXML and readXML.
 */
public class ChartXMLTest {
	static {
		// Headless mode lets the chart classes use AWT without a display.
		System.setProperty("java.awt.headless", "true");
	}

	/**
	 * writeXML writes only the content, so the enclosing Chart tag is added here; readXML receives
	 * that root element.
	 */
	private static Chart roundTrip(Chart chart) throws Exception {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		writer.println("<Chart>");
		chart.writeXML(writer);
		writer.println("</Chart>");
		writer.flush();
		Chart read = new Chart();
		read.readXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement());
		return read;
	}

	@Test
	public void chartWithEveryStyleKindReadsBackAsWritten() throws Exception {
		Chart chart = new Chart();
		chart.getTitle().setText("Sales");
		chart.getLegend().setPosition(2);
		ChartDescriptor descriptor = chart.getChartDescriptor();

		BarChartStyle bar = new BarChartStyle();
		bar.setStacked(true);
		bar.set3D(true);
		bar.setBorderLineColor(Color.red);
		bar.setShowValues(true);
		bar.setValuesRotation(30);
		bar.setPlotGridLineStyle(0);
		bar.getXAxis().setLabelRotation(45);
		bar.getYAxis().setAxisLineColor(Color.blue);
		bar.getYAxis().setTickMarkType(3);
		bar.getYAxis().setLabelFormat(new DecimalFormat("0.0"));
		// Each style goes into its own slot, and the same index is used to fetch it back after
		// reading.
		descriptor.setChartStyle(0, bar);
		LineChartStyle line = new LineChartStyle();
		line.setShowLine(false);
		line.setMarkerSize(7);
		descriptor.setChartStyle(1, line);
		AreaChartStyle area = new AreaChartStyle();
		area.setAlpha(0.3f);
		descriptor.setChartStyle(2, area);
		PieChartStyle pie = new PieChartStyle();
		pie.setShowPercentages(true);
		pie.setPercentagesFormat(new DecimalFormat("0%"));
		descriptor.setChartStyle(3, pie);
		XYScatterChartStyle scatter = new XYScatterChartStyle();
		scatter.getXAxis().setLabelVisible(false);
		scatter.getYAxis().setTickMarkType(2);
		descriptor.setChartStyle(4, scatter);
		RadarChartStyle radar = new RadarChartStyle();
		radar.setFilled(true);
		radar.getRadarAxis().setAxisLineColor(Color.green);
		descriptor.setChartStyle(5, radar);
		StockChartStyle stock = new StockChartStyle();
		stock.setSubType(2);
		stock.setCloseMarker(new CrossMarker());
		stock.getY2Axis().setLabelRotation(90);
		stock.setUpBarBackground(new ColorBackground(Color.green));
		descriptor.setChartStyle(6, stock);
		// The fill at index 1 and the marker at index 2 test the per-series settings separately
		// from the styles.
		descriptor.setChartFill(1, Color.orange);
		descriptor.setLineMarker(2, new StarMarker());
		chart.setHotHyperlink(new WebHyperlink("http://example.com/sales"));

		Chart read = roundTrip(chart);
		assertEquals("Sales", read.getTitle().getText());
		assertEquals("http://example.com/sales", ((WebHyperlink) read.getHotHyperlink()).getURL());
		assertEquals(2, read.getLegend().getPosition());
		ChartDescriptor readDescriptor = read.getChartDescriptor();
		assertEquals(Color.orange, readDescriptor.getChartFill(1));
		assertTrue(readDescriptor.getLineMarker(2) instanceof StarMarker);

		BarChartStyle readBar = (BarChartStyle) readDescriptor.getChartStyle(0);
		assertTrue(readBar.isStacked() && readBar.is3D() && readBar.isShowValues());
		assertEquals(Color.red, readBar.getBorderLineColor());
		assertEquals(30, readBar.getValuesRotation());
		assertEquals(0, readBar.getPlotGridLineStyle());
		assertEquals(45, readBar.getXAxis().getLabelRotation());
		// Comparing the exact class checks that the bar's Y axis is read back as a ValueAxis and
		// not as another axis type.
		assertEquals(ValueAxis.class, readBar.getYAxis().getClass());
		assertEquals(Color.blue, readBar.getYAxis().getAxisLineColor());
		assertEquals(3, readBar.getYAxis().getTickMarkType());
		// The format "0.0" turns 2 into "2.0", so the read format behaves like the written one.
		assertEquals("2.0", readBar.getYAxis().getLabelFormat().format(new Double(2)));
		LineChartStyle readLine = (LineChartStyle) readDescriptor.getChartStyle(1);
		assertFalse(readLine.isShowLine());
		assertEquals(7, readLine.getMarkerSize());
		assertEquals(0.3f, ((AreaChartStyle) readDescriptor.getChartStyle(2)).getAlpha(), 0.0001);
		PieChartStyle readPie = (PieChartStyle) readDescriptor.getChartStyle(3);
		assertTrue(readPie.isShowPercentages());
		// The format "0%" turns 0.25 into "25%".
		assertEquals("25%", readPie.getPercentagesFormat().format(new Double(0.25)));
		XYScatterChartStyle readScatter = (XYScatterChartStyle) readDescriptor.getChartStyle(4);
		assertFalse(readScatter.getXAxis().isLabelVisible());
		assertEquals(2, readScatter.getYAxis().getTickMarkType());
		RadarChartStyle readRadar = (RadarChartStyle) readDescriptor.getChartStyle(5);
		assertTrue(readRadar.isFilled());
		assertEquals(Color.green, readRadar.getRadarAxis().getAxisLineColor());
		StockChartStyle readStock = (StockChartStyle) readDescriptor.getChartStyle(6);
		assertEquals(2, readStock.getSubType());
		assertTrue(readStock.getCloseMarker() instanceof CrossMarker);
		// The stock style's X axis must come back as a CategoryAxis.
		assertEquals(CategoryAxis.class, readStock.getXAxis().getClass());
		assertEquals(90, readStock.getY2Axis().getLabelRotation());
		// Only Y2 was rotated to 90, so the Y axis keeping 0 shows that the two axes are not mixed
		// up when read.
		assertEquals(0, readStock.getYAxis().getLabelRotation());
		assertEquals(Color.green, ((ColorBackground) readStock.getUpBarBackground()).getColor());
	}

	@Test
	public void clonedDescriptorEditsNoStyleOfTheOriginal() throws Exception {
		ChartDescriptor descriptor = new ChartDescriptor();
		StockChartStyle stock = new StockChartStyle();
		descriptor.setChartStyle(0, stock);

		// The clone is fetched through getChartStyle() with no index, which the test expects to
		// return the style set at slot 0.
		ChartDescriptor copy = (ChartDescriptor) descriptor.clone();
		StockChartStyle copyStock = (StockChartStyle) copy.getChartStyle();
		assertNotSame(stock, copyStock);
		// Editing the copy's Y axis must leave the original's rotation at 0, which is checked
		// below together with the distinct X axis and up-bar background objects.
		copyStock.getYAxis().setLabelRotation(90);
		assertNotSame(stock.getXAxis(), copyStock.getXAxis());
		assertNotSame(stock.getUpBarBackground(), copyStock.getUpBarBackground());
		assertEquals(0, stock.getYAxis().getLabelRotation());
		// markers are known by their class alone, so a clone equals its original
		assertEquals(stock.getCloseMarker(), copyStock.getCloseMarker());
	}

	@Test
	public void descriptorWithAnEmptyFillClones() throws Exception {
		ChartDescriptor descriptor = new ChartDescriptor();
		// A null fill at index 1 must not make clone fail, and the copy must report the same fill
		// as the original.
		descriptor.setChartFill(1, null);
		ChartDescriptor copy = (ChartDescriptor) descriptor.clone();
		assertEquals(descriptor.getChartFill(1), copy.getChartFill(1));
	}
}
