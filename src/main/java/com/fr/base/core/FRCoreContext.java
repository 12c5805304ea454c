/*
 * Keeps process-wide paths and the clipboard behind a lazily created singleton. setRealPath
 * normalizes the web root into its WEB-INF folder, and the reportlet directory and the fallback
 * classes folder are both derived from that path. The cache directory defaults to a folder under
 * Consts.getEnvHome() unless it is set explicitly. setRealPath needs to run before
 * getReportletDirectory or the classForName fallback rely on realPath.
 */
package com.fr.base.core;

import com.fr.base.FRContext;
import com.fr.util.Consts;
import com.fr.util.Utils;

import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class FRCoreContext{
  private static FRCoreContext frCoreContext = null;

  private String realPath = null;
  private File reportletDirectory = null;
  private Clipboard clipboard = null; 
  private File cacheDirectory = null;

  public static FRCoreContext getFRCoreContext(){
    if(frCoreContext == null){
      frCoreContext = new FRCoreContext();
    }
    return frCoreContext;
  }

  public String getRealPath(){
    return this.realPath;
  }

  public void setRealPath(String path){
    this.realPath = path;
    // Example: "C:\app" gains a "/" and then "WEB-INF/", giving "C:\app/WEB-INF/";
    // "/srv/web/WEB-INF" only gains the trailing slash.
    if(!realPath.endsWith("/") && !realPath.endsWith("\\"))
      realPath = realPath + "/";

    if(realPath.indexOf("WEB-INF") == -1)
      realPath = realPath + "WEB-INF/";

    // Clearing the cached directory makes the next getReportletDirectory call recompute it from
    // the new path.
    reportletDirectory = null;

    FRContext frContext = FRContext.getFRContext();
    frContext.setSharedDatasourceManager(null);
    frContext.setFunctionManager(null);
  }

  public File getReportletDirectory(){
    // The lowercase name is tried first; if neither spelling exists, the capitalized File is still
    // kept and returned.
    if(reportletDirectory == null){
      reportletDirectory = new File(realPath + "reportlets");
      if(!reportletDirectory.exists())
        reportletDirectory = new File(realPath + "Reportlets");
    }
    return reportletDirectory;
  }

  public Clipboard getClipboard(JComponent comp){
    if(clipboard == null){
      try{
        // 通过反射取得TransferHandler内部使用的剪贴板
        Action transferAction = TransferHandler.getCutAction();
        // The JComponent class is loaded once through loadClassLiteral and cached in the static
        // jComponentClass field.
        Method clipMethod = Utils.getDeclaredMethod(transferAction.getClass(),"getClipboard",new Class[]{jComponentClass == null ? (jComponentClass = loadClassLiteral("javax.swing.JComponent")):jComponentClass});
        clipMethod.setAccessible(true);
        // On success, the clipboard is returned without being stored in the field, so this
        // reflective lookup runs on every call.
        return (Clipboard)clipMethod.invoke(transferAction,comp);
      }
      catch(java.lang.Exception securityException){
        securityException.printStackTrace();
        try{
          clipboard = comp.getToolkit().getSystemClipboard();
        }
        catch(Exception exp){
          exp.printStackTrace();
          clipboard = new Clipboard("FR");
        }
      }
    }
    return clipboard;
  }
  
  static Class jComponentClass;
  /**
   * Rethrows a missing class as NoClassDefFoundError, so callers need not handle the checked
   * exception.
   */
  static Class loadClassLiteral(String className){
  	try{
  		return Class.forName(className);
  	}
  	catch(ClassNotFoundException e){
  		throw new NoClassDefFoundError(e.getMessage());
  	}
  }
  
  public static Class classForName(String className) throws ClassNotFoundException {
    return classForNameWithClasses(className);
  }

  static Class frCoreContextClass;
  public static Class classForNameWithClasses(String path) throws ClassNotFoundException{
    try{
      return Class.forName(path);
    }
    catch(ClassNotFoundException classNotFoundException){
      classNotFoundException.printStackTrace();
      FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
      // With a normalized realPath this resolves to the WEB-INF/classes folder of the web
      // application.
      File clssesFile = new File(frCoreContext.getRealPath() + "classes");
      ClassLoader urlClassLoader;
      try{
        // The new loader's parent is the loader of this class, so classes visible to the core
        // resolve through the parent first.
        urlClassLoader = new URLClassLoader(new URL[]{clssesFile.toURL()},(frCoreContextClass == null ? (frCoreContextClass = loadClassLiteral("com.fr.base.core.FRCoreContext")):frCoreContextClass).getClassLoader());
      }
      catch(MalformedURLException malformedURLException){
        // If the folder cannot be turned into a URL, the lookup is retried on the system class
        // loader.
        urlClassLoader = ClassLoader.getSystemClassLoader();
      }
      return Class.forName(path,true,urlClassLoader);
    }
  }
  
  public File getCacheDirectory() {
    if(cacheDirectory == null) {
      // The default is created lazily and only as a File object; the folder itself is not created
      // on disk.
      cacheDirectory = new File(Consts.getEnvHome(), "cache");
    }
    return cacheDirectory;
  }
  
  public void setCacheDirectory(File cacheDirectory) {
    this.cacheDirectory = cacheDirectory;
  }
}
