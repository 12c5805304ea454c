/*
 * Feeds hand-built KeyEvents to KeyEventWork.processKeyEvent, which returns the event itself to
 * keep it or null to drop it. The first test depends on state carried between calls: the KEY_TYPED
 * event after a keypad press is dropped, while the same typed event after an ordinary digit press
 * is kept.
 */
package com.fr.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.junit.Test;

public class KeyEventWorkTest {
	/**
	 * Any component serves as the event source; KeyEvent's constructor only rejects a null one.
	 */
	private static final JPanel SOURCE = new JPanel();

	private static KeyEvent key(int id, int modifiers, int keyCode, char keyChar) {
		return new KeyEvent(SOURCE, id, 0, modifiers, keyCode, keyChar);
	}

	/** The account field handles keypad keys when pressed, so their typed event is dropped. */
	@Test
	public void keypadTypedEventIsDropped() {
		KeyEvent pressed = key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_NUMPAD5, '5');
		assertSame(pressed, KeyEventWork.processKeyEvent(pressed));
		// Typed events carry VK_UNDEFINED, so this one can be told apart from the one below only
		// by the press that came before it.
		assertNull(KeyEventWork.processKeyEvent(key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, '5')));

		KeyEvent digitPressed = key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_5, '5');
		KeyEvent digitTyped = key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, '5');
		assertSame(digitPressed, KeyEventWork.processKeyEvent(digitPressed));
		assertSame(digitTyped, KeyEventWork.processKeyEvent(digitTyped));
	}

	@Test
	public void modifierAndControlKeysAreDropped() {
		// A bare Shift press types nothing and is dropped.
		assertNull(KeyEventWork.processKeyEvent(key(KeyEvent.KEY_PRESSED, InputEvent.SHIFT_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED)));
		// Backspace arriving as a typed character is dropped.
		assertNull(KeyEventWork.processKeyEvent(key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, '\b')));
		// Ctrl alone with a letter is dropped as a control combination.
		assertNull(KeyEventWork.processKeyEvent(key(KeyEvent.KEY_TYPED, InputEvent.CTRL_MASK, KeyEvent.VK_UNDEFINED, 'c')));
		// Ctrl with Alt is AltGr on many keyboards and types a character.
		KeyEvent altGr = key(KeyEvent.KEY_TYPED, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, KeyEvent.VK_UNDEFINED, '@');
		assertSame(altGr, KeyEventWork.processKeyEvent(altGr));
	}
}
