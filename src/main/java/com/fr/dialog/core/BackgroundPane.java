/*
 * Chooses a background among none, a colour and an image, using three radio buttons that switch a
 * CardLayout between matching cards. populate picks the button and card from the type of the given
 * background. update builds a new ColorBackground or ImageBackground from the active card, or
 * returns null for none. A background of any other type is set aside by populate and returned by
 * update until the user clicks a type button.
 */
package com.fr.dialog.core;

import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.ImageBackground;
import com.fr.dialog.core.headerfooter.ImagePane;
import com.fr.dialog.locale.DialogInter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 背景面板: no background, a colour, or an image. A background of another kind is handed back
 * unchanged unless the user picks one of these.
 */
public class BackgroundPane extends JPanel {

	private JRadioButton noneRadioButton;
	private JRadioButton colorRadioButton;
	private JRadioButton imageRadioButton;

	private CardLayout cardLayout;
	private JPanel cardPane;
	private ColorSelectionPane colorSelectionPane;
	private ImagePane imagePane;

	/**
	 * A populated background that this pane cannot edit, kept while no other choice is made.
	 */
	private Background otherBackground = null;

	public BackgroundPane() {
		setLayout(new BorderLayout(0, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel typePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		add(typePane, BorderLayout.NORTH);
		noneRadioButton = new JRadioButton(DialogInter.getLocText("Background-Null"));
		colorRadioButton = new JRadioButton(DialogInter.getLocText("Color"));
		imageRadioButton = new JRadioButton(DialogInter.getLocText("Image"));
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(noneRadioButton);
		buttonGroup.add(colorRadioButton);
		buttonGroup.add(imageRadioButton);
		typePane.add(noneRadioButton);
		typePane.add(colorRadioButton);
		typePane.add(imageRadioButton);

		cardLayout = new CardLayout();
		cardPane = new JPanel(cardLayout);
		add(cardPane, BorderLayout.CENTER);

		// The card names "none", "color" and "image" must match the strings used in
		// showSelectedCard.
		cardPane.add(new JLabel(DialogInter.getLocText("Background-Null"), JLabel.CENTER), "none");

		JPanel colorPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 8));
		colorPane.add(new JLabel(DialogInter.getLocText("Color") + ":"));
		colorSelectionPane = new ColorSelectionPane(100);
		// Starts at white, so choosing Color without picking a colour gives a white background.
		colorSelectionPane.setColor(Color.white);
		colorPane.add(colorSelectionPane);
		cardPane.add(colorPane, "color");

		imagePane = new ImagePane();
		cardPane.add(imagePane, "image");

		ActionListener typeListener = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Any click, even on the already selected None, drops a kept background so that
				// the visible choice is what update returns.
				otherBackground = null;
				showSelectedCard();
			}
		};
		noneRadioButton.addActionListener(typeListener);
		colorRadioButton.addActionListener(typeListener);
		imageRadioButton.addActionListener(typeListener);

		noneRadioButton.setSelected(true);
		// setSelected fires no action event, so the card has to be switched here directly.
		// populate does the same.
		showSelectedCard();
	}

	private void showSelectedCard() {
		if (colorRadioButton.isSelected()) {
			cardLayout.show(cardPane, "color");
		} else if (imageRadioButton.isSelected()) {
			cardLayout.show(cardPane, "image");
		} else {
			cardLayout.show(cardPane, "none");
		}
	}

	public void populate(Background background) {
		otherBackground = null;
		if (background instanceof ColorBackground) {
			colorRadioButton.setSelected(true);
			colorSelectionPane.setColor(((ColorBackground) background).getColor());
		} else if (background instanceof ImageBackground) {
			imageRadioButton.setSelected(true);
			imagePane.populate(((ImageBackground) background).getImage());
		} else {
			noneRadioButton.setSelected(true);
			// A null background also lands here, which leaves otherBackground null, so update
			// returns null.
			otherBackground = background;
		}
		showSelectedCard();
	}

	public Background update() {
		if (otherBackground != null) {
			return otherBackground;
		}
		if (colorRadioButton.isSelected()) {
			Color color = colorSelectionPane.getColor();
			// If no colour is chosen, the result is no background rather than a ColorBackground
			// holding null.
			return color == null ? null : new ColorBackground(color);
		}
		if (imageRadioButton.isSelected()) {
			Image image = imagePane.update();
			return image == null ? null : new ImageBackground(image);
		}
		return null;
	}
}
