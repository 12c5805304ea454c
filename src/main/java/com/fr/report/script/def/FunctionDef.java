/*
 * Holds a name and description set by constructor or setters; ClassFunctionDef adds a class name,
 * ContentFunctionDef formula text.
 */
package com.fr.report.script.def;

/**
 * 函数定义. The name and description of a function that formulas can call.
 */
public class FunctionDef {
    private String name;
    private String description;

    /**
     * Without arguments both fields stay null until the setters run.
     */
    public FunctionDef() {
    }

    public FunctionDef(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
