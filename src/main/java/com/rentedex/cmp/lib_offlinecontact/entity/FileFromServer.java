/*
 * Mutable bean with a type string, an m string and a list of FileCheck objects. The list is stored
 * and returned by reference, so edits made through getFileCheck change this object.
 */
package com.rentedex.cmp.lib_offlinecontact.entity;

import com.rentedex.cmp.m3_base.db.object.FileCheck;

import java.util.List;

public class FileFromServer {

    private String type;
    private String m;
    private List<FileCheck> fileCheck;

    public void setType(String type) {
        this.type = type;
    }


    public void setFileCheck(List<FileCheck> fileCheck) {
        this.fileCheck = fileCheck;
    }


    public List<FileCheck> getFileCheck() {
        return fileCheck;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getType() {
        return type;
    }

    public String getM() {
        return m;
    }
}
