package com.prinolix.radar.contants;

/**
 * JSON key names for an AES payload: ciphertext and its key hash.
 */
public class Param {

    //AES密文及IV的帮组方法
    public static final String AES_DATA = "data";//密文其json key
    public static final String AES_IV_HASH = "hash";//密文key对应Hash值

}
