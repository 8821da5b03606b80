/*
 * Plain mutable record of a storage entry's name, path, size and directory flag.
 */
package com.jieli.stream.dv.running2.bean;

/**
 * 手机存储上的文件或目录
 */
public class SDFileInfo {
    public String Name;
    public String Path;
    public long Size;
    public boolean IsDirectory;
}
