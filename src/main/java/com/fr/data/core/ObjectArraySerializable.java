package com.fr.data.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 行数据类，即执行Serializable的数组行
 *
 */
public class ObjectArraySerializable implements Serializable {
	/**
	 * 行数据类构造函数
	 *
	 * @param objectArray Object[] 行数组
	 */
	public ObjectArraySerializable(Object[] objectArray) {
		setObjectArray(objectArray);
	}

	/**
	 * 返回行数组
	 *
	 * @return 行数组
	 */
	public Object[] getObjectArray() {
		return objectArray;
	}

	/**
	 * 设置行数组
	 */
	public void setObjectArray(Object[] objectArray) {
		this.objectArray = objectArray;
	}

	/**
	 * 读objectArray
	 *
	 * @param oInput ObjectInputStream
	 * @exception ClassNotFoundException
	 * @exception IOException
	 */
	private void readObject(ObjectInputStream oInput)
			throws ClassNotFoundException, IOException {
		oInput.defaultReadObject();
		int arrayLength = oInput.readInt(); //数组长度

		if (arrayLength != -1) { //假如行数组有数据
			objectArray = new Object[arrayLength];
			for (int i = 0; i < arrayLength; i ++) {
				objectArray[i] = oInput.readObject();
			}
		}
	}

	/**
	 * 写objectArray
	 *
	 * @param oOutput ObjectOutputStream
	 * @exception IOException
	 */
	private void writeObject(ObjectOutputStream oOutput) throws IOException {
		oOutput.defaultWriteObject();
		if (objectArray != null) { //假如行数组有数据
			oOutput.writeInt(objectArray.length); //先写入数组长度
			for (int i = 0; i < objectArray.length; i ++) {
				oOutput.writeObject(objectArray[i]);
			}
		} else {
			//如果数组为空，则写入-1
			oOutput.writeInt(-1);
		}
	}

	/**
	 * Transient so default serialization skips it; readObject and writeObject carry it by hand as
	 * a length followed by elements.
	 */
	private transient Object [] objectArray = null; //行数组
}
