/*
 * Holds one record of an int id and five Strings as a plain bean with getters and setters; it is
 * not Serializable.
 */
package com.cydedex.bean;

public class yujingjibie {
    /**
     * id is a primitive int, so it is 0 until set and can never be null, unlike the Integer ids in
     * the other beans.
     */
    private int id;
	private String chuanganqiming;
	private String zuankong;
	private String leixing;
	private String jibie;
	private String baojing;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getChuanganqiming() {
		return chuanganqiming;
	}
	public void setChuanganqiming(String chuanganqiming) {
		this.chuanganqiming = chuanganqiming;
	}
	public String getZuankong() {
		return zuankong;
	}
	public void setZuankong(String zuankong) {
		this.zuankong = zuankong;
	}
	public String getLeixing() {
		return leixing;
	}
	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}
	public String getJibie() {
		return jibie;
	}
	public void setJibie(String jibie) {
		this.jibie = jibie;
	}
	public String getBaojing() {
		return baojing;
	}
	public void setBaojing(String baojing) {
		this.baojing = baojing;
	}
	
}
