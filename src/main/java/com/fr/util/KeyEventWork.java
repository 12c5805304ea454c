package com.fr.util;

import java.awt.event.KeyEvent;

/**
 * Filters the key events of components that handle keys themselves, so each key is handled
 * once: a key that is handled when pressed must not be handled again when typed.
 */
public class KeyEventWork {
	/**
	 * Whether the last pressed key was a numeric keypad key; the typed event that follows it is
	 * swallowed, because the pressed event already carries that key.
	 */
	private static boolean lastPressedWasKeypad = false;

	/**
	 * Returns the event to handle, or null when it is to be dropped: presses of a lone modifier
	 * key, typed events of control characters or of keys typed with Ctrl or Alt (but not with
	 * both, which is AltGr on many keyboards), and the typed event after a numeric keypad key.
	 */
	public static KeyEvent processKeyEvent(KeyEvent evt) {
		int keyCode = evt.getKeyCode();
		switch (evt.getID()) {
		case KeyEvent.KEY_PRESSED:
			if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL
					|| keyCode == KeyEvent.VK_ALT || keyCode == KeyEvent.VK_META
					|| keyCode == KeyEvent.VK_ALT_GRAPH) {
				// Returns before the flag is touched, so a lone modifier press keeps the keypad
				// state of the previous key.
				return null;
			}
			// Every non-modifier press rewrites the flag, so a later non-keypad press clears it
			// before its typed event. The flag is static and shared by all components.
			lastPressedWasKeypad = isKeypadKey(keyCode);
			return evt;
		case KeyEvent.KEY_TYPED:
			if (lastPressedWasKeypad) {
				// Cleared so that only the one typed event right after the keypad press is
				// dropped.
				lastPressedWasKeypad = false;
				return null;
			}
			char ch = evt.getKeyChar();
			// 0x00 to 0x1F and 0x7F are control characters such as Enter, Tab, Backspace and
			// Delete. Their press events are still passed on.
			if (ch < 0x20 || ch == 0x7F) {
				return null;
			}
			// Drops Ctrl alone or Alt alone. Both together, or neither, pass.
			if (evt.isControlDown() != evt.isAltDown()) {
				return null;
			}
			return evt;
		default:
			// KEY_RELEASED and any other event pass unchanged.
			return evt;
		}
	}

	private static boolean isKeypadKey(int keyCode) {
		return (keyCode >= KeyEvent.VK_NUMPAD0 && keyCode <= KeyEvent.VK_NUMPAD9)
				|| keyCode == KeyEvent.VK_MULTIPLY || keyCode == KeyEvent.VK_ADD
				|| keyCode == KeyEvent.VK_SUBTRACT || keyCode == KeyEvent.VK_DECIMAL
				|| keyCode == KeyEvent.VK_DIVIDE;
	}
}
