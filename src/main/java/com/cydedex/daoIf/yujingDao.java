package com.cydedex.daoIf;

import java.util.List;

/**
 * Declares one paged query taking an offset, page size and where string.
 */
public interface yujingDao {
	public List fenye(int fromRecord, int onePageSize,String where) ;
	
}
