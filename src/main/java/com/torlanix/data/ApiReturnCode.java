/*
 * Names every return code the web API can send.
 */
package com.torlanix.data;

/**
 * Return codes of the web API. API0001 is success.
 */
public enum ApiReturnCode {
    API0001,
    API0002,
    API0003,
    API0004,
    API0006,
    API0009
}
