/*
 * Holds PackageInstallListener instances in registration order and forwards an installed package
 * name to each of them.
 */
package com.torteren.vip.adlist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 注册一个package安装监听管理类
 *
 */
public class InstallNotifier {
    /**
     * Never shrinks; GEList discards the whole notifier in onDestroy instead.
     */
    private List listeners;

    public InstallNotifier(){
        super();
        listeners=new ArrayList();
    }

    public void addListener(PackageInstallListener listener){
        listeners.add(listener);
    }

    public void notifyPackageInstalled(String packageName){
        for(Iterator it =listeners.iterator();it.hasNext();) {
            PackageInstallListener listener = (PackageInstallListener)it.next();
            listener.onPackageInstalled(packageName);
        }
    }
}
