/*
 * Serializable record of five String fields, set and read without logic. Unlike the other entities
 * here, these fields have no initial value, so each getter returns null until its setter runs.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;

public class OrderPicsEntity implements Serializable {

	/**
	 * 订单图片
	 */
	private static final long serialVersionUID = -7060210544600464481L;

	/**
	 * taskid and windowid are held as text, so any id set from a number needs converting by the
	 * caller.
	 */
	private String taskid;// 任务ID，预约ID
	private String windowid;// 服务网点
	private String imgid;// 图片ID
	private String windowPicUrl;// 服务网点图片url
	private String windowPicName;// 服务网点图片名称

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getWindowid() {
		return windowid;
	}

	public void setWindowid(String windowid) {
		this.windowid = windowid;
	}

	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public String getWindowPicUrl() {
		return windowPicUrl;
	}

	public void setWindowPicUrl(String windowPicUrl) {
		this.windowPicUrl = windowPicUrl;
	}

	public String getWindowPicName() {
		return windowPicName;
	}

	public void setWindowPicName(String windowPicName) {
		this.windowPicName = windowPicName;
	}

}
