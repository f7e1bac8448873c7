/*
 * Carries one timed record: a text key, two Timestamps, three text flags, and six further text
 * values. Callers build it empty and use the setters, or use the twelve-argument constructor,
 * which sets every field except id. No method reads one field to derive another, so callers must
 * keep any agreement between the values themselves. Numbers, if stored here, are kept as text and
 * must be parsed by whoever reads them.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * No serialVersionUID is declared, so the serialized identifier is computed from the fields and
 * changes whenever they change.
 */
public class TabGantanweiyi implements Serializable {
    

    /**
     * Neither constructor sets this, so it stays null until setId is called.
     */
    private Integer id;
    
    private String gantanid;
    
    /**
     * getJctime returns this same Timestamp object and setJctime keeps the caller's object, so
     * changing that Timestamp elsewhere also changes this record.
     */
    private Timestamp jctime;
    
    private String ifbj;
    
    /**
     * This is a separate Timestamp from jctime, and neither constructor nor setter checks how the
     * two times are ordered.
     */
    private Timestamp jcbjtime;
    
    private String ifstart;
    
    private String ifview;
    
    private String gantan;
    
    private String bagao;
    
    private String podu;
    
    private String gantanbianhualiang;
    
    private String bagaobianhualang;
    
    private String podubianhualiang;

    // Constructors

    /** default constructor */
    public TabGantanweiyi() {
    }

	/** minimal constructor */
    public TabGantanweiyi(String gantanid, Timestamp jctime, String ifbj, Timestamp jcbjtime,
    		String ifstart,String ifview,  String gantan,
    		String bagao, String podu,String gantanbianhualiang,
    		String bagaobianhualang,  String podubianhualiang) {
        // The last six parameters are all Strings in a row, from gantan to podubianhualiang.
        // Passing two of them in the wrong order compiles without error and stores each value in
        // the other's field.
        this.gantanid = gantanid;
        this.jctime = jctime;
        this.ifbj = ifbj;
        this.jcbjtime = jcbjtime;
        this.ifstart = ifstart;
        this.ifview = ifview;
        this.gantan = gantan;
        this.bagao = bagao;
        this.podu = podu;
        this.gantanbianhualiang = gantanbianhualiang;
        this.bagaobianhualang = bagaobianhualang;
        this.podubianhualiang = podubianhualiang;
    }

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGantanid() {
		return gantanid;
	}

	public void setGantanid(String gantanid) {
		this.gantanid = gantanid;
	}

	public Timestamp getJctime() {
		return jctime;
	}

	public void setJctime(Timestamp jctime) {
		this.jctime = jctime;
	}

	public String getIfbj() {
		return ifbj;
	}

	public void setIfbj(String ifbj) {
		this.ifbj = ifbj;
	}

	public Timestamp getJcbjtime() {
		return jcbjtime;
	}

	public void setJcbjtime(Timestamp jcbjtime) {
		this.jcbjtime = jcbjtime;
	}

	public String getIfstart() {
		return ifstart;
	}

	public void setIfstart(String ifstart) {
		this.ifstart = ifstart;
	}

	public String getIfview() {
		return ifview;
	}

	public void setIfview(String ifview) {
		this.ifview = ifview;
	}

	public String getGantan() {
		return gantan;
	}

	public void setGantan(String gantan) {
		this.gantan = gantan;
	}

	public String getBagao() {
		return bagao;
	}

	public void setBagao(String bagao) {
		this.bagao = bagao;
	}

	public String getPodu() {
		return podu;
	}

	public void setPodu(String podu) {
		this.podu = podu;
	}

	public String getGantanbianhualiang() {
		return gantanbianhualiang;
	}

	public void setGantanbianhualiang(String gantanbianhualiang) {
		this.gantanbianhualiang = gantanbianhualiang;
	}

	public String getBagaobianhualang() {
		return bagaobianhualang;
	}

	public void setBagaobianhualang(String bagaobianhualang) {
		this.bagaobianhualang = bagaobianhualang;
	}

	public String getPodubianhualiang() {
		return podubianhualiang;
	}

	public void setPodubianhualiang(String podubianhualiang) {
		this.podubianhualiang = podubianhualiang;
	}
	
	

	

}
