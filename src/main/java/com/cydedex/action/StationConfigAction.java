/*
 * Fetches station configuration data through StationConfigImpl.findStationConfigInfo and exposes
 * the returned list through getList; it reads no request input.
 */
package com.cydedex.action;

import com.cydedex.dao.StationConfigImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class StationConfigAction extends ActionSupport {

    private StationConfigImpl stationConfig;
    private List<Object> list;


    public void setStationConfig(StationConfigImpl stationConfig) {
        this.stationConfig = stationConfig;
    }

    public List<Object> getList() {
        return list;
    }


    @Override
    public String execute() throws Exception {

        // list stays null until execute runs, and each run replaces it with the DAO's result.
        list = stationConfig.findStationConfigInfo();

        return SUCCESS;
    }
}
