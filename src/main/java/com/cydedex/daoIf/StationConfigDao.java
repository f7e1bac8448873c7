/*
 * Declares one method, findStationConfigInfo, that returns a raw List.
 */
package com.cydedex.daoIf;

import java.util.List;

public interface StationConfigDao {
	public List findStationConfigInfo();
}
