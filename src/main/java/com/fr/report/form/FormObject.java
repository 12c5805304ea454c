package com.fr.report.form;

import com.fr.base.Painter;

/**
 * 表单对象
 *
 */
public interface FormObject extends Painter {

}
