/*
 * Sets focus properties on components by looking up the setter reflectively and invoking it; both
 * methods do nothing visible if the lookup or the call fails.
 */
package com.fr.cell.core;

import com.fr.util.Utils;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.JComponent;

public class GUIReflectHelper {
    
    /**
     * 调整组件的Focusable属性
     * @param component 组件
     * @param focusable 是否可获得焦点
     */
    public static void setFocusable(Component component, boolean focusable) {
        try {
            Class componentClass = component.getClass();
            Method focusableMethod = Utils.getDeclaredMethod(componentClass, "setFocusable", new Class[] {boolean.class});
            // Passed as a Boolean object because reflective invoke takes Object arguments. Any
            // exception, even from a null component, is caught and ignored, so the method always
            // returns normally.
            focusableMethod.invoke(component, focusable ? Boolean.TRUE : Boolean.FALSE);
        } catch (Exception exp) {}
    }    

    /**
     * 调整组件在获得焦点时是否启用焦点遍历键(如Tab键)切换组件
     * @param component 组件
     * @param focusTraversalKeysEnabled 是否启用焦点遍历键
     */
    public static void setFocusTraversalKeysEnabled(JComponent component, boolean focusTraversalKeysEnabled) {
        try {
            Class componentClass = component.getClass();
            Method traversalKeysMethod = Utils.getDeclaredMethod(
                        componentClass, "setFocusTraversalKeysEnabled", new Class[]{boolean.class});
            // Same pattern: on failure the component's traversal-key setting stays as it was.
            traversalKeysMethod.invoke(component, focusTraversalKeysEnabled ? Boolean.TRUE : Boolean.FALSE);
        } catch (Exception exp) {}
    }        
}
