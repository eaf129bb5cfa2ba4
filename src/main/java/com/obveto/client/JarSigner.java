/*
 * Produces a signed copy of a JAR. It loads a private key and certificate from a key store and
 * builds a new manifest holding a digest of each non-directory entry outside a name prefix that is
 * skipped. It then writes that manifest, a signature file of manifest digests and a PKCS#7
 * signature block, and finally copies the entries. The signature file passes through a filter
 * stream that feeds its bytes to the Signature, so the block written next signs exactly those
 * bytes. On failure the partial output file is deleted and the exception rethrown.
 */
package com.obveto.client;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.DigestOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.apache.commons.io.IOUtils;

import java.util.Base64;
import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;

public class JarSigner {

    /**
     * Signs JAR archive
     *
     * @param keyStorePath     Path to key store
     * @param alias            Alias of private key
     * @param storePassword    Password to the key store
     * @param keyPassword      Password to the private key
     * @param sourceJarPath    Path to archive to be signed
     * @param signedOutputPath Output path for signed archive
     */
    public static void signJar(String keyStorePath, String alias, String storePassword, String keyPassword,
            String sourceJarPath, String signedOutputPath) throws Exception {
        JarFile sourceJar = null;
        JarOutputStream signedJar = null;
        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            try (FileInputStream input = new FileInputStream(keyStorePath)) {
                store.load(input, storePassword.toCharArray());
            }

            // getEntry returns null when the alias is absent, which the next check turns into an
            // exception; an entry that is not a private key entry fails this cast.
            KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry)
                    store.getEntry(alias, new KeyStore.PasswordProtection(keyPassword.toCharArray()));
            if (entry == null) {
                throw new Exception(decode(""));
            }

            PrivateKey privateKey = entry.getPrivateKey();
            X509Certificate publicCert = (X509Certificate) entry.getCertificate();
            long currentTime = System.currentTimeMillis();

            // false opens the source without verifying any existing signatures.
            sourceJar = new JarFile(new File(sourceJarPath), false);
            signedJar = new JarOutputStream(new FileOutputStream(signedOutputPath));
            // Level 9 is maximum deflate compression for entries written without their own
            // metadata.
            signedJar.setLevel(9);

            Manifest mf = createManifest(sourceJar);

            // The manifest is written first so it precedes the signature entries and the copied
            // content.
            JarEntry anEntry = new JarEntry(CollectionUtils2.decode(""));
            anEntry.setTime(currentTime);
            signedJar.putNextEntry(anEntry);
            mf.write(signedJar);

            // The key's algorithm name is appended, so the signature scheme follows the
            // certificate's key type.
            Signature signature = Signature.getInstance(decode("") +
                    publicCert.getPublicKey().getAlgorithm());
            signature.initSign(privateKey);

            anEntry = new JarEntry(CollectionUtils2.decode(""));
            anEntry.setTime(currentTime);
            signedJar.putNextEntry(anEntry);
            // Both write overloads update the signer before the bytes reach the JAR. The array
            // version writes straight to out rather than to super.write, because
            // FilterOutputStream's array write would call write(int) per byte and feed each byte
            // to the signer twice.
            OutputStream os = new FilterOutputStream(signedJar) {
                private Signature signer = signature;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    try {
                        signer.update(b, off, len);
                    } catch (SignatureException se) {
                        throw new IOException(ImageCopier.xorString("") + se);
                    }
                    out.write(b, off, len);
                }

                @Override
                public void write(int b) throws IOException {
                    try {
                        signer.update((byte) b);
                    } catch (SignatureException se) {
                        throw new IOException(ZipUtils.decodeString("") + se);
                    }
                    super.write(b);
                }
            };
            writeSignatureFile(mf, os);

            // The block entry's name also ends with the key algorithm.
            String signatureBlockName = decode("")
                    + publicCert.getPublicKey().getAlgorithm();
            anEntry = new JarEntry(signatureBlockName);
            anEntry.setTime(currentTime);
            signedJar.putNextEntry(anEntry);
            // The signature file is now fully written, so sign() inside writeSignatureBlock covers
            // exactly its bytes.
            writeSignatureBlock(signature, publicCert, signedJar);

            // Content entries follow the signature entries, in sorted manifest order.
            copyEntries(mf, sourceJar, signedJar, currentTime);
        } catch (Exception e) {
            e.printStackTrace();
            // The output is closed before it is deleted; when the stream was never opened there is
            // no file to remove.
            if (signedJar != null) {
                IOUtils.closeQuietly(signedJar);
                new File(signedOutputPath).delete();
            }
            throw e;
        } finally {
            IOUtils.closeQuietly(sourceJar);
            IOUtils.closeQuietly(signedJar);
        }
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, from the end
     */
    public static String decode(String str) {
        char c[];
        int i, j, k;

        char cipherKey0 = 4 << 4;

        i = str.length();
        c = new char[i];

        j = --i;
        k = 1 << 3 ^ 2;
        char cipherKey1;
        for (cipherKey1 = 4 << 3; j >= 0; j = i) {
            c[i] = (char) (str.charAt(i) ^ cipherKey1);
            if (--i < 0) {
                break;
            }
            c[i] = (char) (str.charAt(i) ^ k);
            i--;
        }

        return new String(c);
    }

    /**
     * Copies the source manifest's main attributes, or puts two fixed attributes when the source
     * has no manifest. It then adds a section with a content digest for each file entry, keeping
     * any per-entry attributes the source manifest had.
     */
    private static Manifest createManifest(JarFile sf) throws IOException, GeneralSecurityException {
        Manifest humanMf = sf.getManifest();

        Manifest newMf = new Manifest();
        Attributes attrs = newMf.getMainAttributes();
        if (humanMf != null) {
            attrs.putAll(humanMf.getMainAttributes());
        } else {
            attrs.putValue(CollectionUtils2.decode(""), decode(""));
            attrs.putValue(CollectionUtils2.decode(""), decode(""));
        }

        Base64.Encoder encoder = Base64.getMimeEncoder();
        MessageDigest md = MessageDigest.getInstance(CollectionUtils2.decode(""));

        byte[] buffer = new byte[4096];
        int n;

        // A TreeMap sorts entries by name, so the manifest sections come out in name order.
        Map<String, JarEntry> entries = new TreeMap<>();
        Enumeration e = sf.entries();
        while (e.hasMoreElements()) {
            JarEntry entry = (JarEntry) e.nextElement();
            entries.put(entry.getName(), entry);
        }

        for (JarEntry entry : entries.values()) {
            String name = entry.getName();
            // Directories and names with the skipped prefix get no section, and copyEntries
            // therefore leaves them out of the output too.
            if (!entry.isDirectory() && !name.startsWith(decode(""))) {
                try (InputStream is = sf.getInputStream(entry)) {
                    while ((n = is.read(buffer)) > 0) {
                        md.update(buffer, 0, n);
                    }
                }

                Attributes humanAttrs = null;
                if (humanMf != null) {
                    humanAttrs = humanMf.getAttributes(name);
                }

                Attributes entryAttrs = (humanAttrs != null) ? new Attributes(humanAttrs) : new Attributes();
                // digest() also resets md, so each entry's digest covers only that entry's bytes.
                entryAttrs.putValue(CollectionUtils2.decode(""), encoder.encodeToString(md.digest()));

                newMf.getEntries().put(name, entryAttrs);
            }
        }

        return newMf;
    }

    /**
     * Builds the signature file. Its main digest covers the whole serialized manifest, and each
     * entry's digest covers the text of that entry's section as printed here. The result goes to
     * out, which in signJar is the signing filter stream.
     */
    private static void writeSignatureFile(Manifest originManifest, OutputStream out)
            throws IOException, GeneralSecurityException {
        Manifest sf = new Manifest();
        Attributes sfAttrs = sf.getMainAttributes();
        sfAttrs.putValue(decode(""), CollectionUtils2.decode(""));
        sfAttrs.putValue(decode(""), CollectionUtils2.decode(""));

        Base64.Encoder encoder = Base64.getMimeEncoder();
        MessageDigest md = MessageDigest.getInstance(decode(""));

        // Printed text passes through the DigestOutputStream into a throwaway buffer; only the
        // digest matters.
        PrintStream print = new PrintStream(new DigestOutputStream(new ByteArrayOutputStream(), md), true, CollectionUtils2.decode(""));

        originManifest.write(print);
        print.flush();

        // digest() resets md, so each per-entry digest below covers only the section printed after
        // it.
        sfAttrs.putValue(decode(""), encoder.encodeToString(md.digest()));

        for (Iterator i = originManifest.getEntries().entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();

            print.print(CollectionUtils2.decode("") + e.getKey() + decode(""));
            for (Iterator j = ((Attributes) e.getValue()).entrySet().iterator(); j.hasNext(); ) {
                Map.Entry attr = (Map.Entry) j.next();
                print.print(attr.getKey() + CollectionUtils2.decode("") + attr.getValue() + decode(""));
            }
            print.print(CollectionUtils2.decode(""));

            // Flushing pushes the section's bytes into the digest before digest() is read.
            print.flush();

            Attributes sfAttr = new Attributes();
            sfAttr.putValue(decode(""), encoder.encodeToString(md.digest()));
            sf.getEntries().put((String) e.getKey(), sfAttr);
        }

        sf.write(out);
    }

    private static void copyEntries(Manifest man, JarFile source, JarOutputStream out, long time) throws IOException {

        byte[] buffer = new byte[4096];

        Map entries = man.getEntries();

        List names = new ArrayList(entries.keySet());
        Collections.sort(names);
        for (Iterator i = names.iterator(); i.hasNext(); ) {
            String name = (String) i.next();

            JarEntry sourceEntry = source.getJarEntry(name);

            JarEntry entry = null;
            // STORED entries keep the source's metadata, since a stored entry needs its size and
            // CRC up front. Other entries get a fresh entry and are recompressed at the stream's
            // level.
            if (sourceEntry.getMethod() == ZipEntry.STORED) {
                entry = new JarEntry(sourceEntry);
            } else {
                entry = new JarEntry(name);
            }
            entry.setTime(time);
            out.putNextEntry(entry);
            try (InputStream data = source.getInputStream(sourceEntry)) {
                int n;
                while ((n = data.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }

            out.flush();
        }
    }

    /**
     * SignerInfo identifies the certificate by issuer name and serial number and carries the
     * digest and key algorithm ids. sign() finalizes the signature over everything fed in through
     * the filter stream.
     */
    private static void writeSignatureBlock(Signature signature, X509Certificate publicCert,
            OutputStream out) throws IOException, GeneralSecurityException {

        SignerInfo signerInfo = new SignerInfo(new X500Name(publicCert.getIssuerX500Principal().getName()),
                publicCert.getSerialNumber(),
                AlgorithmId.get(CollectionUtils2.decode("")),
                AlgorithmId.get(publicCert.getPublicKey().getAlgorithm()), signature.sign());

        // The content info carries no data, so the signature refers to the separate signature
        // file. The certificate is embedded so verifiers can check the signer.
        PKCS7 pkcs7 = new PKCS7(new AlgorithmId[]{AlgorithmId.get(decode(""))},
                new ContentInfo(ContentInfo.DATA_OID, null),
                new X509Certificate[]{publicCert}, new SignerInfo[]{signerInfo});

        pkcs7.encodeSignedData(out);
    }
}
