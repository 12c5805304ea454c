/*
 * Shows a workbook as a grid of the selected sheet, with a strip of clickable sheet tabs and a
 * horizontal scroll bar side by side in a split pane along the bottom. The inherited ReportPane
 * holds the current report. scrollIndex is the first tab shown and is shared by the four scroll
 * buttons, the tab painter and the click handler. Clicking a tab selects that sheet and re-sets
 * the report without moving the tab strip. Right-clicking opens a menu to rename or remove the
 * selected sheet or to append a new one.
 */
package com.fr.cell;

import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DynamicScrollBar;
import com.fr.cell.core.RGridLayout;
import com.fr.cell.locale.CellInter;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportHelper;
import com.fr.util.Consts;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class JWorkBook extends ReportPane {
	
	/**
	 * Index of the leftmost visible tab. It is -1 until a non-null report is set, and the painter
	 * and click handler do nothing while it is outside 0..reportCount-1.
	 */
	private int scrollIndex = -1;
	
	private JSplitPane splitpane;
	
	private TabPane tabPane;
	private JButton firstButton;
	private JButton leftButton;
	private JButton rightButton;
	private JButton lastButton;
	
	/**
	* Instantiates a new j work book.
	*/
	public JWorkBook(){
		this(new WorkBook());
	}
	
	/**
	 * 带参数的构造函数.
	 *
	 * @param workBook 指定WorkBook对象
	 */
	public JWorkBook(WorkBook workBook){
		initComponents();
	
		setWorkBook(workBook);
	}
	
	protected void initComponents(){
		setLayout(new RGridLayout());
		
		// Grid parts are only created when still null, so instances already assigned before this
		// runs are kept and just wired back to this pane.
		if(grid == null){
			grid = new Grid();
		}
		
		if(gridColumn == null){
			gridColumn = new GridColumn();
		}	
		
		if(gridRow == null){
			gridRow = new GridRow();
		}	
		
		if(gridCorner == null){
			gridCorner = new GridCorner();
		}
		
		grid.setReportPane(this);
		gridColumn.setReportPane(this);		
		gridRow.setReportPane(this);
		gridCorner.setReportPane(this);
		
		// 1 = vertical, 0 = horizontal
		verScrollBar = new DynamicScrollBar(1, this);
		horScrollBar = new DynamicScrollBar(0, this);
		
		// The string constraints name the slots that RGridLayout places each part in; the bottom
		// slot, added further down as "HorScrollBar", gets the whole split pane.
		add("GridCorner", gridCorner);
		add("GridColumn", gridColumn);
		add("GridRow", gridRow);
		add("Grid", grid);
		add("VerScrollBar", verScrollBar);
		
		JPanel controlTabPane = new JPanel();
		controlTabPane.setLayout(new BorderLayout());
		
		JPanel buttonControlPane = new JPanel();
		controlTabPane.add(buttonControlPane, BorderLayout.WEST);
		// With one row fixed, GridLayout sizes its columns from the component count, so all four
		// buttons end up in a single row.
		buttonControlPane.setLayout(new GridLayout(1, 2, 0, 0));
		
		firstButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/cell/images/tabscroll/first.png")));
		leftButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/cell/images/tabscroll/left.png")));
		rightButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/cell/images/tabscroll/right.png")));
		lastButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/cell/images/tabscroll/last.png")));
		
		buttonControlPane.add(firstButton);
		buttonControlPane.add(leftButton);
		buttonControlPane.add(rightButton);
		buttonControlPane.add(lastButton);
		
		firstButton.addActionListener(scrollListener);
		leftButton.addActionListener(scrollListener);
		rightButton.addActionListener(scrollListener);
		lastButton.addActionListener(scrollListener);
		
		Dimension pSize = new Dimension(18, 18);
		firstButton.setPreferredSize(pSize);
		leftButton.setPreferredSize(pSize);
		rightButton.setPreferredSize(pSize);
		lastButton.setPreferredSize(pSize);
		
		tabPane = new TabPane(this);
		controlTabPane.add(tabPane, BorderLayout.CENTER);
		controlTabPane.setPreferredSize(new Dimension(480, 18));
			
		splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, controlTabPane, horScrollBar);
		add("HorScrollBar", splitpane);
		splitpane.setBorder(null);
		splitpane.setDividerSize(6);
		// Gives the tab strip three quarters of the split pane's preferred width and the scroll
		// bar the rest.
		splitpane.setDividerLocation(splitpane.getPreferredSize().width * 3/4);
			
		initInputActionMap();
		
		setMinimumSize(new Dimension(0, 0));
	} // end initComponents
	
	public void setDividerLocation(int location){
		splitpane.setDividerLocation(location);
	}

	public WorkBook getWorkBook(){
		return (WorkBook)getReport();
	}
	
	/**
	 * 为grid栅格指定WorkBook对象.
	 *
	 * @param workBook the new work book
	 */
	public void setWorkBook(WorkBook workBook){
		setReport(workBook);
	}	
	
	/**
	 * A null report is ignored and the current one stays. Otherwise the tab strip goes back to the
	 * first sheet before the report is handed on.
	 */
	public void setReport(Report report){
		if(report == null){
			return;
		}
		
		scrollIndex = 0;
		
		super.setReport(report);
	}
		
	/**
	 * 获取当前选中的工作表名字.
	 *
	 * @return 工作表名字
	 */
	public String getSelectedSheetName(){
		WorkBook workBook = (WorkBook)getReport();
		int selectedIndex = workBook.getSelectedIndex();
		// -1 means no sheet is selected, so there is no name to return.
		if(selectedIndex == -1){
			return null;
		} else {
			return workBook.getSheetName(selectedIndex);
		}
	}
	
	public void fireReportDataChanged(){
		WorkBook workBook = (WorkBook)getReport();
		if(workBook != null 
				&& workBook.isAutoRecalculate()){
			// Recalculation runs only when the workbook asks for it, and any error is printed and
			// swallowed so listeners are still notified and the pane still repaints.
			try{
				ReportHelper.recalculate(workBook, true);
			} catch(Throwable exception){
				exception.printStackTrace();
			}
		}
		
		fireReportDataChangeListener();
		repaint();		
	}
	
	/**
	 * Sets the report without resetting the tab scroll position.
	 */
	private void setReportKeepingScroll(Report report){
		// Lets a tab click switch sheets without the reset to scrollIndex 0 that the public
		// setReport performs.
		super.setReport(report);
	}
	
	/**
	 * Moves only the visible tab window, keeping scrollIndex within 0..reportCount-1. With three
	 * sheets and scrollIndex 2, "right" does nothing and "last" sets 2. The selected sheet is
	 * unchanged.
	 */
	private ActionListener scrollListener = new ActionListener(){

		public void actionPerformed(ActionEvent evt){
			WorkBook workBook = (WorkBook)getReport();
			
			int reportCount = workBook.getReportCount();
			if(reportCount < 0){
				return;
			}
						
			Object source = evt.getSource();
			if(source.equals(firstButton)){
				scrollIndex = 0;
			} else if(source.equals(leftButton)){
				if(scrollIndex > 0){
					scrollIndex--;
				}
			} else if(source.equals(rightButton)){
				if(scrollIndex < reportCount - 1){
					scrollIndex++;
				}
			} else if(source.equals(lastButton)){
				scrollIndex = reportCount - 1;
			}			
			
			tabPane.repaint();
		}
	};
	
	/**
	 * Custom-drawn tab strip. The geometry in paintComponent and the hit test in mousePressed must
	 * stay in step, or clicks land on the wrong tab.
	 */
	private static class TabPane extends JComponent implements MouseListener {

		final JWorkBook owner;
		
		public TabPane(JWorkBook owner){
			this.owner = owner;
			addMouseListener(this);
		}

		/**
		 * Draws tabs from scrollIndex onward, left to right, each as a five-point outline:
		 * top-left, down the left side, a diagonal cut of cornor pixels at the bottom-left, along
		 * the bottom, and up the right side.
		 */
		public void paintComponent(Graphics g){
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D)g;
			FontMetrics fm = GraphHelper.getFontMetrics(getFont());
			double textX = 0;
			int charWidth = fm.charWidth('M');
			int textAscent = fm.getAscent();
			double textHeight = getSize().getHeight() - 1;
			WorkBook workBook = (WorkBook)owner.getReport();
			
			if(owner.scrollIndex >= 0 && owner.scrollIndex < workBook.getReportCount()){
				int selectedIndex = workBook.getSelectedIndex();
				int reportCount = workBook.getReportCount();
				for(int i = owner.scrollIndex; i < reportCount; i++){
					String sheetName = workBook.getSheetName(i);
					Color tabBackground;
					if(i == selectedIndex){
						tabBackground = UIManager.getColor("TabbedPane.highlight");
					} else {
						tabBackground = UIManager.getColor("TabbedPane.background");
					}
					// For example, with 'M' 10 pixels wide and a name 40 pixels wide, the tab is
					// 40 + 20 - 1 = 59 wide, its text starts at textX + 10, and the next tab
					// starts 60 pixels later.
					int textWidth = fm.stringWidth(sheetName) + charWidth * 2 - 1;
					int cornor = 6;
					double x[] = {textX, textX, textX + cornor, textX + textWidth, textX + textWidth};
					double y[] = {0, textHeight - cornor, textHeight, textHeight, 0};
									
					g2d.setPaint(tabBackground);
					
					GeneralPath generalPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x.length);
					generalPath.moveTo((float)x[0], (float)y[0]);
					for(int index = 1; index < x.length; index++){
						generalPath.lineTo((float)x[index], (float)y[index]);
					}
					generalPath.closePath();
					g2d.fill(generalPath);
					
					g2d.setPaint(UIManager.getColor("TabbedPane.darkShadow"));
					
					// Only the first visible tab draws its left edge; the others rely on the right
					// edge of the tab before them.
					if(i == owner.scrollIndex){
						g2d.draw(new Line2D.Double(x[0], y[0], x[1], y[1]));
					}
					g2d.draw(new Line2D.Double(x[1], y[1], x[2], y[2]));
					g2d.draw(new Line2D.Double(x[2], y[2], x[3], y[3]));
					g2d.draw(new Line2D.Double(x[3], y[3], x[4], y[4]));
					// The selected tab gets no top edge, so it looks joined to the grid above.
					if(i != selectedIndex){
						g2d.draw(new Line2D.Double(x[4], y[4], x[0], y[0]));
					}
									
					// Unselected tabs get a light inner line along the left side and corner. On
					// the first visible tab it moves one pixel right so it does not cover the left
					// border.
					if(i != selectedIndex){				
						g2d.setPaint(UIManager.getColor("TabbedPane.selected"));
						double x2[] = {textX, textX, textX + cornor};
						double y2[] = {1, textHeight - cornor - 1, textHeight - 1};
						if(i == owner.scrollIndex){
							x2[0]++;
							x2[1]++;
						}
						g2d.draw(new Line2D.Double(x2[0], y2[0], x2[1], y2[1]));
						g2d.draw(new Line2D.Double(x2[1], y2[1], x2[2], y2[2]));
					}
					g2d.setPaint(getForeground());
									
					g2d.drawString(sheetName, (int)textX + charWidth, textAscent);
								
					textX += textWidth + 1;
				}
			}
			
			// Continues the top border from the end of the last tab to the strip's right side.
			g2d.setPaint(UIManager.getColor("TabbedPane.darkShadow"));
			g2d.draw(new Line2D.Double(textX, 0, this.getSize().getWidth(), 0));		
		}
		
		public void mouseClicked(MouseEvent e){
			
		}

		public void mousePressed(MouseEvent evt){
			WorkBook workBook = (WorkBook)owner.getReport();
			
			// Any click is ignored while scrollIndex does not point at an existing sheet.
			if(owner.scrollIndex < 0 || owner.scrollIndex >= workBook.getReportCount()){
				return;
			}
			
			int evtX = evt.getX();
			int evtY = evt.getY();
						
			if(!SwingUtilities.isRightMouseButton(evt)){
				FontMetrics fm = GraphHelper.getFontMetrics(getFont());
				int textX = 0;
				int charWidth = fm.charWidth('M');
				int reportCount = workBook.getReportCount();
				for(int i = owner.scrollIndex; i < reportCount; i++){
					String sheetName = workBook.getSheetName(i);
					// Matches the paint stride: the painter uses width - 1 and then advances width
					// - 1 + 1, so both step by name width plus two 'M' widths.
					int textWidth = fm.stringWidth(sheetName) + charWidth * 2;
					if(evtX >= textX && evtX < textX + textWidth){
						// Editing stops before the selected index changes, so it ends while the
						// old sheet is still the one shown.
						owner.getGrid().stopCellEditing();
						workBook.setSelectedIndex(i);
						owner.setReportKeepingScroll(workBook);
						owner.tabPane.repaint();
						
						return;
					}
										
					textX += textWidth;
				}
							
				return;
			}
				
			// A right click does not change the selection, so every menu action below works on the
			// sheet that is already selected, not on the tab under the cursor.
			JPopupMenu tabPopupMenu = new JPopupMenu();
			
			JMenuItem renameMenuItem = new JMenuItem(CellInter.getLocText("Rename"));
			tabPopupMenu.add(renameMenuItem);
			renameMenuItem.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent evt){
					WorkBook workBook = (WorkBook)owner.getReport();
					
					int selectedIndex = workBook.getSelectedIndex();
					if(selectedIndex < 0 || selectedIndex >= workBook.getReportCount()){
						return;
					}
					
					// Cancelling the dialog returns null and leaves the name as it was.
					String newName = JOptionPane.showInputDialog(owner, CellInter.getLocText("Rename") + ":", workBook.getSheetName(selectedIndex));
					if(newName != null){
						workBook.setSheetName(selectedIndex, newName);
						owner.repaint();
					}
				}
			});
			
			JMenuItem removeMenuItem = new JMenuItem(CellInter.getLocText("Remove"));
			tabPopupMenu.add(removeMenuItem);
			// Removal is disabled when one sheet or none is left.
			if(workBook.getReportCount() <= 1){
				removeMenuItem.setEnabled(false);
			}
			removeMenuItem.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent evt){
					WorkBook workBook = (WorkBook)owner.getReport();
					
					int returnValue = JOptionPane.showConfirmDialog(owner, "要删除的表可能存在数据数据,如果要永久删除这些数据,请按'确定'按钮.", Consts.APP_NAME, JOptionPane.OK_CANCEL_OPTION);
					// OK_OPTION and YES_OPTION have the same value in JOptionPane, so pressing OK
					// passes this check.
					if(returnValue == JOptionPane.YES_OPTION){
						int selectedIndex = workBook.getSelectedIndex();
						workBook.removeReport(selectedIndex);
						// Selection moves to the previous sheet, or stays at 0. For example, with
						// three sheets, removing index 2 selects 1, and a scrollIndex of 2 is
						// lowered to min(2, 1) = 1 so the strip still starts on an existing tab.
						workBook.setSelectedIndex(selectedIndex > 0 ? selectedIndex - 1 : 0);
						owner.scrollIndex = Math.min(owner.scrollIndex, workBook.getReportCount() - 1);
						
						owner.fireReportDataChanged();
					}
				}
			});
			
			JMenu newMenu = new JMenu(CellInter.getLocText("New"));
			tabPopupMenu.add(newMenu);
			
			JMenuItem workSheetMenuItem = new JMenuItem(CellInter.getLocText("ReportR-WorkSheet"));
			newMenu.add(workSheetMenuItem);
			workSheetMenuItem.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent evt){
					WorkBook workBook = (WorkBook)owner.getReport();
					
					// The new sheet is appended and selected, but scrollIndex is left as it is.
					String newName = JOptionPane.showInputDialog(owner, CellInter.getLocText("ReportR-Report_Name") + ":", "WorkSheet");
					if(newName != null){
						WorkSheet workSheet = new WorkSheet();
						workBook.addReport(newName, workSheet);
						workBook.setSelectedIndex(workBook.getReportCount() - 1);
						owner.repaint();
					}
				}
			});
			
			JMenuItem complexSheetMenuItem = new JMenuItem(CellInter.getLocText("ReportR-LinearReport"));
			newMenu.add(complexSheetMenuItem);
			complexSheetMenuItem.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent evt){
					WorkBook workBook = (WorkBook)owner.getReport();
					
					String newName = JOptionPane.showInputDialog(owner, CellInter.getLocText("ReportR-Report_Name") + ":", "LinearReport");
					if(newName != null){
						LinearReport linearReport = new LinearReport();
						workBook.addReport(newName, linearReport);
						workBook.setSelectedIndex(workBook.getReportCount() - 1);
						owner.repaint();
					}
				}
			});
			
			GUIUtil.showPopupMenu(tabPopupMenu, this, evtX - 1, evtY - 1);
		}
		
		public void mouseReleased(MouseEvent e){
		}
		
		public void mouseEntered(MouseEvent e){
		}
		
		public void mouseExited(MouseEvent e){
		}
		
	}
}
