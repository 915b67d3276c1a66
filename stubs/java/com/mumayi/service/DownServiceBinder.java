/*
 * Stand-in for the com.mumayi download library, which no registry serves: a small working
 * replacement with the members the SDK calls.
 */
package com.mumayi.service;

import android.os.Binder;

public class DownServiceBinder extends Binder
{
    private final DownService service;

    public DownServiceBinder(DownService service)
    {
        this.service = service;
    }

    public DownService getService()
    {
        return service;
    }
}
