package com.example.r01lib;

import java.util.ArrayList;

/**
 *  蓝牙通讯接口
 */
public interface IBluetoothCommunicate {
	//region 1.0 服务回调接口
	/**架构层接口；描述：回调接口*/
	public void setBleCallBack(IBLENotify BleCallBack);
	public IBLENotify getBleCallBack();
	//endregion
	
	//region 2.0 事件响应接口
	/**刷新列表*/
	void refreshList();
	//endregion

	//region 3.0 配置接口
	/**配置Adapter通知*/
	void setDataSetChangedCallback(INotifyDataSetChanged notifyDataSetChanged);

    /**
     * Takes the bottle number and product category to pair with.
     */
    void startPair(String bottleNo, String productCategory);
    public String getTempID();
    public String getTempType();

    /**
     * Has the same three values as INotifyDataSetChanged, whose callback is set by
     * setDataSetChangedCallback.
     */
    void notifyDataSetChanged(String ID, String description, boolean checked);

    /**
     * Each item is also an IKeyValue, shown under getKeyLabel and getValueLabel.
     */
    ArrayList<IGetRecordInfo> getEquipList();

    int getEquipIcon();
    //endregion

    /**
     * 获取列表项目的标题
     * <p>
     *     用于list中每个项目Name项的标题，
     *     如：酒瓶识别号；用于TextView的text
     *
     * </p>
     * @return key名称
     */
    String getKeyLabel();

    /**
     * 获取值项在列表显示中的标题
     * @return value名称
     */
    String getValueLabel();

    String getSelectEquipTitle();

    String getDisconnectedText();

    String getConnectingText();
}
