/*
 * Opens help documentation stored under Consts.HOME. The CHM path runs on a new thread: it picks a
 * language suffix from the default locale, writes a batch file under bin that calls the matching
 * .chm file, runs it and reads its output to the end. The other path opens .htm and .html pages in
 * the browser and hands any other file to cmd on the Swing event thread.
 */
package com.fr.report.core.util;

import com.fr.base.core.ExpManager;
import com.fr.util.Browser;
import com.fr.util.Consts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * 帮助文档工具类
 */
public class HelpUtil {
	
	// help自动打开使用 CHM文件 的方式
    public static void showHelpDocumentChm() {
        Thread runThread = new Thread(){
            public void run(){
                try{
                    String fileApp = "EN";
                    // Only exact matches for Locale.CHINA and Locale.TAIWAN change the suffix;
                    // every other locale falls back to EN.
                    if(Locale.getDefault().equals(Locale.CHINA)){
                        fileApp = "CN";
                    }else if(Locale.getDefault().equals(Locale.TAIWAN)){
                        fileApp = "TW";
                    }
					// 在Consts.HOME\bin\目录下生成help.bat文件,执行
					String helpPath = Consts.HOME + File.separator + "bin" + File.separator + "help.bat";
					// FileWriter without append truncates, so each call replaces the batch file
					// left by the previous one.
					PrintWriter writer = new PrintWriter(new FileWriter(helpPath));
					writer.println("call \"" + Consts.HOME + File.separator + "help" + File.separator + "chm" + File.separator + "FineReport-"+fileApp+".chm\"");
					writer.close();

					Process proc = Runtime.getRuntime().exec(helpPath);
					BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));

					String lineText;
					// Reading standard output until it ends keeps the child from stalling on a
					// full pipe buffer.
					while((lineText = reader.readLine()) != null){
						// 读完进程输出
					}

				}catch (Exception exp){
					ExpManager.printStackTrace(exp);
				}
			}
		};

		runThread.start();
	}

    public static void showHelpDocument(String currentFile) {
    	// currentFile is appended straight after "help" with no separator added, so it must begin
    	// with one.
    	final String helpHome = Consts.HOME + File.separator + "help" + currentFile;
		if(currentFile.endsWith(".htm") || currentFile.endsWith(".html")) {
			Browser.displayURL("file:///" + helpHome);
		} else {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					try {
						// The path is quoted so spaces survive, and cmd /c runs or opens the file;
						// closing the child's input stream tells it nothing will be sent.
						Process p = Runtime.getRuntime().exec("cmd /E:ON /c \"" + helpHome + "\"");
						p.getOutputStream().close();
					} catch (Exception x) {
						x.printStackTrace();
					}
				}
			});
		}
	}


}
