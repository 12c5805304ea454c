package com.fr.report.highlight;

import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 功能：默认高亮
 */
public class DefaultHighlight extends AbstractHighlight {
    
	/** 是否改变前景 */
    private boolean foregroundChanged = false;
    
	/** 前景颜色 */
    private Color foreground = Color.black;
    
	/** 是否改变背景 */
    private boolean backgroundChanged = false;
    
	/** 背景 */
    private Background background = new ColorBackground(Color.white);
    
	/** 是否改变值 */
    private boolean valueChanged = false;
    
	/** 值 */
    private transient Object value;
    
	/**
	 * 是否改变前景
	 * @return 是则返回true
	 */
    public boolean isForegroundChanged() {
        return foregroundChanged;
    }

    /**
     * 设置是否改变前景
     * @param foregroundChanged 是否改变前景
     */
    public void setForegroundChanged(boolean foregroundChanged) {
        this.foregroundChanged = foregroundChanged;
    }

 	/**
 	 * 得到前景颜色
 	 * @return 返回前景颜色
 	 */
    public Color getForeground() {
        return foreground;
    }

 	/**
 	 * 设置前景颜色
 	 * @param foreground 前景颜色
 	 */
    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

 	/**
 	 * 是否改变背景
 	 * @return 如果改变背景返回true
 	 */
    public boolean isBackgroundChanged() {
        return backgroundChanged;
    }

 	/**
 	 * 设置是否改变背景
 	 * @param backgroundChanged 是否改变背景
 	 */
    public void setBackgroundChanged(boolean backgroundChanged) {
        this.backgroundChanged = backgroundChanged;
    }

 	/**
 	 * 得到背景
 	 * @return 背景
 	 */
    public Background getBackground() {
        return background;
    }

 	/**
 	 * 设置背景
 	 * @param background 背景
 	 */
    public void setBackground(Background background) {
        this.background = background;
    }

 	/**
 	 * 是否改变数据
 	 * @return 如果改变值则返回true
 	 */
    public boolean isValueChanged() {
        return valueChanged;
    }

 	/**
 	 * 设置是否改变数据
 	 * @param valueChanged 是否改变值
 	 */
    public void setValueChanged(boolean valueChanged) {
        this.valueChanged = valueChanged;
    }

 	/**
 	 * 得到值
 	 * @return 值
 	 */
    public Object getValue() {
        return value;
    }

 	/**
 	 * 设置值
 	 * @param value 值
 	 */
    public void setValue(Object value) {
        this.value = value;
    }

	/**
	 * 从流中读取对象
	 * @param s 输入流
	 * @throws ClassNotFoundException 类未发现异常
	 * @throws IOException 读写异常
	 */
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException {
		// The default fields must be read first, to match the order writeObject used before the
		// extra value object.
		s.defaultReadObject();
		Object obj = s.readObject();
		if (obj != null) {
			// An image written as an ImageSerializable wrapper is unwrapped, so getValue returns
			// the Image again.
			if (obj instanceof ImageSerializable) {
				value = ((ImageSerializable) obj).getImage();
			} else {
				value = obj;
			}
		}
	}
	
	/**
	 * 保存到流中
	 * @param stream 输出流
	 * @throws IOException 读写异常
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		// Null is still written, so the reader always finds exactly one object after the default
		// fields.
		if (value == null) {
			stream.writeObject(value);
		} else if (value instanceof Image) {
			// java.awt.Image is not Serializable, which is why value is transient and images are
			// wrapped here.
			ImageSerializable wrapper = new ImageSerializable((Image) value);
			stream.writeObject(wrapper);
		} else {
			stream.writeObject(value);
		}
	}
	
	/**
	 * 拷贝 DefaultHighlight 对象
	 * @return 拷贝之后的对象
	 * @throws CloneNotSupportedException 标识不支持克隆异常
	 */
    public Object clone() throws CloneNotSupportedException {
    	// super.clone shares value and copies the condition lists, so only the colour and
    	// background are copied below.
    	DefaultHighlight newDefaultHighlight = (DefaultHighlight)super.clone();
    	// The colour is rebuilt from its ARGB with hasAlpha true so transparency survives. For
    	// example, 0x80FF0000 keeps alpha 0x80.
    	if (this.getForeground() != null) {
	    	// 要保证前景是拷贝出来的, 不能和原来的共享一个对象
	    	newDefaultHighlight.setForeground(
	    			new Color(this.getForeground().getRGB(), true));
    	}
	    // 背景也可能是图片, 也需要深度拷贝
	    if (this.getBackground() != null) {
	    	newDefaultHighlight.setBackground((Background)this.getBackground().clone());
	    }
    	return newDefaultHighlight;
    }
}
