/*
 * Wraps a SubmitForm in JSubmitForm, using a new DesignGrid when the caller supplies no grid.
 */
package com.fr.design;

import com.fr.cell.Grid;
import com.fr.cell.JSubmitForm;
import com.fr.report.SubmitForm;

public class DesignJSubmitForm extends JSubmitForm{

	public DesignJSubmitForm(SubmitForm formElement){
		this(formElement,new DesignGrid());
	}
	
	public DesignJSubmitForm(SubmitForm formElement,Grid grid) {
		super(formElement,grid);
	}
}
