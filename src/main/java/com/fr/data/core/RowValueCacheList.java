package com.fr.data.core;

import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.serializable.SerializableUtil;
import com.fr.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Return the cached list for a table data.
 */
public class RowValueCacheList extends AbstractList implements Serializable {

	/**
	 * Created lazily by getCacheDirectory on the first spill, so clear and finalize only delete it
	 * when it is non-null.
	 */
	private File cacheDirectory = null; 
	private CachedRowDataFile cachedRowDataFile = new CachedRowDataFile();
	private List cacheFileNameList = new ArrayList();
	private int activeCachedRowDataFileIndex = -1;
	private CachedRowDataFile activeCachedRowDataFile;//current rowdata file
	private int lineMaxCount = 800;

	/**
	 * @param lineMaxCount Limit of lines in per cache file.
	 */
	public RowValueCacheList(int lineMaxCount) {
		this.lineMaxCount = lineMaxCount;
	}

	/**
	 * Return the size of list
	 */
	public int size() {
		// Every spilled file holds exactly lineMaxCount rows, so with 800 rows per file, 3 spilled
		// files and 150 in memory the size is 3 * 800 + 150 = 2550.
		return cacheFileNameList.size() * lineMaxCount + cachedRowDataFile.size();
	}

	/**
	 * Add the value of an object array.
	 */
	public boolean add(Object element) {
		Object[] valueArray = (Object[])element;

		// Once the buffer is full it is written to disk and emptied below; if an earlier write
		// failed, the buffer may still be full here and the row is added after the write.
		boolean added = false;
		if(cachedRowDataFile.size() < lineMaxCount) {//write the rows to a cache file every lineMaxCount rows
			cachedRowDataFile.addObjectArray(valueArray);
			added = true;
		}
		if(cachedRowDataFile.size() >= lineMaxCount) {								
			try{
				// Name uses the current millisecond plus a random 0-999 suffix, and the loop below
				// retries with a counter appended until no existing file has the name.
				File cacheFile = new File(getCacheDirectory(),"R_"+System.currentTimeMillis()+"_"+(int)(Math.random() * 1000));
				int i = 0;
				while(cacheFile.exists()) {
					cacheFile = new File(getCacheDirectory(),"R_"+System.currentTimeMillis()+"_"+(int)(Math.random() * 1000)+i);
					i ++;
				}
				// Clear only after a successful write; if writing throws, the buffered rows stay
				// in memory and add returns false.
				SerializableUtil.writeSerializable(cacheFile,cachedRowDataFile);
				cachedRowDataFile.clear();	
				cacheFile.deleteOnExit();
				String cacheFilePath = cacheFile.toString();
				cacheFileNameList.add(cacheFilePath);
				if(!added)
					cachedRowDataFile.addObjectArray(valueArray);
			}
			catch(Exception ioe){
				ExpManager.printStackTrace(ioe);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the object array with the index given
	 * If incache, return in cachedRowDataFile
	 * Else, read from the current cachefile which has stored the wanted cachedRowDataFile for getting object array.
	 */
	public Object get(int index){
		// cachedRowDataFile holds the rows not yet written to a cache file.
		if(index >= cacheFileNameList.size() * lineMaxCount)
			return cachedRowDataFile.getObjectArray(index - cacheFileNameList.size() * lineMaxCount);

		//If the cached file has been read, and the index is in the range
		//Else,read the cache file
		if(activeCachedRowDataFileIndex != -1
				&& index >= activeCachedRowDataFileIndex * lineMaxCount
				&& index < (activeCachedRowDataFileIndex + 1) * lineMaxCount)
			return activeCachedRowDataFile.getObjectArray(index - activeCachedRowDataFileIndex * lineMaxCount);
		try{
			// Index 1700 with 800 rows per file selects file 2 and row 1700 % 800 = 100 within it;
			// the file read replaces the single active file kept in memory.
			int fileIndex = index / lineMaxCount;
			File rowCacheFile = new File((String)cacheFileNameList.get(fileIndex));
			activeCachedRowDataFile = (CachedRowDataFile)SerializableUtil.readSerializable(rowCacheFile);
			activeCachedRowDataFileIndex = fileIndex;
			return activeCachedRowDataFile.getObjectArray(index % lineMaxCount);
		}catch (Exception e) {
			ExpManager.printStackTrace(e);
		}
		return null;
	}


	/**
	 * Clear all the cache data and delete the cache directory with its files.
	 */
	public void clear(){
		cachedRowDataFile.clear();
		cacheFileNameList.clear();
		activeCachedRowDataFileIndex = -1;
		activeCachedRowDataFile = null;
		if (cacheDirectory != null) {
			Utils.deleteFile(cacheDirectory);
			cacheDirectory = null;
		}
	}

	/**
	 * Return the cache directory
	 */
	private File getCacheDirectory(){
		if (cacheDirectory == null) {
			cacheDirectory = new File(FRCoreContext.getFRCoreContext().getCacheDirectory(),"DATA_" + System.currentTimeMillis()+"_"+(int)(Math.random() * 1000));
			//Check if it exists
			int i = 0;
			while(cacheDirectory.exists()) {
				cacheDirectory = new File(FRCoreContext.getFRCoreContext().getCacheDirectory(),"DATA_" + System.currentTimeMillis()+"_"+(int)(Math.random() * 1000)+i);
				i ++;
			}
			Utils.mkdirs(cacheDirectory);
			cacheDirectory.deleteOnExit();
		}

		return cacheDirectory;
	}
	
	/**
	 * Finalize while this object is dead.
	 */
	protected void finalize() throws Throwable {
		// The directory and its spilled files are also removed when this list is collected, not
		// only on clear or JVM exit.
		super.finalize();
		if (cacheDirectory != null) {
			Utils.deleteFile(cacheDirectory);
		}
	}
}
