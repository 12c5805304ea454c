/*
 * Edits chart styles for series indices 1 to 35, keeping them in styleHash keyed by Integer index,
 * while index 0 holds the default style and is kept apart. populate fills the hash with clones of
 * the descriptor's non-zero entries. udpate rebuilds the descriptor's styles from the saved
 * default plus the hash entries. The combo box picks which index the label previews, and Edit
 * opens a modal OtherStyleDialog whose result replaces that index's entry. Bar, line and area
 * Class objects are cached lazily in static fields that both the label code and
 * SimpleStyleDefineTabbedPane use.
 */
package com.fr.design.gui2.chart;

import com.fr.base.core.ExpManager;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OtherStylesPane extends BasePane {

	/**
	 * Integer series index to ChartStyle; written by populate and by the edit dialog, read by
	 * udpate and the preview label.
	 */
	private Hashtable styleHash = new Hashtable();
	private IntComboBox indexComboBox;
	private JLabel styleViewLabel;

	/**
	 * Prototypes offered by every OtherStyleDialog after its leading null entry; being static, one
	 * set of instances is shared by all dialogs.
	 */
	static ChartStyle OtherStyleArray[] = {new BarChartStyle(), new LineChartStyle(), new AreaChartStyle()};

	public OtherStylesPane() {
		
		initComponents();
	}

	protected void initComponents() {
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				new StringBuffer().append(DesignInter.getLocText("ChartF-Other_Styles")).append(":").toString()));
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		this.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("ChartF-Series_Index")).append(":").toString()));
		indexComboBox = new IntComboBox();
		// Indices start at 1 because index 0 is the default style, which populate skips and udpate
		// restores separately.
		for (int i=1; i<36; i++) {
			indexComboBox.addItem(new Integer(i));
		}
		this.add(indexComboBox);
		indexComboBox.addItemListener(indexItemListener);

		this.add(new JLabel(" "));

		styleViewLabel = new JLabel();
		this.add(styleViewLabel);

		this.add(new JLabel(" "));

		JButton editButton = new JButton(DesignInter.getLocText("Edit"));
		editButton.setMnemonic('E');
		this.add(editButton);
		editButton.addActionListener(editActionListener);
	}

	/**
	 * Cloning keeps edits from touching the descriptor's own style objects until udpate writes
	 * them back; a clone that fails is logged and that index is skipped. Entries already in
	 * styleHash are not removed first.
	 */
	public void populate(ChartDescriptor chartDescriptor) {
		Map oldChartStyleMap = ChartUtil.getChartStyleMap(chartDescriptor);
		Iterator keys = oldChartStyleMap.keySet().iterator();
		while (keys.hasNext()) {
			Integer keyInteger = (Integer)keys.next();
			if (keyInteger.intValue() != 0) {
				try {
					styleHash.put(keyInteger, ((ChartStyle)oldChartStyleMap.get(keyInteger)).clone());
				} catch (CloneNotSupportedException cloneNotSupportedException) {
                    ExpManager.printStackTrace(cloneNotSupportedException);
				}
			}
		}
		updateStyleViewLabel();
	}

	/**
	 * The index 0 style is read before the map is cleared and then set back, so the default
	 * survives while every other index comes from styleHash.
	 */
	public void udpate(ChartDescriptor chartDescriptor) {
		Map oldChartStyleMap = ChartUtil.getChartStyleMap(chartDescriptor);
		ChartStyle defaultChartChartStyle = (ChartStyle)oldChartStyleMap.get(new Integer(0));
		oldChartStyleMap.clear();
		if (defaultChartChartStyle != null) {
			chartDescriptor.setChartStyle(0, defaultChartChartStyle);
		}
		// When the pane is disabled no per-index styles are written, leaving at most the default
		// style.
		if (isEnabled()) {
			Enumeration keyEnum = styleHash.keys();
			while (keyEnum.hasMoreElements()) {
				Integer keyInteger = (Integer)keyEnum.nextElement();
				chartDescriptor.setChartStyle(keyInteger.intValue(), (ChartStyle)styleHash.get(keyInteger));
			}
		}
	}

	private void updateStyleViewLabel() {
		int selectedInt = indexComboBox.getSelectedInt();
		ChartStyle selectedChartStyle = (ChartStyle)styleHash.get(new Integer(selectedInt));
		// A missing entry shows the no-style text with no icon; a style of any class other than
		// bar, line or area leaves the label as it was.
		if (selectedChartStyle == null) {
			styleViewLabel.setIcon(null);
			styleViewLabel.setText(DesignInter.getLocText("ChartF-No_Style"));
		} else {
			Class styleClass = selectedChartStyle.getClass();
			// The Class is loaded once on first use and cached; equals compares the exact class,
			// so a subclass of BarChartStyle would not match.
			if (styleClass.equals(barChartStyleClass == null ? barChartStyleClass = loadClass("com.fr.chart.style.BarChartStyle") : barChartStyleClass)) {
				styleViewLabel.setText(DesignInter.getLocText("Bar"));
				styleViewLabel.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/barStyle.png")));
			} else if (styleClass.equals(lineChartStyleClass == null ? lineChartStyleClass = loadClass("com.fr.chart.style.LineChartStyle") : lineChartStyleClass)) {
				styleViewLabel.setText(DesignInter.getLocText("Line"));
				styleViewLabel.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle.png")));
			} else if (styleClass.equals(areaChartStyleClass == null ? areaChartStyleClass = loadClass("com.fr.chart.style.AreaChartStyle") : areaChartStyleClass)) {
				styleViewLabel.setText(DesignInter.getLocText("Area"));
				styleViewLabel.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/areaStyle.png")));
			}
		}

		// The label's text and icon change its preferred size, so the layout is redone.
		this.revalidate();
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit
	 * inside the conditional expressions that cache the classes.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	ActionListener editActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// The window ancestor is cast to JDialog, so this pane must be shown inside a JDialog.
			OtherStyleDialog otherStyleDialog = new OtherStyleDialog(OtherStylesPane.this, (JDialog)SwingUtilities.getWindowAncestor(OtherStylesPane.this));

            // Null when the index has no style; the dialog then starts on its empty entry.
            ChartStyle selectedChartStyle = (ChartStyle)styleHash.get(new Integer(indexComboBox.getSelectedInt()));
			otherStyleDialog.populate(selectedChartStyle);
			// The dialog is modal, so setVisible blocks until it closes and the return value is
			// ready below.
			otherStyleDialog.setVisible(true);

			int returnValue = otherStyleDialog.getReturnValue();
			// Only a return value of 0 applies the edit; a null result, from choosing the empty
			// entry, leaves the existing entry in place.
			if (returnValue == 0) {
				ChartStyle returnChartStyle = otherStyleDialog.update();
				if (returnChartStyle != null) {
					int selectedInt = indexComboBox.getSelectedInt();
					styleHash.put(new Integer(selectedInt), returnChartStyle);
					updateStyleViewLabel();
				}
			}

		}

	};

	ItemListener indexItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			updateStyleViewLabel();
		}
	};

	/**
	 * Lazily filled Class caches shared by updateStyleViewLabel and SimpleStyleDefineTabbedPane.
	 */
	static Class barChartStyleClass;
	static Class lineChartStyleClass;
	static Class areaChartStyleClass;


	static class OtherStyleDialog extends BaseDialog {

		StyleComboBox otehrStyleComboBox;
		StyleDefineTabbedPane styleDefineTabbedPane;
		ItemListener otherStyleItemListener;
		private final OtherStylesPane stylesPane;

		public OtherStyleDialog(OtherStylesPane stylesPane,Frame parent) {
			super(parent);
			this.stylesPane = stylesPane;
			// The listener must exist before initComponents, which registers it on the combo box.
			otherStyleItemListener = new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					styleDefineTabbedPane.ajustTabbedPane(otehrStyleComboBox.getSelectedStyle());
				}
			};
			initComponents();
		}

		public OtherStyleDialog(OtherStylesPane stylesPane,Dialog parent) {
			super(parent);
			this.stylesPane = stylesPane;
			otherStyleItemListener = new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					styleDefineTabbedPane.ajustTabbedPane(otehrStyleComboBox.getSelectedStyle());
				}
			};
			initComponents();
		}

		protected void initComponents() {
			super.initComponents();

			JPanel defaultPane = (JPanel)this.getContentPane();
			JPanel styleTypePane = new JPanel();
			defaultPane.add(styleTypePane, BorderLayout.NORTH);
			styleTypePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
			styleTypePane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Style")).append(":").toString()));
			otehrStyleComboBox = new StyleComboBox();
			styleTypePane.add(otehrStyleComboBox);

			// The null first entry stands for no style; update returns null when it is selected.
			otehrStyleComboBox.addItem(null);
			for (int i=0; i<OtherStyleArray.length; i++) {
				otehrStyleComboBox.addItem(OtherStyleArray[i]);
			}
			// Registered after the items are added because the listener uses
			// styleDefineTabbedPane, which is only created below.
			otehrStyleComboBox.addItemListener(otherStyleItemListener);

			styleDefineTabbedPane = new SimpleStyleDefineTabbedPane(stylesPane);
			defaultPane.add(styleDefineTabbedPane, BorderLayout.CENTER);

			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

			setTitle(DesignInter.getLocText("Style"));
			this.setModal(true);
			this.setSize(480, 480);
		GUIUtil.setWindowCenter(getOwner(), this);
		}

		protected boolean isShowHelpButton() {
			return false;
		}

		/**
		 * The explicit ajustTabbedPane call rebuilds the tabs even when setting the selection
		 * fires no change event, and it must come before populate so that the right tab receives
		 * the values.
		 */
		public void populate(ChartStyle chartStyle) {
			otehrStyleComboBox.setSelectedStyle(chartStyle);
			styleDefineTabbedPane.ajustTabbedPane(chartStyle);
			styleDefineTabbedPane.populate(chartStyle);
			styleDefineTabbedPane.revalidate();
		}

		/**
		 * Hands the selected prototype from OtherStyleArray to the tabbed pane, which returns the
		 * style to store.
		 */
		public ChartStyle update() {
			ChartStyle chartStyle = otehrStyleComboBox.getSelectedStyle();
			if (chartStyle == null) {
				return null;
			}
			return styleDefineTabbedPane.update(chartStyle);

		}
	}

	static class SimpleStyleDefineTabbedPane extends StyleDefineTabbedPane{
		private final OtherStylesPane stylesPane;

		SimpleStyleDefineTabbedPane(OtherStylesPane stylesPane){
			this.stylesPane = stylesPane;
		}

		/**
		 * 根据图表类型调整选项卡
		 */
		public void ajustTabbedPane(ChartStyle chartStyle) {
			// Clears the previous tab so only the one matching the style is shown; a style of any
			// other class leaves no tabs at all.
			removeAll();
			if (chartStyle == null) {
				addTab(DesignInter.getLocText("ChartF-No_Style"), new JLabel(DesignInter.getLocText("ChartF-No_Style")));
			} else if (chartStyle.getClass().equals(barChartStyleClass == null ? barChartStyleClass = loadClass("com.fr.chart.style.BarChartStyle") : barChartStyleClass)) {
				addTab(DesignInter.getLocText("Bar"), getBarPane());
			} else if (chartStyle.getClass().equals(lineChartStyleClass == null ? lineChartStyleClass = loadClass("com.fr.chart.style.LineChartStyle") : lineChartStyleClass)) {
				addTab(DesignInter.getLocText("Line"), getLineStylePane());
			} else if (chartStyle.getClass().equals(areaChartStyleClass == null ? areaChartStyleClass = loadClass("com.fr.chart.style.AreaChartStyle") : areaChartStyleClass)) {
				addTab(DesignInter.getLocText("Area"), getAreaStylePane());
			}
			this.revalidate();
		}
	}
}
