package com.fr.report.core;

import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 包含图标名儿的Image
 */
public class ToolbarIconNameImage implements Cloneable, Serializable {
    /**
     * An image paired with the name of its toolbar icon.
     */
    private String iconName;
    private transient Image image;

    /**
      * 构造函数
      * @param iconName    图标名儿
      * @param image        图片
      */
    public ToolbarIconNameImage(String iconName, Image image) {
        this.setIconName(iconName);
        this.setImage(image);
    }

    /**
     * Returns the iconName.
     * @return String
     */
    public String getIconName() {
        return iconName;
    }

    /**
     * Sets the iconName.
     * @param iconName The iconName to set
     */
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Returns the image.
     * @return Image
     */
    public Image getImage() {
        return image;
    }

    /**
     * Sets the image.
     * @param image The image to set
     */
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * 加入自定义的读方法，通过 ImageSerializable 读取image
     */
    private void readObject(ObjectInputStream s)
            throws ClassNotFoundException, IOException {
        s.defaultReadObject();

        Object imageSerializableObj = s.readObject();
        if (imageSerializableObj != null) {
            this.image = ((ImageSerializable)imageSerializableObj).getImage();
        }
    }

    /**
     * 加入自定义的写方法，通过 ImageSerializable 写出image
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // The image is written through ImageSerializable, after the default fields. It is written
        // as null when there is no image, and readObject reads it back in the same order.
        stream.defaultWriteObject();

        if (image != null) {
            ImageSerializable wrapper = new ImageSerializable(image);
            stream.writeObject(wrapper);
        } else {
            stream.writeObject(null);
        }
    }
}
