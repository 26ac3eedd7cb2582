package com.example.r01lib;

/**
 * 提供key-value形式的数据
 * */
public interface IKeyValue {
	/**获取key*/
	String getKey();
	/**获取value*/
	String getValue();
}
