package com.fr.design.form;

import com.fr.design.gui.outlookbar.JSplitComponent;
import com.fr.design.locale.DesignInter;
import com.fr.report.form.ButtonFormObject;
import com.fr.report.form.CheckBoxFormObject;
import com.fr.report.form.RadioButtonFormObject;
import com.fr.report.form.TextFormObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The form elements (button, text field, check box, radio button) to drag onto a cell of the
 * report: the cell then gets an element of that kind, edited at once in its dialog.
 */
public class ElementDragPane extends JSplitComponent {
	/**
	 * The form element classes offered, and the locale keys of their names.
	 */
	private static final Class[] ElementClasses = {ButtonFormObject.class, TextFormObject.class,
			CheckBoxFormObject.class, RadioButtonFormObject.class};
	/**
	 * Read by list index in the renderer, so this array must match ElementClasses in length and
	 * order.
	 */
	private static final String[] ElementNames = {"Form-Button", "Form-Text_Field", "Form-Check_Box", "Form-Radio_Button"};

	private JList elementList;

	public ElementDragPane() {
		this.setLayout(new BorderLayout());
		elementList = new JList(ElementClasses);
		elementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		elementList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The super call keeps the selection colours and border; only the text is
				// replaced.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// The list holds the classes themselves, so the shown name comes from the parallel
				// array and not from the class's toString.
				this.setText(DesignInter.getLocText(ElementNames[index]));
				return this;
			}
		});
		this.add(new JScrollPane(elementList), BorderLayout.CENTER);

		// Copy action: dragging never removes an item from the list.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(elementList, DnDConstants.ACTION_COPY,
				new DragGestureListener() {
					public void dragGestureRecognized(DragGestureEvent dge) {
						Object selectedClass = elementList.getSelectedValue();
						// With nothing selected no drag starts.
						if (selectedClass instanceof Class) {
							dge.startDrag(DragSource.DefaultCopyDrop, new ClassTransferable((Class) selectedClass));
						}
					}
				});
	}

	/**
	 * Carries the class of the dragged element; the report pane's drop target starts editing
	 * the cell with the editor of that class.
	 */
	static class ClassTransferable implements Transferable {
		/**
		 * The drop target must ask for a flavor equal to this one, same MIME type and Class
		 * representation, or getTransferData refuses it.
		 */
		static final DataFlavor ClassFlavor = new DataFlavor(Class.class, "Class");

		private Class elementClass;

		ClassTransferable(Class elementClass) {
			this.elementClass = elementClass;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[]{ClassFlavor};
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return ClassFlavor.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
			// Any other flavor is refused as the Transferable contract requires, never answered
			// with null.
			if (!isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return elementClass;
		}
	}
}
