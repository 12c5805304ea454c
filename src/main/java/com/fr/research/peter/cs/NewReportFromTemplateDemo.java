/*
 * Opens a desktop preview of a report template. It first loads the shared data-source definitions
 * from an XML file and registers them on the global context, then imports the template and shows
 * it in a full-screen preview window. Import or preview failures are printed and the window is not
 * shown.
 */
package com.fr.research.peter.cs;

import com.fr.base.FRContext;
import com.fr.data.SharedDatasourceManager;
import com.fr.report.Report;
import com.fr.report.io.TemplateImporter;
import com.fr.util.GUIUtil;
import com.fr.view.PreviewFrame;

import java.io.File;

public class NewReportFromTemplateDemo {
    public NewReportFromTemplateDemo() {
    	SharedDatasourceManager sharedDatasourceManager = new SharedDatasourceManager();
    	File f = new File("D:\\FineReport\\develop\\release\\package\\tomcat\\webapps\\WebReport\\WEB-INF\\resources\\datasource.xml");
    	sharedDatasourceManager.readXMLFile(f);
    	// Registration happens before the template is imported and previewed; this part is outside
    	// the try, so its exceptions are not caught here.
    	FRContext.getFRContext().setSharedDatasourceManager(sharedDatasourceManager);
    	
        try {
            TemplateImporter templateImporter = new TemplateImporter(new File("D:\\FineReport\\develop\\release\\package\\tomcat\\webapps\\WebReport\\WEB-INF\\reportlets\\com\\demo\\complexsample\\complexhoriontal.cpt"));
            Report workSheet = templateImporter.generateReport();

            PreviewFrame previewFrame = new PreviewFrame();
            // The report is handed to the frame before it is made full screen and visible.
            previewFrame.print(workSheet);
            GUIUtil.setWindowFullScreen(previewFrame);
            previewFrame.setVisible(true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new NewReportFromTemplateDemo();
    }

}
