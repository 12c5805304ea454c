package com.fr.design.gui2.core;

import com.fr.base.Style;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.compositeElement.core.ColumnNameClass;
import com.fr.report.core.barcode.BarCodeUtils;
import com.fr.report.painter.BarcodePainter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 条码对话框: the type of the bar code, its data, the bar width and height and whether the text is
 * drawn under the bars, with a preview. Data starting with "=" is a formula, e.g. "=$code" for
 * the column "code"; the data box offers the columns usable at the cell.
 */
public class BarCodeDialog extends BaseDialog {
	/**
	 * Names of the types, in the order of the BarcodePainter type constants.
	 */
	private static final String[] TypeNames = {
			"Code39", "Code39 Check", "Codabar", "Code128", "Code128A", "Code128B", "Code128C",
			"EAN128", "USPS", "Shipment ID", "SSCC-18", "SCC-14", "GTIN", "PDF417"};

	private JComboBox typeComboBox;
	private JComboBox dataComboBox;
	private JSpinner barWidthSpinner;
	private JSpinner barHeightSpinner;
	private JCheckBox drawingTextCheckBox;
	private PreviewPane previewPane;

	/**
	 * @param parent the owner, a Frame or a Dialog.
	 * @param report the report of the cell.
	 * @param columnNameClassList the ColumnNameClass list of the columns usable at the cell.
	 */
	public BarCodeDialog(Window parent, Report report, List columnNameClassList) {
		super(parent);
		initComponents(columnNameClassList);
	}

	protected void initComponents(List columnNameClassList) {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel attrPane = new JPanel();
		defaultPane.add(attrPane, BorderLayout.NORTH);
		attrPane.setLayout(new BoxLayout(attrPane, BoxLayout.Y_AXIS));
		FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

		typeComboBox = new JComboBox(TypeNames);
		attrPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Type") + ":", typeComboBox));

		dataComboBox = new JComboBox();
		// Editable, so a constant or any other formula can be typed as well as a column chosen.
		dataComboBox.setEditable(true);
		// Only the width is fixed at 220; the height stays the combo box's own.
		dataComboBox.setPreferredSize(new Dimension(220, dataComboBox.getPreferredSize().height));
		if (columnNameClassList != null) {
			for (int i = 0; i < columnNameClassList.size(); i++) {
				// Each item is "=" followed by the column name, so choosing one gives formula data
				// in update.
				dataComboBox.addItem("=" + ((ColumnNameClass) columnNameClassList.get(i)).getColumnName());
			}
		}
		attrPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Data") + ":", dataComboBox));

		// Bar width runs from 1 to 10, starting at 1, and bar height from 1 to 200, starting at
		// 12. The values are Integers, as update casts them.
		barWidthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
		attrPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("BarCode-Bar_Width") + ":", barWidthSpinner));
		barHeightSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));
		attrPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("BarCode-Bar_Height") + ":", barHeightSpinner));
		drawingTextCheckBox = new JCheckBox(DesignInter.getLocText("BarCode-Drawing_Text"));
		attrPane.add(flowTableLayoutHelper.createLabelFlowPane(" ", drawingTextCheckBox));
		flowTableLayoutHelper.adjustLabelWidth();

		previewPane = new PreviewPane();
		previewPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Preview")));
		defaultPane.add(previewPane, BorderLayout.CENTER);

		// Every change is shown in the preview at once.
		ActionListener previewActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previewPane.repaint();
			}
		};
		ChangeListener previewChangeListener = new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				previewPane.repaint();
			}
		};
		typeComboBox.addActionListener(previewActionListener);
		// An editable combo box fires an action on choosing an item or on Enter, not on each key,
		// so typed data shows in the preview only after Enter.
		dataComboBox.addActionListener(previewActionListener);
		drawingTextCheckBox.addActionListener(previewActionListener);
		barWidthSpinner.addChangeListener(previewChangeListener);
		barHeightSpinner.addChangeListener(previewChangeListener);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(DesignInter.getLocText("BarCode"));
		this.setModal(true);
		this.setSize(420, 380);
		// Sized before centering, as centering places the window by its size.
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	public void populate(BarcodePainter barcodePainter) {
		// The painter's type is used as the index. A type outside 0 to 13 makes setSelectedIndex
		// throw IllegalArgumentException.
		typeComboBox.setSelectedIndex(barcodePainter.getType());
		Object data = barcodePainter.getData();
		if (data instanceof Formula) {
			// A formula is shown by its content, which update turns back into a Formula because it
			// starts with "=".
			dataComboBox.setSelectedItem(((Formula) data).getContent());
		} else {
			// Null data shows as an empty box, which checkValid then refuses.
			dataComboBox.setSelectedItem(data == null ? "" : data.toString());
		}
		barWidthSpinner.setValue(new Integer(barcodePainter.getBarWidth()));
		barHeightSpinner.setValue(new Integer(barcodePainter.getBarHeight()));
		drawingTextCheckBox.setSelected(barcodePainter.isDrawingText());
	}

	/**
	 * A new painter from the dialog; data starting with "=" becomes a Formula.
	 */
	public BarcodePainter update() {
		BarcodePainter barcodePainter = new BarcodePainter();
		barcodePainter.setType(typeComboBox.getSelectedIndex());
		String data = getDataText();
		// Only a leading "=" makes a formula; " =code", with a space first, is kept as plain text.
		if (data.startsWith("=")) {
			barcodePainter.setData(new Formula(data));
		} else {
			barcodePainter.setData(data);
		}
		barcodePainter.setBarWidth(((Integer) barWidthSpinner.getValue()).intValue());
		barcodePainter.setBarHeight(((Integer) barHeightSpinner.getValue()).intValue());
		barcodePainter.setDrawingText(drawingTextCheckBox.isSelected());
		return barcodePainter;
	}

	/**
	 * The data must not be empty, and data that is not a formula must be encodable in the type.
	 */
	public void checkValid() throws Exception {
		String data = getDataText();
		// Whitespace-only data counts as empty, so "   " is refused.
		if (data.trim().length() == 0) {
			throw new Exception(DesignInter.getLocText("BarCode-Data_cannot_be_null") + ".");
		}
		if (!data.startsWith("=")) {
			// The painter is built only to see whether the text can be encoded in the chosen type;
			// an exception from it reaches the caller. Formula data is not checked here.
			BarCodeUtils.getBarcodeImpl(update());
		}
	}

	private String getDataText() {
		// The editor holds the text being typed as well as a chosen item.
		Object item = dataComboBox.getEditor().getItem();
		return item == null ? "" : item.toString();
	}

	/**
	 * Paints the bar code of the dialog as a cell would.
	 */
	private class PreviewPane extends JComponent {

		public Dimension getPreferredSize() {
			return new Dimension(300, 100);
		}

		protected void paintComponent(Graphics g) {
			// Filled white first, as a JComponent paints no background of its own.
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());
			// A new painter is built from the controls on every repaint, so the preview always
			// matches the dialog; it is drawn with a default Style.
			BarCodeDialog.this.update().paint(g, getWidth(), getHeight(), new Style());
		}
	}
}
