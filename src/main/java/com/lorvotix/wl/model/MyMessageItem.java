/*
 * Represents one message as seven string fields with setters, getters and a toString that prints
 * them all. message_title and resource_id start as empty strings, while the other fields start as
 * null.
 */
package com.lorvotix.wl.model;

public class MyMessageItem {


    public MyMessageItem() {
    }

    private String ID;
    private String receive_id;
    /**
     * Because of the "" defaults, a new message reports an empty title and resource id rather than
     * null, but a setter call with null replaces them, so readers should still handle null.
     */
    private String message_title="";
    private String message_content;
    private String resource_id="";
    private String message_type;
    private String createTime;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getID() {
        return ID;
    }

    public String getReceive_id() {
        return receive_id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Null fields print as 'null' inside the quotes, while the title and resource id print as ''
     * until they are set; a new instance shows receive_id='null' and message_title=''.
     */
    @Override
    public String toString() {
        return "MyMessageItem{" +
                "ID='" + ID + '\'' +
                ", receive_id='" + receive_id + '\'' +
                ", message_title='" + message_title + '\'' +
                ", message_content='" + message_content + '\'' +
                ", resource_id='" + resource_id + '\'' +
                ", message_type='" + message_type + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
