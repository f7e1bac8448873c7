package com.cydedex.daoIf;

import java.util.List;

public interface yujingDao {
	public List fenye(int onePageSize, int fromRecord,String where) ;
	
}
