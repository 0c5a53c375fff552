/*
 * Stand-in for the MSA OAID SDK class com.bun.miitmdid.pojo.IdSupplierImpl (not served on Maven Central). The
 * no-argument form is the SDK's "unsupported" supplier with an empty OAID.
 */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    private final boolean supported;
    private final String oaid;

    public IdSupplierImpl() {
        this(false, "");
    }

    public IdSupplierImpl(boolean supported, String oaid) {
        this.supported = supported;
        this.oaid = oaid;
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public String getOAID() {
        return oaid;
    }
}
