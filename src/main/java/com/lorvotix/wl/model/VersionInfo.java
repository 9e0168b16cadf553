/*
 * Mutable holder for app version details, with public getters and setters that store values
 * unchanged. version_code is the only int, so it reads 0 until set; the other fields are Strings.
 */
package com.lorvotix.wl.model;

public class VersionInfo {

    private String id;
    /**
     * An int, not a String, so comparing two codes with < or > orders them numerically, whereas
     * the string fields would compare as text.
     */
    private int version_code;
    private String version_content;
    private String version_url;
    private String version_type;
    private String create_time;
    private String app_type;
    
    /**
     * The only field with an initial value. It starts as an empty string, so getVerson_number
     * returns null only if a setter passes null.
     */
    private String verson_number= "";

      public String getVerson_number() {
		return verson_number;
	}

	public void setVerson_number(String verson_number) {
		this.verson_number = verson_number;
	}

	public void setId(String id) {
        this.id = id;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_content(String version_content) {
        this.version_content = version_content;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }

    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getId() {
        return id;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_content() {
        return version_content;
    }

    public String getVersion_url() {
        return version_url;
    }

    public String getVersion_type() {
        return version_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getApp_type() {
        return app_type;
    }
}
