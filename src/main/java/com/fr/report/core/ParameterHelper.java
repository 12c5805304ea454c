/*
 * Gathers parameters into a caller-supplied list from report formulas, table data, binds, source
 * definitions, subreports and chart bind painters, and clones parameter arrays. The report, table
 * data, source definition, subreport and array helpers all return quietly on a null source. Array
 * entries are added through addParametersToParameterList, which drops nulls.
 * addReportFormulaParameterToList also merges the server's global parameters into the report
 * before it collects.
 */
package com.fr.report.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.TableData;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.bind.ChartBind;
import com.fr.data.core.bind.SourceDefinition;
import com.fr.data.core.define.ConditionsDefinition;
import com.fr.report.Report;
import com.fr.report.painter.SubReportPainter;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.web.config.ReportServerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来维护Parameter的一些操作
 */

public class ParameterHelper {
	/**
	 * 把传入的report的parameters列表,加到parameterList当中
	 * @param parameterList 参数集合
	 * @param report 报表
	 */
	public static void addReportFormulaParameterToList(List parameterList, Report report) {
		if (report == null) {
			return;
		}
		
		// The report itself is modified: each call appends the global parameters whose names it
		// does not hold yet after its existing formula parameters and stores the result back on
		// the report, so calling again adds no duplicates.
		ReportServerManager reportServerManager =
			ReportServerManager.getReportServerManager(
					FRCoreContext.getFRCoreContext().getRealPath());
		
		// 把全局参数添加到报表的参数定义表中
		List globeParameters = reportServerManager.getGlobeParameters();
		// When the server defines no global parameters, the report's own parameters are left
		// untouched.
		int globeSize = globeParameters.size();
		
		if(globeSize > 0){
			Parameter[] formerParameters = report.getFormulaParameters();
			List formerList = new ArrayList();
			// A null parameter array is treated as empty.
			for(int i=0; formerParameters!=null && i<formerParameters.length; i++){
				formerList.add(formerParameters[i]);
			}
			
			for(int i=0; i<globeSize; i++){
				Parameter globeParam = (Parameter)globeParameters.get(i);
				boolean isContainParamName = false;
				for(int j=0; j<formerList.size(); j++){
					Parameter formerParam = (Parameter)formerList.get(j);
					// Names are matched with ComparatorUtils.equals; null entries are skipped in
					// the check but kept in the list. A report holding [a, b] with globals [b, c]
					// ends with [a, b, c], and its own b wins over the global one.
					if(formerParam != null && ComparatorUtils.equals(formerParam.getName(), globeParam.getName())){
						isContainParamName = true;
						break;
					}
				}
				if(!isContainParamName){
					formerList.add(globeParam);
				}
			}
			
			Parameter[] newParameters = new Parameter[formerList.size()];
			formerList.toArray(newParameters);
			report.setFormulaParameters(newParameters);
		}
		
		// 把报表的公式参数添加到parameterList中
		ParameterHelper.addParametersToParameterList(parameterList, report
				.getFormulaParameters());
	}

	/**
	 * 把传入的值的参数添加到parameterList中
	 * @param parameterList
	 * @param value
	 */
	public static void addValueParameterToList(List parameterList, Object value) throws Exception{
		// Only subreports and chart bind painters contribute; any other value, null included, adds
		// nothing, as does a chart painter without a bind.
		if (value instanceof SubReportPainter) {
			ParameterHelper.addSubReportParameterToList(parameterList, (SubReportPainter) value);
		}else if(ChartReflectHelper.instanceofChartBindPainter(value)){
			ChartBind chartBind = ChartReflectHelper.getChartBindOfChartBindPainter(value);
			if(chartBind != null){
				ParameterHelper.addBindParameterToList(parameterList, chartBind);
			}
		}
	}
	
	/**
	 * 把传入的TableData中的参数添加到List中
	 * @param parameterList List集合
	 * @param tableData 表格数据
	 */
	public static void addTableDataParameterToList(List parameterList, TableData tableData) {
		if (tableData == null) {
			return;
		}
		
		// Parameters come from TableData.getParameters, so a null array from it adds nothing.
		ParameterHelper.addParametersToParameterList(parameterList, tableData.getParameters());
	}
	
	/**
	 * 把传入的Bind中的参数添加到List中
	 * @param parameterList List集合
	 * @param bind Bind
	 */
	public static void addBindParameterToList(List parameterList, Bind bind) throws Exception {
		// Source definition parameters go first, then condition parameters, which are appended as
		// they are with no null filtering.
		SourceDefinition sourceDefinition = bind.getSourceDefinition();
		ParameterHelper.addSourceDefinitionParameterToList(parameterList, sourceDefinition);
		
		//CellBind中condition定义的Parameter
		ConditionsDefinition conditionsDefinition = bind.getConditionsDefinition();
		if(conditionsDefinition != null){
			List conditionParameterList = conditionsDefinition.getParameterList();
			for(int i=0; i<conditionParameterList.size(); i++){
				parameterList.add(conditionParameterList.get(i));
			}
		}
	}

	/**
	 * 把传入的sourceDefinition定义的源处理成parameterList当中
	 * @param parameterList List集合
	 * @param sourceDefinition 数据源定义的数据源
	 * @throws Exception 加入过程可能异常
	 */
	public static void addSourceDefinitionParameterToList(List parameterList,
			SourceDefinition sourceDefinition) throws Exception {
		if (sourceDefinition == null) {
			return;
		}
		
		ParameterHelper.addParametersToParameterList(parameterList, 
				sourceDefinition.getParameters());
	}

	/**
	 * 把传入的subReportDefinition定义的源处理成parameterList当中
	 * @param parameterList List集合
	 * @param subReportPainter 子报表
	 * @throws Exception 加入过程可能异常
	 */
	public static void addSubReportParameterToList(List parameterList,
			SubReportPainter subReportPainter) throws Exception {
		if (subReportPainter == null) {
			return;
		}

		// 処理参数
		ParameterHelper.addParametersToParameterList(parameterList, 
				subReportPainter.getParameters());
	}

	/**
	 * 把传入的parameters加入到parameterList当中
	 * @param parameterList List集合
	 * @param parameters 具体的参数数组
	 */
	public static void addParametersToParameterList(List parameterList,
			Parameter[] parameters) {
		// Null array entries are skipped, so this path adds only non-null parameters.
		if (parameters == null) {
			return;
		}
		
		for (int i = 0; i < parameters.length; i++) {
			Parameter parameter = parameters[i];
			if(parameter != null) {
				parameterList.add(parameter);
			}
		}
	}
	
	/**
	 * 返回parameters的Clone
	 * @param parameters 待Clone的参数
	 * @return 新克隆的参数数组
	 */
	public static Parameter[] cloneParameters(Parameter[] parameters) throws CloneNotSupportedException {
		// The copy keeps the input's length and order, and null slots become new DefaultParameter
		// instances. For example, [p, null] gives [clone of p, new DefaultParameter], so the
		// result has no nulls.
		if (parameters == null) {
			return null;
		}
		
		Parameter[] newParameters = new Parameter[parameters.length];
		for(int i = 0; i < parameters.length; i++){
			Parameter tmpParameter = parameters[i];
			if (tmpParameter == null) {
				newParameters[i] = new DefaultParameter();
			} else {
				newParameters[i] = (Parameter) tmpParameter.clone();
			}
		}
		
		return newParameters;
	}
}
