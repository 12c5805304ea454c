package com.fr.report.script.core.bsh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 命名空间. Holds the variables of one interpreter and the packages imported into it. A name
 * that is not found here is looked up in the parent namespace, so a child interpreter sees the
 * variables and imports of the interpreters above it.
 */
public class NameSpace {
    private NameSpace parent;
    private Map variableMap = new HashMap();
    private List importedPackageList = new ArrayList();

    public NameSpace(NameSpace parent) {
        this.parent = parent;
    }

    /**
     * Imports a package, so that a function class in it can be called by its simple name.
     */
    public void importPackage(String packageName) {
        // Repeated imports are ignored, and the order of first import is kept.
        if (!importedPackageList.contains(packageName)) {
            importedPackageList.add(packageName);
        }
    }

    /**
     * The packages imported here and in the parents, nearest first.
     */
    List getImportedPackages() {
        // A new list is built on every call. A package imported both here and in a parent appears
        // twice, the nearer one first.
        List packageList = new ArrayList(importedPackageList);
        if (parent != null) {
            packageList.addAll(parent.getImportedPackages());
        }
        return packageList;
    }

    public void setVariable(String name, Object value) {
        // Always sets the variable here, so a parent's variable of that name is hidden, not
        // changed.
        variableMap.put(name, value);
    }

    /**
     * The value of the variable, or null when it is not defined here or above.
     */
    public Object getVariable(String name) {
        // containsKey is used rather than a null check, so a variable set to null here hides the
        // parent's value.
        if (variableMap.containsKey(name)) {
            return variableMap.get(name);
        }
        return parent == null ? null : parent.getVariable(name);
    }

    /**
     * Whether the variable is set here or above, even if to null.
     */
    public boolean isDefined(String name) {
        return variableMap.containsKey(name) || (parent != null && parent.isDefined(name));
    }
}
