package com.fr.base;

import com.fr.base.core.FRCoreContext;
import com.fr.data.SharedDatasourceManager;
import com.fr.report.script.FunctionManager;
import com.fr.report.script.PreparedFunctionFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Defined FR context, such as: All functions, locale, shared datasource and so on.
 */
public class FRContext {
	/**
	 * Lazy singleton with no synchronization; two threads calling getFRContext at the same time
	 * can end up with separate instances.
	 */
	private static FRContext frContext         = null;
    private FunctionManager functionManager    = null;
    private SharedDatasourceManager sharedDatasourceManager = null;
    private PreparedFunctionFactory preparedFunctionFactory = null;
    private Locale locale                      = null;
    private List classPathList                = new ArrayList();
    private DefaultValues defaultValues        = null;

	/**
	 * Get FR context
	 * 
	 * @return  FRContext.
	 */
	public static FRContext getFRContext(){
		if (frContext == null){
			frContext = new FRContext();
		}
		return frContext;
	}

	/**
	 * Get Function Manager.
	 * @return  FunctionManager.
	 */
	public FunctionManager getFunctionManager(){
		// functionManager只建立一个对象，因此read functions.xml一次即可.
		if(functionManager == null){
			functionManager = new FunctionManager();
			FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
			// Looks for <realPath>/resources/functions.xml first, then
			// <realPath>../Resources/functions.xml.
			File userFunctionManagerFile = new File(new StringBuffer()
					.append(frCoreContext.getRealPath()).append(File.separator)
					.append("resources").append(File.separator).append("functions.xml").toString());
			if(!userFunctionManagerFile.exists()){
				userFunctionManagerFile = new File(new StringBuffer()
						.append(frCoreContext.getRealPath()).append("..").append(File.separator)
						.append("Resources").append(File.separator)
						.append("functions.xml").toString());
			}
			// If neither file exists, an empty FunctionManager is kept and cached.
			if (userFunctionManagerFile.exists()) {
				functionManager.readXMLFile(userFunctionManagerFile);
			}
		}
		return functionManager;
	}

	/**
	 * Set function Manager.
	 * 
	 * @param  function Manager
	 */
	public void setFunctionManager(FunctionManager functionManager){
		this.functionManager = functionManager;
	}

	public SharedDatasourceManager getSharedDatasourceManager(){
		if(sharedDatasourceManager == null){
            FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
			// No separator is added after the real path here, unlike getFunctionManager, so the
			// path resolves only when getRealPath already ends with one.
			File datasourceFile = new File(new StringBuffer().append(frCoreContext.getRealPath())
			        .append("resources").append(File.separator).append("datasource.xml").toString());
			
			if (!datasourceFile.exists()) {
				datasourceFile = new File(new StringBuffer().append(frCoreContext.getRealPath()).append("..").append(File.separator)
				        .append("Resources").append(File.separator).append("datasource.xml")
				        .toString());
			}

			sharedDatasourceManager = new SharedDatasourceManager();
			// readXMLFile returns without effect when the file is missing, so an empty manager is
			// cached.
			sharedDatasourceManager.readXMLFile(datasourceFile);
		}
		return sharedDatasourceManager;
	}

	public void setSharedDatasourceManager(SharedDatasourceManager sharedDatasourceManager){
		this.sharedDatasourceManager = sharedDatasourceManager;
	}

	public PreparedFunctionFactory getPreparedFunctionFactory() {
		// Not lazily created: this returns null until setPreparedFunctionFactory is called.
		return preparedFunctionFactory;
	}

	public void setPreparedFunctionFactory(PreparedFunctionFactory preparedFunctionFactory) {
		this.preparedFunctionFactory = preparedFunctionFactory;
	}

	public Locale getLocale(){
		if(locale == null){
			locale = Locale.getDefault();
		}
		return locale;
	}
	
	public void setLocale(Locale locale){
		this.locale = locale;
	}
	
	public DefaultValues getDefaultValues(){
		if(defaultValues == null){
			defaultValues = new DefaultValues();
		}
		return defaultValues;
	}
	
	public void setDefaultValues(DefaultValues defaultValues){
		this.defaultValues = defaultValues;
	}
	//class path
	public List getClassPathList() {
		// The live list is returned, so changes made by the caller alter the class path directly.
		return classPathList;
	}
	/**
	 *Set the Class Paths List, used to loading the third-party Java-classes.
	 * 
	 * @param list the class path
	 */
	public void setClassPathList(List list) {
		// The given list is stored as is; passing null makes the add, remove and count methods
		// throw.
		this.classPathList = list;
	}
	/**
	 * Add a class path into the Class Paths List, used to loading the third-party Java-classes.
	 * 
	 * @param classPath the class path
	 */
	public void addClassPath(String classPath) {
		classPathList.add(classPath);
	}
	/**
	 * Remove the specified class path from the Class Paths List.
	 * 
	 * @param classPath the class path 
	 * @return classPath.
	 */
	public String removeClassPath(String classPath) {
		// Removes only the first matching entry; returns null when the path was not present.
		if (classPathList.remove(classPath)) {
			return classPath;
		}else{
			return null;
		}
	}
	/**
	 * Remove the class path from the Class Paths List specified by the index.
	 * 
	 * @param index the class path index 
	 * @return classPath.
	 */
	public String removeClassPath(int index) {
		return (String)classPathList.remove(index);
	}
	/**
	 * Return the size of ClassPath List.
	 * @return count of class Paths
	 */
	public int getClassPathListCount() {
		return classPathList.size();
	}
}
