/*
 * Plain holder, not derived from a response base, for one GoDetailMessageResponse under the name
 * list, with a getter, a setter and a toString that prints it.
 */
package com.vellevan.ewalking.pro.model.net;

public class GoDetailMessageListResponse {
    private GoDetailMessageResponse list;

    public GoDetailMessageResponse getList() {
        return list;
    }

    public void setList(GoDetailMessageResponse list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "GoDetailMessageListResponse [list=" + list + "]";
    }
}
