package com.jp.protection.pub.pro.lserver.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote licensing server: makes and releases remote licensing services.
 */
public interface RemoteLicensingServer extends Remote {

    /**
     * Creates a remote licensing service.
     * @param options service options
     * @return the new service
     * @throws RemoteException on a remote failure
     */
    RemoteLicensingService createLicensingService(Map options) throws RemoteException;

    /**
     * Releases the service of the given ticket.
     * @param ticket ticket of the service
     * @throws RemoteException on a remote failure
     */
    void releaseLicensingService(String ticket) throws RemoteException;
}
