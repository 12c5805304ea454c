/*
 * Edits the page settings of a report in a modal dialog. populate copies a report's ReportSettings
 * into the controls, and update writes the controls back as a new PaperSize, a new Margin and
 * plain setter calls. The paper combo lists every preset from GUIConstants.PaperSizeNameSizeArray,
 * then a last Custom entry. Choosing a preset fills the width and height fields, and only the
 * Custom entry lets the user edit them. Orientation and page order are stored as 0 or 1 and shown
 * as pairs of radio buttons. Build the dialog, call populate, show it, then call update to apply
 * the result.
 */
package com.fr.dialog;

import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 页面设置对话框: paper size, orientation, margins, header and footer heights, page order,
 * centring and the first page number of a report. Lengths are in inches.
 */
public class PageSetupDialog extends BaseDialog {

	/**
	 * Holds one entry per preset plus a last Custom entry, so an index equal to the preset count
	 * means a custom size.
	 */
	private JComboBox paperSizeComboBox;
	private JNumberField paperWidthField;
	private JNumberField paperHeightField;

	private JRadioButton portraitRadioButton;
	private JRadioButton landscapeRadioButton;

	private JNumberField marginTopField;
	private JNumberField marginBottomField;
	private JNumberField marginLeftField;
	private JNumberField marginRightField;
	private JNumberField headerHeightField;
	private JNumberField footerHeightField;

	private JRadioButton downThenOverRadioButton;
	private JRadioButton overThenDownRadioButton;

	private JCheckBox horizontalCenterCheckBox;
	private JCheckBox verticalCenterCheckBox;
	private JNumberField firstPageNumberField;

	public static PageSetupDialog showWindow(Window window) {
		return new PageSetupDialog(window);
	}

	public PageSetupDialog(Window parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel centerPane = new JPanel();
		centerPane.setLayout(new BoxLayout(centerPane, BoxLayout.Y_AXIS));
		defaultPane.add(centerPane, BorderLayout.CENTER);

		// 纸张
		JPanel paperPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		paperPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("PageSetup-Paper")));
		centerPane.add(paperPane);
		// The extra slot holds the Custom entry. Each preset shows as its name followed by its
		// width and height in brackets.
		String[] paperNames = new String[GUIConstants.PaperSizeNameSizeArray.length + 1];
		for (int i = 0; i < GUIConstants.PaperSizeNameSizeArray.length; i++) {
			PaperSize paperSize = (PaperSize) GUIConstants.PaperSizeNameSizeArray[i][1];
			paperNames[i] = GUIConstants.PaperSizeNameSizeArray[i][0] + " (" + paperSize.getWidth()
					+ " x " + paperSize.getHeight() + ")";
		}
		paperNames[paperNames.length - 1] = DialogInter.getLocText("PageSetup-Custom");
		paperSizeComboBox = new JComboBox(paperNames);
		paperPane.add(paperSizeComboBox);
		paperWidthField = createNumberField();
		paperHeightField = createNumberField();
		paperPane.add(new JLabel(DialogInter.getLocText("Width") + ":"));
		paperPane.add(paperWidthField);
		paperPane.add(new JLabel(DialogInter.getLocText("Height") + ":"));
		paperPane.add(paperHeightField);
		// An index below the preset count maps straight to that row of the preset table, so the
		// table and the combo items must keep the same order. Picking Custom keeps whatever width
		// and height the fields already hold, so the user starts from the last size shown.
		paperSizeComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				int index = paperSizeComboBox.getSelectedIndex();
				if (index >= 0 && index < GUIConstants.PaperSizeNameSizeArray.length) {
					PaperSize paperSize = (PaperSize) GUIConstants.PaperSizeNameSizeArray[index][1];
					paperWidthField.setValue(paperSize.getWidth());
					paperHeightField.setValue(paperSize.getHeight());
				}
				// This runs for presets and for Custom, so the fields are locked or unlocked to
				// match each new selection.
				checkCustomPaper();
			}
		});

		// 方向
		JPanel orientationPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		orientationPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("PageSetup-Orientation")));
		centerPane.add(orientationPane);
		portraitRadioButton = new JRadioButton(DialogInter.getLocText("PageSetup-Portrait"));
		landscapeRadioButton = new JRadioButton(DialogInter.getLocText("PageSetup-Landscape"));
		group(portraitRadioButton, landscapeRadioButton);
		orientationPane.add(portraitRadioButton);
		orientationPane.add(landscapeRadioButton);

		// 页边距
		JPanel marginPane = new JPanel(new GridLayout(3, 2, 4, 2));
		marginPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("PageSetup-Margin")));
		centerPane.add(marginPane);
		marginTopField = createNumberField();
		marginBottomField = createNumberField();
		marginLeftField = createNumberField();
		marginRightField = createNumberField();
		headerHeightField = createNumberField();
		footerHeightField = createNumberField();
		marginPane.add(createLabelPane("PageSetup-Top", marginTopField));
		marginPane.add(createLabelPane("PageSetup-Bottom", marginBottomField));
		marginPane.add(createLabelPane("PageSetup-Left", marginLeftField));
		marginPane.add(createLabelPane("PageSetup-Right", marginRightField));
		marginPane.add(createLabelPane("PageSetup-Header", headerHeightField));
		marginPane.add(createLabelPane("PageSetup-Footer", footerHeightField));

		// 打印顺序和其他
		JPanel otherPane = new JPanel(new GridLayout(2, 2, 4, 2));
		otherPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("PageSetup-Others")));
		centerPane.add(otherPane);
		downThenOverRadioButton = new JRadioButton(DialogInter.getLocText("PageSetup-Down_Then_Over"));
		overThenDownRadioButton = new JRadioButton(DialogInter.getLocText("PageSetup-Over_Then_Down"));
		group(downThenOverRadioButton, overThenDownRadioButton);
		otherPane.add(downThenOverRadioButton);
		otherPane.add(overThenDownRadioButton);
		horizontalCenterCheckBox = new JCheckBox(DialogInter.getLocText("PageSetup-Horizontally"));
		verticalCenterCheckBox = new JCheckBox(DialogInter.getLocText("PageSetup-Vertically"));
		JPanel centerOnPagePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		centerOnPagePane.add(new JLabel(DialogInter.getLocText("PageSetup-Center_on_Page") + ":"));
		centerOnPagePane.add(horizontalCenterCheckBox);
		centerOnPagePane.add(verticalCenterCheckBox);
		otherPane.add(centerOnPagePane);
		firstPageNumberField = createNumberField();
		// The first page number is stored as an int, so this field takes only whole numbers.
		firstPageNumberField.setInteger(true);
		otherPane.add(createLabelPane("PageSetup-First_Page_Number", firstPageNumberField));

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(DialogInter.getLocText("PageSetup-Page_Setup"));
		setSize(480, 420);
		// Modal, so showing the dialog blocks the caller until it closes. populate should
		// therefore run before the dialog is shown.
		setModal(true);
		GUIUtil.setWindowCenter(getOwner(), this);
	}

	/**
	 * Every length and the first page number share this one construction, so a change here applies
	 * to all of them.
	 */
	private JNumberField createNumberField() {
		JNumberField numberField = new JNumberField(4, 16, 0, Double.MAX_VALUE);
		numberField.setColumns(5);
		return numberField;
	}

	private JPanel createLabelPane(String key, JComponent comp) {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		pane.add(new JLabel(DialogInter.getLocText(key) + ":"));
		pane.add(comp);
		return pane;
	}

	/**
	 * The ButtonGroup needs no field. Adding a button sets the group on the button's model, which
	 * keeps the group alive, and the two buttons then exclude each other.
	 */
	private void group(JRadioButton first, JRadioButton second) {
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(first);
		buttonGroup.add(second);
	}

	/**
	 * Width and height can be typed only for a custom paper.
	 */
	private void checkCustomPaper() {
		// The Custom entry is always the last item, whatever the number of presets.
		boolean isCustom = paperSizeComboBox.getSelectedIndex() == paperSizeComboBox.getItemCount() - 1;
		paperWidthField.setEnabled(isCustom);
		paperHeightField.setEnabled(isCustom);
	}

	public void populate(Report report) {
		ReportSettings reportSettings = report.getReportSettings();

		PaperSize paperSize = reportSettings.getPaperSize();
		// Starts at the Custom index, so a paper size that equals no preset leaves Custom
		// selected.
		int paperIndex = paperSizeComboBox.getItemCount() - 1;
		for (int i = 0; i < GUIConstants.PaperSizeNameSizeArray.length; i++) {
			// Matching relies on PaperSize.equals. When two presets are equal, the first one in
			// the table wins.
			if (GUIConstants.PaperSizeNameSizeArray[i][1].equals(paperSize)) {
				paperIndex = i;
				break;
			}
		}
		paperSizeComboBox.setSelectedIndex(paperIndex);
		// The fields are set after the selection, so the stored size is shown even if the combo's
		// listener has already filled in preset values. For a preset, the two sets of values
		// agree.
		paperWidthField.setValue(paperSize.getWidth());
		paperHeightField.setValue(paperSize.getHeight());
		// Locks the fields for a preset and unlocks them for Custom.
		checkCustomPaper();

		// Orientation 1 is landscape.
		if (reportSettings.getOrientation() == 1) {
			landscapeRadioButton.setSelected(true);
		} else {
			portraitRadioButton.setSelected(true);
		}

		Margin margin = reportSettings.getMargin();
		marginTopField.setValue(margin.getTop());
		marginBottomField.setValue(margin.getBottom());
		marginLeftField.setValue(margin.getLeft());
		marginRightField.setValue(margin.getRight());
		headerHeightField.setValue(reportSettings.getHeaderHeight());
		footerHeightField.setValue(reportSettings.getFooterHeight());

		// Page order 1 goes across the page columns first.
		if (reportSettings.getPageOrder() == 1) {
			overThenDownRadioButton.setSelected(true);
		} else {
			downThenOverRadioButton.setSelected(true);
		}
		horizontalCenterCheckBox.setSelected(reportSettings.isHorizontalCenterOnPage());
		verticalCenterCheckBox.setSelected(reportSettings.isVerticalCenterOnPage());
		firstPageNumberField.setValue(reportSettings.getFirstPageNumber());
	}

	/**
	 * Writes every control into the report's settings without comparing them to the loaded values.
	 * Each call therefore replaces the paper, margin and other settings even when nothing was
	 * edited.
	 */
	public void update(Report report) {
		ReportSettings reportSettings = report.getReportSettings();

		// This is always a new PaperSize built from the two fields, even for a preset. A later
		// populate finds the preset again only if PaperSize.equals accepts this object.
		reportSettings.setPaperSize(new PaperSize(paperWidthField.getValue(), paperHeightField.getValue()));
		reportSettings.setOrientation(landscapeRadioButton.isSelected() ? 1 : 0);

		// A fresh Margin replaces the stored one rather than changing it in place.
		Margin margin = new Margin();
		margin.setTop(marginTopField.getValue());
		margin.setBottom(marginBottomField.getValue());
		margin.setLeft(marginLeftField.getValue());
		margin.setRight(marginRightField.getValue());
		reportSettings.setMargin(margin);
		reportSettings.setHeaderHeight(headerHeightField.getValue());
		reportSettings.setFooterHeight(footerHeightField.getValue());

		reportSettings.setPageOrder(overThenDownRadioButton.isSelected() ? 1 : 0);
		reportSettings.setHorizontalCenterOnPage(horizontalCenterCheckBox.isSelected());
		reportSettings.setVerticalCenterOnPage(verticalCenterCheckBox.isSelected());
		// The cast drops any fraction toward zero, so 2.9 would become 2. The field is already
		// limited to whole numbers.
		reportSettings.setFirstPageNumber((int) firstPageNumberField.getValue());
	}
}
