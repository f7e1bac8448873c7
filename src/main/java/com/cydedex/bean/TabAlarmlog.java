/*
 * A serializable bean for one alarm log entry: an id plus user name, reason, a Timestamp
 * jiechutime, sensor name, zkname and kind. Each field has a plain getter and setter with no
 * checks or conversion.
 */
package com.cydedex.bean;

public class TabAlarmlog implements java.io.Serializable {

	// Fields

	private Integer id;
	private String username;
	private String reason;
	/**
	 * Kept as java.sql.Timestamp, which holds nanoseconds that a plain java.util.Date would drop.
	 */
	private java.sql.Timestamp jiechutime;
	private String sensorname;
	private String zkname;
	private String kind;

	// Constructors

	/** default constructor */
	public TabAlarmlog() {
	}

	

	public TabAlarmlog(String username, String reason,
			java.sql.Timestamp jiechutime, String sensorname, String zkname,
			String kind) {
		// Sets every field except id, in parameter order; super() only runs Object's constructor.
		super();
		this.username = username;
		this.reason = reason;
		this.jiechutime = jiechutime;
		this.sensorname = sensorname;
		this.zkname = zkname;
		this.kind = kind;
	}



	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getReason() {
		return this.reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public java.sql.Timestamp getJiechutime() {
		return this.jiechutime;
	}

	public void setJiechutime(java.sql.Timestamp jiechutime) {
		this.jiechutime = jiechutime;
	}

	public String getSensorname() {
		return this.sensorname;
	}

	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	public String getZkname() {
		return this.zkname;
	}

	public void setZkname(String zkname) {
		this.zkname = zkname;
	}

	public String getKind() {
		return this.kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

}
