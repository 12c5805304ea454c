/*
 * Generates the Tomcat shutdown script from its template and runs it, mirroring
 * StartReportletDemo. Template lines get $(JAVA_HOME) replaced by the running JVM's java.home and
 * $(CATALINA_HOME) by the tomcat folder under Consts.HOME. The generated script is executed and
 * its standard output echoed until the process closes it. A copy failure is printed but does not
 * stop the launch step.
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

/**
 * StopReportletDemo
 */
public class StopReportletDemo {

    public static void stopReportletDemo() {

        String java_home = System.getProperty("java.home");
        // java.home names the installation of the JVM running this code, which is the Java that
        // the stop script is set to use.
        String catalina_home = Consts.HOME + File.separator + "tomcat";
        String oldShutdown = catalina_home + "/bin/";
        String newShutdown = catalina_home + "/bin/";

        //获取shutdown.bat(sh...)

        if (OperatingSystem.isWindows()) {
            oldShutdown += "_shutdown.bat";
            newShutdown += "shutdown.bat";
        } else {
            oldShutdown += "_shutdown.sh";
            newShutdown += "shutdown.sh";
        }

        //copy
        try {
            BufferedReader reader = new BufferedReader(new FileReader(oldShutdown));
            PrintWriter writer = new PrintWriter(new FileWriter(newShutdown));
            String s;
            // Each template line is written out with both placeholders replaced wherever they
            // occur.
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

        //stop
        try {
            String[] shutdown;
            if (OperatingSystem.isWindows()) {
                shutdown = new String[]{newShutdown};
            } else {
                // Non-Windows scripts are started through sh, so the generated file's permissions
                // do not matter.
                shutdown = new String[]{"sh", newShutdown};
            }
            Process proc = Runtime.getRuntime().exec(shutdown);
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String s;
            // Reads until the script closes its standard output, so this call returns only after
            // the shutdown script has finished writing.
            while ((s = reader.readLine()) != null) {
                System.out.println(s);
            }
        } catch (Exception ee) {
            ExpManager.printStackTrace(ee);
        }
    }

    /**
     * The designer constants are initialised before stopReportletDemo builds its paths from
     * Consts.HOME.
     */
    public static void main(String[] args) {
        DesignConstants.init(null);
        stopReportletDemo();
    }
}
