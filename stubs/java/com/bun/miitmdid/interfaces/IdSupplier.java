/*
 * Stand-in for the MSA OAID SDK interface com.bun.miitmdid.interfaces.IdSupplier (msa_mdid aar, not served on
 * Maven Central).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
