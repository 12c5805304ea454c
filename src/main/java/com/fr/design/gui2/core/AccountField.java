/*
 * Provides a ledger-style money entry field that keeps its value as text with two decimals and
 * draws each digit in its own column from the right edge. Vertical grid lines separate the
 * columns, a unit char sits left of the digits, and a triangular caret marks the current column.
 * Key and mouse events move a caret counted in digits from the right and edit the text
 * calculator-style. Every edit calls fireDataChanged, whose built-in listener repaints. A single
 * static Swing timer flips caret visibility every 500 ms for whichever instance last gained focus,
 * tracked in the static focusMoneyField.
 */
package com.fr.design.gui2.core;

import com.fr.base.core.ExpManager;
import com.fr.base.core.GraphHelper;
import com.fr.util.KeyEventWork;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**类似于计算器的记帐金额录入.
* 
*/
public class AccountField extends JComponent {
    /**
     * Holds the value in the "0.00" shape, with a '.' before exactly two decimals; the editing
     * code indexes from the end of the text and depends on that shape.
     */
    private String paintText = "0.00";
    private boolean paintZeroValue = false;
    private boolean editable = true;
    private int columnWidth = 0;
    private Color lineColor = Color.LIGHT_GRAY;
    private Color firstSeparatorLineColor = Color.RED;
    private Color separatorLineColor = Color.BLUE;
    private Color caretColor = Color.BLACK;
    /**
     * Caret 0 and 1 are the two decimals, 2 is the units digit, and the '.' is not counted.
     */
    private int caretPosition = 2;              // 从右向左计数
    /**
     * Used only for painting the first separator line and for the period key's caret jump to
     * column decimalPosition-1; the text itself always keeps two decimals.
     */
    private int decimalPosition = 2;
    /**
     * Group size of the separator lines, counted from the decimal line; it must not be zero
     * because painting takes a remainder by it.
     */
    private int separatorPosition = 3;
    /**
     * Sets the highest caret column and the number of grid columns drawn; an insert in the integer
     * part is refused once the text already holds more digits than this.
     */
    private int digitCount = 17;
    private char unitChar = '$';
    /**
     * The shared timer toggles this flag, and the caret is drawn only while it is true.
     */
    private boolean isBlinkCaretVisible = true;
    private EventListenerList dataChangedListenerList = new EventListenerList();
    /**
     * Each painted column is getColumnWidth() + CharAjust pixels wide; the mouse handler uses the
     * same +1.
     */
    private static final int CharAjust = 1;
    
    /**
     * Holds the instance that currently has focus; FocusHandler sets and clears it, it is shared
     * by all instances, and the blink timer reads it.
     */
    public static AccountField focusMoneyField = null;
    /**
     * One timer serves all instances and starts when the class loads; as a Swing timer, its ticks
     * run on the event dispatch thread.
     */
    private static Timer caretTimer = new Timer(500, new CaretBlinker());
    static {
        caretTimer.setInitialDelay(500);
        caretTimer.start();
    }

    /**
     * Constructs an AccountField.
     * 
     */
    
    public AccountField() {
    	// Key and mouse events are enabled explicitly, so processKeyEvent and processMouseEvent
    	// receive them even when no listeners are registered.
    	enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    	addFocusListener(new FocusHandler());
    	// Registered first, so every fireDataChanged repaints; firing goes newest first, so this
    	// listener runs after any added later.
    	addDataChangeListener(new DataChangeListener(){
    		public void DataChanged(AccountField.DataChangedEvent evt) {
    			repaint();
    		}
    	});
    }

    /**
     * 获得
     * <code>accountValue</code> 属性(double类型)
     * @return 返回
     *         <code>accountValue</code> 的值
     */
    public Double getAccountValue() {
        // Parses the current text, so the result carries at most the two decimals shown.
        return new Double(paintText);
    }

    /**
     * 设置
     * <code>accountValue</code> 属性(double类型)
     * @param <code>accountValue</code> 准备要赋的值
     */
    public void setAccountValue(Double accountValue) {
    	try {
    		// Locale.US keeps '.' as the separator the editing code looks for, and the value is
    		// rounded to two decimals, e.g. 1234.567 becomes "1234.57". A null value makes format
    		// throw; the exception is logged, the text stays unchanged and no event fires.
    		paintText = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(accountValue);
    		fireDataChanged();
    	} catch (Exception exp) {
    		ExpManager.printStackTrace(exp);
    	}
    }

    /**
     * 获得
     * <code>editable</code> 属性(boolean类型)
     * @return 返回
     *         <code>editable</code> 的值
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * 设置
     * <code>editable</code> 属性(boolean类型)
     * @param <code>editable</code> 准备要赋的值
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 字符宽度
     * @return 字符的宽度
     */
    protected int getColumnWidth() {
        // Computed on first use as the width of 'M' plus 2 and then cached; setFont resets it to
        // 0, so the next call measures the new font.
        if (columnWidth == 0) {
            FontMetrics metrics = getFontMetrics(getFont());
            columnWidth = metrics.charWidth('M') + 2;
        }
        return columnWidth;
    }

    /**
     * 获得
     * <code>paintZeroValue</code> 属性(boolean类型)
     * @return 返回
     *         <code>paintZeroValue</code> 的值
     */
    public boolean isPaintZeroValue() {
        return paintZeroValue;
    }

    /**
     * 设置
     * <code>paintZeroValue</code> 属性(boolean类型)
     * @param <code>paintZeroValue</code> 准备要赋的值
     */
    public void setPaintZeroValue(boolean paintZeroValue) {
        this.paintZeroValue = paintZeroValue;
    }

    /**
     * 获得
     * <code>lineColor</code> 属性(Color类型)
     * @return 返回
     *         <code>lineColor</code> 的值
     */
    public Color getLineColor() {
        return lineColor;
    }

    /**
     * 设置
     * <code>lineColor</code> 属性(Color类型)
     * @param <code>lineColor</code> 准备要赋的值
     */
    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * 获得
     * <code>firstSeparatorLineColor</code> 属性(Color类型)
     * @return 返回
     *         <code>firstSeparatorLineColor</code> 的值
     */
    public Color getFirstSeparatorLineColor() {
        return firstSeparatorLineColor;
    }

    /**
     * 设置
     * <code>firstSeparatorLineColor</code> 属性(Color类型)
     * @param <code>firstSeparatorLineColor</code> 准备要赋的值
     */
    public void setFirstSeparatorLineColor(Color firstSeparatorLineColor) {
        this.firstSeparatorLineColor = firstSeparatorLineColor;
    }

    /**
     * 获得
     * <code>separatorLineColor</code> 属性(Color类型)
     * @return 返回
     *         <code>separatorLineColor</code> 的值
     */
    public Color getSeparatorLineColor() {
        return separatorLineColor;
    }

    /**
     * 设置
     * <code>separatorLineColor</code> 属性(Color类型)
     * @param <code>separatorLineColor</code> 准备要赋的值
     */
    public void setSeparatorLineColor(Color separatorLineColor) {
        this.separatorLineColor = separatorLineColor;
    }

    /**
     * 获得
     * <code>caretColor</code> 属性(Color类型)
     * @return 返回
     *         <code>caretColor</code> 的值
     */
    public Color getCaretColor() {
        return caretColor;
    }

    /**
     * 设置
     * <code>caretColor</code> 属性(Color类型)
     * @param <code>caretColor</code> 准备要赋的值
     */
    public void setCaretColor(Color caretColor) {
        this.caretColor = caretColor;
    }

    /**
     * 获得
     * <code>caretPosition</code> 属性(int类型)
     * @return 返回
     *         <code>caretPosition</code> 的值
     */
    public int getCaretPosition() {
        return caretPosition;
    }

    /**
     * 设置
     * <code>caretPosition</code> 属性(int类型)
     * @param <code>caretPosition</code> 准备要赋的值
     */
    public void setCaretPosition(int caretPosition) {
        this.caretPosition = caretPosition;
    }

    /**
     * 获得
     * <code>digitCount</code> 属性(int类型)
     * @return 返回
     *         <code>digitCount</code> 的值
     */
    public int getDigitCount() {
        return digitCount;
    }

    /**
     * 设置
     * <code>digitCount</code> 属性(int类型)
     * @param <code>digitCount</code> 准备要赋的值
     */
    public void setDigitCount(int digitCount) {
        this.digitCount = digitCount;
    }

    /**
     * 获得
     * <code>decimalPosition</code> 属性(int类型)
     * @return 返回
     *         <code>decimalPosition</code> 的值
     */
    public int getDecimalPosition() {
        return decimalPosition;
    }

    /**
     * 设置
     * <code>decimalPosition</code> 属性(int类型)
     * @param <code>decimalPosition</code> 准备要赋的值
     */
    public void setDecimalPosition(int decimalPosition) {
        this.decimalPosition = decimalPosition;
    }

    /**
     * 获得
     * <code>separatorPosition</code> 属性(int类型)
     * @return 返回
     *         <code>separatorPosition</code> 的值
     */
    public int getSeparatorPosition() {
        return separatorPosition;
    }

    /**
     * 设置
     * <code>separatorPosition</code> 属性(int类型)
     * @param <code>separatorPosition</code> 准备要赋的值
     */
    public void setSeparatorPosition(int separatorPosition) {
        this.separatorPosition = separatorPosition;
    }

    /**
     * 获得
     * <code>unitChar</code> 属性(char类型)
     * @return 返回
     *         <code>unitChar</code> 的值
     */
    public char getUnitChar() {
        return unitChar;
    }

    /**
     * 设置
     * <code>unitChar</code> 属性(char类型)
     * @param <code>unitChar</code> 准备要赋的值
     */
    public void setUnitChar(char unitChar) {
        this.unitChar = unitChar;
    }

    /**
     * 使光标闪烁
     */
    private void blinkCaret() {
        // Called only by the shared timer; each call flips visibility, so the caret alternates 500
        // ms shown and 500 ms hidden.
        isBlinkCaretVisible = !isBlinkCaretVisible;
        repaint();
    }
    
    /**
     * 检查是否超过最大输入位数
     * @return 没有超过范围或没有输入时返回false
     */
    private boolean isOutOfMaxCharatorCount() {
    	if (paintText == null) {
    		return false;
    	}
		
		String paintText = this.paintText;
		
		int count = 0;
		
		// Counts every char except '.', so "123.45" counts 5.
		for (int i = 0; i < paintText.length(); i++) {
			if (paintText.charAt(i) != '.') {
				count++;
			}
		}
		
		// Called before an insert, so an insert is refused only when the text already holds more
		// than digitCount digits.
		return count > digitCount;
	}

    protected void processKeyEvent(KeyEvent e) {
        // The helper may replace the event or return null; a null result drops the event.
        e = KeyEventWork.processKeyEvent(e);
    	if (e == null) {
    		return;
    	}
        switch ( e.getID() ) {
        case KeyEvent.KEY_PRESSED:
            doKeyPressed(e);
            break;
        case KeyEvent.KEY_TYPED:
            doKeyTyped(e);
            break;
        }

        // Keys this field leaves unconsumed, such as Left at the limit, still go through the
        // superclass processing.
        if ( !e.isConsumed() ) {
            super.processKeyEvent(e);
        }
    }

    private void doKeyPressed(KeyEvent e) {
        if ( !isEditable() ) {
            return;
        }
        int keyCode = e.getKeyCode();
        // Deleting never shortens the decimals: at caret 0 or 1 that decimal becomes '0', e.g.
        // "12.34" at caret 1 gives "12.04".
        if (keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE) {
        	if (caretPosition == 0) {
        		paintText = paintText.substring(0, paintText.length() - 1) + '0';
        	} else if (caretPosition == 1) {
        		paintText = paintText.substring(0, paintText.length() - 2) + '0' + paintText.charAt(paintText.length() - 1);
        	} else if (caretPosition == 2 && paintText.length() == 4) {
        		if (paintText.charAt(0) == '0') {
        			Toolkit.getDefaultToolkit().beep();
        		} else {
        			paintText = '0' + paintText.substring(1);
        		}
        	} else if (caretPosition < paintText.length() - 1) {
        		paintText = paintText.substring(0, paintText.length() - 1 - caretPosition - 1) + paintText.substring(paintText.length() - 1 - caretPosition);
        	}
            fireDataChanged();
            e.consume();
        } else if (keyCode == KeyEvent.VK_LEFT) { 
            // Left moves one column toward higher digits, up to digitCount; at the limit the key
            // beeps and is not consumed.
            if (caretPosition < digitCount) {
                caretPosition++;
                repaint();
                e.consume();
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        } else if (keyCode == KeyEvent.VK_RIGHT) {
            if (caretPosition > 0) {
                caretPosition--;
                repaint();
                e.consume();
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        } else if (keyCode == KeyEvent.VK_PERIOD || keyCode == KeyEvent.VK_DECIMAL) {
            // Jumps to the first decimal column, which is caret 1 with the default decimalPosition
            // 2.
            if (decimalPosition - 1 >= 0) {
                caretPosition = decimalPosition - 1;
                repaint();
                e.consume();
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }
        
        // Keypad key presses are also passed to doKeyTyped, which changes the text only when the
        // key char is a digit.
        if (keyCode == KeyEvent.VK_NUMPAD0 || keyCode == KeyEvent.VK_NUMPAD1 || keyCode == KeyEvent.VK_NUMPAD2 || keyCode == KeyEvent.VK_NUMPAD3 
        		|| keyCode == KeyEvent.VK_NUMPAD4 || keyCode == KeyEvent.VK_NUMPAD5 || keyCode == KeyEvent.VK_NUMPAD6 || keyCode == KeyEvent.VK_NUMPAD7
        		|| keyCode == KeyEvent.VK_NUMPAD8 || keyCode == KeyEvent.VK_NUMPAD9 || keyCode == KeyEvent.VK_MULTIPLY || keyCode == KeyEvent.VK_ADD
        		|| keyCode == KeyEvent.VK_DECIMAL || keyCode == KeyEvent.VK_DIVIDE || keyCode == KeyEvent.VK_SUBTRACT) {
        	doKeyTyped(e);
        }
    }

    private void doKeyTyped(KeyEvent e) {

        if (!isEditable()) {
            return;
        }

        char keyChar = e.getKeyChar();

        // Non-digits are ignored, and only letters beep.
        if (!Character.isDigit(keyChar)) {
            if (Character.isLetter(keyChar)) {
                Toolkit.getDefaultToolkit().beep();
            }
            return;
        }

        // Caret 0 overwrites the last decimal in place, e.g. "12.34" typing 7 gives "12.37"; caret
        // 1 overwrites the first decimal and moves to 0, so two keystrokes fill both decimals.
        if (caretPosition == 0) {
        	paintText = paintText.substring(0, paintText.length() - 1) + keyChar;
        } else if (caretPosition == 1) {
        	paintText = paintText.substring(0, paintText.length() - 2) + keyChar + paintText.charAt(paintText.length() - 1);
        	caretPosition = 0;
        } else {
        	if (isOutOfMaxCharatorCount()) {
            	Toolkit.getDefaultToolkit().beep();
            	return;
            }
	        // At or left of the leftmost digit, the digit is prepended and the caret placed on it,
	        // e.g. "5.00" at caret 3 typing 7 gives "75.00" with caret 3.
	        if (caretPosition >= paintText.length() - 1) {
	        	paintText = keyChar + paintText;
	        	caretPosition = paintText.length() - 2;
	        } else {
	        	// Otherwise the digit is inserted right of the caret column and the caret keeps
	        	// its number, so it now points at the new digit and older digits shift left as on
	        	// a calculator, e.g. "123.45" at caret 2 typing 6 gives "1236.45".
	        	paintText = paintText.substring(0, paintText.length() - 1 - caretPosition) + keyChar + paintText.substring(paintText.length() - 1 - caretPosition);
	        }
        }
        
        // Strips leading zeros but keeps one before '.', e.g. "07.00" becomes "7.00" while "0.50"
        // stays as it is.
        while (paintText.startsWith("0") && paintText.charAt(1) != '.') {
        	paintText = paintText.substring(1);
        }

        fireDataChanged();

        e.consume();
    }

    protected void processMouseEvent(MouseEvent e) {
        int id = e.getID();
        switch (id) {
        case MouseEvent.MOUSE_PRESSED:
            doMousePressed(e);
            break;
        default:
            break;
        }
        if (!e.isConsumed())
            super.processMouseEvent(e);
    }

    private void doMousePressed(MouseEvent e) {
        if ( !isEditable() ) {
            return;
        }
        if ( SwingUtilities.isRightMouseButton(e) ) {
            return;
        }
        int x = e.getX();
        Dimension size = getSize();
        Insets insets = getInsets();
        // Finds the column under the click from the right edge, using the painting column width,
        // e.g. width 200, no insets, column width 10 and a click at x 170 give (200-170)/11 = 2,
        // the units digit.
        int caretPointX = (int) ((size.getWidth() - insets.right - x)
                / (getColumnWidth() + 1));
        if (caretPointX > digitCount) {
            caretPosition = digitCount;
        } else {
            caretPosition = caretPointX;
        }
        repaint();
        // Taking focus makes FocusHandler register this field with the blink timer.
        requestFocus();
    }

    public void setFont(Font f) {
        super.setFont(f);
        columnWidth = 0;
    }

    
    /**
     * 完成Action属性改变.
     */
    public void postActionEvent () {
        fireActionPerformed();
    }

    /**
     * 添加一个监听器事件.
     * @param l ActionListener
     */
    public synchronized void addActionListener (ActionListener l) {
        // Stored in the inherited listenerList, keyed by the ActionListener class that
        // fireActionPerformed matches on.
        listenerList.add(((actionListenerClass == null) ? (actionListenerClass = AccountField.classForName("java.awt.event.ActionListener")) : actionListenerClass), l);
    }

    /**
     * 完成激活的方法.
     */
    protected void fireActionPerformed() {
        // Modifiers are copied from the event being dispatched when it is an input or action
        // event, and the command string is the current text; listeners are called from last added
        // to first.
        Object [] listeners = listenerList.getListenerList();
        int modifiers = 0;
        AWTEvent currentEvent = EventQueue.getCurrentEvent();
        if (currentEvent instanceof InputEvent) {
            modifiers = ((InputEvent)currentEvent).getModifiers();
        } else if (currentEvent instanceof ActionEvent) {
            modifiers = ((ActionEvent)currentEvent).getModifiers();
        }
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, paintText, EventQueue.getMostRecentEventTime(), modifiers);
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ((actionListenerClass == null) ? (actionListenerClass = AccountField.classForName("java.awt.event.ActionListener")) : actionListenerClass)) {
                ((ActionListener)listeners[i+1]).actionPerformed(e);
            }
        }
    }
    
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        Dimension size = getSize();
        // Reference edge 2 px past the width; column k spans from x-right-(k+1)*w to x-right-k*w,
        // with w = getColumnWidth()+1.
        double x = size.getWidth() + 2;
        g2d.setPaint(getBackground());
        g2d.fillRect(0, 0, size.width, size.height);
        Insets insets = getInsets();
        FontMetrics fm = getFontMetrics(getFont());
        int y = ((size.height - fm.getHeight()) / 2) + fm.getAscent();
        // Draws digitCount+1 lines, with line i at the left edge of column i.
        for (int i = 0; i <= digitCount; i++) {
            double xx = x - insets.right - (getColumnWidth() + CharAjust) - (getColumnWidth() + CharAjust) * i;
            if ((i - (getDecimalPosition() - 1)) % getSeparatorPosition() == 0) {
                if (i == getDecimalPosition() - 1) {
                    g2d.setPaint(firstSeparatorLineColor);
                } else {
                    g2d.setPaint(separatorLineColor);
                }
            } else {
                g2d.setPaint(lineColor);
            }
            GraphHelper.drawLine(g2d, xx, 0, xx, size.height);
        }
        if (paintText != null) {
            g2d.setPaint(getForeground());
            int textIdx = 0;
            // Draws digits right to left, one centred per column; the '.' takes no column, so
            // textIdx is stepped back.
            for (int i = paintText.length() - 1; i >= 0; i--, textIdx++) {
                double xx = x - insets.right - (getColumnWidth() + CharAjust) - (getColumnWidth() + CharAjust) * textIdx;
                char mCh = paintText.charAt(i);
                if (mCh == '.') {
                	textIdx--;
                	continue;
                }
                g2d.drawString("" + mCh, (int)(xx + 1 + ((getColumnWidth() - fm.charWidth(mCh)) / 2)) , y);
            }
            // A zero unitChar draws nothing; otherwise the unit char goes in the column just left
            // of the last digit, where textIdx ended.
            if (unitChar != 0) {
                double xx = x - insets.right
                        - (getColumnWidth() + CharAjust)
                        - (getColumnWidth() + CharAjust)
                        * textIdx;
                g2d.drawString("" + unitChar, (int)(xx + 1 + ((getColumnWidth() - fm.charWidth(unitChar)) / 2)) , y);
            }
        }
        if (isBlinkCaretVisible && hasFocus() && isEditable()) {
            int pointGap = 4;
            // Centre of the caret column, e.g. caret 2 with w 11 lies 2*11+5 px left of the
            // reference edge.
            double caretPointX = x - insets.right - (getColumnWidth() + CharAjust) * caretPosition - (getColumnWidth() + CharAjust) / 2;
            double caretPointY = 0;
            // The triangle tip sits pointGap above the text's bottom when the text fits in the
            // height, otherwise above the component's bottom; its base lies pointGap lower and is
            // 2*pointGap wide.
            if (size.height > fm.getHeight()) {
                caretPointY = ((size.height - fm.getHeight()) / 2) + fm.getHeight()
                        - pointGap;
            } else {
                caretPointY = size.height - pointGap;
            }
            double[] x1Points = { caretPointX, caretPointX - pointGap,
                    caretPointX + pointGap };
            double[] y1Points = { caretPointY, caretPointY + pointGap,
                    caretPointY + pointGap };

            GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
                    x1Points.length);
            polygon.moveTo((float) x1Points[0], (float) y1Points[0]);
            for (int index = 1; index < x1Points.length; index++) {
                polygon.lineTo((float) x1Points[index], (float) y1Points[index]);
            }
            polygon.closePath();
            g2d.setPaint(caretColor);
            g2d.fill(polygon);
        }
    }
    
    class FocusHandler implements FocusListener {
        public void focusGained(FocusEvent e) {
        	focusMoneyField = AccountField.this;
        }
        public void focusLost(FocusEvent e) {
        	focusMoneyField = null;
        }
    }
    
    static class CaretBlinker implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
    		// Only the focused field blinks; other instances keep their last visibility flag.
    		if (focusMoneyField != null && focusMoneyField.hasFocus()) {
    			focusMoneyField.blinkCaret();
    		}
    	}
    }
    
    public void addDataChangeListener(DataChangeListener dataChangeListener) {
    	// Keyed by the DataChangeListener class, resolved once by name; removal uses the same key.
    	dataChangedListenerList.add(((dataChangeListenerClass == null) ? (dataChangeListenerClass = AccountField.classForName("com.fr.design.gui2.core.AccountField$DataChangeListener")) : dataChangeListenerClass), dataChangeListener);
	}
    
    public void removeDataChangeListener(DataChangeListener dataChangeListener) {
    	dataChangedListenerList.remove(((dataChangeListenerClass == null) ? (dataChangeListenerClass = AccountField.classForName("com.fr.design.gui2.core.AccountField$DataChangeListener")) : dataChangeListenerClass), dataChangeListener);
	}
    
    public void fireDataChanged() {
    	// Listeners run newest first, and one event is created lazily and shared by all of them,
    	// with this field as both source and accountField.
    	Object [] listeners = dataChangedListenerList.getListenerList();
    	DataChangedEvent e =  null;
    	for (int i = listeners.length-2; i>=0; i-=2) {
    		if (listeners[i] != ((dataChangeListenerClass == null) ? (dataChangeListenerClass = AccountField.classForName("com.fr.design.gui2.core.AccountField$DataChangeListener")) : dataChangeListenerClass)) {
    			continue;
    		}
    		if (e == null) {
    			e =  new AccountField.DataChangedEvent(AccountField.this, this);
    		}
    		((DataChangeListener)listeners[i+1]).DataChanged(e);
    	}
	}
    
    public static class DataChangedEvent extends EventObject {
        private final AccountField accountField;

        public DataChangedEvent(AccountField accountField, Object source) {
            super(source);
            this.accountField = accountField;
        }
    }
    
    public interface DataChangeListener extends EventListener {
    	public void DataChanged(AccountField.DataChangedEvent e);
    }

	/**
	 * 按类名加载类, 找不到时抛出NoClassDefFoundError.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/** Really: DataChangeListener */
	static Class dataChangeListenerClass;
	/**
	 * Really: java.awt.event.ActionListener
	 */
	static Class actionListenerClass;
}
