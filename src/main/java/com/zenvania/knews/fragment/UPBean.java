/*
 * Spinner entry carrying name, sid and did strings; toString returns name, which ArrayAdapter
 * displays.
 */
package com.zenvania.knews.fragment;

public class UPBean {

    String name,sid,did;
    public UPBean(String name,String sid,String did) {
        this.name=name;
        this.sid=sid;
        this.did=did;

    }

    @Override
    public String toString() {
        return name;
    }
}
