package com.belralia.tamilsms.model;

/**
 * The app server's answer to an upload: code 200 when the quote was taken.
 */
public class ApiResponse {
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
