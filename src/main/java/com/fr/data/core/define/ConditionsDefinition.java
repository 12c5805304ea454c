/*
 * Holds an ordered list of LineJoinCondition filters plus the parameters they refer to. Adding a
 * condition whose value is a string starting with "$" also registers a DefaultParameter named by
 * the rest of that string, typed from the class of the condition's column. createConditions later
 * builds a ConditionGroup, replacing each such "$" value with the value of the matching parameter
 * and turning column names into positions in a given header list. getParameterList returns the
 * live list, so values set on those parameters are what createConditions substitutes.
 */
package com.fr.data.core.define;

import com.fr.data.core.DataCoreConstants;
import com.fr.data.util.Condition;
import com.fr.data.util.ConditionGroup;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 过滤用的conditions定义。
 * 表示对数据进行过滤的一组这个Condition.
 */
public class ConditionsDefinition implements Cloneable, Serializable {

    /**
     * 过滤条件列表
     * 每一个元素都是一个LineJoinCondition对象
     */
    private List lineConditionList = new ArrayList();

    /**
     * LineJoinCondition中的Condition创建的参数，参数的名字是Condition.getValue()去掉$后的值
     */
    private List parameterList = new ArrayList();

    /**
     * 将 LineJoinCondition添加到LineConditionList之中
     * @param lineCondition 含有列和Condition的对象之间的映射
     */
    public void add(LineJoinCondition lineCondition) {
        //添加到 LineConditionList之中
        lineConditionList.add(lineCondition);
        //获得lineCondition的condition和value
        Condition condition = lineCondition.getCondition();
        //获得value
        Object value = condition.getValue();
        //value为String类型
        if (value instanceof String) {
            //转化为String类型
            String valueString = value.toString();
            //$ 开头的String
            if (valueString.startsWith("$")) {
                // 参数类型
                DefaultParameter parameter = new DefaultParameter();
                //将去掉$符后的名称则设置为parameter的名字
                parameter.setName(valueString.substring(1));
                //获得值的类型
                Class classType = lineCondition.getSelectionColumn().getClassType();
                //设置parameter的类型
                parameter.setType(DataCoreConstants.getClassType(classType));
                //加入到parameterList之中
                parameterList.add(parameter);
            }
        }
    }

    /**
     * lineConditionList的元素个数
     * @return lineConditionList的元素个数
     */
    public int size() {
        return lineConditionList.size();
    }

    /**
     * 获得Index指定的对象,index指定LineJoinCondition在lineConditionList中的坐标
     * @param index 对象索引.
     * @return lineConditionList中指定的对象
     */
    public LineJoinCondition getLineCondition(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size() - 1, as List.get does.
        return (LineJoinCondition) lineConditionList.get(index);
    }

    /**
     * 清空lineConditionList和parameterList
     */
    public void clear() {
        // Both lists are emptied together, so no parameter is left without the condition that
        // created it.
        lineConditionList.clear();
        parameterList.clear();
    }

    /**
     * 获得parameterList
     */
    public List getParameterList() {
        // Returns the field itself, not a copy, so values assigned to these parameters are seen by
        // createConditions.
        return parameterList;
    }

    /**
     * 根据lineConditionList创建条件列表condition group,
     * 每个条件的列位置由headerList确定
     * @param headerList 使用的表格数据列 可以根据两者进行对应。
     * @return 创建的ConditionGroup
     */
    public ConditionGroup createConditions(List headerList) {
        //创建ConditionGroup,根据这个集合进行过滤
        ConditionGroup conditionGroup = new ConditionGroup();
        //遍历本身的lineConditionList,是过滤的具体条件
        for (int i = 0; i < size(); i++) {
            //获取过滤条件(即LineJoinCondition)
            LineJoinCondition lineCondition = getLineCondition(i);
            //获得条件
            Condition condition = lineCondition.getCondition();
            //获得值
            Object value = condition.getValue();
            //值类型为String
            if (value instanceof String) {
                //转化为String
                String valueString = value.toString();
                //值以$开头,表示参数
                if (valueString.startsWith("$")) {
                    // The condition is cloned before its value is replaced, so the stored
                    // LineJoinCondition keeps its "$name" value for later calls and for writeXML;
                    // if cloning fails, the condition is left out of the group altogether.
                    try {
                        //克隆条件,避免修改原条件
                        condition = (Condition) condition.clone();
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                    //名字为去掉$符后的valueString
                    String name = valueString.substring(1);
                    //遍历parameterList
                    for (int j = 0; j < parameterList.size(); j++) {
                        //获得参数
                        Parameter parameter = (Parameter) parameterList.get(j);
                        //若名字相同
                        if (name.equals(parameter.getName())) {
                            //设置参数值
                            condition.setValue(parameter.getValue());
                            // Only the first parameter with the name is used; add registers one
                            // parameter per "$" condition, so the same name can appear more than
                            // once. If no name matches, the cloned condition keeps its "$name"
                            // value. Example: value "$region" looks up a parameter named "region".
                            break;
                        }
                    }
                }
            }

            //将连接关系、列在headerList中的位置和条件加入conditionGroup
            conditionGroup.add(lineCondition.getJoin(), headerList.indexOf(lineCondition.getSelectionColumn().getName()),condition);
        }

        // The group holds one entry per condition, in list order, except those skipped when
        // cloning failed; a column name missing from headerList is passed on as index -1.
        return conditionGroup;
    }

    /**
     * Clears both lists, then rebuilds them through add, so parameters are recreated from the "$"
     * values read and any parameter values set earlier are lost.
     */
    public void readXML(Element element) {
        //先清空lineConditionList和parameterList
        lineConditionList.clear();
        parameterList.clear();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                // Only LineJoinCondition children are read; other elements are ignored.
                if (name.equals("LineJoinCondition")) {
                    //创建行条件
                    LineJoinCondition lineCondition = new LineJoinCondition();
                    //读取xml
                    lineCondition.readXML(tmpElem);
                    //将行条件加入lineConditionList和parameterList之中
                    this.add(lineCondition);
                }
            }
        }
    }
    /**
     * 写xml
     */
    public void writeXML(PrintWriter writer) {
        // Parameters are not written; readXML recreates them from the conditions' "$" values.
        writer.println("<ConditionsDefinition>");
        //写入每一个过滤条件
        for (int i = 0; i < lineConditionList.size(); i++) {
            ((LineJoinCondition) lineConditionList.get(i)).writeXML(writer);
        }
        writer.println("</ConditionsDefinition>");
    }

    /**
     * 重写clone,复制lineConditionList和parameterList
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone would share both lists with this object, so each is replaced by a new list
        // of cloned elements.
        ConditionsDefinition newConditionsDefinition = (ConditionsDefinition) super.clone();
        //新lineConditionList,将每一个LineCondition进行clone()
        List newLineConditionList = new ArrayList();
        for (int i = 0; i < lineConditionList.size(); i++) {
            newLineConditionList.add(((LineJoinCondition) lineConditionList.get(i)).clone());
        }
        //设置新的lineConditionList
        newConditionsDefinition.lineConditionList = newLineConditionList;
        //新的parameterList,将每个parameter进行克隆
        List newParameterList = new ArrayList();
        for (int i = 0; i < parameterList.size(); i++) {
            newParameterList.add(((Parameter) parameterList.get(i)).clone());
        }
        //设置新的ParameterList
        newConditionsDefinition.parameterList = newParameterList;
        return newConditionsDefinition;
    }

}
