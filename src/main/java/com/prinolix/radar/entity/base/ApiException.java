/*
 * An unchecked exception that carries the server's numeric error code along with its message.
 */
package com.prinolix.radar.entity.base;

public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
