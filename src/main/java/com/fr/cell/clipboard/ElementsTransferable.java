package com.fr.cell.clipboard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 剪贴板内容。
 * <p>
 * Carries what the report pane copies: the element copy (an ElementsCopy or a float element)
 * under an in-JVM flavor, and the text form of the copied cells under the string flavor.
 */
public class ElementsTransferable implements Transferable, ClipboardOwner {

	/**
	 * Flavor of the copied elements; they are handed over as the same objects, within this JVM.
	 */
	private static final DataFlavor ElementFlavor = createElementFlavor();

	private List objectList = new ArrayList();

	public ElementsTransferable() {
	}

	private static DataFlavor createElementFlavor() {
		try {
			// The JVM-local type hands over the object reference itself, so only this JVM can read
			// it. Other programs see only the string flavor.
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object");
		} catch (ClassNotFoundException exp) {
			// Object can always be loaded, so this is not expected. Rethrowing as an error fails
			// class initialisation rather than leaving the flavor null.
			throw new NoClassDefFoundError(exp.getMessage());
		}
	}

	/**
	 * The element form of the clipboard contents; throws when the contents have none, e.g. text
	 * copied from another program.
	 */
	public static Object getElementNotStringTransderData(Transferable transferable)
			throws UnsupportedFlavorException, IOException {
		return transferable.getTransferData(ElementFlavor);
	}

	public void addObject(Object object) {
		objectList.add(object);
	}

	public Object getFirstObject() {
		if (objectList.size() > 0) {
			return objectList.get(0);
		}
		return null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		List flavorList = new ArrayList();
		if (getElementObject() != null) {
			// The element flavor is listed first, so it is preferred over the text form.
			flavorList.add(ElementFlavor);
		}
		if (getStringObject() != null) {
			flavorList.add(DataFlavor.stringFlavor);
		}
		return (DataFlavor[]) flavorList.toArray(new DataFlavor[flavorList.size()]);
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (ElementFlavor.equals(flavor)) {
			return getElementObject() != null;
		}
		if (DataFlavor.stringFlavor.equals(flavor)) {
			return getStringObject() != null;
		}
		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		Object object = null;
		if (ElementFlavor.equals(flavor)) {
			object = getElementObject();
		} else if (DataFlavor.stringFlavor.equals(flavor)) {
			object = getStringObject();
		}
		if (object == null) {
			// Also thrown for a known flavor when no object of that kind was added.
			throw new UnsupportedFlavorException(flavor);
		}
		return object;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	private Object getElementObject() {
		for (int i = 0; i < objectList.size(); i++) {
			// The first non-String object is the element form; any later ones are never returned.
			if (!(objectList.get(i) instanceof String)) {
				return objectList.get(i);
			}
		}
		return null;
	}

	private Object getStringObject() {
		for (int i = 0; i < objectList.size(); i++) {
			if (objectList.get(i) instanceof String) {
				return objectList.get(i);
			}
		}
		return null;
	}
}
