/*
 * Holds an id, a text flag and a Timestamp, set either through the two-argument constructor, which
 * leaves id null, or through the setters.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class TabJiamigou implements Serializable {
    
	    
	/**
	 * A fixed identifier of 1 keeps serialized copies readable after compatible changes such as
	 * adding a field. A change that breaks compatibility needs this number raised by hand.
	 */
	private static final long serialVersionUID = 1L;
   
	private Integer id;
		
	private String ifyouxiao;
		
	/**
	 * getDaoqiri returns this same Timestamp object, so changing it elsewhere changes this record.
	 */
	private Timestamp daoqiri;

	/** default constructor */
	public TabJiamigou() {
	}

	/** minimal constructor */
	public TabJiamigou(String ifyouxiao, Timestamp daoqiri) {
		this.ifyouxiao = ifyouxiao;
		this.daoqiri = daoqiri;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

    public String getIfyouxiao() {
		return ifyouxiao;
	}

	public void setIfyouxiao(String ifyouxiao) {
		this.ifyouxiao = ifyouxiao;
	}

	public Timestamp getDaoqiri() {
		return daoqiri;
	}

	public void setDaoqiri(Timestamp daoqiri) {
		this.daoqiri = daoqiri;
	}

}
