/*
 * Reaches the chart classes only by their fully qualified names through reflection: it tests
 * instances by name, creates them with a no-argument constructor, and calls getChartBind, setModel
 * and clone on a painter object. Each reflective failure is caught and replaced by a fallback
 * result.
 */
package com.fr.report.core;

import com.fr.data.core.bind.ChartBind;
import com.fr.util.Utils;

import java.lang.reflect.Method;

public class ChartReflectHelper {
    private static final String ChartClassName = "com.fr.chart.Chart";
    private static final String ChartBindPainterClassName = "com.fr.chart.core.ChartBindPainter";

    public static boolean instanceofChart(Object value) {
        if(value == null){
            return false;
        }
        // null gives false; otherwise the type test is made by class name through
        // Utils.classInstanceOf.
        return Utils.classInstanceOf(value.getClass(), ChartClassName);
    }

    public static boolean instanceofChartBindPainter(Object value) {
        if(value == null){
            return false;
        }
        return Utils.classInstanceOf(value.getClass(), ChartBindPainterClassName);
    }

    public static Object newChart(){
        try{
            // Returns null if the class cannot be loaded or instantiated.
            return Class.forName(ChartClassName).newInstance();
        }catch(Exception exp){
            return null;
        }
    }

    public static Object newChartBindPainter(){
        try{
            return Class.forName(ChartBindPainterClassName).newInstance();
        }catch(Exception exp){
            return null;
        }
    }

    public static ChartBind getChartBindOfChartBindPainter(Object value){
        if(value != null){
            try{
                Class valueClass = value.getClass();
                // The method is looked up on the runtime class of the value; any failure,
                // including a result that is not a ChartBind, gives null.
                Method method = Utils.getDeclaredMethod(valueClass , "getChartBind", new Class[]{});
                return (ChartBind)method.invoke(value);
            }catch(Exception exp){

            }
        }
        return null;
    }

    public static void setModelOfChartBindPainter(Object value, int model){
        if(value != null){
            try{
                Class valueClass = value.getClass();
                Method method = Utils.getDeclaredMethod(valueClass , "setModel", new Class[]{int.class});
                // The int is boxed because invoke takes its arguments as objects; failures are
                // ignored.
                method.invoke(value, new Integer(model));
            }catch(Exception exp){
            }
        }
    }

    public static Object cloneOfChartBindPainter(Object value){
        if(value != null){
            try{
                Class valueClass = value.getClass();
                Method method = Utils.getDeclaredMethod(valueClass , "clone", new Class[]{});
                // If the value is null or the call fails, the value itself is returned, so callers
                // may get the original rather than a copy.
                return method.invoke(value);
            }catch(Exception exp){
            }
        }
        return value;
    }
}
