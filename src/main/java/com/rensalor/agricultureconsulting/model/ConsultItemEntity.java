/*
 * Describes one news item: id, title, summary, list picture, body content and detail picture. The
 * title, summary and list picture can be read and set, while content and detail picture only have
 * setters here.
 */
package com.rensalor.agricultureconsulting.model;

public class ConsultItemEntity {

	private int id;// 资讯id
	private String title = "";// 标题
	private String content = "";// 内容
	private String ndesc = "";// 简介
	private String lpic = "";// 列表图片
	private String dpic = "";// 详情图片

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNdesc() {
		return ndesc;
	}

	public void setNdesc(String ndesc) {
		this.ndesc = ndesc;
	}

	public String getLpic() {
		return lpic;
	}

	public void setLpic(String lpic) {
		this.lpic = lpic;
	}

	public void setDpic(String dpic) {
		this.dpic = dpic;
	}

}
