package com.valrotra.show.model;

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
    
	public int getStatus() {
		return status;
	}

	public String getErrorCode() {
		return errorCode;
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
	
	public String getResultJson(){
		return this.data.toString();
	}

	@Override
	public String toString() {
		return "Result [status=" + status + ", errorCode=" + errorCode + ", data=" + data + ", message=" + message + "]";
	}
	
	
}
