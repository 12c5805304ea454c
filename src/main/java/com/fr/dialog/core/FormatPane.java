/*
 * Lets the user pick one of eight format categories with radio buttons, then a pattern from that
 * category's list or typed into a text field, and builds a java.text Format from them. The
 * category index selects both the radio button and the row of Patterns, so CategoryNames, Patterns
 * and the int constants must stay in the same order. Choosing a category fills the list and
 * selects its first pattern, which copies it into the text field and refreshes the sample. update
 * reads the pattern from the text field, not from the list.
 */
package com.fr.dialog.core;

import com.fr.dialog.locale.DialogInter;
import com.fr.report.cellElement.TextFormat;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 格式面板: chooses no format, a number format (plain, currency, percent, scientific), a date or
 * time format, or text; the pattern can be picked from a list or typed.
 */
public class FormatPane extends JPanel {

	private static final int NULL = 0;
	private static final int NUMBER = 1;
	private static final int CURRENCY = 2;
	private static final int PERCENT = 3;
	private static final int SCIENTIFIC = 4;
	private static final int DATE = 5;
	private static final int TIME = 6;
	private static final int TEXT = 7;

	private static final String[] CategoryNames = {
			"FormatD-Null", "FormatD-Number", "FormatD-Currency", "FormatD-Percent",
			"FormatD-Scientific", "FormatD-Date", "FormatD-Time", "FormatD-Text"};

	private static final String[][] Patterns = {
			{},
			{"0", "0.00", "#,##0", "#,##0.00", "#0.###"},
			{"\u00A4#,##0", "\u00A4#,##0.00", "\u00A4#,##0;(\u00A4#,##0)", "\u00A4#,##0.00;(\u00A4#,##0.00)"},
			{"0%", "0.00%"},
			{"0.00E00", "##0.0E0"},
			{"yyyy-MM-dd", "yyyy/MM/dd", "MM/dd/yy", "yyyy-MM-dd HH:mm:ss", "EEE, MMM d, yyyy"},
			{"HH:mm:ss", "HH:mm", "h:mm a", "h:mm:ss a"},
			{}};

	private JRadioButton[] categoryRadioButtons = new JRadioButton[CategoryNames.length];
	private JList patternList;
	private JTextField patternTextField;
	private JLabel sampleLabel;

	public FormatPane() {
		setLayout(new BorderLayout(4, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel categoryPane = new JPanel(new GridLayout(0, 1));
		categoryPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("FormatD-Category")));
		add(categoryPane, BorderLayout.WEST);
		ButtonGroup buttonGroup = new ButtonGroup();
		ActionListener categoryListener = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				showPatterns(getSelectedCategory());
			}
		};
		for (int i = 0; i < CategoryNames.length; i++) {
			categoryRadioButtons[i] = new JRadioButton(DialogInter.getLocText(CategoryNames[i]));
			buttonGroup.add(categoryRadioButtons[i]);
			categoryPane.add(categoryRadioButtons[i]);
			categoryRadioButtons[i].addActionListener(categoryListener);
		}

		JPanel patternPane = new JPanel(new BorderLayout(0, 4));
		patternPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("FormatD-Pattern")));
		add(patternPane, BorderLayout.CENTER);

		sampleLabel = new JLabel(" ");
		sampleLabel.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("Preview")));
		patternPane.add(sampleLabel, BorderLayout.NORTH);

		patternTextField = new JTextField();
		// The field refreshes the sample only on Enter, but update reads whatever text the field
		// holds at the time it runs.
		patternTextField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				refreshSample();
			}
		});
		patternPane.add(patternTextField, BorderLayout.SOUTH);

		patternList = new JList();
		patternList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		patternList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent evt) {
				if (patternList.getSelectedValue() != null) {
					patternTextField.setText((String) patternList.getSelectedValue());
					refreshSample();
				}
			}
		});
		patternPane.add(new JScrollPane(patternList), BorderLayout.CENTER);

		// Starting on the first category ensures one radio button is selected, since a ButtonGroup
		// has none until one is set.
		categoryRadioButtons[NULL].setSelected(true);
		showPatterns(NULL);
	}

	private int getSelectedCategory() {
		for (int i = 0; i < categoryRadioButtons.length; i++) {
			if (categoryRadioButtons[i].isSelected()) {
				return i;
			}
		}
		return NULL;
	}

	private void showPatterns(int category) {
		patternList.setListData(Patterns[category]);
		// Selecting index 0 fires the list listener, which copies the first pattern into the text
		// field. Categories without patterns clear the field instead.
		boolean hasPattern = Patterns[category].length > 0;
		patternTextField.setEnabled(hasPattern);
		if (hasPattern) {
			patternList.setSelectedIndex(0);
		} else {
			patternTextField.setText("");
		}
		refreshSample();
	}

	private void refreshSample() {
		Format format = update();
		Object sample;
		int category = getSelectedCategory();
		// The sample value fits the category: the current time for date and time, a string for
		// text, and -1234.5678 otherwise. That number shows sign, grouping and decimals, for
		// example "-1,234.57" under #,##0.00 in an English locale.
		if (category == DATE || category == TIME) {
			sample = new Date();
		} else if (category == TEXT) {
			sample = "Text";
		} else {
			sample = new Double(-1234.5678);
		}
		String text;
		try {
			// With no format, including a pattern that update could not parse, the raw value is
			// shown, such as -1234.5678.
			text = format == null ? sample.toString() : format.format(sample);
		} catch (IllegalArgumentException exp) {
			text = "";
		}
		// An empty result is shown as one space, so the label never holds empty text.
		sampleLabel.setText(text.length() == 0 ? " " : text);
	}

	public void populate(Format format) {
		int category = NULL;
		String pattern = null;
		if (format instanceof TextFormat) {
			category = TEXT;
		} else if (format instanceof DecimalFormat) {
			pattern = ((DecimalFormat) format).toPattern();
			if (pattern.indexOf('%') >= 0) {
				category = PERCENT;
			} else if (pattern.indexOf('E') >= 0) {
				category = SCIENTIFIC;
			} else if (pattern.indexOf('\u00A4') >= 0) {
				category = CURRENCY;
			} else {
				category = NUMBER;
			}
		} else if (format instanceof SimpleDateFormat) {
			pattern = ((SimpleDateFormat) format).toPattern();
			// A pattern containing a year or day letter counts as a date, and anything else counts
			// as a time. So "HH:mm" gives TIME and "yyyy-MM-dd" gives DATE.
			category = pattern.indexOf('y') >= 0 || pattern.indexOf('d') >= 0 ? DATE : TIME;
		}

		categoryRadioButtons[category].setSelected(true);
		showPatterns(category);
		// showPatterns has already selected the first list entry, and the found pattern now
		// replaces it. A pattern not in the list still lands in the text field, which is what
		// update reads.
		if (pattern != null) {
			patternList.setSelectedValue(pattern, true);
			patternTextField.setText(pattern);
			refreshSample();
		}
	}

	/**
	 * The chosen format; null for none. A pattern that cannot be read gives no format.
	 */
	public Format update() {
		int category = getSelectedCategory();
		if (category == NULL) {
			return null;
		}
		if (category == TEXT) {
			// TextFormat ignores the pattern field, which is disabled for this category.
			return new TextFormat();
		}
		String pattern = patternTextField.getText();
		try {
			if (category == DATE || category == TIME) {
				return new SimpleDateFormat(pattern);
			}
			return new DecimalFormat(pattern);
		} catch (IllegalArgumentException exp) {
			return null;
		}
	}
}
