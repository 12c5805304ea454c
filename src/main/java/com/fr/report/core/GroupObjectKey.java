/*
 * Wraps an array of group values as a key. Two keys are equal when their arrays have the same
 * length and pairwise elements equal under ComparatorUtils.equals, so {"A", 1} equals {"A", 1} but
 * not {"A"}.
 */
package com.fr.report.core;

import com.fr.base.core.ComparatorUtils;

public class GroupObjectKey {
	private Object[] groupObjects;

	public GroupObjectKey(Object[] objArray) {
		this.groupObjects = objArray;
	}

	public Object[] getGroupObjects() {
		return this.groupObjects;
	}

	public void setGroupObjects(Object[] newGroupObjects) {
		this.groupObjects = newGroupObjects;
	}

	/**
	 * Every key returns the same value, which stays consistent with equals; hash containers then
	 * tell keys apart through equals alone.
	 */
	public int hashCode() {
		return -1;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof GroupObjectKey)) {
			return false;
		}

		GroupObjectKey newGroupObjectKey = (GroupObjectKey) obj;
		Object[] newGroupObjects = newGroupObjectKey.getGroupObjects();
		if (newGroupObjects.length != this.groupObjects.length) {
			return false;
		}

		for (int i = 0; i < newGroupObjects.length; i++) {
			if (!ComparatorUtils.equals(newGroupObjects[i], this.groupObjects[i])) {
				return false;
			}
		}

		return true;
	}
}
