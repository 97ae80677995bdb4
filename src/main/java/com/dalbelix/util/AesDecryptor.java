/*
 * Decrypts Base64 text that was encrypted with AES in ECB mode with PKCS5 padding. The AES key is
 * the UTF-8 bytes of a 16-character key string. It returns the UTF-8 plaintext. When the key is
 * null, is not 16 characters long, or any decoding or cipher step throws, it prints a message and
 * returns null.
 */
package com.dalbelix.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	/**
	 * 对称解密算法（AES/ECB/PKCS5Padding）
	 * @param content :  Base64编码的密文 ,  key:16位密钥
	 * @return 解密后的明文，失败时为null
	 * @throws Exception
	 */

	public static String decrypt(String content, String key) throws Exception {
		String plainText =null;
        try {
        	if(key==null){  
                System.out.print("Key为空null");  
            } else if(key.length() != 16){  
                // 判断Key是否为16位  
                System.out.print("Key长度不是16位");  
            } else {
				byte[] raw =key.getBytes("utf-8");
				SecretKeySpec skeySpec = new SecretKeySpec(raw,"AES");
				
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, skeySpec); 
				byte[] encrypted = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
				try {
					byte[] original = cipher.doFinal(encrypted);
					plainText = new String(original,"utf-8");
				}catch(Exception e){
					System.out.println(e.toString()); 
					}
            }
        } catch (Exception e) {  
            System.out.println(e.toString());          
        } 
		return plainText;
    }
}
