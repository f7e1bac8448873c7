package com.cydedex.daoIf;

public interface MessageDao {
}
