/*
 * Edits a Style through five tabs: format, alignment, font, border and background, each backed by
 * its own pane or controls. populate(Style) spreads a style over the controls. update(Style)
 * writes the controls back and reports a change by comparing the result with a clone taken first.
 * The ReportPane overloads wrap these two. populate keeps the edit cell's style in oldStyle.
 * update clones oldStyle, applies the dialog to the clone and passes both styles to
 * ReportUtils.applyCellStyle for each cell of the selection. Call populate(ReportPane) before
 * update(ReportPane) so that oldStyle describes what the user saw.
 */
package com.fr.dialog;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.core.AlignmentComboBox;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FRFontPane;
import com.fr.dialog.core.FormatPane;
import com.fr.dialog.core.LineComboBox;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.cadapter.CellAdapter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * 单元格样式对话框: format, alignment, font, borders and background of a style.
 * <p>
 * With a report pane, the dialog starts from the style of the edit cell; on update every cell of
 * the selection (new cells where there are none) gets the attributes the user changed, and keeps
 * its own value for the others.
 */
public class StyleDialog extends BaseDialog {

	/**
	 * The order top, left, bottom, right must match the border arrays in populate and the indices
	 * 0 to 3 in update.
	 */
	private static final String[] BorderSideNames = {"Border-Top", "Border-Left", "Border-Bottom", "Border-Right"};

	private FormatPane formatPane;
	private AlignmentComboBox horizontalAlignmentComboBox;
	private AlignmentComboBox verticalAlignmentComboBox;
	private JRadioButton[] textStyleRadioButtons;
	private JNumberField rotationField;
	private FRFontPane frFontPane;
	/**
	 * Indexed like BorderSideNames, with one line combo and one colour pane per side.
	 */
	private LineComboBox[] borderLineComboBoxes;
	private ColorSelectionPane[] borderColorPanes;
	private BackgroundPane backgroundPane;

	/**
	 * Style of the edit cell when the dialog was filled from a report pane.
	 */
	private Style oldStyle = null;

	public static StyleDialog showWindow(Window window) {
		return new StyleDialog(window);
	}

	public StyleDialog(Window parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JTabbedPane tabbedPane = new JTabbedPane();
		defaultPane.add(tabbedPane, BorderLayout.CENTER);

		formatPane = new FormatPane();
		tabbedPane.addTab(DialogInter.getLocText("Format"), formatPane);
		tabbedPane.addTab(DialogInter.getLocText("Alignment"), createAlignmentPane());
		frFontPane = new FRFontPane();
		tabbedPane.addTab(DialogInter.getLocText("FRFont"), frFontPane);
		tabbedPane.addTab(DialogInter.getLocText("Border"), createBorderPane());
		backgroundPane = new BackgroundPane();
		tabbedPane.addTab(DialogInter.getLocText("Background"), backgroundPane);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(DialogInter.getLocText("Style"));
		setSize(480, 420);
		setModal(true);
		GUIUtil.setWindowCenter(getOwner(), this);

		// Called last, once every pane exists, so the controls hold the default style before any
		// caller populates them.
		populate(FRContext.getFRContext().getDefaultValues().getStyle());
	}

	private JPanel createAlignmentPane() {
		JPanel alignmentPane = new JPanel(new BorderLayout());
		JPanel northPane = new JPanel(new GridLayout(0, 1, 0, 4));
		northPane.setBorder(BorderFactory.createEmptyBorder(6, 4, 4, 4));
		alignmentPane.add(northPane, BorderLayout.NORTH);

		horizontalAlignmentComboBox = new AlignmentComboBox(GUIConstants.HorizontalAlignmentArray);
		verticalAlignmentComboBox = new AlignmentComboBox(GUIConstants.VerticalAlignmentArray);
		northPane.add(createLabelPane("Alignment-Horizontal", horizontalAlignmentComboBox));
		northPane.add(createLabelPane("Alignment-Vertical", verticalAlignmentComboBox));

		// The order follows the text style codes 0, 1 and 2 of Style.
		String[] textStyleNames = {"StyleAlignment-Wrap_Text", "StyleAlignment-Single_Line",
				"StyleAlignment-Single_Line(Adjust_Font)"};
		JPanel textStylePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		textStylePane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("StyleAlignment-Text_Style")));
		ButtonGroup buttonGroup = new ButtonGroup();
		textStyleRadioButtons = new JRadioButton[textStyleNames.length];
		for (int i = 0; i < textStyleNames.length; i++) {
			textStyleRadioButtons[i] = new JRadioButton(DialogInter.getLocText(textStyleNames[i]));
			buttonGroup.add(textStyleRadioButtons[i]);
			textStylePane.add(textStyleRadioButtons[i]);
		}
		northPane.add(textStylePane);

		rotationField = new JNumberField(2, 0, -90, 90);
		rotationField.setInteger(true);
		rotationField.setColumns(4);
		northPane.add(createLabelPane("StyleAlignment-Text_Rotation", rotationField));
		return alignmentPane;
	}

	private JPanel createBorderPane() {
		// Slot 0 keeps Java's default value 0, which the None preset and the preview in
		// CellBorderPane treat as no line, so each side can be cleared. The preset styles follow
		// from index 1.
		int[] lineStyles = new int[GUIConstants.BorderlineStyleArray.length + 1];
		System.arraycopy(GUIConstants.BorderlineStyleArray, 0, lineStyles, 1, GUIConstants.BorderlineStyleArray.length);

		JPanel borderPane = new JPanel(new BorderLayout());
		JPanel northPane = new JPanel(new GridLayout(0, 1, 0, 4));
		northPane.setBorder(BorderFactory.createEmptyBorder(6, 4, 4, 4));
		borderPane.add(northPane, BorderLayout.NORTH);

		borderLineComboBoxes = new LineComboBox[BorderSideNames.length];
		borderColorPanes = new ColorSelectionPane[BorderSideNames.length];
		for (int i = 0; i < BorderSideNames.length; i++) {
			borderLineComboBoxes[i] = new LineComboBox(lineStyles);
			borderColorPanes[i] = new ColorSelectionPane(60);
			JPanel sidePane = createLabelPane(BorderSideNames[i], borderLineComboBoxes[i]);
			sidePane.add(new JLabel(DialogInter.getLocText("Color") + ":"));
			sidePane.add(borderColorPanes[i]);
			northPane.add(sidePane);
		}
		return borderPane;
	}

	private JPanel createLabelPane(String key, JComponent comp) {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		pane.add(new JLabel(DialogInter.getLocText(key) + ":"));
		pane.add(comp);
		return pane;
	}

	/**
	 * Shows the style in the dialog.
	 */
	public void populate(Style style) {
		// A null style falls back to the shared default style, so the dialog shows the defaults.
		if (style == null) {
			style = FRContext.getFRContext().getDefaultValues().getStyle();
		}
		formatPane.populate(style.getFormat());
		horizontalAlignmentComboBox.setSelectedAlignment(style.getHorizontalAlignment());
		verticalAlignmentComboBox.setSelectedAlignment(style.getVerticalAlignment());
		int textStyle = style.getTextStyle();
		// A code outside 0 to 2 selects the first button. For example, code 5 shows as wrap text,
		// and update then writes 0.
		textStyleRadioButtons[textStyle >= 0 && textStyle < textStyleRadioButtons.length ? textStyle : 0].setSelected(true);
		rotationField.setValue(style.getRotation());
		frFontPane.populate(style.getFRFont());

		int[] borderStyles = {style.getBorderTop(), style.getBorderLeft(), style.getBorderBottom(), style.getBorderRight()};
		Color[] borderColors = {style.getBorderTopColor(), style.getBorderLeftColor(),
				style.getBorderBottomColor(), style.getBorderRightColor()};
		for (int i = 0; i < borderStyles.length; i++) {
			borderLineComboBoxes[i].setSelectedLineStyle(borderStyles[i]);
			borderColorPanes[i].setColor(borderColors[i]);
		}
		backgroundPane.populate(style.getBackground());
	}

	/**
	 * Writes the dialog's settings into the style; true when that changed it.
	 */
	public boolean update(Style style) {
		// The clone is the baseline for the change test. If cloning fails, before stays null and
		// the final equals compares the style against null.
		Style before;
		try {
			before = (Style) style.clone();
		} catch (CloneNotSupportedException exp) {
			before = null;
		}

		style.setFormat(formatPane.update());
		style.setHorizontalAlignment(horizontalAlignmentComboBox.getSelectedAlignment());
		style.setVerticalAlignment(verticalAlignmentComboBox.getSelectedAlignment());
		// Any populate selects exactly one button, so exactly one code is written. If no button
		// were selected, the style would keep its previous text style.
		for (int i = 0; i < textStyleRadioButtons.length; i++) {
			if (textStyleRadioButtons[i].isSelected()) {
				style.setTextStyle(i);
			}
		}
		// The cast truncates any fraction toward zero.
		style.setRotation((int) rotationField.getValue());
		style.setFRFont(frFontPane.update());

		style.setBorderTop(borderLineComboBoxes[0].getSelectedLineStyle());
		// borderColor turns a missing colour into black, so no side is given a null colour.
		style.setBorderTopColor(borderColor(0));
		style.setBorderLeft(borderLineComboBoxes[1].getSelectedLineStyle());
		style.setBorderLeftColor(borderColor(1));
		style.setBorderBottom(borderLineComboBoxes[2].getSelectedLineStyle());
		style.setBorderBottomColor(borderColor(2));
		style.setBorderRight(borderLineComboBoxes[3].getSelectedLineStyle());
		style.setBorderRightColor(borderColor(3));

		style.setBackground(backgroundPane.update());

		// Whether a change counts depends on Style.equals. An attribute that equals ignores would
		// not register as a change.
		return !style.equals(before);
	}

	private Color borderColor(int side) {
		Color color = borderColorPanes[side].getColor();
		return color == null ? Color.black : color;
	}

	/**
	 * Shows the style of the edit cell; a float element selection shows the default style.
	 */
	public void populate(ReportPane reportPane) {
		// Reset first, so a style from an earlier call does not survive when the selection now has
		// no cell.
		oldStyle = null;
		CellSelection cellSelection = reportPane.getCellSelection();
		// A selected float element, or no cell selection, skips the cell lookup and leaves the
		// default style.
		if (reportPane.getSelectedFloatElement() == null && cellSelection != null) {
			// Only the edit cell is read, even when the selection spans several cells.
			CellElement cellElement = ReportHelper.getCellAdapter(reportPane.getReport(),
					cellSelection.getEditColumn(), cellSelection.getEditRow()).getCellElement();
			if (cellElement != null) {
				oldStyle = cellElement.getStyle();
			}
		}
		if (oldStyle == null) {
			oldStyle = FRContext.getFRContext().getDefaultValues().getStyle();
		}
		populate(oldStyle);
	}

	/**
	 * Gives every cell of the selection the attributes changed against the style shown at
	 * populate; true when there was such a change.
	 */
	public boolean update(ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		// These are the same conditions as in populate(ReportPane), so float elements are never
		// restyled here.
		if (reportPane.getSelectedFloatElement() != null || cellSelection == null) {
			return false;
		}

		Style newStyle;
		try {
			// Works on a clone so that oldStyle stays intact as the before side of the comparison
			// in applyCellStyle.
			newStyle = (Style) (oldStyle == null
					? FRContext.getFRContext().getDefaultValues().getStyle() : oldStyle).clone();
		} catch (CloneNotSupportedException exp) {
			return false;
		}
		// No attribute changed, so the cells are left alone and no cell is created.
		if (!update(newStyle)) {
			return false;
		}

		Report report = reportPane.getReport();
		// Walks every column and row of the selection. For example, a selection at column 1, row 4
		// with a column span of 2 and a row span of 3 covers columns 1 to 2 and rows 4 to 6.
		for (int column = cellSelection.getColumn(); column < cellSelection.getColumn() + cellSelection.getColumnSpan(); column++) {
			for (int row = cellSelection.getRow(); row < cellSelection.getRow() + cellSelection.getRowSpan(); row++) {
				CellAdapter cellAdapter = ReportHelper.getCellAdapter(report, column, row);
				CellElement cellElement = cellAdapter.getCellElement();
				// An empty position gets a new CellElement so the style has somewhere to live.
				// Selecting an empty area therefore adds cells to the report.
				if (cellElement == null) {
					// A new cell is placed relative to the adapter's start.
					cellElement = new CellElement(column - cellAdapter.getStartColumn(), row - cellAdapter.getStartRow());
					cellAdapter.addCellElement(cellElement);
				}
				Style cellStyle;
				try {
					// The cell's style is cloned, so the element's existing Style object is not
					// changed in place.
					cellStyle = (Style) cellElement.getStyle().clone();
				} catch (CloneNotSupportedException exp) {
					// A style that cannot be cloned leaves that cell as it was, and the method
					// still returns true.
					continue;
				}
				// oldStyle and newStyle are the before and after of the edit. cellStyle is the
				// target that takes over the changed attributes and keeps its own values for the
				// rest.
				ReportUtils.applyCellStyle(oldStyle, newStyle, cellStyle);
				cellElement.setStyle(cellStyle);
			}
		}
		return true;
	}
}
