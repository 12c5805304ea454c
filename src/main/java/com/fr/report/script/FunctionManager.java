/*
 * Keeps an ordered list of user function definitions that is loaded from and saved to XML. It also
 * offers a static lookup by name. That lookup first tests whether a class named after the function
 * exists in the built-in function package, with the answer cached in a shared table and
 * descriptions loaded lazily. It then falls back to the list held by the FunctionManager of
 * FRContext. readXML appends to the list, and writeXML emits the layout that readFunctionDefList
 * parses.
 */
package com.fr.report.script;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.script.def.ClassFunctionDef;
import com.fr.report.script.def.ContentFunctionDef;
import com.fr.report.script.def.FunctionDef;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 函数管理器
 */
public class FunctionManager extends XMLFileManager {
    /**
     * The lookup forms a class name by appending the upper-cased function name to this prefix.
     */
    private static final String FUNCTION_PACKAGE = "com.fr.report.script.function";
    // Class name to Boolean: whether it names a built-in function class.
    private static Map builtInFunctionMap = new Hashtable();
    /**
     * Stays null until the first getBuiltInDescription call loads it; after that it is never
     * reloaded.
     */
    private static Properties builtInDescriptions = null;

    /**
     * Order matters: the static lookup returns the first entry whose name matches, and duplicates
     * are allowed.
     */
    private List functionDefList = new ArrayList();

    /**
     * 添加函数定义到函数列表中
     *
     * @param funcitonDef 函数定义
     */
    public void addFunctionDef(FunctionDef funcitonDef) {
        // No null or duplicate check is made here; the lookup skips null entries and returns the
        // earliest name match.
        functionDefList.add(funcitonDef);
    }

    /**
     * 获得函数定义列表中函数定义个数
     *
     * @return 函数定义个数
     */
    public int getFunctionDefCount() {
        return functionDefList.size();
    }

    /**
     * 获取对应index的函数定义
     *
     * @param index 指定的index
     * @return 对应的函数定义
     */
    public FunctionDef getFunctionDef(int index) {
        // An index outside 0 to count-1 throws IndexOutOfBoundsException from the list.
        return (FunctionDef) functionDefList.get(index);
    }

    /**
     * 按名字获取函数定义. A built-in function, i.e. a class of com.fr.report.script.function named
     * by the name in upper case, comes back as a ClassFunctionDef with its description. Otherwise
     * it is the user function of that name, ignoring case, from the FunctionManager of the
     * FRContext. Null when there is neither.
     *
     * @param name 函数名, e.g. "SUM" or "sum"
     * @return 函数定义
     */
    public static FunctionDef getFunctionDef(String name) {
        // Upper case is used only to build the class name; the user search below compares the name
        // as given, ignoring case. For example, "sum" becomes "com.fr.report.script.function.SUM".
        // A null name throws NullPointerException.
        String upperName = name.toUpperCase();
        String className = FUNCTION_PACKAGE + "." + upperName;
        // A built-in class takes precedence over a user definition with the same name.
        if (isBuiltInFunction(className)) {
            // A new definition is built on every call, and its description is an empty string when
            // the properties have no key for the name.
            return new ClassFunctionDef(upperName, getBuiltInDescription(upperName), className);
        }

        // The search uses the manager held by the context, not the instance the static method was
        // reached through.
        FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
        if (functionManager != null) {
            for (int i = 0; i < functionManager.getFunctionDefCount(); i++) {
                FunctionDef functionDef = functionManager.getFunctionDef(i);
                if (functionDef != null && name.equalsIgnoreCase(functionDef.getName())) {
                    return functionDef;
                }
            }
        }
        return null;
    }

    /**
     * Each class name is checked at most once per thread race. Hashtable guards each get and put,
     * so two threads may both compute a result, but they store the same answer.
     */
    private static boolean isBuiltInFunction(String className) {
        Boolean isFunction = (Boolean) builtInFunctionMap.get(className);
        if (isFunction == null) {
            try {
                // A class that exists but does not extend AbstractFunction counts as not built in.
                // Class.forName also initialises the class it finds.
                isFunction = Boolean.valueOf(AbstractFunction.class.isAssignableFrom(Class.forName(className)));
            } catch (ClassNotFoundException notFunction) {
                isFunction = Boolean.FALSE;
            } catch (LinkageError notFunction) {
                // e.g. a class whose name differs only in case
                isFunction = Boolean.FALSE;
            }
            // Negative results are cached too, so an unknown name does not repeat the class lookup
            // on later calls.
            builtInFunctionMap.put(className, isFunction);
        }
        return isFunction.booleanValue();
    }

    /**
     * Descriptions of the built-in functions, read once from description.properties beside them.
     */
    private static synchronized String getBuiltInDescription(String name) {
        // The method is synchronized, so only one thread creates and loads the table. If the
        // resource is missing, the table stays empty and every description is "".
        if (builtInDescriptions == null) {
            builtInDescriptions = new Properties();
            InputStream in = FunctionManager.class.getResourceAsStream("/com/fr/report/script/function/description.properties");
            if (in != null) {
                try {
                    // Keys are the upper-case function names passed in by getFunctionDef. If
                    // loading fails part way, whatever was read is kept, because the field is
                    // already non-null and is not retried.
                    builtInDescriptions.load(in);
                    in.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return builtInDescriptions.getProperty(name, "");
    }

    /**
     * 移除对应索引index位置的函数定义对象
     *
     * @param index 要移除的函数定义对象的索引
     */
    public void removeFunctionDef(int index) {
        // Later entries shift down by one, so any index held from before the removal may now point
        // at a different definition.
        functionDefList.remove(index);
    }

    /**
     * 清除全部FunctionDef定义
     */
    public void clearAllFunctionDef() {
        functionDefList.clear();
    }

    /**
     * 读取节点信息
     *
     * @param element 需要读取的节点
     */
    public void readXML(Element element) {
        // Only FunctionDefList children are processed. Entries are appended, so reading into a
        // populated manager keeps the old definitions unless clearAllFunctionDef runs first.
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                //获得节点名
                String name = tmpElem.getTagName();
                if (name.equals("FunctionDefList")) {
                    readFunctionDefList(tmpElem);
                }
            }
        }

    }

    /**
     * 读取函数定义列表信息
     *
     * @param element 函数定义列表
     */
    private void readFunctionDefList(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                //获得节点名
                String name = tmpElem.getTagName();
                if (name.equals("FunctionDef")) {
                    FunctionDef functionDef = null;
                    String tmpVal;
                    // The className attribute picks the concrete type. A missing or unknown value
                    // skips the whole entry, including its children.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "className")) != null) {
                        if (tmpVal.equals("ClassFunctionDef")) {
                            functionDef = new ClassFunctionDef();
                        } else if (tmpVal.equals("ContentFunctionDef")) {
                            functionDef = new ContentFunctionDef();
                        }
                    }

                    if (functionDef != null) {
                        // The definition is added before its name and children are read; the later
                        // setters act on the same object that is in the list.
                        functionDefList.add(functionDef);
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                            functionDef.setName(tmpVal);
                        }
                        NodeList nodeList2 = tmpElem.getChildNodes();
                        for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                            Node node2 = nodeList2.item(i2);
                            if (node2 instanceof Element) {
                                Element tmpElem2 = (Element) node2;
                                String name2 = tmpElem2.getNodeName();
                                // Description applies to either type. Class is honoured only for
                                // ClassFunctionDef and Content only for ContentFunctionDef, so
                                // mismatched children are ignored. If a child repeats, the last
                                // one wins.
                                if (name2.equals("Description")) {
                                    if ((tmpVal = BaseUtils.getElementValue(tmpElem2)) != null) {
                                        functionDef.setDescription(tmpVal);
                                    }
                                } else if (name2.equals("Class")) {//类名
                                    if (functionDef instanceof ClassFunctionDef) {
                                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "className")) != null) {
                                            ((ClassFunctionDef) functionDef).setClassName(tmpVal);
                                        }
                                    }
                                } else if (name2.equals("Content")) {//内容
                                    if (functionDef instanceof ContentFunctionDef) {
                                        if ((tmpVal = BaseUtils.getElementValue(tmpElem2)) != null) {
                                            ((ContentFunctionDef) functionDef).setContent(tmpVal);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 将对象信息写入到XML字符流中
     *
     * @param writer 字符流
     */
    public void writeXML(PrintWriter writer) {
        // The root element is always written. FunctionDefList is left out when the list is empty,
        // and reading such output adds nothing.
        writer.println("<FunctionManager>");
        if (functionDefList != null && functionDefList.size() > 0) {
            writer.println("<FunctionDefList>");
            for (int i = 0; i < functionDefList.size(); i++) {
                FunctionDef functionDef = (FunctionDef) functionDefList.get(i);
                if (functionDef != null) {
                    //写入函数名
                    writer.print("<FunctionDef name=\"" + BaseXMLUtils.xmlAttrEncode(functionDef.getName()) + "\"");
                    if (functionDef instanceof ClassFunctionDef) {
                        ClassFunctionDef classFunctionDef = (ClassFunctionDef) functionDef;
                        // This className marker is what readFunctionDefList uses to choose the
                        // type when reading back.
                        writer.println(" className=\"ClassFunctionDef\">");
                        writer.println("<Class className=\"" + classFunctionDef.getClassName() + "\" />");
                    } else if (functionDef instanceof ContentFunctionDef) {
                        ContentFunctionDef contentFunctionDef = (ContentFunctionDef) functionDef;
                        writer.println(" className=\"ContentFunctionDef\">");
                        // Content and description are written raw inside CDATA sections, so markup
                        // characters in them are not escaped.
                        writer.print("<Content><![CDATA[");
                        writer.print(contentFunctionDef.getContent());
                        writer.println("]]></Content>");
                    }

                    writer.print("<Description><![CDATA[");
                    writer.print(functionDef.getDescription());
                    writer.println("]]></Description>");

                    writer.println("</FunctionDef>");
                }
            }
            writer.println("</FunctionDefList>");
        }

        writer.println("</FunctionManager>");
    }

}
