/*
 * Keeps a list of report pages on disk. Each added page is serialized with Java object streams
 * into its own file, in a per-list directory under the core context's cache directory, and only a
 * few pages stay in memory. add writes the file and records its path. get returns an in-memory
 * page or reads it back from its file, evicting the oldest in-memory page when too many are held.
 * size counts files, not in-memory pages; clear and finalize delete the directory, and the private
 * constructor leaves createReportPageCacheList as the way to get an instance.
 */
package com.fr.report.core;

import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.report.ReportPage;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
  * 本地缓存工具类,将每一页写入本地硬盘
  *	用户需调用createReportPageCacheList
 */
public class ReportPageCacheList extends AbstractList{
    private File cacheDirectory = null; //缓存目录
	/**
	 * Runs parallel to reportPageIndexList: entry i there is the file-list position of the page at
	 * entry i here, and both lists grow at the end and shrink from the front.
	 */
	private List reportPageList = new ArrayList(); //reportpage列表
	private List reportPageIndexList = new ArrayList();//index列表
	/**
	 * Holds one file path per added page, in add order; a page's position in this list is the
	 * index get takes.
	 */
	private List reportPageCacheList = new ArrayList(); //page缓存文件的每一个文件名
	private static final int Page_MaxCount = 3; //缓存page总数
	
	public static List createReportPageCacheList(){
		try {
			ReportPageCacheList reportPageCacheList = new ReportPageCacheList();
			// Creating the directory here means a failure falls back to a plain in-memory
			// ArrayList, so callers should rely only on the List interface.
			reportPageCacheList.createCacheDirectory();
	    	return reportPageCacheList;
		} catch(Exception exp) {
			return new ArrayList();
		}
	}

	private ReportPageCacheList(){
	}
	
	public int size(){
		return reportPageCacheList.size();
	}

	/**
	 * 将当前page写入reportPageCacheList中
	 */
	public boolean add(Object o){
		ReportPage reportPage = (ReportPage)o;
		try {
			//流出文件(将当前ReportPage写入缓存文件)
			File cacheFile = new File(createCacheDirectory(), "R" + 
					System.currentTimeMillis() + "_" + ((int)(Math.random() * 1000)));
			// If the name is taken, new names with a growing counter suffix are tried until one is
			// free.
			int i = 0;
			while (cacheFile.exists()) {
				cacheFile = new File(createCacheDirectory(), "R" + 
						System.currentTimeMillis() + "_" + ((int)(Math.random() * 1000)) + i);
				i++;
			}
			FileOutputStream out = new FileOutputStream(cacheFile);
			ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
			reportPageObjectOutput.writeObject(reportPage);
			reportPageObjectOutput.flush();
			reportPageObjectOutput.close();//文件流出
			String cacheFilePath = cacheFile.toString();
			reportPageCacheList.add(cacheFilePath); //缓存文件路径
			cacheFile.deleteOnExit();
			// The page also stays in memory only if the list held no more than Page_MaxCount
			// entries before this call, so it can reach four; its index is the last file position,
			// size() - 1.
			if (reportPageList.size() <= Page_MaxCount) {
				reportPageList.add(reportPage); //通知缓存列表新刷入的ReportPage
				reportPageIndexList.add(new Integer(size() - 1));
			}
			return true;
		}
		catch(IOException ioe) {
            ExpManager.printStackTrace(ioe);
			return false;
		}
	}
	
	/**
	 * 得到相应的ReportPage
	 */
	public Object get(int index){
		// A linear search of the in-memory indexes; a hit returns without touching the disk.
		for (int i = 0; i < reportPageIndexList.size(); i++) {
			int rIndex = ((Integer)reportPageIndexList.get(i)).intValue();
			if (rIndex == index) {
				return reportPageList.get(i);
			}
		}
		// An index outside the file list throws inside this try and ends in null, the same as a
		// read failure.
		try {
			File reportPageCacheFile = new File((String)reportPageCacheList.get(index));
		    ObjectInputStream pageInput = new ObjectInputStream(new FileInputStream(reportPageCacheFile));
			ReportPage reportPage = (ReportPage) pageInput.readObject();
			reportPageList.add(reportPage);//刷入本次的ReportPage
			reportPageIndexList.add(new Integer(index));
			// Evicts oldest first: the front page is written back to its own file, so state it
			// gained in memory is kept, then it is dropped from both parallel lists.
			if (reportPageList.size() > Page_MaxCount) {//堆中page数超过规定值
			    File cacheFile = new File((String)reportPageCacheList.get(((Integer)reportPageIndexList.get(0)).intValue()));
			    FileOutputStream out = new FileOutputStream(cacheFile);
			    ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
			    reportPageObjectOutput.writeObject(reportPageList.get(0));
			    reportPageObjectOutput.flush();
			    reportPageObjectOutput.close();
			    reportPageList.remove(0);
			    reportPageIndexList.remove(0);
			}
			pageInput.close();
			return reportPage;
		}
		catch(Exception e) {
            ExpManager.printStackTrace(e);
			return null;
		}
	}
	
	public void clear(){
		reportPageList.clear();
		reportPageIndexList.clear();
		reportPageCacheList.clear();
		// Nulling the field makes the next add create a fresh directory.
		if(cacheDirectory != null) {
			Utils.deleteFile(cacheDirectory);
			cacheDirectory = null;
		}
	}
	
	/**
	 * 创建缓存目录,目录为Page + 系统时间 + "_" + 随机数
	 */
	private File createCacheDirectory(){
		if(cacheDirectory == null) {
            cacheDirectory = new File(FRCoreContext.getFRCoreContext().getCacheDirectory(),
                                               "Page" + System.currentTimeMillis() + "_" + ((int)(Math.random() * 1000)));
			int i = 0;
			while (cacheDirectory.exists()) {
				cacheDirectory = new File(FRCoreContext.getFRCoreContext().getCacheDirectory(), 
								                                       "Page" + System.currentTimeMillis() + "_" + ((int)(Math.random() * 1000)) + i);
				i++;
			}
			
		    Utils.mkdirs(cacheDirectory);
			// The directory is also marked for deletion at JVM exit, like each page file.
			cacheDirectory.deleteOnExit();
		}
		return cacheDirectory;
	}
	
	/**
	 * Removes the directory when the list is garbage-collected without clear having been called.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		if(cacheDirectory != null) {
			Utils.deleteFile(cacheDirectory);
		}
	}
}
