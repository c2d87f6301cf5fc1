package com.lantarel.objects;

import com.google.gson.annotations.Expose;

/**
 * Answer of getchanneldetails: the signature that the live embed page needs.
 */
public class Signature {

    /**
     * Null when the answer has no "signature" key.
     */
    @Expose
    private String signature;

    public String getSignature() {
        return signature;
    }
}
