/*
 * Edits every attribute of an FRFont through combo boxes, a colour swatch, an underline chooser
 * and four effect check boxes, with a sample label that shows the result. populate copies a font
 * into the controls, and update builds a new FRFont from them. The preview is rebuilt through
 * update whenever the name, style, size or colour changes. The underline and effect controls are
 * not wired to the preview, so their changes show there only on the next refresh.
 */
package com.fr.dialog.core;

import com.fr.base.FRFont;
import com.fr.cell.core.GUIConstants;
import com.fr.dialog.locale.DialogInter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 字体面板: name, style, size, colour, underline and the other effects of an FRFont, with a
 * preview.
 */
public class FRFontPane extends JPanel {

	/**
	 * These are the offered sizes. The box is editable, so other sizes can be typed, and
	 * getSelectedSize reads them back.
	 */
	private static final Integer[] FontSizeArray = {
			new Integer(6), new Integer(8), new Integer(9), new Integer(10), new Integer(11),
			new Integer(12), new Integer(14), new Integer(16), new Integer(18), new Integer(20),
			new Integer(22), new Integer(24), new Integer(26), new Integer(28), new Integer(36),
			new Integer(48), new Integer(72)};

	/**
	 * Index-aligned with the style names in fontStyleComboBox: item 2 means Font.ITALIC and item 3
	 * means Font.BOLD | Font.ITALIC.
	 */
	private static final int[] FontStyleArray = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC};

	private JComboBox fontNameComboBox;
	private JComboBox fontStyleComboBox;
	private JComboBox fontSizeComboBox;
	private ColorSelectionPane colorSelectionPane;
	private LineComboBox underlineComboBox;
	private JCheckBox strikethroughCheckBox;
	private JCheckBox shadowCheckBox;
	private JCheckBox superscriptCheckBox;
	private JCheckBox subscriptCheckBox;
	private JLabel previewLabel;

	public FRFontPane() {
		setLayout(new BorderLayout(0, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel northPane = new JPanel(new GridLayout(2, 3, 6, 2));
		add(northPane, BorderLayout.NORTH);
		northPane.add(new JLabel(DialogInter.getLocText("Font-Name") + ":"));
		northPane.add(new JLabel(DialogInter.getLocText("Font-Style") + ":"));
		northPane.add(new JLabel(DialogInter.getLocText("Font-Size") + ":"));

		// Lists the font families installed on this machine at the time the pane is built.
		fontNameComboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		northPane.add(fontNameComboBox);

		fontStyleComboBox = new JComboBox(new String[]{
				DialogInter.getLocText("Font-Plain"), DialogInter.getLocText("Font-Bold"),
				DialogInter.getLocText("Font-Italic"), DialogInter.getLocText("Font-Bold_Italic")});
		northPane.add(fontStyleComboBox);

		fontSizeComboBox = new JComboBox(FontSizeArray);
		fontSizeComboBox.setEditable(true);
		northPane.add(fontSizeComboBox);

		JPanel centerPane = new JPanel(new BorderLayout(0, 4));
		add(centerPane, BorderLayout.CENTER);

		JPanel attrPane = new JPanel(new GridLayout(2, 2, 6, 2));
		centerPane.add(attrPane, BorderLayout.NORTH);

		JPanel colorPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		colorPane.add(new JLabel(DialogInter.getLocText("Color") + ":"));
		colorSelectionPane = new ColorSelectionPane(80);
		colorPane.add(colorSelectionPane);
		attrPane.add(colorPane);

		JPanel underlinePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		underlinePane.add(new JLabel(DialogInter.getLocText("Font-Underline") + ":"));
		underlineComboBox = new LineComboBox(GUIConstants.UnderlineStyleArray);
		underlinePane.add(underlineComboBox);
		attrPane.add(underlinePane);

		JPanel effectPane = new JPanel(new GridLayout(2, 2, 6, 0));
		effectPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("Font-Effects")));
		strikethroughCheckBox = new JCheckBox(DialogInter.getLocText("Font-Strikethrough"));
		shadowCheckBox = new JCheckBox(DialogInter.getLocText("Font-Shadow"));
		superscriptCheckBox = new JCheckBox(DialogInter.getLocText("Font-Superscript"));
		subscriptCheckBox = new JCheckBox(DialogInter.getLocText("Font-Subscript"));
		effectPane.add(strikethroughCheckBox);
		effectPane.add(shadowCheckBox);
		effectPane.add(superscriptCheckBox);
		effectPane.add(subscriptCheckBox);
		centerPane.add(effectPane, BorderLayout.CENTER);

		previewLabel = new JLabel("AaBbYyZz", JLabel.CENTER);
		previewLabel.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("Preview")));
		previewLabel.setPreferredSize(new Dimension(100, 60));
		add(previewLabel, BorderLayout.SOUTH);

		// The listeners are attached only after every control exists, so nothing during
		// construction triggers a preview.
		ActionListener previewListener = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				updatePreview();
			}
		};
		fontNameComboBox.addActionListener(previewListener);
		fontStyleComboBox.addActionListener(previewListener);
		fontSizeComboBox.addActionListener(previewListener);
		colorSelectionPane.addColorChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent evt) {
				updatePreview();
			}
		});
	}

	public void populate(FRFont frFont) {
		if (frFont == null) {
			// A null font is shown as a new default FRFont, so the controls are always filled.
			frFont = new FRFont();
		}
		// A font this machine lacks is still offered, so an untouched font keeps its name.
		if (((DefaultComboBoxModel) fontNameComboBox.getModel()).getIndexOf(frFont.getName()) < 0) {
			fontNameComboBox.addItem(frFont.getName());
		}
		fontNameComboBox.setSelectedItem(frFont.getName());
		// A style outside the four values selects nothing, leaving the style box at its earlier
		// choice.
		for (int i = 0; i < FontStyleArray.length; i++) {
			if (FontStyleArray[i] == frFont.getStyle()) {
				fontStyleComboBox.setSelectedIndex(i);
			}
		}
		// An Integer is selected so it matches the Integer items in the size list. Because the box
		// is editable, a size not in the list still shows in the field.
		fontSizeComboBox.setSelectedItem(new Integer(frFont.getSize()));
		colorSelectionPane.setColor(frFont.getForeground());
		underlineComboBox.setSelectedLineStyle(frFont.getUnderline());
		strikethroughCheckBox.setSelected(frFont.isStrikethrough());
		shadowCheckBox.setSelected(frFont.isShadow());
		superscriptCheckBox.setSelected(frFont.isSuperscript());
		subscriptCheckBox.setSelected(frFont.isSubscript());
		// Earlier setters can refresh the preview before all controls are filled. This final call
		// makes the preview match every control, including underline and effects.
		updatePreview();
	}

	public FRFont update() {
		Color foreground = colorSelectionPane.getColor();
		// A cleared colour is turned into black, so FRFont is never given a null foreground.
		if (foreground == null) {
			foreground = Color.black;
		}
		// A style index of -1, meaning nothing is selected, falls back to index 0, which is
		// Font.PLAIN.
		return new FRFont((String) fontNameComboBox.getSelectedItem(),
				FontStyleArray[Math.max(0, fontStyleComboBox.getSelectedIndex())],
				getSelectedSize(), foreground, underlineComboBox.getSelectedLineStyle(),
				strikethroughCheckBox.isSelected(), shadowCheckBox.isSelected(),
				superscriptCheckBox.isSelected(), subscriptCheckBox.isSelected());
	}

	/**
	 * The size typed or chosen; text that is not a whole number gives 12.
	 */
	private int getSelectedSize() {
		Object item = fontSizeComboBox.getSelectedItem();
		// Items chosen from the list arrive as Integer, while typed text arrives as a String. So "
		// 15 " is trimmed and parsed to 15, and "abc" gives 12.
		if (item instanceof Integer) {
			return ((Integer) item).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(item).trim());
		} catch (NumberFormatException exp) {
			return 12;
		}
	}

	private void updatePreview() {
		// With no font name selected, no preview is built.
		if (fontNameComboBox.getSelectedItem() == null) {
			return;
		}
		FRFont frFont = update();
		// FRFont is passed straight to setFont, so it serves as a Font here. The label colour is
		// set separately from the font's foreground.
		previewLabel.setFont(frFont);
		previewLabel.setForeground(frFont.getForeground());
	}
}
