/*
 * Keeps a list whose older entries are moved out to disk. Each added or reloaded element is
 * tracked as held in memory, and once three are tracked the oldest is serialized to its own file
 * and its slot holds that File instead. Reading a slot that holds a File loads the object back,
 * deletes the file and may move another entry out. Removal shifts the tracked indices, and clear
 * or finalization deletes the cache directory, which is made only when first needed; add, get,
 * remove and clear are synchronized on the list.
 */
package com.fr.report.core;

import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.IntList;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CacheObjectList extends ArrayList {
    /**
     * Indices of slots that hold the real object rather than a File, oldest first; the entry at
     * position 0 is the next one written out.
     */
    private IntList realObjectIndexList = new IntList();//代表对象是真是对象,对应的index
    private File cacheDirectory = null;
    /**
     * When the tracked count reaches this value one entry is moved out, so at most two objects
     * stay in memory after each add or get.
     */
    private static final int Object_MaxCount = 3;//允许放入内存中的最大的对象的个数

    public CacheObjectList() {
    }

    public synchronized boolean add(Object element) {
        super.add(element);
        // Example: adding the third element tracks indices 0, 1 and 2; the count reaches 3, so
        // index 0 is written to a file and only 1 and 2 stay tracked.
        realObjectIndexList.add(super.size() - 1);
        if (realObjectIndexList.size() >= Object_MaxCount) {
            int realObjectIndex = realObjectIndexList.get(0);
            realObjectIndexList.remove(0);
            File newObjectCacheFile = writeObjectToCacheFile(realObjectIndex);
            super.set(realObjectIndex, newObjectCacheFile);
        }
        return true;
    }

    public synchronized Object get(int index) {
        Object object = super.get(index);
        if(object instanceof File){//换入内存来
            try{
                File objectCacheFile = (File)object;
                ObjectInputStream objectInput = new ObjectInputStream(new FileInputStream(objectCacheFile));

                object = objectInput.readObject();

                objectInput.close();
                // The file is deleted once read, and the slot is tracked again as the newest
                // in-memory entry, which can push the oldest one out to disk.
                objectCacheFile.delete();
                realObjectIndexList.add(index);
                super.set(index, object);
                if (realObjectIndexList.size() >= Object_MaxCount) {
                    int realObjectIndex = realObjectIndexList.get(0);
                    realObjectIndexList.remove(0);
                    File newObjectCacheFile = writeObjectToCacheFile(realObjectIndex);
                    super.set(realObjectIndex, newObjectCacheFile);
                }
            }catch(Exception exp){
                ExpManager.printStackTrace(exp);
            }
        }
        return object;
    }

    public synchronized Object remove(int index) {
        Object removeObject = super.remove(index);
        if(removeObject instanceof File){
            ((File)removeObject).delete();
        }
        // Walks backward so that removing a tracked entry does not skip the next one; indices
        // above the removed slot drop by one to follow the shift in the list.
        for(int i = realObjectIndexList.size() - 1; i >= 0; i--){
            int indexValue = realObjectIndexList.get(i);
            if(indexValue == index){
                realObjectIndexList.remove(i);
            }else if(indexValue > index){
                realObjectIndexList.set(i, indexValue - 1);
            }
        }
        return removeObject;
    }

    public synchronized void clear() {
        realObjectIndexList.clear();
        super.clear();
        // Nulling the field makes the next write create a fresh directory.
        if(cacheDirectory != null){
            Utils.deleteFile(cacheDirectory);
            cacheDirectory = null;
        }
    }

    private synchronized File writeObjectToCacheFile(int index) {
        File cacheObjectFile = new File(getCacheDirectory(),
                                        "O" + System.currentTimeMillis() + "_" +
                                        (int)(Math.random() * 1000));
        // The name is 'O', the current milliseconds, an underscore and a random number below 1000;
        // while that file exists, a counter is appended and the name is drawn again.
        int i = 0;
        while (cacheObjectFile.exists()) {
            cacheObjectFile = new File(getCacheDirectory(),
                                       "O" + System.currentTimeMillis() + "_" +
                                       (int)(Math.random() * 1000) + i);
            i++;
        }
        try {
            FileOutputStream out = new FileOutputStream(cacheObjectFile);
            ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
            reportPageObjectOutput.writeObject(super.get(index));
            reportPageObjectOutput.flush();
            reportPageObjectOutput.close();
            cacheObjectFile.deleteOnExit();
        }catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }
        return cacheObjectFile;
    }

    private File getCacheDirectory(){
        // Made once under the core context's cache directory, with the same naming retry as the
        // object files but an 'Obj' prefix.
        if(cacheDirectory == null){
            cacheDirectory = new File(FRCoreContext.getFRCoreContext().getCacheDirectory(), "Obj" + System.currentTimeMillis() + "_" +
                                      (int)(Math.random() * 1000));
            int i = 0;
            while (cacheDirectory.exists()) {
                cacheDirectory = new File(FRCoreContext.getFRCoreContext().getCacheDirectory(), "Obj" + System.currentTimeMillis() + "_" +
                                          (int)(Math.random() * 1000) + i);
                i++;
            }
            Utils.mkdirs(cacheDirectory);
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    protected void finalize() throws Throwable {
        super.finalize();
        if(cacheDirectory != null){
            Utils.deleteFile(cacheDirectory);
        }
    }
}
