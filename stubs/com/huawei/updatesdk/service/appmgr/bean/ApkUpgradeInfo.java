// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.updatesdk.service.appmgr.bean;
import java.io.Serializable;
public class ApkUpgradeInfo implements Serializable {
}
