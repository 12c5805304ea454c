package com.fr.cell.core;

import com.fr.util.Utils;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 只能输入数字的文本框。
 * <p>
 * Input that would not leave a number is refused as it is typed: at most maxIntegerLength digits
 * before the point and maxDecimalLength after it (none in integer mode), a minus sign only when
 * minValue is negative, and nothing that takes the value above maxValue (or, when negative, below
 * minValue), since further digits could not bring it back into range.
 */
public class JNumberField extends JTextField {

	private int maxIntegerLength = 32;
	private int maxDecimalLength = 16;
	private double minValue = -Double.MAX_VALUE;
	private double maxValue = Double.MAX_VALUE;

	private boolean isInteger = false;

	public JNumberField() {
		this(32, 16, -Double.MAX_VALUE, Double.MAX_VALUE);
	}

	public JNumberField(int maxIntegerLength, int maxDecimalLength, double minValue, double maxValue) {
		this.maxIntegerLength = maxIntegerLength;
		this.maxDecimalLength = maxDecimalLength;
		this.minValue = minValue;
		this.maxValue = maxValue;

		// setText goes through this document too, so setValue with a value the field would refuse
		// leaves the field without it.
		setDocument(new NumberDocument());
	}

	/**
	 * In integer mode no decimal point can be typed and values are shown without decimals.
	 */
	public void setInteger(boolean isInteger) {
		this.isInteger = isInteger;
	}

	/**
	 * The value typed; empty text (or a lone minus sign) reads as 0.
	 */
	public double getValue() {
		String text = getText();
		// A lone point also reads as 0, as does any text that fails to parse.
		if (text == null || text.length() == 0 || text.equals("-") || text.equals(".")) {
			return 0;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException exp) {
			return 0;
		}
	}

	public void setValue(double value) {
		if (isInteger) {
			// The cast drops the fraction toward zero: 2.7 shows as 2 and -2.7 as -2.
			setText(Long.toString((long) value));
		} else {
			setText(Utils.doubleToString(value));
		}
	}

	/**
	 * Whether text is a number, or the start of one, allowed in this field.
	 */
	private boolean isValidText(String text) {
		if (text.length() == 0) {
			return true;
		}

		int start = 0;
		if (text.charAt(0) == '-') {
			// A minus sign is refused whenever minValue is 0 or more.
			if (minValue >= 0) {
				return false;
			}
			start = 1;
		}

		int integerLength = 0;
		int decimalLength = 0;
		boolean hasPoint = false;
		for (int i = start; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '.') {
				// A point is refused a second time, in integer mode, and when no decimals are
				// allowed.
				if (hasPoint || isInteger || maxDecimalLength <= 0) {
					return false;
				}
				hasPoint = true;
			} else if (ch >= '0' && ch <= '9') {
				if (hasPoint) {
					decimalLength++;
				} else {
					integerLength++;
				}
			} else {
				return false;
			}
		}
		// Example: with maxDecimalLength 2, "1.234" is refused.
		if (integerLength > maxIntegerLength || decimalLength > maxDecimalLength) {
			return false;
		}

		// "-" and "." alone are starts of a number still being typed.
		if (integerLength + decimalLength == 0) {
			return true;
		}
		// More digits only move the value away from zero, so only the far bound can refuse it.
		double value = Double.parseDouble(text);
		// Negative text is checked only against minValue and positive text only against maxValue.
		// Example: with maxValue 100, "101" is refused. A positive value under a positive minValue
		// still passes, since more digits can raise it.
		return start == 1 ? value >= minValue : value <= maxValue;
	}

	class NumberDocument extends PlainDocument {

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// A null insert is ignored.
			if (str == null) {
				return;
			}
			String oldText = getText(0, getLength());
			// The whole text as it would be after the insert is checked, so pasted text is taken
			// or refused whole.
			String newText = oldText.substring(0, offs) + str + oldText.substring(offs);
			if (!isValidText(newText)) {
				return;
			}
			super.insertString(offs, str, a);
		}
	}
}
