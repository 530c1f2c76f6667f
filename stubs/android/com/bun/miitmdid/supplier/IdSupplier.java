// Stand-in for the MIIT OAID SDK's id holder.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
