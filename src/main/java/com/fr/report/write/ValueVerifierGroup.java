/*
 * Keeps an ordered, index-addressed list of value verifiers that callers add to, read by position,
 * remove from and clear. Cloning gives the copy its own list holding a clone of every verifier.
 */
package com.fr.report.write;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValueVerifierGroup implements Cloneable, Serializable {

    private List valueVerifierList = new ArrayList();

    public void addValueVerifier(ValueVerifier vv) {
        this.valueVerifierList.add(vv);
    }

    public void removeValueVerifier(int index) {
        // Later verifiers shift down one index; an index outside 0..count-1 throws from
        // List.remove.
        this.valueVerifierList.remove(index);
    }

    public int getValueVerifierCount() {
        return this.valueVerifierList.size();
    }

    public ValueVerifier getValueVerifier(int index) {
        return (ValueVerifier) this.valueVerifierList.get(index);
    }

    public void clearValueVerifiers() {
        this.valueVerifierList.clear();
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone alone would leave both groups sharing one list, so a new list is built. Each
        // element goes through ValueVerifier.clone, which is itself shallow.
        ValueVerifierGroup newValueVerifierGroup = (ValueVerifierGroup) super.clone();
        List tmpList = new ArrayList();
        int count = getValueVerifierCount();
        for (int i = 0; i < count; i++) {
            tmpList.add(((ValueVerifier) getValueVerifier(i)).clone());
        }
        newValueVerifierGroup.valueVerifierList = tmpList;
        return newValueVerifierGroup;
    }
}
