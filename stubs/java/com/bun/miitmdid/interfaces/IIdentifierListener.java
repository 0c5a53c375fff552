/*
 * Stand-in for the MSA OAID SDK interface com.bun.miitmdid.interfaces.IIdentifierListener (not served on Maven
 * Central).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
