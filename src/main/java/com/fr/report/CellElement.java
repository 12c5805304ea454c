/*
 * Models one report cell: its grid position and span, a value of any type, and an optional style,
 * hyperlink, highlights, note and GUI, group and expand attributes, with ways to paint, measure,
 * store and copy the cell. Painting starts in paintContent, which draws the background and then
 * picks a renderer by the runtime type of the value. A value that is itself a Report is drawn
 * child cell by child cell through those cells' own paintContent and paintBorder. readXML and
 * writeXML map the fields to named child elements, and readDesignAttributes folds an older
 * attribute layout into the GUI and group attributes. Because the value is transient, the private
 * readObject and writeObject carry it after the default fields, wrapping images so they can be
 * serialized.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;
import com.fr.data.factory.MapFactory;
import com.fr.data.factory.SharedMapFactory;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.NumberCellEditorDef;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.core.LinearDSColumn;
import com.fr.report.write.Note;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class is used for describing the element located in report cell.<br>
 */
public class CellElement implements Cloneable, Serializable {
	/**
	 * Position and span are stored as given; no setter checks the range, so spans below 1 or
	 * negative positions pass through unchanged.
	 */
	private int column = 0;     //cell's column in report
	private int row = 0;        //cell's row in report
	private int columnSpan = 1; //cell's column span
	private int rowSpan = 1;    //cell's row span
	private String name = null; //cell's name
	/**
	 * Transient: default serialization skips it, and writeObject and readObject carry it
	 * separately, after the other fields.
	 */
	private transient Object value = null;//value along with the cell
	/**
	 * Stays null until getStyle fills it with the context default or a setter assigns one;
	 * writeXML and clone read the field directly, so a style never fetched or assigned is neither
	 * written nor copied.
	 */
	private Style style = null;           //cell's style
	private Hyperlink hyperlink = null;   //cell's hyperlink
	private HighlightGroup highlightGroup = null;    //cell's highlight
	private MapFactory mapFactory = null; //cell's mapFactory
	/**
	 * The GUI and group attributes start non-null, unlike the expand attribute, which stays null
	 * unless read, set or implied by a LinearDSColumn value; painting tests it for null to decide
	 * on the direction arrow.
	 */
	private CellGUIAttr cellGUIAttr = new CellGUIAttr();         //cell's cellGUIAttr
	private CellGroupAttr cellGroupAttr = new CellGroupAttr();   //cell's cellGroupAttr
	private CellExpandAttr cellExpandAttr = null;                //cell's cellExpandAttr
	/**
	 * Written only when nonzero, as a CellAttr element.
	 */
	private int flag = 0;                 //sign to distinguish between different things

	private Note note = null;             //cell's icon that pin at the upper right
										  //corner of cell to draw
	private int d_e_t_a_i_l_r_a_n_k_DEC = 0;           //unused, part of the serialized form

	/**
	 * Delegates down the constructor chain, so a default cell sits at column 0, row 0 with a span
	 * of 1 by 1.
	 */
	public CellElement() {
		this(0, 0);
	}

	public CellElement(int column, int row) {
		this(column, row, "");
	}

	public CellElement(int column, int row, Object value) {
		this(column, row, 1, 1, value);
	}

	public CellElement(int column, int row, int columnSpan, int rowSpan,
			Object value) {
		// Fields are set through the setters, so subclass overrides of them already run here,
		// before the subclass's own fields are initialised.
		setRow(row);
		setColumn(column);
		setColumnSpan(columnSpan);
		setRowSpan(rowSpan);
		setValue(value);		
		//linear data columns get a default expand attribute
		if (value instanceof LinearDSColumn && cellExpandAttr == null) {
			cellExpandAttr = new CellExpandAttr();  
		}		

	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Style getStyle() {
		// The first call stores the context's default style in the field, so later calls return
		// that same object until setStyle replaces it.
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Hyperlink getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(Hyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}

	public HighlightGroup getHighlightGroup() {
		return highlightGroup;
	}

	public void setHighlightGroup(HighlightGroup highlightGroup) {
		this.highlightGroup = highlightGroup;
	}

	public MapFactory getMapFactory() {
		return mapFactory;
	}

	public void setMapFactory(MapFactory mapFactory) {
		this.mapFactory = mapFactory;
	}

	public CellGUIAttr getCellGUIAttr() {
		return cellGUIAttr;
	}

	public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
		this.cellGUIAttr = cellGUIAttr;
	}

	public CellGroupAttr getCellGroupAttr() {
		return cellGroupAttr;
	}

	public void setCellGroupAttr(CellGroupAttr cellGroupAttr) {
		this.cellGroupAttr = cellGroupAttr;
	}


	public CellExpandAttr getCellExpandAttr() {
		return cellExpandAttr;
	}

	public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
		this.cellExpandAttr = cellExpandAttr;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

	/**
	 * Paint the background and content to G.
	 *
	 * @param   g Graphics object.
	 * @param   width The width of cell.
	 * @param   height The height of cell.
	 */
	public void paintContent(Graphics g, double width, double height) {
		//paint background firstly
		PaintUtil.paintBackground(g, width, height, getStyle());

		// A null value leaves just the background; the getStyle call above has already filled the
		// style field, which the Image and Painter branches read directly.
		if (value == null) {
			return;
		}
		// The first matching type wins; a value of none of the listed types is drawn as text
		// through the same path as a String.
		if (value instanceof String) {
			paintString(g, width, height);
		} else if (value instanceof Number) {
			paintNumber(g, width, height);
		} else if (value instanceof Image) {
			GraphHelper.paintImage(g, (int) width, (int) height, (Image) value, style);
		} else if (value instanceof Painter) {
			//in nested expanded situation, painter should only paint value here
			if (cellExpandAttr != null){
				paintString(g, width, height);
			} else {
				((Painter) value).paint(g, width, height, style);
			}
		} else if (value instanceof Report) {
			// A nested report is drawn in full inside this cell's area, its cells placed by the
			// nested report's own row heights and column widths.
			Report report = (Report) value;
			paintReport(g, width, height, report);
		} else {
			paintString(g, width, height);
		}
	}

	//private,paint string
	private void paintString(Graphics g, double width, double height) {
		// The cast requires a Graphics2D; a plain Graphics would throw ClassCastException.
		Graphics2D g2d = (Graphics2D)g;
		Style style = getStyle();
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		boolean isNumber = false;
		Object value = getValue();
		if (value instanceof Number) {
			isNumber = true;
		}

		// Text comes from the style's format; e.g. a value formatted as "abc" in a cell whose
		// expand direction is 1 is painted as "→abc", while directions other than 0 and 1 add no
		// prefix.
		String text = PaintUtil.valueToText(value, style.getFormat());
		//prefix the expand direction arrow (0: down, 1: right)
		if (cellExpandAttr != null) {
			if (cellExpandAttr.getDirection() == 0) {
				text = "\u2193" + text;
			} else if (cellExpandAttr.getDirection() == 1) {
				text = "\u2192" + text;
			}
		}

		PaintUtil.paintCellStyleString(g2d, width, height, text, style, isNumber);
	}

	//private
	private void paintNumber(Graphics g, double width, double height) {
		Graphics2D g2d = (Graphics2D)g;
		Style style = getStyle();
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		Object value = getValue();
		// Same formatting and arrow prefix as paintString, but the numeric flag passed to
		// paintCellStyleString is always true.
		String text = PaintUtil.valueToText(value, style.getFormat());
		if (cellExpandAttr != null) {
			if (cellExpandAttr.getDirection() == 0) {
				text = "\u2193" + text;
			} else if (cellExpandAttr.getDirection() == 1) {
				text = "\u2192" + text;
			}
		}



		PaintUtil.paintCellStyleString(g2d, width, height, text, style, true);
	}

	//private
	private void paintImage(Graphics g, int width, int height) {
		Graphics2D g2d = (Graphics2D)g;
		Style style = getStyle();
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		Image image = (Image) value;
		// The image is loaded before its size is read, since an AWT Image not yet loaded can
		// report -1 for getWidth and getHeight.
		GraphHelper.waitForImage(image);

		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);

		// Horizontal alignment 0 centres the image, 4 puts its right edge on the cell's right
		// edge, and any other value keeps x at 0; e.g. cell width 100 and image width 40 give x 30
		// centred or 60 right-aligned, and a wider image gets a negative x.
		int x;
		if (style.getHorizontalAlignment() == 0) {
			x = (width - imgWidth) / 2;
		} else if (style.getHorizontalAlignment() == 4) {
			x = width - imgWidth;
		} else {
			x = 0;
		}

		// Vertical alignment 0 centres and 3 aligns to the bottom in the same way; other values
		// keep y at 0.
		int y;
		if (style.getVerticalAlignment() == 0) {
			y = (height - imgHeight) / 2;
		} else if (style.getVerticalAlignment() == 3) {
			y = height - imgHeight;
		} else {
			y = 0;
		}
		// The image is drawn at its natural size, not scaled to the cell.
		g2d.drawImage(image, x, y, imgWidth, imgHeight, null);
	}


	//private,paint report
	private void paintReport(Graphics g, double width, double height, Report report) {

		Graphics2D g2d = (Graphics2D)g;

		// One rectangle is reused for every child cell in both passes.
		Rectangle2D tmpRectangle = new Rectangle2D.Double();
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

		// First pass: content and note of each visible child cell; borders wait for the second
		// pass so no neighbour's background is painted over them.
		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = report.getCellElement(i);
			if (tmpCellElement.getCellGUIAttr().isVisible()) {
				// x and y are the range values from 0 up to the cell's column and row, width and
				// height the range over its span; e.g. column 2 with span 2 takes its x from range
				// 0..2 and its width from range 2..4.
				tmpRectangle.setRect(columnWidthList.getRangeValue(0, tmpCellElement.getColumn()),
								rowHeightList.getRangeValue(0, tmpCellElement.getRow()),
								columnWidthList.getRangeValue(tmpCellElement.getColumn(),
								tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()),
								rowHeightList.getRangeValue(tmpCellElement.getRow(),
								tmpCellElement.getRow() + tmpCellElement.getRowSpan()));

				// The clip is saved because g2d.clip intersects with the current clip, so without
				// restoring it each cell's clip would narrow the next one.
				Shape oldClip = g2d.getClip();

				// The offset is kept because the rectangle is reset to the origin below and the
				// translation must still be undone.
				double dx = tmpRectangle.getX();
				double dy = tmpRectangle.getY();

				g2d.translate(tmpRectangle.getX(), tmpRectangle.getY());
				// After translating, the clip is set in cell-local coordinates, cutting off any
				// painting outside this child cell.
				tmpRectangle.setRect(0, 0, tmpRectangle.getWidth(), tmpRectangle.getHeight());
				g2d.clip(tmpRectangle);

				Style style = tmpCellElement.getStyle();
				if (style == null) {
					FRContext frContext = FRContext.getFRContext();
					style = frContext.getDefaultValues().getStyle();
				}


				/*
				 *  without auto recalculation, nested formulas are painted
				 *  as their content instead of being calculated
				 */
				if (!report.isAutoRecalculate()) {
					if (tmpCellElement.getValue() instanceof Formula) {
						//paint background firstly
						PaintUtil.paintBackground(g, tmpRectangle.getWidth(), tmpRectangle.getHeight(), style);

						//prefix the expand direction arrow if the cell expands,
						//else paint formula content
						if (tmpCellElement.getCellExpandAttr() != null) {
							// Direction 0 gets a down arrow and 1 a right arrow before the formula
							// content, as in paintString; other directions show the content alone.
							String text;
							if (tmpCellElement.getCellExpandAttr().getDirection()
										== 0) {
								text = "\u2193"
										+ ((Formula)(tmpCellElement.getValue())).getContent();
							} else if (tmpCellElement.getCellExpandAttr().getDirection()
															== 1) {
								text = "\u2192"
										+ ((Formula)(tmpCellElement.getValue())).getContent();
							} else {
								text = ((Formula)(tmpCellElement.getValue())).getContent();
							}
							PaintUtil.paintCellStyleString(g2d, tmpRectangle.getWidth(), tmpRectangle.getHeight(),
											text, style, false);
						} else {
							PaintUtil.paintCellStyleString(g2d, tmpRectangle.getWidth(), tmpRectangle.getHeight(),
									((Formula)(tmpCellElement.getValue())).getContent(), style, false);
						}

					} else {
						tmpCellElement.paintContent(g2d, tmpRectangle.getWidth(), tmpRectangle.getHeight());
					}
				} else {
					tmpCellElement.paintContent(g2d, tmpRectangle.getWidth(), tmpRectangle.getHeight());
				}


				// The note is painted after the content so it lies on top, inside the same clip
				// and translation.
				if (tmpCellElement.getNote() != null) {
					tmpCellElement.getNote().paint(g2d, tmpRectangle.getWidth(), tmpRectangle.getHeight(), style);
				}

				// The translation is undone before the clip is restored, the reverse of the setup
				// order.
				g2d.translate(-dx, -dy);
				g2d.setClip(oldClip);
			}
		}

		// Second pass: borders of visible cells, translated but not clipped per cell, so they are
		// limited only by the outer clip.
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = report.getCellElement(i);
			if (tmpCellElement.getCellGUIAttr().isVisible()) {
				tmpRectangle.setRect(columnWidthList.getRangeValue(0, tmpCellElement.getColumn()),
								rowHeightList.getRangeValue(0, tmpCellElement.getRow()),
								columnWidthList.getRangeValue(tmpCellElement.getColumn(),
								tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()),
								rowHeightList.getRangeValue(tmpCellElement.getRow(),
								tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
				// Here the rectangle still holds the absolute position, so its own x and y undo
				// the translation.
				g2d.translate(tmpRectangle.getX(), tmpRectangle.getY());
				tmpCellElement.paintBorder(g2d, tmpRectangle.getWidth(), tmpRectangle.getHeight());
				g2d.translate(-tmpRectangle.getX(), -tmpRectangle.getY());
			}
		}
	}

	/**
	 * Paint the border to Graphics.
	 *
	 * @param   g Graphics object.
	 * @param   width The width of cell.
	 * @param   height The height of cell. 
	 */
	public void paintBorder(Graphics g, double width, double height) {
		// Uses getStyle, so a cell without its own style gets the default style's border.
		PaintUtil.paintBorder(g, width, height, getStyle());
	}

	/**
	 * To calculate then return the most suitable width of this cell
	 *
	 * @param   height Height for amendment
	 * @return  The width of content inside cell.
	 */
	public double getPreferredWidth(int height) {
		int tmpWidth = 0;
		Object value = getValue();
		Style style = getStyle();
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		// A Formula is measured by its current result, not by its expression text.
		if (value instanceof Formula) {
			value = ((Formula)value).getResult();
		}
		String text = PaintUtil.valueToText(value, style.getFormat());
		FRFont frFont = style.getFRFont();
		FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
		// Adds a fixed 4 pixels of padding; e.g. text measuring 50 pixels gives 54.
		tmpWidth = cellFM.stringWidth(text) + 4;

		return tmpWidth;
	}

	/**
	 * To calculate then return the most suitable height of this cell
	 *
	 * @param   width	Width for calculating.
	 * @return  The height of content inside cell.
	 */
	public double getPreferredHeight(int width) {
		return PaintUtil.analyzeCellElementPreferredHeight(this, width);
	}

	/**
	 * Read from XML file
	 *
	 * @param   element The element of stored XML file.
	 */
	public void readXML(Element element) {
		// Child elements are read in document order and each known name sets one part; unknown
		// names are ignored, and a part whose element is absent keeps its current value.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				String tmpVal;
				// A missing attribute leaves the field unchanged; non-numeric text makes
				// Integer.parseInt throw NumberFormatException, which ends the whole read.
				if (name.equals("Location")) {// location of the cell on the sheet
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null) {
						setColumn(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null) {
						setRow(Integer.parseInt(tmpVal));
					}

					// columnCount and rowCount are read only when columnSpan and rowSpan are
					// absent, so the newer names win when both appear.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnSpan")) != null) {
						setColumnSpan(Integer.parseInt(tmpVal));
					} else if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnCount")) != null) {
						setColumnSpan(Integer.parseInt(tmpVal));
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "rowSpan")) != null) {
						setRowSpan(Integer.parseInt(tmpVal));
					} else if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "rowCount")) != null) {
						setRowSpan(Integer.parseInt(tmpVal));
					}
				} else if (name.equals("Object")) {
					setValue(ReportXMLUtils.readObject(tmpElem,true));
				} else if (name.equals("Name")) {
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						setName(tmpVal);
					}
				} else if (name.equals("Style") || name.equals("CellStyle")) {
					// The style read is cloned before being stored, so the cell does not hold the
					// instance readStyle returned; if cloning fails the trace is printed and the
					// style stays as it was.
					Style style = ReportXMLUtils.readStyle(tmpElem);
					if (style != null) {
						try {
							setStyle((Style) style.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							ExpManager.printStackTrace(cloneNotSupportedException);
						}
					}
				} else if (name.equals("Hyperlink")) {
					setHyperlink(ReportXMLUtils.readHyperlink(tmpElem));
				} else if (name.equals("HighlightList")) {
					setHighlightGroup(ReportXMLUtils.readHighlightList(tmpElem));
				} else if (name.equals("CellGUIAttr")) {
					// Each attribute element replaces the object wholesale, so values set earlier
					// by a DesignAttributes element are lost if a CellGUIAttr or CellGroupAttr
					// element comes after it.
					cellGUIAttr = new CellGUIAttr();
					cellGUIAttr.readXML(tmpElem);
					setCellGUIAttr(cellGUIAttr);
				} else if (name.equals("CellGroupAttr")) {
					cellGroupAttr = new CellGroupAttr();
					cellGroupAttr.readXML(tmpElem);
					setCellGroupAttr(cellGroupAttr);
				} else if (name.equals("CellExpandAttr")) {
					cellExpandAttr = new CellExpandAttr();
					cellExpandAttr.readXML(tmpElem);
					setCellExpandAttr(cellExpandAttr);
				} else if (name.equals("MapFactory")) {
					// Only the name is kept and the factory is rebuilt as a SharedMapFactory,
					// matching writeXML, which writes just the name.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						mapFactory = new SharedMapFactory(tmpVal);
						setMapFactory(mapFactory);
					}
				} else if (name.equals("CellAttr")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "flag")) != null) {
						setFlag(Integer.parseInt(tmpVal));
					}
				} else if (name.equals("Note")) {
					// The note's class is loaded by name and built with its no-argument
					// constructor; if that or its readXML fails, the error is printed and null is
					// stored, clearing any note set earlier.
					Note note = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							note = (Note) reportClass.newInstance();
							note.readXML(tmpElem);
						} catch (Exception exp) {
							ExpManager.printStackTrace(exp);
						}
					}
					setNote(note);
				} else if (name.equals("DesignAttributes")) {
					//legacy design attributes
					readDesignAttributes(tmpElem);
				}
			}
		}
	}

	/**
	 * Write to XML file
	 *
	 * @param   writer	Midware to generating XML file
	 */
	public void writeXML(PrintWriter writer) {
		// Spans of 1 are omitted since the constructors default to 1 and readXML leaves spans
		// untouched when the attributes are absent.
		writer.print("<Location column=\"" + getColumn() + "\"" + " row=\"" + getRow() + "\"");
		if (getColumnSpan() != 1) {
			writer.print(" columnSpan=\"" + getColumnSpan() + "\"");
		}
		if (getRowSpan() != 1) {
			writer.print(" rowSpan=\"" + getRowSpan() + "\"");
		}
		writer.println(" />");

		if (getValue() != null) {
			ReportXMLUtils.writeObject(writer, getValue());
		}

		if (getName() != null) {
			// The name is wrapped in CDATA so markup characters in it need no escaping.
			writer.print("<Name><![CDATA[");
			writer.print(getName());
			writer.println("]]></Name>");
		}
		// The field is read rather than getStyle, so a cell whose style was never set or fetched
		// writes none, and a style equal to DefaultValues.DEFAULT_STYLE is skipped as well.
		if (style != null) {
			if (!ComparatorUtils.equals(style, DefaultValues.DEFAULT_STYLE)) {
				ReportXMLUtils.writeIndexStyle(writer, style);
			}
		}

		if (getHyperlink() != null) {
			ReportXMLUtils.writeHyperlink(writer, getHyperlink());
		}

		if (getHighlightGroup() != null) {
			ReportXMLUtils.writeHighlighList(writer, getHighlightGroup());
		}

		// The GUI and group attributes start non-null, so they are written unless a setter cleared
		// them; the expand attribute only when present.
		if (getCellGUIAttr() != null) {
			getCellGUIAttr().writeXML(writer);
		}

		if (getCellGroupAttr() != null) {
			getCellGroupAttr().writeXML(writer);
		}

		if (getCellExpandAttr() != null) {
			getCellExpandAttr().writeXML(writer);
		}

		if (getMapFactory() != null) {
			writer.println("<MapFactory name=\"" + getMapFactory().getName() + "\" />");
		}
		if (getFlag() != 0) {
			writer.println("<CellAttr flag=\"" + getFlag() + "\" />");
		}

		if (getNote() != null) {
			// The note's runtime class name is written so readXML can create the same class again.
			writer.println("<Note class=\"" + getNote().getClass().getName() + "\">");
			getNote().writeXML(writer);
			writer.println("</Note>");
		}
	}

	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException {
		// Reads the non-transient fields first, then the value that writeObject put in the same
		// position; an ImageSerializable wrapper is unwrapped back to its Image, and a null leaves
		// the value null.
		s.defaultReadObject();

		Object obj = s.readObject();
		if (obj != null) {
			if (obj instanceof ImageSerializable) {
				value = ((ImageSerializable)obj).getImage();
			} else {
				value = obj;
			}
		}
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		// defaultWriteObject must come first and the value second to match readObject; an Image is
		// wrapped because java.awt.Image is not Serializable, while any other value is written as
		// is and must itself be serializable.
		stream.defaultWriteObject();
		if (value != null
			&& value instanceof Image) {
			Image image = (Image)value;
			ImageSerializable wrapper
				= new ImageSerializable(image);
			stream.writeObject(wrapper);
		} else {
			stream.writeObject(value);
		}
	}

	/**
	 * Ease clone(Light clone)
	 *
	 * <tt>Formula,painter</tt> in it has clone
	 *
	 * @return	    CellElement
	 */
	public Object lightClone() {
		try {
			// super.clone gives a shallow copy in which style, hyperlink, note, highlights,
			// attributes and map factory stay shared; only a Formula or Painter value is copied,
			// and since both tests run, a value that is both ends up as the Painter's clone.
			CellElement newCellElement = (CellElement)super.clone();

			if (getValue() != null) {
				if (getValue() instanceof Formula) {
					newCellElement.setValue(((Formula)getValue()).clone());
				}
				if (getValue() instanceof Painter) {
					newCellElement.setValue(((Painter) getValue()).clone());
				}
			}

			return newCellElement;
		} catch (CloneNotSupportedException exp) {
			// Returns null when cloning is refused instead of throwing.
			ExpManager.printStackTrace(exp);
			return null;
		}
	}

	/**
	 * Actually clone
	 *
	 * <tt>Hyperlink,highlightGroup,note,formula,
	 * mapfactory,cellgui,cellgroup in it had clone also.</tt>
	 *
	 * @return	    CellElement
	 */
	public Object clone() throws CloneNotSupportedException {
		// Starts from the same shallow copy as lightClone, then replaces each nested object with
		// its own clone; the expand attribute and any value other than a Formula or Painter remain
		// shared with the original.
		CellElement newCellElement = (CellElement)super.clone();

		if (getValue() != null) {
			if (getValue() instanceof Formula) {
				newCellElement.setValue(((Formula)getValue()).clone());
			} else if (getValue() instanceof Painter) {
				newCellElement.setValue(((Painter) getValue()).clone());
			}
		}

		//style
		if(style != null){
		    // Only an assigned style is cloned; a null field stays null in the copy, which then
		    // falls back to the default through getStyle.
		    newCellElement.setStyle((Style)style.clone());
		}

		if (getHyperlink() != null) {
			newCellElement.setHyperlink((Hyperlink) getHyperlink().clone());
		}

		if (getNote() != null) {
			newCellElement.setNote((Note)getNote().clone());
		}

		if (getHighlightGroup() != null) {
			newCellElement.setHighlightGroup((HighlightGroup) getHighlightGroup().clone());
		}

		if (getCellGUIAttr() != null) {
			newCellElement.setCellGUIAttr((CellGUIAttr) getCellGUIAttr().clone());
		}

		if (getCellGroupAttr() != null) {
			newCellElement.setCellGroupAttr((CellGroupAttr) getCellGroupAttr().clone());
		}


		if (getMapFactory() != null) {
			newCellElement.setMapFactory((MapFactory) getMapFactory().clone());
		}

		return newCellElement;
	}

	public String toString() {
		return "CellElement[" + getColumn() + "," + getRow() + "," + getColumnSpan() + ","
			+ getRowSpan() + "]";
	}

	public CellStyle getCellStyle() {
		// Any style that is not a CellStyle, including one read from XML, is replaced by a new
		// CellStyle, dropping the previous style.
		if(style == null || !(style instanceof CellStyle)) {
			style = new CellStyle();
		}
		
		return (CellStyle)style;
	}

	public void setCellStyle(CellStyle cellStyle) {
		setStyle(cellStyle);
	}

	/*
	 *  read legacy design attributes into cellGUIAttr
	 */
	private void readDesignAttributes(Element element) {
		// Creates the GUI attribute only if missing, so it updates the object already held rather
		// than replacing it.
		if (cellGUIAttr == null) {
			cellGUIAttr = new CellGUIAttr();
		}

		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "isEditable")) != null) {//overridden if "editable" has been set
			cellGUIAttr.setEditable(Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "editable")) != null) {
			cellGUIAttr.setEditable(Boolean.valueOf(tmpVal).booleanValue());
		}
		// As with editable over isEditable, the later attribute of a pair wins: hideOnPrint over
		// hideOnDesign and printBackground over hideBackgroundOnPrint; e.g. hideOnDesign="true"
		// with hideOnPrint="false" leaves the cell visible.
		if ((tmpVal = BaseUtils.getAttrValue(element, "hideOnDesign")) != null) {
			cellGUIAttr.setVisible(!Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "hideOnPrint")) != null) {
			cellGUIAttr.setVisible((!Boolean.valueOf(tmpVal).booleanValue()));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "hideBackgroundOnPrint")) != null) {
			cellGUIAttr.setPrintBackground(!Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "printBackground")) != null) {
			cellGUIAttr.setPrintBackground(Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "tabMoveDirection")) != null) {
			cellGUIAttr.setTabMoveDirection(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "enterMoveDirection")) != null) {
			cellGUIAttr.setEnterMoveDirection(Integer.parseInt(tmpVal));
		}
		// Only a true value changes anything; false leaves vertical merging as it was.
		if ((tmpVal = BaseUtils.getAttrValue(element, "isSuppressIfDuplicated")) != null) {
			boolean isSuppressIfDuplicated = Boolean.valueOf(tmpVal).booleanValue();
			if (isSuppressIfDuplicated) {
				if (cellGroupAttr == null) {
					cellGroupAttr = new CellGroupAttr();
				}
				cellGroupAttr.setMergeSameCellsVertically(isSuppressIfDuplicated);
			}
		}

		// Child elements of the design node are handled by name in document order, as in readXML.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				if (name.equals("ToolTipText")) {
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						cellGUIAttr.setTooltipText(tmpVal);
					}
				} else if (name.equals("CellInputControl")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
						int inputType = Integer.parseInt(tmpVal);
						//type 1 is an integer input
						if (inputType == 1) {
							// Integer input maps to a number editor that allows no decimal places.
							NumberCellEditorDef numberCellEditorDef = new NumberCellEditorDef();
							numberCellEditorDef.setMaxDecimalLength(0);
							cellGUIAttr.setCellEditorDef(numberCellEditorDef);
						}
					}
				} else if (name.equals("CellEditorDef")) {
					// On a missing class attribute or a failed load, the editor definition is set
					// to null, replacing any earlier one.
					CellEditorDef cellEditorDef = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							cellEditorDef = (CellEditorDef) reportClass.newInstance();
							cellEditorDef.readXML(tmpElem);
						} catch (Exception exp) {
							ExpManager.printStackTrace(exp);
						}
					}
					cellGUIAttr.setCellEditorDef(cellEditorDef);
				} else if (name.equals("Note")) {
					// Same loading rules as the Note branch of readXML; whichever Note element is
					// read last, here or there, is the one kept.
					Note note = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							note = (Note)reportClass.newInstance();
							note.readXML(tmpElem);
						} catch (Exception exp) {
							ExpManager.printStackTrace(exp);
						}
					}
					setNote(note);
				}
			}
		}
	}

}
