package com.example.r01lib;

/**
 * 表示蓝牙模块状态
 */
public interface IBLENotify {
	//定义状态事件

	/**正在显示消息*/
	void showProgress(String message);

	/**连接成功*/
	void connected();

	/**断开连接*/
	void disconnected();
	/**驱动出错*/
	void error();
	/**是否配对*/
	void pair(boolean pair);
}
