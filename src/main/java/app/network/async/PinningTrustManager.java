/*
 * Checks a server certificate chain in three stages: argument checks, the platform's default trust
 * managers, then a public-key pin check. A pin is the encoded public key written as hex. In
 * PRIMARY mode the pin is checked on the trusted CA that signed the chain's root, or on the root
 * itself if no such CA is found. In SECONDARY mode it is checked on the first certificate. Any
 * other mode, null included, throws. Trusted CAs found while searching are kept in a static list
 * shared by every instance.
 */
package app.network.async;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

/**
 * A TrustManager that supports certificate pinning
 */
public class PinningTrustManager implements X509TrustManager {

	/**
	 * Compared without regard to case against the hex form built in checkPin.
	 */
	@NonNull
	public final List<String> pins;
	@Nullable
	public final TrustConfig.TrustMode pinMode;
	public TrustManager[] trustManagers;

	/**
	 * Reused on later checks and refilled only when no cached entry verifies the chain root.
	 */
	public static List<X509Certificate> cachedIssuers;

	public PinningTrustManager(TrustConfig sslConfig) throws CertificateException {
		this.pins = sslConfig.getCertHashes();
		this.pinMode = sslConfig.getPinningMode();

		TrustManagerFactory tmf;
		try {
			tmf = TrustManagerFactory.getInstance(LookupStrings.decode(-57, ""));
			// A null KeyStore makes the factory use the platform's default trust store.
			tmf.init((KeyStore) null);
			setTrustManagers(tmf.getTrustManagers());
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			throw new CertificateException(e);
		}
	}

	public void setTrustManagers(TrustManager[] trustManagers) {
		try {
			this.trustManagers = trustManagers;
		} catch (InternalException ignored) {

		}
	}

	/**
	 * Returns the first certificate whose issuer is not in the chain or is itself, e.g. for [leaf,
	 * intermediate] with an outside CA it returns the intermediate; null for an empty list.
	 */
	public final X509Certificate findChainRoot(final List<X509Certificate> chain) {
		X509Certificate root = null;
		for (final X509Certificate current : chain) {
			final X509Certificate signer = findIssuerIn(current, chain);
			if (signer == null || signer.equals(current)) {
				root = current;
				break;
			}
		}
		return root;
	}

	/**
	 * Matches by distinguished name only and checks no signature; returns the first match or null.
	 */
	public final X509Certificate findIssuerIn(final X509Certificate cert, final List<X509Certificate> certs) {
		Principal subject = null;
		Principal issuer = null;
		X509Certificate signer = null;
		for (final X509Certificate current : certs) {
			subject = current.getSubjectDN();
			issuer = cert.getIssuerDN();
			if (subject.equals(issuer)) {
				signer = current;
				break;
			}
		}
		return signer;
	}

	/**
	 * Needs both a name match and a successful signature check; a failed verify moves on to the
	 * next candidate.
	 */
	public final X509Certificate findVerifiedIssuer(final X509Certificate cert, final X509Certificate[] issuers) {
		X500Principal principal = cert.getIssuerX500Principal();
		for (final X509Certificate issuer : issuers) {
			if (issuer.getSubjectX500Principal().equals(principal)) {
				PublicKey signingKey = issuer.getPublicKey();
				try {
					cert.verify(signingKey);
					return issuer;
				} catch (final Exception ignored) {}
			}
		}
		return null;
	}

	public final void checkPin(final Certificate cert) throws CertificateException {
		boolean match = false;

		// Signum 1 reads the bytes as positive, and toString(16) drops leading zeros: bytes 0x0A
		// 0xFF give "aff".
		BigInteger pubKeyData = new BigInteger(1, cert.getPublicKey().getEncoded());
		String encodedKeyData = pubKeyData.toString(16);

		for (final String pin : pins) {
			if (encodedKeyData.equalsIgnoreCase(pin)) {
				match = true;
				break;
			}
		}
		if (!match) {
			throw new CertificateException(ObfuscatedStrings.decode("", 36) + Arrays.toString(pins.toArray()) + ObfuscatedStrings.decode("", 2193) + encodedKeyData);
		}
	}

	public final void checkArguments(final X509Certificate[] chain, final String authType) throws CertificateException {
		try {
			if (chain == null) {
				throw new IllegalArgumentException(LookupStrings.decode(163, ""));
			}
			if (chain.length <= 0) {
				throw new IllegalArgumentException(LookupStrings.decode(351, ""));
			}
			// A null authType is rejected here, before its case is changed.
			if (authType == null || !authType.toUpperCase().contains(LookupStrings.decode(135, ""))) {
				throw new CertificateException(LookupStrings.decode(-4, ""));
			}
		} catch (InternalException ignored) {
		}
	}

	public final void checkChainWithPins(final List<X509Certificate> chain) throws CertificateException {
		final X509Certificate root = findChainRoot(chain);
		X509Certificate issuer = (cachedIssuers == null ? null : findVerifiedIssuer(root, cachedIssuers.toArray(new X509Certificate[cachedIssuers.size()])));
		if (issuer == null) {
			if (cachedIssuers == null) {
				cachedIssuers = new ArrayList<X509Certificate>();
			}
			// Cleared before the refill; the refill stops at the first trust manager whose CAs
			// verify the root, so later managers' CAs are not added.
			cachedIssuers.clear();
			for (final TrustManager tm : trustManagers) {
				final X509Certificate[] cas = ((X509TrustManager) tm).getAcceptedIssuers();
				cachedIssuers.addAll(Arrays.asList(cas));
				issuer = findVerifiedIssuer(root, cas);
				if (issuer != null) {
					break;
				}
			}
		}
		// Falls back to pinning the root when no trusted CA verifies it.
		checkPin((issuer != null ? issuer : root));
	}

	public final void checkLeafPin(final List<X509Certificate> chain) throws CertificateException {
		try {
			// Index 0 is the first certificate the server sent.
			checkPin(chain.get(0));
		} catch (InternalException ignored) {
		}
	}

	public final void checkChain(final X509Certificate[] chain) throws CertificateException {
		try {
			final List<X509Certificate> certs = Arrays.asList(chain);
			if (pinMode == TrustConfig.TrustMode.PRIMARY) {
				checkChainWithPins(certs);
			} else if (pinMode == TrustConfig.TrustMode.SECONDARY) {
				checkLeafPin(certs);
			} else {
				throw new UnsupportedOperationException(ObfuscatedStrings.decode("", 4) + pinMode);
			}
		} catch (InternalException ignored) {
		}
	}

	public final void checkWithTrustManagers(final X509Certificate[] chain, final String authType) throws CertificateException {
		// Every default trust manager must accept the chain; the first one that throws ends the
		// check.
		for (final TrustManager tm : trustManagers) {
			((X509TrustManager) tm).checkServerTrusted(chain, authType);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		// Don't care for client.
		return;
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Pins are checked only after the platform trust managers have accepted the chain.
		checkArguments(chain , authType);
		checkWithTrustManagers(chain, authType);
		checkChain(chain);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
