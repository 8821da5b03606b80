package com.galnovan.ipc.bean;

/** One cloud-storage object of an ObsAmPm half day; no field is read yet. */
public class ObsObjectsDto {
}
