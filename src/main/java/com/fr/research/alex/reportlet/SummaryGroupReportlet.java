/*
 * Builds a group report by loading a template file, replacing its data with DemoTableData, and
 * asking for the two numeric columns to be summarised with a sum and an average at both subtotal
 * and grand-total level.
 */
package com.fr.research.alex.reportlet;

import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.io.TemplateImporter;
import com.fr.web.GenericReportlet;
import com.fr.web.ReportletException;
import com.fr.web.ReportletRequest;

import java.io.File;

public class SummaryGroupReportlet extends GenericReportlet {


    public Report createReport(ReportletRequest reportletRequest) throws ReportletException {

        GroupReport groupReport ;

        try{
            TemplateImporter importer = new TemplateImporter(new File("d:/group.cpt"));
            groupReport = (GroupReport)importer.generateReport();
        }catch (Exception e){
            e.printStackTrace();
            // Any failure reading or converting the template yields a null report after the stack
            // trace is printed.
            return null;
        }

        //使用自定义的数据源
        DemoTableData demoTableData = new DemoTableData();
        groupReport.setTableData(demoTableData);

        //设置需要统计的列
        int[] summaryColumnIndexs = {1,2};
        DataFunction[] functions = new DataFunction[2];
        functions[0] = new SumFunction();
        functions[1] = new AverageFunction();

        groupReport.setSummaryColumnIndexs(summaryColumnIndexs);
        groupReport.setSubDataFunctions(functions);
        // The same array instance is passed for both subtotals and grand totals.
        groupReport.setGrandDataFunctions(functions);


        return groupReport;
    }
}
