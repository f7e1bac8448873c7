/*
 * Holds one record as a serializable bean: an Integer id, five Doubles and five Strings, all
 * nullable, each read and set through a getter and setter that do no checks or conversion.
 */
package com.cydedex.bean;

import java.io.Serializable;

public class TabZuankong implements Serializable{
    /**
     * Leaves all eleven fields null.
     */
    public TabZuankong(){}

    /**
     * id is left null. nameZk and address come first, then four Doubles, then vfwangle and vqangle
     * as Strings, then ikj as a Double again. A value passed in the wrong slot among ikkcx, ikkcy,
     * ikkcz and igs compiles silently.
     */
    public TabZuankong( String nameZk,String address,Double ikkcx,Double ikkcy,Double ikkcz,Double igs,String vfwangle,String vqangle,Double ikj,String state){
    	this.nameZk=nameZk;
    	this.address=address;
    	this.ikkcx=ikkcx;
    	this.ikkcy=ikkcy;
    	this.ikkcz=ikkcz;
    	this.igs=igs;
    	this.vfwangle=vfwangle;
    	this.vqangle=vqangle;
    	this.ikj=ikj;
    	// state is stored as given; the bean puts no limit on its content.
    	this.state=state;
    }
    private Integer id;

    private String nameZk;

    private String address;

    /**
     * ikkcx, ikkcy, ikkcz, igs and ikj are boxed Doubles: an unset one returns null from its
     * getter, and unboxing that to double throws NullPointerException.
     */
    private Double ikkcx;

    private Double ikkcy;

    private Double ikkcz;

    private Double igs;

    /**
     * vfwangle and vqangle are kept as Strings, unlike the Double fields around them, so the bean
     * does no numeric check on them.
     */
    private String vfwangle;

    private String vqangle;

    private Double ikj;

    private String state;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNameZk() {
        return nameZk;
    }

    public void setNameZk(String nameZk) {
        this.nameZk = nameZk;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getIkkcx() {
        return ikkcx;
    }

    public void setIkkcx(Double ikkcx) {
        this.ikkcx = ikkcx;
    }

    public Double getIkkcy() {
        return ikkcy;
    }

    public void setIkkcy(Double ikkcy) {
        this.ikkcy = ikkcy;
    }

    public Double getIkkcz() {
        return ikkcz;
    }

    public void setIkkcz(Double ikkcz) {
        this.ikkcz = ikkcz;
    }

    public Double getIgs() {
        return igs;
    }

    public void setIgs(Double igs) {
        this.igs = igs;
    }

    public String getVfwangle() {
        return vfwangle;
    }

    public void setVfwangle(String vfwangle) {
        this.vfwangle = vfwangle;
    }

    public String getVqangle() {
        return vqangle;
    }

    public void setVqangle(String vqangle) {
        this.vqangle = vqangle;
    }

    public Double getIkj() {
        return ikj;
    }

    public void setIkj(Double ikj) {
        this.ikj = ikj;
    }

    /**
     * Returns whatever String was last given, null included.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
