/*
 * Holds a station record of an id, a station string, a creation Date and a zduan string, with a
 * no-argument and a full constructor, plain accessors and no equals or hashCode.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.util.Date;

public class TabStation implements Serializable {
	private Integer id;
	private String station;
	private Date createtime;
	private String zduan;

	public TabStation() {
	}

	public TabStation(Integer id, String station, Date createtime, String zduan) {
		this.id = id;
		this.station = station;
		this.createtime = createtime;
		this.zduan = zduan;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	/**
	 * Returns the stored Date itself, so changes a caller makes to it show up in this object.
	 */
	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getZduan() {
		return zduan;
	}

	public void setZduan(String zduan) {
		this.zduan = zduan;
	}

}
