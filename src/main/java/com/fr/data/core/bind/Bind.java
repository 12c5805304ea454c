/*
 * Declares a copyable, serializable data binding whose source can be replaced, while its column
 * selection and conditions are reached through getters only.
 */
package com.fr.data.core.bind;

import com.fr.data.core.define.ColumnSelectionTableDataDefinition;
import com.fr.data.core.define.ConditionsDefinition;

import java.io.Serializable;

/**
 * 数据绑定: 数据来源, 选择的列和过滤条件.
 */
public interface Bind extends Cloneable, Serializable {

	public SourceDefinition getSourceDefinition();

	public void setSourceDefinition(SourceDefinition sourceDefinition);

	public ColumnSelectionTableDataDefinition getColumnSelectionTableDataDefinition();

	public ConditionsDefinition getConditionsDefinition();

	/**
	 * Redeclared as public so a binding can be copied through this interface, since Object.clone
	 * is protected.
	 */
	public Object clone() throws CloneNotSupportedException;
}
