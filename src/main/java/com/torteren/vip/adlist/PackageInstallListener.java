/*
 * Callback that InstallNotifier invokes with each installed package's name.
 */
package com.torteren.vip.adlist;

/**
 * 定义安装应用后的接口
 */
public interface PackageInstallListener {
	public void onPackageInstalled(String packagename);
}
