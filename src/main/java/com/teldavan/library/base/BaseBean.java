package com.teldavan.library.base;

/** Common head of the server's answers: error_no is 0 (or absent) on success. */
public class BaseBean implements java.io.Serializable {
    public int error_no;
    public String error_info;

    public boolean isOk() {
        return error_no == 0;
    }
}
