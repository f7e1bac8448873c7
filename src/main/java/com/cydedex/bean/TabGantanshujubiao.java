/*
 * Holds one record of six text values and an integer id, with no logic beyond storing and
 * returning them. A caller either builds it empty and fills it through the setters, or passes all
 * six text values to the second constructor. In both cases id stays null until setId is called.
 */
package com.cydedex.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes the serialized form's identifier from the
 * class shape, and adding or removing a field changes it.
 */
public class TabGantanshujubiao implements Serializable {
    
    /**
     * Neither constructor sets this, so it is null on every new object until setId supplies a
     * value.
     */
    private Integer id;
    
    private String zongzhouweizhi;
    
    private String tandingchushiz;
    
    private String shuimianchushiz;
    
    private String gantanchushixiechang;
    
    private String bjzhi;
    
    private String bujiluzhi;

    // Constructors

    /** default constructor */
    public TabGantanshujubiao() {
    }

	/** minimal constructor */
    public TabGantanshujubiao(String zongzhouweizhi, String tandingchushiz,
    		String shuimianchushiz,  String gantanchushixiechang,
    		String bjzhi, String bujiluzhi) {
        // Each argument is stored exactly as given, with no null check or trimming, so any of the
        // six fields may be null. All six parameters are Strings, so swapping two arguments still
        // compiles and silently fills the wrong fields.
        this.zongzhouweizhi = zongzhouweizhi;
        this.tandingchushiz = tandingchushiz;
        this.shuimianchushiz = shuimianchushiz;
        this.gantanchushixiechang = gantanchushixiechang;
        this.bjzhi = bjzhi;
        this.bujiluzhi = bujiluzhi;
    }

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getZongzhouweizhi() {
		return zongzhouweizhi;
	}

	public void setZongzhouweizhi(String zongzhouweizhi) {
		this.zongzhouweizhi = zongzhouweizhi;
	}

	public String getTandingchushiz() {
		return tandingchushiz;
	}

	public void setTandingchushiz(String tandingchushiz) {
		this.tandingchushiz = tandingchushiz;
	}

	public String getShuimianchushiz() {
		return shuimianchushiz;
	}

	public void setShuimianchushiz(String shuimianchushiz) {
		this.shuimianchushiz = shuimianchushiz;
	}

	public String getGantanchushixiechang() {
		return gantanchushixiechang;
	}

	public void setGantanchushixiechang(String gantanchushixiechang) {
		this.gantanchushixiechang = gantanchushixiechang;
	}

	public String getBjzhi() {
		return bjzhi;
	}

	public void setBjzhi(String bjzhi) {
		this.bjzhi = bjzhi;
	}

	public String getBujiluzhi() {
		return bujiluzhi;
	}

	public void setBujiluzhi(String bujiluzhi) {
		this.bujiluzhi = bujiluzhi;
	}
	
	

	

}
