/*
 * Holds one server reply, set only through its constructors: numeric status, optional error code
 * and message, parsed JSON data and, from the five-argument constructor only, the raw reply text.
 */
package com.valrotra.lib.model;

import com.alibaba.fastjson.JSONObject;

public class Result {
	//状态
	private int status;
	//错误信息
	private String message;
	//数据
    private JSONObject data;
    //错误代码
    private String errorCode;
    //应答原文
    private String json;
    
	public int getStatus() {
		return status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns the same object as getData; both read the data field.
	 */
	public JSONObject getJsonData() {
		return data;
	}

	public JSONObject getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public Result(int status, String message, JSONObject data) {
        this.status = status;
        this.message = message;
        this.data = data;
	}

    public Result(int status, String errorcode, String message, JSONObject data) {
        this.status = status;
        this.message = message;
        this.errorCode = errorcode;
        this.data = data;
    }

    public Result(int status, String errorcode, String message, String json, JSONObject data) {
        this(status, errorcode, message, data);
        this.json = json;
    }
	
	/**
	 * Prefers the raw reply text; when none was given it serialises data instead, which throws
	 * NullPointerException if data is also null.
	 */
	public String getResultJson(){
		return json != null ? json : this.data.toString();
	}

	@Override
	public String toString() {
		return "Result [status=" + status + ", errorCode=" + errorCode + ", data=" + data + ", message=" + message + "]";
	}
	
	
}
