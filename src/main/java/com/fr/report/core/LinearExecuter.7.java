package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.DoubleList;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.painter.core.LinearDSColumn;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;
import com.fr.report.script.Calculator;

/**
 * Lays out linear report cells in a grid held as rows of ElementArrayList, then writes that grid
 * into a Report. The grid slots hold cell wrappers or LinearTmpCESpan placeholders that point back
 * to the cell covering them.
 */
public class LinearExecuter {

	//单元格数据基本信息（内容、行、列、扩展、行高、列宽等）的数组
	private ElementArrayList targetDataList = new ElementArrayList();
	//行高、列宽列表
	private DoubleList rowHeightList = new DoubleList();
	private DoubleList columnWidthList = new DoubleList();
	
	/**
	 * For each row, extends the cell at or covering startColumn to the right over the placeholders
	 * that follow it. Absorbed placeholders are rewritten with their new distance to the owning
	 * cell.
	 */
	private void modifySpanRight(int startColumn){
		for(int r = 0; r < targetDataList.size(); r++){
			ElementArrayList startRowList = (ElementArrayList)targetDataList.get(r);
			Object ob = startRowList.get(startColumn);
			// A real cell here becomes the owner. Only placeholders on its own row (distanceToTop
			// 0) are absorbed, and the walk stops at the first slot that is not one.
			if(!(ob instanceof LinearTmpCESpan)){
				int distanceToLeft = 0;
				boolean isDone = false;
				int modifyColumnIndex = startColumn + 1;
				while(!isDone){
					ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
					Object modifyObject = rowList.get(modifyColumnIndex);
					if(modifyObject instanceof LinearTmpCESpan){
						LinearTmpCESpan modifySpan = (LinearTmpCESpan)modifyObject;
						if(modifySpan.getDistanceToTop() == 0){
							modifySpan.setDistanceToTop(0);
							distanceToLeft++;
							modifySpan.setDistanceToLeft(distanceToLeft);
							LinearTmpCESpan p = new LinearTmpCESpan(modifySpan.getCellElement(), 
									modifySpan.getDistanceToLeft(), 
									modifySpan.getDistanceToTop());
							setTargetDataListValue(targetDataList, r, modifyColumnIndex++, p);
						}
						else
							isDone = true;
					}
					else
						isDone = true;
				}	
				// The owner's span counts itself plus every absorbed slot. For example, two
				// absorbed placeholders give columnSpan 3, and the row span stays unchanged.
				setObjectSpan(ob, -1, distanceToLeft + 1);
			}
			else{
				LinearTmpCESpan span = (LinearTmpCESpan)ob;
				ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
				// The placeholder is on the owner's row, so the owner sits distanceToLeft columns
				// to the left. For example, with distanceToLeft 2 and one more slot absorbed, the
				// owner's columnSpan becomes 4.
				if(span.getDistanceToTop() == 0){
					int distanceToLeft = span.getDistanceToLeft();
					Object object = rowList.get(startColumn - distanceToLeft);
					boolean isDone = false;
					int modifyColumnIndex = startColumn + 1;
					while(!isDone){
						Object modifyObject = rowList.get(modifyColumnIndex);
						if(modifyObject instanceof LinearTmpCESpan){
							LinearTmpCESpan modifySpan = (LinearTmpCESpan)modifyObject;
							if(modifySpan.getDistanceToTop() == span.getDistanceToTop()){
								modifySpan.setDistanceToTop(0);//如果有距离，将距离设为0
								distanceToLeft++;
								modifySpan.setDistanceToLeft(distanceToLeft);
								LinearTmpCESpan p = new LinearTmpCESpan(modifySpan.getCellElement(), 
										modifySpan.getDistanceToLeft(), 
										modifySpan.getDistanceToTop());
								setTargetDataListValue(targetDataList, r, modifyColumnIndex++, p);
							}
							else
								isDone = true;
						}
						else
							isDone = true;
					}
					setObjectSpan(object, -1, distanceToLeft + 1);
				}
				else{
					// The placeholder lies below its owner, so the owner is found distanceToTop
					// rows up. The walk is capped by the owner's existing columnSpan, and the
					// owner's span is not changed here. Owners that are not ValueAndCellElement
					// leave the cap at 0, so nothing is absorbed.
					int distanceToTop = span.getDistanceToTop();
					int distanceToLeft = span.getDistanceToLeft();
					int maxColumnSpan = 0;
					ElementArrayList cellRowList = (ElementArrayList)targetDataList.get(r - distanceToTop);
					Object cell = cellRowList.get(startColumn - distanceToLeft);
					if(cell instanceof ValueAndCellElement)
						maxColumnSpan = ((ValueAndCellElement)cell).getColumnSpan();
					boolean isDone = false;
					int modifyColumnIndex = startColumn + 1;
					while(!isDone && distanceToLeft < maxColumnSpan - 1){
						Object modifyObject = rowList.get(modifyColumnIndex);
						if(modifyObject instanceof LinearTmpCESpan){
							LinearTmpCESpan modifySpan = (LinearTmpCESpan)modifyObject;
							if(modifySpan.getDistanceToTop() == span.getDistanceToTop()){
								distanceToLeft++;
								modifySpan.setDistanceToLeft(distanceToLeft);
								modifySpan.setDistanceToTop(distanceToTop);
								LinearTmpCESpan p = new LinearTmpCESpan(modifySpan.getCellElement(), 
										modifySpan.getDistanceToLeft(), 
										modifySpan.getDistanceToTop());
								setTargetDataListValue(targetDataList, r, modifyColumnIndex++, p);
							}
							else
								isDone = true;
						}
						else
							isDone = true;
					}
				}
			}
		}	
	}
	/**
	 * -1 means "leave this span as it is". Objects of any other type are ignored.
	 */
	private void setObjectSpan(Object object, int rowSpan, int columnSpan){
		if(object instanceof ValueAndCellElement){
			ValueAndCellElement ob = (ValueAndCellElement)object;
			if(rowSpan != -1) ob.setRowSpan(rowSpan);
			if(columnSpan != -1) ob.setColumnSpan(columnSpan);
		}
		else if(object instanceof PackageDataAndCellElement){
			PackageDataAndCellElement ob = (PackageDataAndCellElement)object;
			if(rowSpan != -1) ob.setRowSpan(rowSpan);
			if(columnSpan != -1) ob.setColumnSpan(columnSpan);			
		}
		else if(object instanceof DataObjectAndCellElement){
			DataObjectAndCellElement ob = (DataObjectAndCellElement)object;
			if(rowSpan != -1) ob.setRowSpan(rowSpan);
			if(columnSpan != -1) ob.setColumnSpan(columnSpan);					
		}
	}
	
	/**
	 * True when cellElement appears anywhere in sonCellElement's chain of left or up parents. The
	 * left chain is searched fully before the up parent is tried. A null son gives false.
	 */
	private boolean isParentOrNot(CellElement cellElement, CellElement sonCellElement){
		boolean isParent = false;
		if(sonCellElement != null){
			CellExpandAttr cellExpandAttr = sonCellElement.getCellExpandAttr();
			if(cellExpandAttr != null){
				CellElement leftCellElement = cellExpandAttr.getLeftParentCellElement();
				if(leftCellElement != null && leftCellElement.equals(cellElement)){
					isParent = true;
					return isParent;
				}
				else{
					isParent = isParentOrNot(cellElement, leftCellElement);
					if(isParent)
						return isParent;
				}
				CellElement upCellElement = cellExpandAttr.getUpParentCellElement();
				if(upCellElement != null && upCellElement.equals(cellElement)){
					isParent = true;
					return isParent;
				}
				else{
					isParent = isParentOrNot(cellElement, upCellElement); 
					if(isParent)
						return isParent;
				}
			}
		}
		return isParent;
	}
	
	/**
	 * Runs in three passes: first resolves column summaries, then makes formulas and hyperlink
	 * parameters relative, then copies every ValueAndCellElement into the report at its grid
	 * position.
	 */
	public void constructNewComplexSheet(Report report){
		ElementArrayList rowList;
		for(int r=0;r<targetDataList.size();r++){// 把DataObjectAndCellElement变成ValueAndCellElement
			rowList = (ElementArrayList)targetDataList.get(r);
			for(int c=0;c<rowList.size();c++){
				Object ob = rowList.get(c);
				if(ob instanceof DataObjectAndCellElement){
					// If cloning fails, an empty CellElement is used instead.
					CellElement cellElement = new CellElement();  
					try {
						cellElement = (CellElement)((DataObjectAndCellElement)ob).getCellElement().clone();
					} catch (CloneNotSupportedException e) {
						ExpManager.printStackTrace(e);
					}
					ValueAndCellElement tmp = new ValueAndCellElement();
					tmp.setCellElement(cellElement);
					tmp.setRowSpan(((DataObjectAndCellElement)ob).getRowSpan());
					tmp.setColumnSpan(((DataObjectAndCellElement)ob).getColumnSpan());
					tmp.setValue(cellElement.getValue());
                    setTargetDataListValue(targetDataList, r, c, tmp);
                    // Steps back so the same slot is read again. The new ValueAndCellElement then
                    // also goes through the summary branch below.
                    c --;
				}				
				else if(ob instanceof ValueAndCellElement){//把列汇总变成相应的数值
					ValueAndCellElement vce = ((ValueAndCellElement)ob);  
					CellElement cellElement = vce.getCellElement();
					Object resultValue = vce.getValue();
					Object orgValue = cellElement.getValue();
					if(orgValue instanceof LinearDSColumn){
						String oldFormulaContent = ((LinearDSColumn)orgValue).getFormula().getContent();
						// A bare "=$$$" is left as it is. Other contents get the computed value
						// put in place of "$$$".
						if(!oldFormulaContent.equals("=$$$")){
	                		int index = oldFormulaContent.indexOf("$$$");
	                		String newFormulaContent;
	                		if(index == -1){
	                			newFormulaContent = oldFormulaContent;
	                		}
	                		else{
		                		if(resultValue instanceof ValueObject) 
		                			resultValue  = ((ValueObject)resultValue).getValue();
								String rep;
								// Numbers go in bare and anything else is quoted. For example,
								// with "=$$$*2", 12 gives "=12*2" and abc gives "=\"abc\"*2".
								if(resultValue instanceof Number) rep = resultValue.toString();
								else
									rep = new StringBuffer().append("\"").append(resultValue.toString()).append("\"").toString();
								newFormulaContent = BaseCoreUtils.replaceAll(oldFormulaContent, "$$$", rep);
	                		}
	                		ValueAndCellElement tmp = new ValueAndCellElement();
						   
	    					tmp.setCellElement(cellElement);
	    					tmp.setColumnSpan(vce.getColumnSpan());
	    					tmp.setRowSpan(vce.getRowSpan());
	    					tmp.setValue(new Formula(newFormulaContent));
	                        setTargetDataListValue(targetDataList, r, c, tmp);
	                	} 
					}	
				}
			}
		}

		Calculator calculator = null;
		//处理公式 
		for(int r=0;r<targetDataList.size();r++){
			rowList = (ElementArrayList)targetDataList.get(r);
			for(int c=0;c<rowList.size();c++){
				Object ob = rowList.get(c);
				if(ob instanceof ValueAndCellElement){
					ValueAndCellElement valueAndCellElement = (ValueAndCellElement)ob;
					CellElement cellElement = valueAndCellElement.getCellElement();
					CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
					CellElement leftParentCellElement = null;
					CellElement upParentCellElement = null;
					if(cellExpandAttr != null){
						leftParentCellElement = cellExpandAttr.getLeftParentCellElement();
						upParentCellElement = cellExpandAttr.getUpParentCellElement();
					}
					Object object = ((ValueAndCellElement)ob).getValue();
					
					//强行把ValueAndCellElement里面的公式做相对处理。
					if(object instanceof ValueObject){
						ValueObject valueObject = (ValueObject)object;
						Object value = valueObject.getValue();
						ColumnRow valuePositionInDataObject = valueObject.getValuePositionInDataObject();
						if(value instanceof Formula){
							if(calculator == null){
								calculator = new Calculator(report);
							}
							Formula formula = (Formula)value;
                            // substring(1) drops the leading "=" of the formula content before it
                            // is rewritten.
                            String newFormulaContext = ScriptUtil.changeFormulaContentComplex(
                            		formula.getContent().substring(1),  
                            		this,  
                            		leftParentCellElement, 
                            		upParentCellElement,
                            		valuePositionInDataObject);
							Formula  newFormula = new Formula(newFormulaContext);
							valueObject.setValue(newFormula);
						}
						else{//如果没有公式，检查是否有超链
							// Only cells with a hyperlink get a cloned cell and a cloned
							// hyperlink, so the original cell element is not changed. If the
							// hyperlink is not a ReportletHyperlink, the cast throws, the
							// exception is caught and printed, and the cell keeps its old element.
							if(cellElement.getHyperlink() != null){
								try {
									CellElement newCellElement = (CellElement)cellElement.clone();
									ReportletHyperlink hyperlink = (ReportletHyperlink)newCellElement.getHyperlink(); 
									Parameter[] parameters = hyperlink.getParameters();
									if(parameters != null){
										int pCount  = parameters.length;
										Parameter[] newParameters = new Parameter[parameters.length];
										for(int i=0;i<pCount;i++){
											if(!(parameters[i] instanceof ReportletParameter)){
												newParameters[i] = (Parameter)parameters[i].clone();
												continue;
											}
											ReportletParameter parameter = (ReportletParameter)parameters[i];
											// Only type-11 parameters carry a formula to rewrite.
											// All other parameters are copied as clones.
											if(parameter.getType() == 11){
												Formula oldFormula = (Formula)parameter.getValue();
												if(calculator == null)
													calculator = new Calculator(report);
                                                String oldName  = oldFormula.getContent();
	                                            String toChangeName;
	                                            // Here the leading "=" is optional, unlike in the
	                                            // cell formulas above.
	                                            if(oldName.startsWith("="))
	                                            	toChangeName = oldName.substring(1);
	                                            else
	                                            	toChangeName = oldName;
	                                            String newName = ScriptUtil.changeFormulaContentComplex(
	                                            		toChangeName, 
	                                            		this, 
	                                            		leftParentCellElement, 
	                                            		upParentCellElement, 
	                                            		valuePositionInDataObject);
		                    					ReportletParameter newParameter = (ReportletParameter)parameter.clone();
		                    					newParameter.setValue(new Formula(newName));
		                    					newParameters[i] = newParameter;
											}
											else{
												newParameters[i] = (Parameter)parameters[i].clone();
											}
										}
										// The new hyperlink is attached only when the parameter
										// array is non-null.
										ReportletHyperlink newHyperlink  = (ReportletHyperlink)hyperlink.clone();
										newHyperlink.setParameters(newParameters);
										newCellElement.setHyperlink(newHyperlink);
										valueAndCellElement.setCellElement(newCellElement);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}								
							}
						}
					}
					else if(object instanceof Formula){
						if(calculator == null)
							calculator = new Calculator(report);
						Formula formula = (Formula)object;
                        String newFormulaContext = ScriptUtil.changeFormulaContentComplex(
                        		formula.getContent().substring(1), 
                        		this, 
                        		leftParentCellElement, 
                        		upParentCellElement, 
                        		null);
						Formula  newFormula = new Formula(newFormulaContext);
						((ValueAndCellElement)ob).setValue(newFormula);						
					}
				}
				else if(ob instanceof DataObjectAndCellElement){
					CellElement cellElement = new CellElement();  
					try {
						cellElement = (CellElement)((DataObjectAndCellElement)ob).getCellElement().clone();
					} catch (CloneNotSupportedException e) {
						ExpManager.printStackTrace(e);
						}

					ValueAndCellElement tmp = new ValueAndCellElement();
					tmp.setCellElement(cellElement);
					tmp.setRowSpan(((DataObjectAndCellElement)ob).getRowSpan());
					tmp.setColumnSpan(((DataObjectAndCellElement)ob).getColumnSpan());
					tmp.setValue(cellElement.getValue());
                    setTargetDataListValue(targetDataList, r, c, tmp);
                    // Steps back, as in the first pass, so the converted slot is processed as a
                    // ValueAndCellElement.
                    c --;
				}
			}
		}

		for(int r=0;r<targetDataList.size();r++){
			ElementArrayList tmpElementArrayList = (ElementArrayList)targetDataList.get(r);
			for(int c=0;c<tmpElementArrayList.size();c++){
				Object tmpObj = tmpElementArrayList.get(c);
				if(tmpObj instanceof ValueAndCellElement){
					CellElement cellElement = new CellElement();
					try {
						cellElement = (CellElement)((ValueAndCellElement)tmpObj).getCellElement().clone();
					} catch (CloneNotSupportedException e) {
						ExpManager.printStackTrace(e);
					}
					// The grid index becomes the cell's position: column c, row r.
					cellElement.setColumn(c);
					cellElement.setRow(r);
					cellElement.setRowSpan(((ValueAndCellElement)tmpObj).getRowSpan());
					cellElement.setColumnSpan(((ValueAndCellElement)tmpObj).getColumnSpan());
					Object object = ((ValueAndCellElement)tmpObj).getValue();  
					if (object instanceof Formula) {}
					if(object instanceof ValueObject){
						ValueObject valueObject = (ValueObject)object;
						cellElement.setValue(valueObject.getValue());
					}
					else if(object instanceof String){// 把String的数字过滤掉，并转化为数值
						String str = (String)object;
				        try {
				            // Numeric strings are stored as Double. For example, "3.5" becomes 3.5
				            // and "1e3" becomes 1000.0, while text that fails to parse stays a
				            // String.
				            Double data = new Double(Double.parseDouble(str));
				            cellElement.setValue(data);
				        }catch(Exception e){
				        		cellElement.setValue(str);
				        }
					}
					else{
						cellElement.setValue(object);
					}
					report.addCellElement(cellElement, false);
				}
			}
		}
		// Heights and widths are applied by index from 0, independent of which rows and columns
		// got cells.
		for(int i=0;i<rowHeightList.size();i++){
			report.setRowHeight(i, rowHeightList.get(i));
		}
		for(int i=0;i<columnWidthList.size();i++){
			report.setColumnWidth(i, columnWidthList.get(i));
		}
	}		
}
