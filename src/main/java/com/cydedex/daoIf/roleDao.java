package com.cydedex.daoIf;

public interface roleDao {
}
