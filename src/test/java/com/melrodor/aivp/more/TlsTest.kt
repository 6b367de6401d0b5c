/*
 * Tests a host-name check and an HTTPS fetch against certificates the test builds itself. Certs
 * assembles a self-signed EC certificate from ASN.1 parts: the to-be-signed body with chosen
 * subject RDNs and optional alternative names, an ECDSA signature over its encoding, then a parse
 * through CertificateFactory. The host-name test passes those certificates through an SSLSession
 * proxy that only answers getPeerCertificates, and keeps the host strings that pass. The fetch
 * test points the default trust-store system properties at a temporary PKCS12 file and starts
 * three local HttpsServers with different certificates. It restores the properties in a finally
 * block.
 */
package com.melrodor.aivp.more

import com.bytedance.sdk.openadsdk.api.tls.c
import com.melrodor.aivp.AppTestRunner
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERUTCTime
import org.bouncycastle.asn1.x500.X500NameBuilder
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.Extensions
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import java.lang.reflect.Proxy
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import com.bytedance.sdk.openadsdk.api.tls.a as HostCheck

/** Self-signed EC certificates with chosen subject RDNs and alternative names, built from BouncyCastle's ASN.1 types. */
private object Certs {
    /**
     * One algorithm identifier is used both inside the TBS body and in the outer certificate, and
     * X.509 requires the two to be equal.
     */
    private val sigAlg = AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)

    /** [rdns] outermost first, each "cn=value" or "o=value"; [alt] "dns:..." or "ip:a.b.c.d". */
    fun make(rdns: List<String>, alt: List<String> = emptyList(), keys: KeyPair = newKeys()): X509Certificate {
        // RDNs are added in list order, so the first one is outermost. Any type other than cn is
        // added as O.
        val name = X500NameBuilder().apply {
            rdns.map { it.split('=', limit = 2) }.forEach { (t, v) -> addRDN(if (t == "cn") BCStyle.CN else BCStyle.O, v) }
        }.build()
        // Any entry not tagged dns becomes an iPAddress name, and GeneralName turns its dotted
        // text into address bytes.
        val names = alt.map { it.split(':', limit = 2) }
            .map { (t, v) -> GeneralName(if (t == "dns") GeneralName.dNSName else GeneralName.iPAddress, v) }
        // Issuer and subject are the same name, so every certificate made here is self-issued, and
        // all of them use serial number 1.
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(1))
            setSignature(sigAlg)
            setIssuer(name)
            setSubject(name)
            setStartDate(DERUTCTime("200101000000Z"))
            setEndDate(DERUTCTime("491231235959Z"))
            // The public key's standard encoding is already a SubjectPublicKeyInfo, so it is
            // parsed as one.
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.public.encoded))
            // The non-critical alternative-name extension is only added when there are entries,
            // which leaves a certificate with only its CN when alt is empty.
            if (names.isNotEmpty()) {
                setExtensions(Extensions(Extension(Extension.subjectAlternativeName, false, GeneralNames(names.toTypedArray()).encoded)))
            }
        }.generateTBSCertificate()
        // The signature covers the DER encoding of the TBS body and is made with the same pair's
        // private key.
        val sig = Signature.getInstance("SHA256withECDSA").run { initSign(keys.private); update(tbs.encoded); sign() }
        // A certificate is the SEQUENCE of the TBS body, the signature algorithm and the signature
        // as a BIT STRING.
        val cert = DERSequence(arrayOf(tbs, sigAlg, DERBitString(sig))).encoded
        return CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(cert)) as X509Certificate
    }

    /**
     * Each call generates a fresh P-256 key pair. Callers that need several certificates on one
     * key pass the same pair in.
     */
    fun newKeys(): KeyPair = KeyPairGenerator.getInstance("EC").run { initialize(ECGenParameterSpec("secp256r1")); generateKeyPair() }
}

@RunWith(AppTestRunner::class)
class TlsTest {
    /**
     * Any SSLSession method other than getPeerCertificates throws, so the test fails loudly if the
     * check asks the session for anything else. A null cert makes the peer look unverified.
     */
    private fun session(cert: X509Certificate?) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, m, _ ->
        if (m.name != "getPeerCertificates") throw UnsupportedOperationException(m.name)
        if (cert == null) throw SSLPeerUnverifiedException("none") else arrayOf(cert)
    } as SSLSession

    /**
     * Keeps, in order, the hosts for which verify returns true on a session showing cert.
     */
    private fun accepted(cert: X509Certificate?, vararg hosts: String) = hosts.filter { HostCheck.a.verify(it, session(cert)) }

    /** Host-name check by exact and wildcard dNSNames, iPAddress entries, the CN fallback and an unverified peer. */
    @Test
    fun hostNameCheck() {
        // With alternative names present the CN is not consulted, so ignored.example.com is
        // rejected. Matching ignores case and accepts one trailing dot, but rejects a leading dot,
        // two trailing dots and near misses.
        val exact = Certs.make(listOf("cn=ignored.example.com"), listOf("dns:other.example.org", "dns:WWW.Example.com"))
        assertEquals(listOf("www.example.com", "WWW.EXAMPLE.COM", "www.example.com."),
            accepted(exact, "www.example.com", "WWW.EXAMPLE.COM", "www.example.com.", "example.com", "ww.example.com",
                "ignored.example.com", ".www.example.com", "www.example.com.."))
        // A leading wildcard matches exactly one label: a.example.com and web.example.com pass,
        // while the bare domain and a.b.example.com do not.
        val wild = Certs.make(listOf("cn=x"), listOf("dns:*.example.com"))
        assertEquals(listOf("a.example.com", "web.example.com"),
            accepted(wild, "a.example.com", "web.example.com", "example.com", "a.b.example.com", "a.example.org"))
        // A name with two wildcards and a partial-label wildcard both match nothing.
        assertEquals(emptyList<String>(), accepted(Certs.make(listOf("cn=x"), listOf("dns:*.*.example.com", "dns:w*.example.com")), "a.b.example.com", "ww.example.com"))
        val ip = Certs.make(listOf("cn=127.0.0.2"), listOf("ip:127.0.0.1", "dns:localhost"))
        assertEquals(listOf("127.0.0.1", "localhost"), accepted(ip, "127.0.0.1", "127.0.0.2", "localhost"))
        // With no alternative names the innermost CN decides: cn.example.com passes in any case,
        // while the outer CN and the O values, including one containing a plus sign, do not.
        val cnOnly = Certs.make(listOf("o=Acme, Inc", "cn=outer.example.com", "cn=cn.example.com", "o=Team+Ops"))
        assertEquals(listOf("cn.example.com", "CN.example.com"),
            accepted(cnOnly, "cn.example.com", "CN.example.com", "outer.example.com", "x.example.com", "Team+Ops"))
        // A CN holding an IP address is not accepted for an IP host.
        assertEquals(emptyList<String>(), accepted(Certs.make(listOf("cn=127.0.0.1")), "127.0.0.1"))
        // A null certificate makes the session throw SSLPeerUnverifiedException, and the host is
        // rejected.
        assertEquals(emptyList<String>(), accepted(null, "www.example.com"))
    }

    /** The HTTPS fetch gets a trusted 127.0.0.1 server's GET and POST bodies; bad status, wrong host and untrusted server give null. */
    @Test
    fun httpsFetch() {
        val keys = Certs.newKeys()
        // good and wrongHost share one key pair and differ only in their alternative name.
        val good = Certs.make(listOf("cn=fetch"), listOf("ip:127.0.0.1"), keys)
        val wrongHost = Certs.make(listOf("cn=fetch"), listOf("dns:elsewhere.example"), keys)
        // Both certificates are trust anchors, so only the host-name check can reject the
        // wrongHost server.
        val trust = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("good", good); setCertificateEntry("wrong", wrongHost) }
        val file = File.createTempFile("trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { trust.store(it, "secret".toCharArray()) }
        val props = mapOf("javax.net.ssl.trustStore" to file.path, "javax.net.ssl.trustStoreType" to "PKCS12",
            "javax.net.ssl.trustStorePassword" to "secret")
        // Previous values are saved, null where unset, and restored or cleared in the finally
        // block.
        val old = props.keys.associateWith { System.getProperty(it) }
        props.forEach { (k, v) -> System.setProperty(k, v) }
        fun server(cert: X509Certificate, key: KeyPair = keys): HttpsServer {
            val ks = KeyStore.getInstance("PKCS12").apply { load(null, null); setKeyEntry("k", key.private, "pw".toCharArray(), arrayOf(cert)) }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, "pw".toCharArray()) }
            val ctx = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
            return HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                httpsConfigurator = HttpsConfigurator(ctx)
                createContext("/") { ex ->
                    val sent = ex.requestBody.readBytes()
                    // The reply echoes the method and the request body, then a non-ASCII word, all
                    // encoded in GBK. The expected strings only match if the fetch decodes with
                    // the declared charset.
                    val body = "${ex.requestMethod} ${String(sent)} 你好".toByteArray(charset("GBK"))
                    ex.responseHeaders.add("Content-Type", "text/plain; charset=GBK")
                    // The path /missing answers 404 and any other path 200, with the exact byte
                    // length.
                    ex.sendResponseHeaders(if (ex.requestURI.path == "/missing") 404 else 200, body.size.toLong())
                    ex.responseBody.use { it.write(body) }
                }
                start()
            }
        }
        val ok = server(good)
        val other = server(wrongHost)
        val otherKeys = Certs.newKeys()
        // untrusted presents a certificate made with a key pair that is not in the trust store.
        val untrusted = server(Certs.make(listOf("cn=fetch"), listOf("ip:127.0.0.1"), otherKeys), otherKeys)
        try {
            val fetch = c.a.a()
            val base = "https://127.0.0.1:${ok.address.port}"
            // A GET sends an empty body, hence the double space after GET in the reply.
            assertEquals("GET  你好", fetch.a(false, "$base/page", null))
            // true with a body makes the server see a POST carrying id=7.
            assertEquals("POST id=7 你好", fetch.a(true, "$base/page", "id=7".toByteArray()))
            // true with an empty array still arrives at the server as a GET.
            assertEquals("GET  你好", fetch.a(true, "$base/page", ByteArray(0)))
            // A 404 answer gives null.
            assertNull(fetch.a(false, "$base/missing", null))
            assertNull(fetch.a(false, "https://127.0.0.1:${other.address.port}/page", null))
            assertNull(fetch.a(false, "https://127.0.0.1:${untrusted.address.port}/page", null))
        } finally {
            // stop(0) closes each server at once without waiting for exchanges.
            ok.stop(0)
            other.stop(0)
            untrusted.stop(0)
            old.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
        }
    }
}
