/*
 * Declares one paged query taking an offset, page size, time string and type string.
 */
package com.cydedex.daoIf;

import java.util.List;

public interface HistoryDao {
	//分页处理
	public List fenye(int fromRecord, int onePageSize,String selectTime,String Type);
}
