/*
 * Holds one message record: an Integer flag, haoma, a set time, shezhiren, neirong, xianshi, mark
 * and yujingjibie, plus an id. The seven-argument constructor fills every field except id and
 * xianshi, which stay null until their setters run. No method checks or transforms any value.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class TabMessage implements Serializable {
	// Fields

	private Integer id;

	/**
	 * Boxed Integer, so it may be null; unboxing before a null check throws NullPointerException.
	 */
	private Integer shifoufasong;

	private String haoma;

	private Timestamp shedingtime;

	private String shezhiren;

	private String neirong;
	
	/**
	 * Not set by either constructor, so it stays null until setXianshi is called.
	 */
	private String xianshi;
	
	
	private String mark;
	
	private String yujingjibie;

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setYujingjibie(String yujingjibie) {
		this.yujingjibie = yujingjibie;
	}

	public String getXianshi() {
		return xianshi;
	}

	public void setXianshi(String xianshi) {
		this.xianshi = xianshi;
	}

	// Constructors

	/** default constructor */
	public TabMessage() {
	}

	/** minimal constructor */
	public TabMessage(Integer shifoufasong, String haoma,
			Timestamp shedingtime, String shezhiren, String neirong,String mark,String yujingjibie) {
		// haoma, shezhiren, neirong, mark and yujingjibie are all Strings, so swapping any two
		// still compiles. The last two arguments fill mark and yujingjibie in that order.
		this.shifoufasong = shifoufasong;
		this.haoma = haoma;
		this.shedingtime = shedingtime;
		this.shezhiren = shezhiren;
		this.neirong = neirong;
		this.mark = mark;
		this.yujingjibie = yujingjibie;
	}

	public String getMark() {
		return mark;
	}

	public String getYujingjibie() {
		return yujingjibie;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getShifoufasong() {
		return this.shifoufasong;
	}

	public void setShifoufasong(Integer shifoufasong) {
		this.shifoufasong = shifoufasong;
	}

	public String getHaoma() {
		return this.haoma;
	}

	public void setHaoma(String haoma) {
		this.haoma = haoma;
	}

	/**
	 * Returns the stored Timestamp object itself, so changes made through it change this record.
	 */
	public Timestamp getShedingtime() {
		return this.shedingtime;
	}

	public void setShedingtime(Timestamp shedingtime) {
		this.shedingtime = shedingtime;
	}

	public String getShezhiren() {
		return this.shezhiren;
	}

	public void setShezhiren(String shezhiren) {
		this.shezhiren = shezhiren;
	}

	public String getNeirong() {
		return this.neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

}
