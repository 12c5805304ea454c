package com.fr.design.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the actions that sit in the designer's menu bar and toolbars, so that their enabled
 * states can be worked out again together whenever the designer's state changes.
 */
public class ActionManager {
	private static ActionManager actionManager = null;

	private List actionList = new ArrayList();

	/**
	 * The single instance is made lazily on the first call.
	 */
	public static ActionManager getActionManager() {
		if (actionManager == null) {
			actionManager = new ActionManager();
		}
		return actionManager;
	}

	/**
	 * An action registered twice is kept once.
	 */
	public void registerAction(UpdateAction updateAction) {
		// AbstractAction does not override equals, so this checks for the same object.
		if (!actionList.contains(updateAction)) {
			actionList.add(updateAction);
		}
	}

	/**
	 * Calls update() on every registered action, in the order they were registered.
	 */
	public void update() {
		// Actions registered during this loop are updated in the same pass.
		for (int i = 0; i < actionList.size(); i++) {
			((UpdateAction) actionList.get(i)).update();
		}
	}
}
