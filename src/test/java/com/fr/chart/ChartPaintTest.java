package com.fr.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.background.ColorBackground;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.chart.style.marker.NullMarker;
import com.fr.chart.style.marker.SquareFilledMarker;
import com.fr.data.ChartData;
import com.fr.data.impl.ArrayChartData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.batik.svggen.SVGGraphics2D;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * Paints a chart of each plot kind and looks for the data in the picture: the sizes and places of
 * the drawn shapes must follow the values.
 */
public class ChartPaintTest {
	static {
		System.setProperty("java.awt.headless", "true");
	}

	private static final int W = 400;
	private static final int H = 300;
	private static final int RED = Color.red.getRGB();
	private static final int BLUE = Color.blue.getRGB();

	private static ChartData data(String[] xLabels, double[][] values) {
		String[] series = new String[values.length];
		Object[][] datas = new Object[values.length][];
		for (int i = 0; i < values.length; i++) {
			series[i] = "s" + i;
			datas[i] = new Object[values[i].length];
			for (int j = 0; j < values[i].length; j++) {
				datas[i][j] = new Double(values[i][j]);
			}
		}
		return new ArrayChartData(series, xLabels, datas);
	}

	/**
	 * Chart without legend and border, series 0 red and series 1 blue.
	 */
	private static Chart chart(ChartStyle style, ChartData chartData) {
		Chart chart = new Chart(chartData);
		chart.getLegend().setVisible(false);
		chart.setBorderStyle(0);
		chart.getChartDescriptor().setChartStyle(style);
		chart.getChartDescriptor().setChartFill(0, Color.red);
		chart.getChartDescriptor().setChartFill(1, Color.blue);
		return chart;
	}

	private static BufferedImage paint(Chart chart) {
		BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		chart.paint(g, W, H, null);
		g.dispose();
		return image;
	}

	/**
	 * The runs of adjacent columns holding the colour, each as {firstX, lastX}.
	 */
	private static List columnRuns(BufferedImage image, int rgb) {
		List runs = new ArrayList();
		int start = -1;
		for (int x = 0; x <= W; x++) {
			boolean has = x < W && top(image, x, rgb) >= 0;
			if (has && start < 0) {
				start = x;
			} else if (!has && start >= 0) {
				runs.add(new int[]{start, x - 1});
				start = -1;
			}
		}
		return runs;
	}

	private static int top(BufferedImage image, int x, int rgb) {
		for (int y = 0; y < H; y++) {
			if (image.getRGB(x, y) == rgb) {
				return y;
			}
		}
		return -1;
	}

	private static int bottom(BufferedImage image, int x, int rgb) {
		for (int y = H - 1; y >= 0; y--) {
			if (image.getRGB(x, y) == rgb) {
				return y;
			}
		}
		return -1;
	}

	private static int mid(int[] run) {
		return (run[0] + run[1]) / 2;
	}

	private static void assertNear(double expected, double actual, double delta) {
		assertEquals(expected, actual, delta);
	}

	/** Value labels without a values format show the numbers, not dates. */
	@Test
	public void valueLabelsWithoutAFormatShowTheNumbers() throws Exception {
		BarChartStyle style = new BarChartStyle();
		style.setShowValues(true);
		style.setValuesFormat(null);
		SVGGraphics2D g = new SVGGraphics2D(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		chart(style, data(new String[]{"a"}, new double[][]{{12.5}})).paint(g, W, H, null);
		NodeList texts = g.getRoot().getElementsByTagName("text");
		List labels = new ArrayList();
		for (int i = 0; i < texts.getLength(); i++) {
			labels.add(texts.item(i).getTextContent().trim());
		}
		assertTrue(labels.toString(), labels.contains("12.5"));
	}

	@Test
	public void barsStandSideBySideWithHeightsOfTheirValues() {
		BarChartStyle style = new BarChartStyle();
		style.setDrawBorder(false);
		BufferedImage image = paint(chart(style, data(new String[]{"a", "b"}, new double[][]{{2, 4}, {3, 1}})));

		List red = columnRuns(image, RED);
		List blue = columnRuns(image, BLUE);
		assertEquals(2, red.size());
		assertEquals(2, blue.size());
		int[] r0 = (int[]) red.get(0), r1 = (int[]) red.get(1), b0 = (int[]) blue.get(0), b1 = (int[]) blue.get(1);
		// series 0 left of series 1 in each category, category a left of category b
		assertTrue(r0[1] < b0[0] && b0[1] < r1[0] && r1[1] < b1[0]);
		// one baseline, heights 2, 4, 3 and 1
		int base = bottom(image, mid(r0), RED);
		assertNear(base, bottom(image, mid(b1), BLUE), 1);
		double unit = (base - top(image, mid(r1), RED)) / 4.0;
		assertNear(2 * unit, base - top(image, mid(r0), RED), 2.5);
		assertNear(3 * unit, base - top(image, mid(b0), BLUE), 2.5);
		assertNear(unit, base - top(image, mid(b1), BLUE), 2.5);
	}

	@Test
	public void lineRunsThroughItsValues() {
		LineChartStyle style = new LineChartStyle();
		Chart chart = chart(style, data(new String[]{"a", "b", "c"}, new double[][]{{1, 3, 2}}));
		chart.getChartDescriptor().setLineMarker(0, new NullMarker());
		BufferedImage image = paint(chart);

		List runs = columnRuns(image, RED);
		assertEquals(1, runs.size());
		int[] run = (int[]) runs.get(0);
		// only lines: the first and last points lie on the ends of the x axis, the peak midway
		int peakX = run[0];
		for (int x = run[0]; x <= run[1]; x++) {
			if (top(image, x, RED) < top(image, peakX, RED)) {
				peakX = x;
			}
		}
		assertNear(mid(run), peakX, 4);
		// a quarter of the axis either side of the peak the line is at 2 and at 2.5 (peak 3)
		int k = (run[1] - peakX) / 2;
		int peakY = top(image, peakX, RED);
		assertNear(2 * (top(image, peakX + k, RED) - peakY), top(image, peakX - k, RED) - peakY, 2);
		assertTrue(top(image, peakX + k, RED) > peakY + 5);
	}

	@Test
	public void areaFillsDownToTheAxis() {
		AreaChartStyle style = new AreaChartStyle();
		style.setAlpha(1f);
		style.setDrawBorder(false);
		BufferedImage image = paint(chart(style, data(new String[]{"a", "b"}, new double[][]{{1, 3}})));

		List runs = columnRuns(image, RED);
		assertEquals(1, runs.size());
		int[] run = (int[]) runs.get(0);
		int quarter = run[0] + (run[1] - run[0]) / 4, threeQuarters = run[0] + (run[1] - run[0]) * 3 / 4;
		// the area is solid from its edge to the axis; a quarter in the value is 1.5, at three quarters 2.5
		double h1 = bottom(image, quarter, RED) - top(image, quarter, RED) + 1;
		double h2 = bottom(image, threeQuarters, RED) - top(image, threeQuarters, RED) + 1;
		assertNear(2.5 / 1.5, h2 / h1, 0.05);
		assertEquals(RED, image.getRGB(quarter, (top(image, quarter, RED) + bottom(image, quarter, RED)) / 2));
	}

	@Test
	public void pieSlicesTakeTheirShareFromTwelveOClock() {
		PieChartStyle style = new PieChartStyle();
		style.setDrawBorder(false);
		BufferedImage image = paint(chart(style, data(new String[]{"a", "b"}, new double[][]{{1, 3}})));

		// plot area: the chart inset by 4, its height divided by 1.1; the pie is centred in it
		double plotHeight = (H - 8) / 1.1;
		double cx = 4 + (W - 8) / 2.0, cy = 4 + plotHeight / 2;
		double r = Math.min(W - 8, plotHeight) / 2;
		// slice a is a quarter, counter-clockwise from 12 to 9 o'clock; slice b the rest
		assertEquals(RED, image.getRGB((int) (cx - r / 2), (int) (cy - r / 2)));
		assertEquals(BLUE, image.getRGB((int) (cx + r / 2), (int) (cy - r / 2)));
		assertEquals(BLUE, image.getRGB((int) (cx + r / 2), (int) (cy + r / 2)));
		assertEquals(BLUE, image.getRGB((int) (cx - r / 2), (int) (cy + r / 2)));
	}

	@Test
	public void radarPolygonsReachTheirValues() {
		RadarChartStyle style = new RadarChartStyle();
		style.setFilled(true);
		style.setAlpha(1f);
		Chart chart = chart(style, data(new String[]{"a", "b", "c"}, new double[][]{{4, 4, 4}, {2, 2, 2}}));
		chart.getChartDescriptor().setLineMarker(0, new NullMarker());
		chart.getChartDescriptor().setLineMarker(1, new NullMarker());
		BufferedImage image = paint(chart);

		int cx = 4 + (W - 8) / 2;
		int cy = (int) (4 + (H - 8) / 1.1 / 2);
		// straight down from the centre: series 1 (value 2) reaches half as far as series 0 (value 4)
		assertEquals(BLUE, image.getRGB(cx, cy + 3));
		int y = cy + 3;
		while (image.getRGB(cx, y) == BLUE) {
			y++;
		}
		int blueEnd = y;
		int redEnd = bottom(image, cx, RED);
		assertTrue(redEnd > blueEnd);
		assertNear(blueEnd - cy, redEnd - blueEnd, 3);
	}

	@Test
	public void scatterMarkersSitAtTheirXAndYValues() {
		XYScatterChartStyle style = new XYScatterChartStyle();
		style.setShowLine(false);
		Chart chart = chart(style, data(new String[]{"1", "2", "3"}, new double[][]{{1, 3, 2}}));
		chart.getChartDescriptor().setLineMarker(0, new SquareFilledMarker());
		BufferedImage image = paint(chart);

		List runs = columnRuns(image, RED);
		assertEquals(3, runs.size());
		int[] x = new int[3];
		int[] y = new int[3];
		for (int i = 0; i < 3; i++) {
			x[i] = mid((int[]) runs.get(i));
			y[i] = top(image, x[i], RED);
		}
		// x values 1, 2, 3 evenly apart; y values 1, 3, 2
		assertNear(x[1] - x[0], x[2] - x[1], 1);
		assertNear(2 * (y[2] - y[1]), y[0] - y[1], 2);
	}

	@Test
	public void stockBarsRunFromOpenToCloseOnTheHighLowLines() {
		StockChartStyle style = new StockChartStyle();
		style.setSubType(1);
		style.setHighLowLineColor(Color.red);
		style.setUpBarBackground(new ColorBackground(Color.blue));
		// series: open, high, low, close; day a closes up, day b closes down
		BufferedImage image = paint(chart(style, data(new String[]{"a", "b"}, new double[][]{{3, 4}, {5, 6}, {1, 2}, {4, 3}})));

		List runs = columnRuns(image, RED);
		assertEquals(2, runs.size());
		int x0 = mid((int[]) runs.get(0)), x1 = mid((int[]) runs.get(1));
		// every price is on the value axis: both lines span four units, day b one unit higher
		double unit = (bottom(image, x0, RED) - top(image, x0, RED)) / 4.0;
		assertNear(4 * unit, bottom(image, x1, RED) - top(image, x1, RED), 1);
		assertNear(unit, top(image, x0, RED) - top(image, x1, RED), 1);
		// the bars cover the line at 3.5: up bar blue, down bar black
		assertEquals(BLUE, image.getRGB(x0, (int) (top(image, x0, RED) + 1.5 * unit)));
		assertEquals(Color.black.getRGB(), image.getRGB(x1, (int) (top(image, x1, RED) + 2.5 * unit)));
	}
}
