/*
 * Struts action whose entry points all work through ConfigDao. add and del apply each name in
 * guanli to the store. loadsensor and uploadSensor load sensors into fields for the view, and
 * updateSensor saves the bound sensor. add also rebuilds the permission set held by the session
 * user. guanli, id and sensor are filled through setters before a method runs, and sensorlist and
 * sensor are read back through getters.
 */
package com.cydedex.action;

import com.cydedex.bean.TabPermission;
import com.cydedex.bean.TabRole;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabUser;
import com.cydedex.daoIf.ConfigDao;
import com.opensymphony.xwork2.ActionSupport;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.struts2.ServletActionContext;

public class ConfigAction extends ActionSupport{
	
	private static final long serialVersionUID = 1L;

	private String []guanli;

	private String  quanxian;
	
	private ConfigDao configDao;
	public void setConfigDao(ConfigDao configDao) {
		this.configDao = configDao;
	}

	private List<TabSensor> sensorlist;
	
	private TabSensor sensor;
	
	private Integer id;
	
	/**
	 * Precondition: the session holds a TabUser under loginEmp and guanli is set. Each name is
	 * stored via addquanxian and merged with the user's existing permission names. The user's
	 * roles are then replaced by one new TabRole carrying the merged set.
	 */
	public String add(){
		TabUser user =(TabUser) ServletActionContext.getRequest().getSession().getAttribute("loginEmp");
		Set<TabRole>roles= user.getRoles();
		TabRole rol=new TabRole();
		// Leaves rol as the last role the iteration yields; with several roles, which one that is
		// depends on the Set's order.
		for(TabRole ro:roles){
			rol=ro;
		}
		Set<TabPermission>pers=rol.getPers();
		Set<String>ps=new HashSet<String>();
		for(TabPermission per:pers){
			String p=per.getPername();
			ps.add(p);
		}
		// Example: existing names {a,b} and guanli [b,c]. addquanxian runs for b and for c, and ps
		// ends as {a,b,c}.
		for(String qx:guanli){
			configDao.addquanxian(qx);
			if(!ps.contains(qx)){
				ps.add(qx);
			}
		}
		Set<TabPermission> newpers=new HashSet<>();
		for(String pp:ps){
			TabPermission tp=new TabPermission();
			tp.setPername(pp);
			newpers.add(tp);
		}
		TabRole tr=new TabRole();
		tr.setPers(newpers);
		// Clearing and refilling the role set changes the session user's roles in place, so later
		// requests in the session see only the new role.
		roles.clear();
		roles.add(tr);
		return "success";
	}
	
	/**
	 * Removes each name in guanli through delquanxian and leaves the session user's roles
	 * unchanged.
	 */
	public String del(){
		for(String qx:guanli){
			configDao.delquanxian(qx);
		}
		return "success";
	}

	public String loadsensor(){
		sensorlist=configDao.loadsensor();
		return "success";
	}
	
	public String uploadSensor(){
		// id must be bound from the request first; the loaded sensor is exposed through getSensor.
		sensor=configDao.loadsensorbyid(id);
		return "success";
	}
	
	public String updateSensor(){
		// Saves whatever sensor the request bound through setSensor.
		configDao.updateSensor(sensor);
		return "success";
	}
	public String[] getGuanli() {
		return guanli;
	}

	public void setGuanli(String[] guanli) {
		this.guanli = guanli;
	}

	public String getQuanxian() {
		return quanxian;
	}
	public void setQuanxian(String quanxian) {
		this.quanxian = quanxian;
	}

	public List<TabSensor> getSensorlist() {
		return sensorlist;
	}

	public void setSensorlist(List<TabSensor> sensorlist) {
		this.sensorlist = sensorlist;
	}

	public TabSensor getSensor() {
		return sensor;
	}

	public void setSensor(TabSensor sensor) {
		this.sensor = sensor;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
