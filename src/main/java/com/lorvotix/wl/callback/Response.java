/*
 * Generic reply envelope mapped by Gson; result code, message and total stay strings, while the
 * value payload takes the caller's type.
 */
package com.lorvotix.wl.callback;

import com.google.gson.annotations.SerializedName;

public class Response<T>
{
    @SerializedName("message")
    public String message;
    @SerializedName("resultCode")
    public String resultCode;
    @SerializedName("total")
    public String total;
    @SerializedName("value")
    public T value;

    public Response()
    {

    }

    public boolean isSuccess()
    {
        // Case-insensitive match, so "success" also passes; a null resultCode returns false.
        return "SUCCESS".equalsIgnoreCase(resultCode);
    }

    public boolean dataIsEmpty()
    {
        return (value == null);
    }



}
