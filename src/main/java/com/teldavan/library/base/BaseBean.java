package com.teldavan.library.base;

/** Common head of the server's answers: error_no is "0" (or absent) on success. */
public class BaseBean {
    public String error_no;
    public String error_info;

    public boolean isOk() {
        return error_no == null || error_no.isEmpty() || "0".equals(error_no);
    }
}
