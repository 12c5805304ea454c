/*
 * Lets the user drag page margins and column edges directly on the previewed page. Moving the
 * mouse hit-tests the pointer against the four margin lines and each column's right edge and sets
 * a matching cursor. Pressing stores that hit as the drag type on the inner preview pane, dragging
 * records the pointer's page-relative coordinate there, and releasing turns it into a new margin
 * or column width. Each change goes to both the working clone and the original report held by
 * PreviewPane, after which pages are regenerated.
 */
package com.fr.view;

import com.fr.report.Margin;
import com.fr.report.ReportPage;
import com.fr.util.Utils;
import com.fr.view.core.InnerPreviewPane;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class PreviewPaneMarginListener extends MouseInputAdapter {
  private final PreviewPane previewPane;
  

    PreviewPaneMarginListener(PreviewPane previewPane) {
        this.previewPane = previewPane;
    }


    public void mousePressed(MouseEvent evt) {
      // A press that hits nothing stores DEFAULT, which makes the following drag and release
      // events do nothing.
      previewPane.innerPreviewPane.setDragType(analyzeMouseOnPosition(evt));
    }


    public void mouseReleased(MouseEvent evt) {
        int dragType = previewPane.innerPreviewPane.getDragType();

        if (dragType != InnerPreviewPane.DEFAULT) {
            ReportPage reportPage = previewPane.innerPreviewPane.getReportPage();

            double reportPageWidth = reportPage.getWidth();
            double reportPageHeight = reportPage.getHeight();
            double marginLeft = reportPage.getMarginLeft();

            // Page-relative coordinate last stored by mouseDragged: x for left, right and column
            // drags, y for top and bottom.
            double position = previewPane.innerPreviewPane.getDragXY();

            Margin margin = previewPane.currentReport.getReportSettings().getMargin();
            Margin backupMargin = previewPane.backupReport.getReportSettings().getMargin();

            if (dragType == InnerPreviewPane.MARGIN_TOP) {
                if (position > reportPageHeight / 2) {
                    position = reportPageHeight / 2;
                }

                // Top and left are capped at half the page, then scaled by 1/72 * 3/4; e.g.
                // position 96 gives 96 / 72 * 3 / 4 = 1.0, and negative positions become 0.
                margin.setTop(Math.max(0, position / 72.0 * 3 / 4));
                backupMargin.setTop(margin.getTop());

            } else if (dragType == InnerPreviewPane.MARGIN_LEFT) {
                if (position > reportPageWidth / 2) {
                    position = reportPageWidth / 2;
                }

                margin.setLeft(Math.max(0, position / 72.0 * 3 / 4));
                backupMargin.setLeft(margin.getLeft());

            } else if (dragType == InnerPreviewPane.MARGIN_BOTTOM) {
                // Bottom and right are measured from the far page edge, so the position is held at
                // or past the page midpoint; e.g. height 1096 and position 1000 give (1096 - 1000)
                // / 72 * 3 / 4 = 1.0.
                if (position < reportPageHeight / 2) {
                    position = reportPageHeight / 2;
                }

                margin.setBottom(Math.max(0, (reportPageHeight - position) / 72.0 * 3 / 4));
                backupMargin.setBottom(margin.getBottom());

            } else if (dragType == InnerPreviewPane.MARGIN_RIGHT) {
                if (position < reportPageWidth / 2) {
                    position = reportPageWidth / 2;
                }

                margin.setRight(Math.max(0, (reportPageWidth - position) / 72.0 * 3 / 4));
                backupMargin.setRight(margin.getRight());

            } else if (dragType == InnerPreviewPane.COLUMN) {
                // Walks the running right edges of the columns, starting at the left margin. At
                // the dragged column, its width grows or shrinks by the distance between the
                // pointer and its edge. If an earlier edge already lies past the pointer, that
                // column is cut to end at the pointer and every later column up to the dragged one
                // gets width 0. E.g. left margin 20, widths 50, 50, 50, dragged column 2 (edge
                // 170): releasing at 190 makes column 2 70 wide; releasing at 100 finds column 1's
                // edge 120 > 100, so column 1 becomes 30 and column 2 becomes 0.
                double[] columnWidths = reportPage.getColumnWidthArray();
                double sumColumn = marginLeft;
                for (int i = 0; i < columnWidths.length; i++) {
                    sumColumn += columnWidths[i];

                    if (i == previewPane.innerPreviewPane.getColumnIndex()) {
                        if (position >= sumColumn) {
                            previewPane.currentReport.setColumnWidth(i, 
                              columnWidths[i] + (position - sumColumn));
                        } else {
                            previewPane.currentReport.setColumnWidth(i,
                              Math.max(0, columnWidths[i] - (sumColumn - position)));
                        }

                        previewPane.backupReport.setColumnWidth(i,
                          previewPane.currentReport.getColumnWidth(i));

                        break;
                    } else {
                        if (sumColumn > position) {
                            previewPane.currentReport.setColumnWidth(i,
                              Math.max(0, columnWidths[i] - (sumColumn - position)));
                            previewPane.backupReport.setColumnWidth(i, 
                              previewPane.currentReport.getColumnWidth(i));

                            for (int j = i + 1; j <= previewPane.innerPreviewPane.getColumnIndex(); j++) {
                            	previewPane.currentReport.setColumnWidth(j, 0.0);
                                previewPane.backupReport.setColumnWidth(j, 
                                  previewPane.currentReport.getColumnWidth(j));
                            }

                            break;
                        }
                    }
                }
            }

            // Reset before regenerating so the old drag type does not carry over; print(Iterator)
            // rebuilds pages from the edited clone and shows page one again.
            previewPane.innerPreviewPane.setDragType(InnerPreviewPane.DEFAULT);
            previewPane.print(previewPane.currentReport.generateReportPageIterator());
        }
    }

    public void mouseDragged(MouseEvent evt) {
        int dragType = previewPane.innerPreviewPane.getDragType();
        if (dragType != InnerPreviewPane.DEFAULT) {
            ReportPage reportPage = previewPane.innerPreviewPane.getReportPage();
            Dimension size = previewPane.innerPreviewPane.getSize();

            if (dragType == InnerPreviewPane.MARGIN_LEFT) {
               // Subtracts the gap left of the page when the pane is wider than it, as if the page
               // were centered; analyzeMouseOnPosition uses the same offset, so the stored value
               // compares directly with page coordinates.
               previewPane.innerPreviewPane.setDragXY(evt.getX() - Math.max(0, (size.getWidth() - reportPage.getWidth()) / 2));
            } else if (dragType == InnerPreviewPane.MARGIN_RIGHT) {
               previewPane.innerPreviewPane.setDragXY(evt.getX() - Math.max(0, (size.getWidth() - reportPage.getWidth()) / 2));
            } else if (dragType == InnerPreviewPane.MARGIN_TOP) {
               previewPane.innerPreviewPane.setDragXY(evt.getY() - Math.max(0, (size.getHeight() - reportPage.getHeight()) / 2));
            } else if (dragType == InnerPreviewPane.MARGIN_BOTTOM) {
               previewPane.innerPreviewPane.setDragXY(evt.getY() - Math.max(0, (size.getHeight() - reportPage.getHeight()) / 2));
            } else if (dragType == InnerPreviewPane.COLUMN) {
               previewPane.innerPreviewPane.setDragXY(evt.getX() - Math.max(0, (size.getWidth() - reportPage.getWidth()) / 2));
            }

           previewPane.innerPreviewPane.repaint();
        }
    }

    public void mouseMoved(MouseEvent evt) {

        // Runs only while margin mode has this listener attached; each call reads the cursor image
        // again and builds a new cursor, a horizontal one for left, right and column edges and a
        // vertical one for top and bottom, with hot spot (16, 16).
        int mouseDragType = analyzeMouseOnPosition(evt);
        if (mouseDragType == InnerPreviewPane.MARGIN_LEFT) {
           previewPane.innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
              Utils.readImage("/com/fr/cell/images/cursor/cursor_hmove.gif"), new Point(16, 16), "her_move"));
        } else if (mouseDragType == InnerPreviewPane.MARGIN_RIGHT) {
           previewPane.innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
              Utils.readImage("/com/fr/cell/images/cursor/cursor_hmove.gif"), new Point(16, 16), "her_move"));
        } else if (mouseDragType == InnerPreviewPane.COLUMN){
           previewPane.innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
              Utils.readImage("/com/fr/cell/images/cursor/cursor_hmove.gif"), new Point(16, 16), "her_move"));
        } else if (mouseDragType == InnerPreviewPane.MARGIN_TOP) {
           previewPane.innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
              Utils.readImage("/com/fr/cell/images/cursor/cursor_vmove.gif"), new Point(16, 16), "ver_move"));
        } else if (mouseDragType == InnerPreviewPane.MARGIN_BOTTOM) {
           previewPane.innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
              Utils.readImage("/com/fr/cell/images/cursor/cursor_vmove.gif"), new Point(16, 16), "ver_move"));
        } else {
          previewPane.innerPreviewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    // 分析鼠标位于哪条margin或列边界上
    private int analyzeMouseOnPosition(MouseEvent evt) {
        int mouseDragType;
        ReportPage reportPage = previewPane.innerPreviewPane.getReportPage();

        double reportPageWidth = reportPage.getWidth();
        double reportPageHeight = reportPage.getHeight();
        double marginTop = reportPage.getMarginTop();
        double marginLeft = reportPage.getMarginLeft();
        double marginBottom = reportPage.getMarginBottom();
        double marginRight = reportPage.getMarginRight();

        Dimension size = previewPane.innerPreviewPane.getSize();

        // Shifts the pointer into page space the same way mouseDragged does, but truncates the
        // offset to int.
        int evtX = evt.getX() - (int) Math.max(0, (size.getWidth() - reportPage.getWidth()) / 2);
        int evtY = evt.getY() - (int) Math.max(0, (size.getHeight() - reportPage.getHeight()) / 2);

        int pixcelAust = 3; // 边界上下三个像素以内都算命中
        // Each test checks one axis only, so a margin line counts as hit anywhere along its
        // length. The order fixes precedence where lines meet: left before right, right before
        // top, top before bottom, and any margin before a column edge; e.g. a pointer within 3
        // pixels of both the left and top margins yields MARGIN_LEFT.
        if (evtX >= marginLeft - pixcelAust && evtX <= marginLeft + pixcelAust) {
            mouseDragType = InnerPreviewPane.MARGIN_LEFT;
        } else if (evtX >= reportPageWidth - marginRight - pixcelAust 
          && evtX <= reportPageWidth - marginRight + pixcelAust) {
           
            mouseDragType = InnerPreviewPane.MARGIN_RIGHT;
        } else if (evtY >= marginTop - pixcelAust && evtY <= marginTop + pixcelAust) {
            mouseDragType = InnerPreviewPane.MARGIN_TOP;
        } else if (evtY >= reportPageHeight - marginBottom - pixcelAust && 
          evtY <= reportPageHeight - marginBottom + pixcelAust) {

            mouseDragType = InnerPreviewPane.MARGIN_BOTTOM;
        } else {
            mouseDragType = InnerPreviewPane.DEFAULT;

            double[] columnWidths = reportPage.getColumnWidthArray();
            double sumColumn = marginLeft;
            // Column edges are tested only when no margin matched; the first edge within 3 pixels
            // wins, and its index is saved on the pane, which mouseReleased later reads as the
            // dragged column.
            for (int i = 0; i < columnWidths.length; i++) {
                sumColumn += columnWidths[i];
                if (evtX >= sumColumn - pixcelAust && evtX <= sumColumn + pixcelAust) {
                  previewPane.innerPreviewPane.setColumnIndex(i);
                    mouseDragType = InnerPreviewPane.COLUMN;
                    break;
                }
            }
        }
        
        return mouseDragType;
    }
}
