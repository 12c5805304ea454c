package com.fr.report.script.def;

/**
 * 程序函数. A function implemented by a Java class extending AbstractFunction; a call
 * creates an instance of the class and runs it.
 */
public class ClassFunctionDef extends FunctionDef {
    /**
     * Only stored here. Nothing here checks that the class exists or extends AbstractFunction.
     */
    private String className;

    /**
     * Leaves the name, description and class name null until the setters fill them.
     */
    public ClassFunctionDef() {
    }

    public ClassFunctionDef(String name, String description, String className) {
        super(name, description);
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
