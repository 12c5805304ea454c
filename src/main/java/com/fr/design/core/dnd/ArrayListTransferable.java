package com.fr.design.core.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * Carries an ArrayList in a drag and drop within the designer, e.g. the data source and column
 * names dragged from the data source tree onto a cell.
 */
public class ArrayListTransferable implements Transferable {
	/**
	 * The one flavor: the list itself, in this JVM.
	 */
	public static final DataFlavor ArrayListFlavor = new DataFlavor(ArrayList.class, "ArrayList");

	/**
	 * The list is kept by reference, not copied: changes made to it before the drop show up at the
	 * receiver.
	 */
	private ArrayList arrayList;

	public ArrayListTransferable(ArrayList arrayList) {
		this.arrayList = arrayList;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{ArrayListFlavor};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Only this one flavor is supported; any other makes getTransferData throw.
		return ArrayListFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Returns the very list given to the constructor.
		return arrayList;
	}
}
