/*
 * Callback, registered via setDataSetChangedCallback, carrying a list entry's title, label and
 * checked flag.
 */
package com.example.r01lib;

/**
 * 列表内容发生变化
 */
public interface INotifyDataSetChanged {
    public void notifyDataSetChanged(String title, String label, boolean checked);
}
