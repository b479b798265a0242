package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote licensing service of a licensing server.
 */
public interface RemoteLicensingService extends Remote {

    /**
     * Asks whether the license of the request can be locked now.
     * @param request the license request
     * @param subject additional arguments
     * @return the result, 1 when it can be locked
     * @throws RemoteException on a remote failure
     */
    LicensingServiceResult canLockLicense(LicenseData.Request request, Map subject) throws RemoteException;

    /**
     * Confirms the lock of the given ticket.
     * @param ticket lock ticket
     * @param subject additional arguments
     * @return the result
     * @throws RemoteException on a remote failure
     */
    LicensingServiceResult confirmLicenseLock(String ticket, Map subject) throws RemoteException;

    /**
     * Asks for a license.
     * @param request the license request
     * @param subject additional arguments
     * @param arg further argument; RmiLicensingServiceProvider passes -1
     * @return the result, holding the license when it is 1
     * @throws RemoteException on a remote failure
     */
    LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map subject, int arg) throws RemoteException;

    /**
     * Returns the ticket of this service.
     * @return ticket
     * @throws RemoteException on a remote failure
     */
    String getTicket() throws RemoteException;

    /**
     * Returns the timeout of this service.
     * @return timeout
     * @throws RemoteException on a remote failure
     */
    long getTimeout() throws RemoteException;

    /**
     * Locks the license of the request.
     * @param request the license request
     * @param subject additional arguments
     * @return the result, 1 when locked
     * @throws RemoteException on a remote failure
     */
    LicensingServiceResult lockLicense(LicenseData.Request request, Map subject) throws RemoteException;

    /**
     * Unlocks the lock of the given ticket.
     * @param ticket lock ticket
     * @param subject additional arguments
     * @return the result
     * @throws RemoteException on a remote failure
     */
    LicensingServiceResult unlockLicense(String ticket, Map subject) throws RemoteException;
}
