/*
 * Offers two static helpers: a lowercase MD5 hex digest of a string, and a random double from a
 * shared Random that is created on first use.
 */
package com.alrolia.android.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class UtilityMath {
  
   private static Random random;
  
  public static String getMD5Hash(final String dataToHash) {
    
    MessageDigest m;
    
    try {
      m = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return "";
    }
    
    // getBytes uses the platform's default charset, so the hash of non-ASCII text depends on that
    // charset.
    byte[] bytes = dataToHash.getBytes();
    m.update(bytes, 0, bytes.length);
    
    String s;
    
    try {
      // %032X pads the unsigned digest to 32 hex digits so leading zero bytes are kept, and
      // toLowerCase then makes the hex lowercase.
      s = String.format("%032X", new BigInteger(1, m.digest()));
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
    
    return s.toLowerCase();
  }

  /**
   * Returns a value in [0, 1) from one Random that all calls share.
   */
  public static double getRandomDouble(){
    if(random == null) random = new Random();
    return random.nextDouble();
  }


}
