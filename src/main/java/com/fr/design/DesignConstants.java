/*
 * Holds designer-wide constants and helpers: dialog result codes, the remote server address,
 * locating the installation home directory, and turning condition operators and values into
 * display text. init fills Consts.HOME from a system property, then from a saved GUIEnv property.
 * Failing both, it asks the user, saves an accepted directory containing lib and bin through
 * GUIEnv, and exits the program if the user declines to retry. getOperatorString and
 * conditionToString share the operator codes 0 to 11 that getAllOperators lists.
 */
package com.fr.design;

import com.fr.data.util.Condition;
import com.fr.design.locale.DesignInter;
import com.fr.util.Consts;
import com.fr.util.GUIEnv;
import com.fr.util.Utils;

import java.awt.Component;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * 分析设计器域常量
 * 
 *
 */
public class DesignConstants {

	/**
	 * 对话框状态常量
	 */
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 1;

	/**
	 * The report server that remote open, save and the remote file tree use; the system property
	 * named Consts.APP_NAME + "_SERVER" names another one.
	 */
	public static String getRemoteServerURL() {
		// The property is read on every call, so a value set after startup is used by later calls.
		return System.getProperty(Consts.APP_NAME + "_SERVER", "http://localhost:8080/WebReport/ReportServer");
	}
	
	/**
	 * 初始化，设置全局常量
	 * 
	 * @param component 对话框的父组件
	 */
	public static void init(Component component) {
		// By default, spaces in the home path are left untouched.
		init(component, false);
	}
	
	public static void init(Component component, boolean isReplaceWhiteSpace) {
		// Runs only when HOME is not yet known, so once HOME is set, later calls skip the whole
		// search.
		if (Consts.HOME == null) {			
			setHome(System.getProperty(Consts.APP_NAME + "_HOME", ""), isReplaceWhiteSpace);
			// The system-property candidate only needs a lib subdirectory; an empty value or a
			// missing lib resets HOME to null so the next source is tried.
			if (Consts.HOME.length() == 0 || !new File(Consts.HOME + File.separator + "lib").exists())
				Consts.HOME = null;			
		}

		if (Consts.HOME == null) {
			// The saved GUIEnv value must have both lib and bin subdirectories to be accepted.
			setHome(GUIEnv.getProperty(Consts.APP_NAME + "_HOME", ""), isReplaceWhiteSpace);
			if (Consts.HOME.length() == 0 || !new File(Consts.HOME + File.separator + "lib").exists()
					|| !new File(Consts.HOME + File.separator + "bin").exists())
				Consts.HOME = null;
		}

		// Repeats while HOME is still null.
		while (Consts.HOME == null) {
			Consts.HOME = JOptionPane
					.showInputDialog(
							component,
							"<html><body><center><font size='3' color='#000000'><b>Thanks for trying "
									+ Consts.APP_NAME
									+ "!</b></font></center>"
									+ "<font color='#000000'>Please enter the directory where your "
									+ Consts.APP_NAME
									+ " installed.<br>"
									+ "You only need to enter this directory once.</font></body></html>",
							Consts.APP_NAME + " Home", JOptionPane.PLAIN_MESSAGE);
			// A cancelled input dialog returns null, which shows the dialog again.
			if (Consts.HOME == null)
				continue;
			// Typed text is checked like the saved value: it must be non-empty and contain lib and
			// bin subdirectories.
			if (Consts.HOME.length() == 0 || !new File(Consts.HOME + File.separator + "lib").exists()
					|| !new File(Consts.HOME + File.separator + "bin").exists()) {
				int val = JOptionPane
						.showConfirmDialog(
								component,
								"<html><body><font color='#000000'>Sorry, It is not a correct directory that "
										+ Consts.APP_NAME
										+ " located.<br>"
										+ "Would you like to enter it again ?</font></body></html>",
								"Enter again.", JOptionPane.YES_NO_OPTION);
				// Answering No to retrying shows a closing message and then stops the whole JVM
				// with status 0.
				if (val == JOptionPane.NO_OPTION) {
					JOptionPane
							.showMessageDialog(
									null,
									"<html><body><font color='#000000'>Thanks for trying "
											+ Consts.APP_NAME
											+ " !<br>"
											+ "If you have any question, Please mailto: <a href=''>support@vendor.example</a>.</font></body></html>");
					System.exit(0);
				}
			} else {
				// An accepted answer goes through setHome, so the space rule is applied before the
				// value is stored and saved.
				setHome(Consts.HOME, isReplaceWhiteSpace);
				// Stored under the same key that the GUIEnv lookup above reads.
				GUIEnv.setProperty(Consts.APP_NAME + "_HOME", Consts.HOME);
				GUIEnv.save();
			}
		}
	}

	
	public static void setHome(String home, boolean isReplaceWhiteSpace) {
		// Without replacement, the path is stored as given; with replacement, null stays null, a
		// path without a space is kept, and a path with a space has "Program Files" replaced by
		// "Progra~1" through Utils.replaceAllString.
		if (!isReplaceWhiteSpace)
			Consts.HOME = home;		
		else 
			if(home == null)
				Consts.HOME = null;
			else		
				if (home.indexOf(" ") < 0)
					Consts.HOME = home;
				else 
					Consts.HOME = Utils.replaceAllString(home, "Program Files", "Progra~1");
	}

	
	/**
	 * 返回所有操作符
	 *
	 * @return 所有操作符的编号
	 */
	  public static  int[] getAllOperators() {
			// The codes 0 to 11 match the cases of getOperatorString one to one.
			return new int[]{
					0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
			};	
	    }
	
	/**
	 * 条件转化运算符为字符串
	 *
	 * @param OP 操作符编号
	 * @return 操作符的本地化文字
	 */
		public static String getOperatorString(int OP){
			// Codes 0-1, 6-7, 8-9 and 10-11 each pair a test with its negation, and codes 2 to 5
			// are the four order comparisons.
			switch(OP){
			
	            case 0:
	            	return DesignInter.getLocText("ConditionB-equals");
	            case 1:
	            	return DesignInter.getLocText("ConditionB-does_not_equal_to");
	            case 2:
	            	return  DesignInter.getLocText("ConditionB-is_greater_than");
	            case 3:
	            	return DesignInter.getLocText("ConditionB-is_greater_than_or_equal_to");
	            case 4:
	            	return DesignInter.getLocText("ConditionB-is_less_than");
	            case 5:
	            	return DesignInter.getLocText("ConditionB-is_less_than_or_equal_to");
	            case 6:
	            	return DesignInter.getLocText("ConditionB-begins_with");
	            case 7:
	            	return DesignInter.getLocText("ConditionB-does_not_begin_with");
	            case 8:
	            	return DesignInter.getLocText("ConditionB-ends_with");
	            case 9:
	            	return DesignInter.getLocText("ConditionB-does_not_end_with");
	            case 10:
	            	return DesignInter.getLocText("ConditionB-contains");
	            case 11:
	            	return DesignInter.getLocText("ConditionB-does_not_contain");
	            // An unknown code gives an empty string, so conditionToString still returns text,
	            // e.g. code 12 with value 5 gives " 5".
	            default:
	            	return "";
	          }
		}
		

	public static String conditionToString(Condition condition){
		// The operator text comes first, then the value formatted by its type.
		StringBuffer buf = new StringBuffer();
		
		buf.append(getOperatorString(condition.getOp()));
		
		if(condition.getValue() instanceof Date) {
			buf.append(" ");
			// Any java.util.Date, including java.sql subclasses, is shown as day/month/year.
			buf.append(new SimpleDateFormat("dd/MM/yyyy").format((Date)condition.getValue()));
		} else if(condition.getValue() instanceof Number){
			buf.append(" ");
			// Numbers are appended bare, e.g. code 2 with value 10 gives the localized
			// greater-than text followed by " 10".
			buf.append(condition.getValue());
		} else {
			// Anything else, including null, is quoted through its string form, so a null value
			// prints as 'null'.
			buf.append(" '");
			buf.append(condition.getValue());
			buf.append("'");
		}
		
		return buf.toString();
	}

}
