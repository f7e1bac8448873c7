package com.cydedex.daoIf;

import java.util.List;

/**
 * Declares two parameterless queries that each return an untyped List.
 */
public interface daohanglanDao {
	//判断是否有报警信息，根据是否有报警信息设置有无预警提示
	public List getIfbj();
	//判断是否有异常报错信息，根据是否有报错信息确认有无设备脱机
	public List getError();
}
