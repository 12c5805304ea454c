/*
 * Generates the Tomcat startup script from a template and runs it. Each template line has
 * $(JAVA_HOME) replaced by the running JVM's java.home and $(CATALINA_HOME) by the tomcat folder
 * under Consts.HOME. The script is then executed and its standard output echoed until the process
 * closes it. main initialises the designer constants before the paths are built.
 */
package com.fr.start;

import com.fr.base.core.ExpManager;
import com.fr.design.DesignConstants;
import com.fr.util.Consts;
import com.fr.util.OperatingSystem;
import com.fr.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class StartReportletDemo {

    public static void startReportletDemo() {

        //创建startup.bat
		String java_home = System.getProperty("java.home");
		// For Consts.HOME H, the Windows template is H/tomcat/bin/_startup.bat and the generated
		// script H/tomcat/bin/startup.bat; elsewhere the .sh pair is used.
		String catalina_home = Consts.HOME + File.separator + "tomcat";
		String oldstartup = catalina_home + "/bin/";
		String newstartup = catalina_home + "/bin/";
		if (OperatingSystem.isWindows()) {
			oldstartup += "_startup.bat";
			newstartup += "startup.bat";
		} else {
			oldstartup += "_startup.sh";
			newstartup += "startup.sh";
        }

		// An I/O failure here is only printed, and the launch below still runs whatever script
		// already sits at the target path.
		try {
			BufferedReader reader = new BufferedReader(new FileReader(oldstartup));
			PrintWriter writer = new PrintWriter(new FileWriter(newstartup));
			String s;
			// Every line is copied, with both placeholders replaced wherever they occur.
			while ((s = reader.readLine()) != null) {
				s = Utils.replaceAllString(s, "$(JAVA_HOME)", java_home);
				s = Utils.replaceAllString(s, "$(CATALINA_HOME)", catalina_home);
				writer.println(s);
			}
			reader.close();
			writer.close();
		} catch (IOException ioe) {
			ExpManager.printStackTrace(ioe);
		}

		//start
		try {
			String[] startup;
			if (OperatingSystem.isWindows()) {
				startup = new String[]{newstartup};
			} else {
				// Running through sh means the newly written file needs no execute permission.
				startup = new String[]{"sh", newstartup};
            }
			Process proc = Runtime.getRuntime().exec(startup);
			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String s;
			// Blocks until the script's standard output ends, echoing each line to the console.
			while ((s = reader.readLine()) != null) {
				System.out.println(s);
			}
		} catch (Exception ee) {
			ExpManager.printStackTrace(ee);
		}

    }

    public static void main(String[] args) {

		DesignConstants.init(null);
		startReportletDemo();

    }
}
