/*
 * Hashes strings with SHA-1 or MD5 through MessageDigest and renders each digest as lowercase
 * hexadecimal. The salted password hash is built from three nested SHA-1 passes.
 */
package futura.android.util.br;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * <p>
 * @brief Classe de criptografia.
 * 
 */
public class Criptografia
{  

	public final static String CODIGO_VALIDACAO_SALT = "912ea020e";

	public static enum TipoCriptografiaLogin{
		OLD,
		NEW
	}

	public static String criptografarSenha(String senha, String salt) throws Exception {				
		// SHA-1 of the password, then SHA-1 of the salt plus that hex text, then SHA-1 of the salt
		// plus the second result. Each step hashes the 40-character hex string, not the raw bytes.
		return criptografarSHA1(salt + criptografarSHA1(salt + criptografarSHA1(senha)));	
	}
	
	private static String criptografarSHA1(String senha) throws Exception {
		return converterBytes(gerarSHA1(senha));
	}
	
	private static byte[] gerarSHA1 (String senha) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.reset();
		// getBytes uses the platform's default charset.
		return md.digest(senha.getBytes());		
	}

	public static String criptografarMD5(String senha) throws Exception {
		return converterBytes(gerarMD5(senha));
	}
	
	private static byte[] gerarMD5 (String senha) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.reset();
		return md.digest(senha.getBytes());		
	}
	
	private static String converterBytes (byte[] buffer) {		
		// BigInteger with signum 1 reads the bytes as unsigned. The zero-padded width of twice the
		// byte count keeps leading zeros, so bytes {0x00, 0x0A} give "000a".
		return String.format("%0" + (buffer.length * 2) + "X", new BigInteger(1, buffer)).toLowerCase();
	}	
}
