package com.mivorio.dev341420.app397943;

import android.app.Service;
import android.os.Binder;

/**
 * Binder handed to clients of a local service; it gives them the service object itself.
 */
public class ServiceBinder extends Binder
{
    private final Service service;

    public ServiceBinder(Service service)
    {
        this.service = service;
    }

    /**
     * The object itself is returned, so only clients in the same process can use it.
     */
    public Service getService()
    {
        return service;
    }
}
