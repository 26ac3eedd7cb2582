/*
 * Extends the key-value contract with an int ID, text fields and a ContentValues getter/setter
 * pair.
 */
package com.example.r01lib;

import android.content.ContentValues;

/**获取拥有记录数据的类 Record
 * 接口作用：设置记录的一些基本展示字段*/
public interface IGetRecordInfo extends IKeyValue{

    /**获取ID*/
    int getRecordID();

    ContentValues getContentValues();

    void setContentValues(ContentValues values);

    String getDescription();

    String getDetail();

    String getName();
}
