package lorrolin.migo.en.cipher;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/**
 * The code's way of hiding its data. This build has no data key (the code names only
 * placeholders), so every call refuses.
 */
public class MyCipher {

	public static SecretKey generateKey(String password) throws GeneralSecurityException {
		throw new GeneralSecurityException("no data key in this build");
	}

	public static byte[] encodeFile(SecretKey key, byte[] data) throws GeneralSecurityException {
		throw new GeneralSecurityException("no data key in this build");
	}

	public static byte[] decodeFile(SecretKey key, byte[] data) throws GeneralSecurityException {
		throw new GeneralSecurityException("no data key in this build");
	}
}
