/*
 * Holds a plain web API reply.
 */
package com.torlanix.data.model.apiresponse;

/**
 * Plain API answer: a return code, a message, and a string payload (for a registration, the
 * device guid, with the auth cookie in uAUTH).
 */
public class ReturnCode {
    public String ReturnCode;
    public String Message;
    /**
     * Holds the reply's payload as a string.
     */
    public String Data;
    public String uAUTH;
}
