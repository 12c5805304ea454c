package com.fr.report.script.def;

/**
 * 内容函数. A function written as formula text; a call evaluates the content with the
 * arguments as the variables $1, $2, ... and gives the value of its last statement, e.g. the
 * content "$1 * $1" squares its argument.
 */
public class ContentFunctionDef extends FunctionDef {
    /**
     * Stored as given. Nothing here parses or checks the formula text.
     */
    private String content;

    /**
     * Leaves the name, description and content null until the setters fill them.
     */
    public ContentFunctionDef() {
    }

    public ContentFunctionDef(String name, String description, String content) {
        super(name, description);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
