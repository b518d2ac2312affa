/*
 * Adds a new RSA key with a self-signed certificate to an existing JKS keystore and writes the
 * store back to the same file. Arguments are positional: store path, store password, alias, key
 * password, distinguished name and validity in years. The store is loaded first so that its
 * existing entries are kept when the file is overwritten.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Calendar;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;

@SuppressWarnings("deprecation")
public class UnityKeyToolGenKey {
	public static void main(final String[] args) throws Exception {
		final KeyStore keyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(args[0])) {
			keyStore.load(in, args[1].toCharArray());
		}

		final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
		keyPairGenerator.initialize(2048);
		final KeyPair keyPair = keyPairGenerator.generateKeyPair();

		// Self-signed: the owner is also the issuer.
		final X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
		final X500Principal dname = new X500Principal(args[4]);
		certificate.setSubjectDN(dname);
		certificate.setIssuerDN(dname);
		final Calendar validity = Calendar.getInstance();
		// The serial is the current time in milliseconds, so two keys made in the same millisecond
		// get the same serial.
		certificate.setSerialNumber(BigInteger.valueOf(validity.getTimeInMillis()));
		certificate.setNotBefore(validity.getTime());
		// Reading the start date before this add keeps it fixed; for example, 25 sets the end date
		// 25 years after it.
		validity.add(Calendar.YEAR, Integer.parseInt(args[5]));
		certificate.setNotAfter(validity.getTime());
		certificate.setPublicKey(keyPair.getPublic());
		certificate.setSignatureAlgorithm("SHA256withRSA");

		// An existing entry under this alias is replaced.
		keyStore.setKeyEntry(args[2], keyPair.getPrivate(), args[3].toCharArray(),
				new Certificate[]{certificate.generate(keyPair.getPrivate())});
		try (FileOutputStream out = new FileOutputStream(args[0])) {
			keyStore.store(out, args[1].toCharArray());
		}
	}
}
