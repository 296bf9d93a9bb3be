package com.garravel.quitsmoking.model;

/**
 * The envelope of every reply: status 10000 is success, message is shown to the user otherwise,
 * data is the payload.
 */
public class BaseCallEntity<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
