/*
 * Serializable holder for two strings, cosultTye and cosultName, both empty by default, and a list
 * of ExpertEntity records.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsultEntity implements Serializable {

    private String cosultTye = "";
    private String cosultName = "";
    /**
     * Starts empty, so a fresh instance returns a list, not null. The getter hands out the stored
     * list itself, and setUserList can store null.
     */
    private ArrayList<ExpertEntity> userList = new ArrayList<ExpertEntity>();
    public String getCosultTye() {
        return cosultTye;
    }

    public void setCosultTye(String cosultTye) {
        this.cosultTye = cosultTye;
    }

    public String getCosultName() {
        return cosultName;
    }

    public void setCosultName(String cosultName) {
        this.cosultName = cosultName;
    }

    public ArrayList<ExpertEntity> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<ExpertEntity> userList) {
        this.userList = userList;
    }
}
