package com.fr.design.core.prop;

import com.fr.cell.core.JNumberField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * One property of a property sheet: its display name, its key, the kind of its value and the
 * value, with the editor that changes it. A property that has a value shows its name in bold;
 * the reset button beside the editor takes the value away again. Type 99 is a group header,
 * which has no value.
 */
public class TableAttribute {
	public static final int TEXT = 0;
	public static final int BOOLEAN = 1;
	public static final int NUMBER = 2;
	public static final int GROUP = 99;

	private String name;
	private String keyName;
	private int type;
	private Object value = null;
	private boolean readOnly = false;
	// While true the attribute is being set up: value changes are not told to the listeners.
	private boolean setting = false;
	private boolean showResetButton = true;

	private JComponent editor = null;
	private JComponent valueComponent = null;
	private JButton resetButton = null;
	private JLabel labelComponent = null;

	private EventListenerList listenerList = new EventListenerList();

	/**
	 * @param name the name shown.
	 * @param keyName the key the value is stored under.
	 * @param type TEXT, BOOLEAN, NUMBER or GROUP.
	 */
	public TableAttribute(String name, String keyName, int type) {
		this.name = name;
		this.keyName = keyName;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getKeyName() {
		return keyName;
	}

	public int getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Sets the value, shows it in the editor and tells the listeners, unless the attribute is
	 * being set up.
	 */
	public void setValue(Object value) {
		// Fires even when the new value equals the old one.
		Object oldValue = this.value;
		this.value = value;
		boolean oldSetting = setting;
		// setting is true while the editor shows the value, so applyText ignores the text put in;
		// the earlier flag is put back afterwards, so a call made during setup stays silent.
		setting = true;
		showValue();
		setting = oldSetting;
		updateLabel();
		if (!setting) {
			firePropertyValueChanged(new PropertyValueChangedEvent(this, oldValue, value));
		}
	}

	/**
	 * Sets the value from its text, e.g. read from a properties file: "true" for a boolean, a
	 * number for a number.
	 */
	public void setEditorValue(JComponent editor, String text) {
		// The editor parameter is not read; only type and text decide the value.
		if (text == null) {
			setValue(null);
		} else if (type == BOOLEAN) {
			// Only "true", in any case, gives true; any other text gives false.
			setValue(Boolean.valueOf(text));
		} else if (type == NUMBER) {
			try {
				// Unparsable text, such as "12a", clears the value rather than keeping the old
				// one.
				setValue(new Double(text));
			} catch (NumberFormatException exp) {
				setValue(null);
			}
		} else {
			setValue(text);
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isSetting() {
		return setting;
	}

	public void setSetting(boolean setting) {
		this.setting = setting;
	}

	public void setShowResetButton(boolean showResetButton) {
		this.showResetButton = showResetButton;
		// Before getEditor there is no button; the flag is used when the button is made.
		if (resetButton != null) {
			resetButton.setVisible(showResetButton);
		}
	}

	/**
	 * The label showing the name, which updateLabel sets bold while there is a value.
	 */
	public void setLabelComponent(JLabel labelComponent) {
		this.labelComponent = labelComponent;
	}

	public void updateLabel() {
		// Group headers and attributes without a label keep their font.
		if (labelComponent == null || type == GROUP) {
			return;
		}
		Font font = labelComponent.getFont();
		// deriveFont(int) keeps the family and size and changes only the style.
		labelComponent.setFont(font.deriveFont(value == null ? Font.PLAIN : Font.BOLD));
	}

	/**
	 * The editor of the value, made once: a text field, a check box or a number field, with the
	 * reset button beside it; an empty pane for a group header.
	 */
	public JComponent getEditor() {
		if (editor != null) {
			return editor;
		}
		if (type == GROUP) {
			// A group gets an empty panel: no value component, no reset button, and showValue does
			// nothing for it.
			editor = new JPanel();
			return editor;
		}
		if (type == BOOLEAN) {
			final JCheckBox checkBox = new JCheckBox();
			// Not opaque, so the background behind the editor shows through.
			checkBox.setOpaque(false);
			checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Each click stores a Boolean and tells the listeners.
					setValue(Boolean.valueOf(checkBox.isSelected()));
				}
			});
			valueComponent = checkBox;
		} else {
			// JNumberField is a JTextField, so the same listeners serve both kinds.
			final JTextField textField = type == NUMBER ? new JNumberField() : new JTextField();
			textField.setBorder(null);
			textField.setOpaque(false);
			// The typed text is taken on Enter and when the field loses the focus.
			textField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					applyText(textField);
				}
			});
			// Enter and a later loss of focus both call applyText; its equality check keeps the
			// second call from firing again.
			textField.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent evt) {
					applyText(textField);
				}
			});
			valueComponent = textField;
		}

		// Reset sets the value to null, which empties the editor and makes the label plain.
		resetButton = new JButton("x");
		resetButton.setMargin(new Insets(0, 2, 0, 2));
		resetButton.setPreferredSize(new Dimension(18, 18));
		resetButton.setVisible(showResetButton);
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setValue(null);
			}
		});

		// JPanel.setEnabled does not reach its children, so the value component and reset button
		// are enabled here.
		JPanel editorPane = new JPanel(new BorderLayout()) {
			public void setEnabled(boolean enabled) {
				super.setEnabled(enabled);
				valueComponent.setEnabled(enabled);
				resetButton.setEnabled(enabled);
			}
		};
		editorPane.add(valueComponent, BorderLayout.CENTER);
		editorPane.add(resetButton, BorderLayout.EAST);
		editor = editorPane;
		// Shows a value set before the editor existed.
		showValue();
		return editor;
	}

	private void applyText(JTextField textField) {
		// Text put in by showValue must not be read back as a user edit.
		if (setting) {
			return;
		}
		String text = textField.getText();
		// Empty text clears the value, telling the listeners only if there was one.
		if (text.length() == 0) {
			if (value != null) {
				setValue(null);
			}
		} else if (type == NUMBER) {
			// The number comes from the field, not the text; Double.equals compares values, so
			// retyping 3 over a stored 3.0 tells no one.
			Double number = new Double(((JNumberField) textField).getValue());
			if (!number.equals(value)) {
				setValue(number);
			}
		} else if (!text.equals(value)) {
			setValue(text);
		}
	}

	/**
	 * The JNumberField test must come before the JTextField one, since a number field is a text
	 * field too. Before getEditor there is no value component and nothing is shown.
	 */
	private void showValue() {
		if (valueComponent instanceof JCheckBox) {
			((JCheckBox) valueComponent).setSelected(Boolean.TRUE.equals(value));
		} else if (valueComponent instanceof JNumberField) {
			// A value that is not a Number, null included, shows as empty text.
			if (value instanceof Number) {
				((JNumberField) valueComponent).setValue(((Number) value).doubleValue());
			} else {
				((JNumberField) valueComponent).setText("");
			}
		} else if (valueComponent instanceof JTextField) {
			((JTextField) valueComponent).setText(value == null ? "" : value.toString());
		}
	}

	/**
	 * A listener added again is kept once; the sheet adds itself on every layout.
	 */
	public void addSheetPropertyValueChangedListener(PropertyValueChangedListener listener) {
		// Re-adding also moves the listener last, so it is told first.
		listenerList.remove(PropertyValueChangedListener.class, listener);
		listenerList.add(PropertyValueChangedListener.class, listener);
	}

	public void removeSheetPropertyValueChangedListener(PropertyValueChangedListener listener) {
		listenerList.remove(PropertyValueChangedListener.class, listener);
	}

	private void firePropertyValueChanged(PropertyValueChangedEvent evt) {
		Object[] listeners = listenerList.getListenerList();
		// The list holds class and listener pairs; walking from the end tells the most recently
		// added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PropertyValueChangedListener.class) {
				((PropertyValueChangedListener) listeners[i + 1]).propertyValueChanged(evt);
			}
		}
	}
}
